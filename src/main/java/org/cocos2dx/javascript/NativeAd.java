/*
 * Shows a native ad in a full-width strip at the bottom of the screen; it is created hidden, and
 * the JS bridge shows or hides it. createNativeAd sizes and adds the container, sets up the loader
 * and its listener, starts one load and hides the container. showNativeAd and hidNativeAd then
 * only change its visibility on the UI thread. Each loaded ad replaces the previous one in the
 * container after the old one is destroyed. Paid revenue is forwarded to Adjust.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;

public class NativeAd implements MaxAdRevenueListener
{
    private MaxNativeAdLoader nativeAdLoader;
    private MaxAd nativeAd;

    private Activity myActivity=null;
    private FrameLayout nativeAdContainer = null;

    void createNativeAd(Activity activity, ViewGroup adViewGroup)
    {
        myActivity=activity;

        int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        int screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();

        // The height keeps a 120:360 ratio to the width; multiplying before dividing keeps integer
        // precision, e.g. width 1080 gives 129600 / 360 = 360 pixels.
        int adHeight=screenWidth*120/360;

        nativeAdContainer = new FrameLayout(activity);
        nativeAdContainer.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, adHeight));
        adViewGroup.addView(nativeAdContainer);
        // The expression is always 0, so the container starts at the left edge and spans the full
        // width.
        nativeAdContainer.setX((screenWidth - screenWidth) / 2);
        // place the container at the bottom of the screen
        nativeAdContainer.setY(screenHeight-adHeight);

        nativeAdLoader = new MaxNativeAdLoader("40e2b28a68e390c9",myActivity);

        //set me listener
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener()
        {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad)
            {
                // Clean up any pre-existing native ad to prevent memory leaks.
                if (nativeAd != null)
                {
                    // Destroying the old ad before storing the new one means only one loaded ad is
                    // held at a time.
                    nativeAdLoader.destroy(nativeAd);
                }

                // Save ad for cleanup.
                nativeAd = ad;

                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                // The container holds only the newest ad view because it was emptied just before.
                nativeAdContainer.addView(nativeAdView);
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error)
            {
                // Native ad load failed
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad)
            {
                // Native ad clicked
            }
        });
        nativeAdLoader.loadAd();
        nativeAdLoader.setRevenueListener(this);

        // The container starts hidden, so nothing shows until JS sends code 4001.
        hidNativeAd();
    }

    void showNativeAd()
    {
        // Posting to the UI thread lets callers on other threads, such as the JS bridge, change
        // the view.
        myActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                nativeAdContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    void hidNativeAd()
    {
        myActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                nativeAdContainer.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onAdRevenuePaid(MaxAd maxAd)
    {
        AdjustAdRevenue adRevenue = new AdjustAdRevenue( "applovin_max_sdk" );
        adRevenue.setRevenue( maxAd.getRevenue(), "USD" );
        adRevenue.setAdRevenueNetwork( maxAd.getNetworkName() );
        adRevenue.setAdRevenueUnit( maxAd.getAdUnitId() );
        adRevenue.setAdRevenuePlacement( maxAd.getPlacement() );

        try
        {
            Adjust.trackAdRevenue( adRevenue );
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }



}
