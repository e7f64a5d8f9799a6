/*
 * createBannerAd must run before either toggle, since both use the activity and view it stores,
 * which are null until then. The toggles only flip visibility on the UI thread and never reload
 * the banner. Every revenue callback from the banner is passed on to Adjust with the MAX source
 * and the ad's network, unit and placement.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.ads.MaxAdView;

/**
 * Banner in a full-width view pinned to the bottom of the content view. It stays hidden until
 * showBanner is called.
 */
public class BannerAd implements MaxAdRevenueListener
{
    private MaxAdView adView;

    private Activity myActivity=null;

    void createBannerAd(Activity activity, ViewGroup adViewGroup)
    {
        myActivity=activity;

        // Placeholder: the banner's ad unit id is not in the source.
        adView = new MaxAdView("0000000000000000", activity);
        adView.setRevenueListener(this);

        // Banners are 50 dp high on phones.
        int adHeight = (int) (50 * activity.getResources().getDisplayMetrics().density);
        adView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, adHeight, Gravity.BOTTOM));
        adViewGroup.addView(adView);
        adView.loadAd();

        // Hidden right after loadAd, so the load starts with the view already in place but GONE;
        // runOnUiThread acts at once on the UI thread and is queued from any other thread.
        hidBanner();
    }

    void showBanner()
    {
        myActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adView.setVisibility(View.VISIBLE);
            }
        });
    }

    void hidBanner()
    {
        myActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // GONE rather than INVISIBLE, so the hidden banner takes no space in the layout.
                adView.setVisibility(View.GONE);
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

        // An exception from Adjust is printed and dropped, so it never escapes the revenue
        // callback.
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
