/*
 * Shows an app-open ad when the app returns to the foreground, but not on the first start. The
 * constructor subscribes to the process lifecycle, creates the ad and starts the first load. Each
 * ON_START then calls showAdIfReady, which shows a ready ad or starts a load. launchAppFlag is
 * shared with the JS bridge, which clears it and calls showAdIfReady directly to show an ad on
 * request. Hiding or a failed display loads the next ad, and paid revenue is forwarded to Adjust.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.sdk.AppLovinSdk;

public class AppOpenAd implements LifecycleObserver, MaxAdListener, MaxAdRevenueListener {

    private final Context context;
    private final MaxAppOpenAd appOpenAd;
    /**
     * Stays true until the first showAdIfReady call; while it is true a ready ad is skipped, so
     * the launch start shows nothing.
     */
    boolean launchAppFlag = true;

    public AppOpenAd(final Context context) {
        // register to lifecycle awareness
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        this.context = context;
        this.appOpenAd = new MaxAppOpenAd("ea2b5cedd16b374e", context);
        this.appOpenAd.setListener(this);
        // Load the first ad
        this.appOpenAd.loadAd();

        this.appOpenAd.setRevenueListener(this);
    }

    void showAdIfReady()
    {
        // If the SDK is not initialized yet, the flag is still cleared, so a later start is no
        // longer treated as the launch.
        if (appOpenAd == null || !AppLovinSdk.getInstance( context ).isInitialized())
        {
            launchAppFlag = false;
            return;
        }

        // Do not show AppOpen if the ad is not ready
        if ( appOpenAd.isReady())
        {
            if(launchAppFlag) //this first show
            {
                //do not show this app launch
            }
            else
            {
                appOpenAd.showAd("PLACEMENT1");
            }
        }
        else
        {
            // When no ad is ready, this start only triggers a load, and the ad can appear on a
            // later start.
            appOpenAd.loadAd();
        }
        launchAppFlag = false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        Log.i("AppOpenAd", "---------> AppOpenAd-onStart");

        showAdIfReady();
    }

    @Override
    public void onAdLoaded(final MaxAd maxAd)
    {
        // AppOpen ad is ready to be shown. appOpenAd.isReady() will now return 'true'
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {}

    @Override
    public void onAdDisplayed(final MaxAd maxAd) {}

    @Override
    public void onAdHidden(final MaxAd maxAd)
    {
        // AppOpen ad is hidden. Pre-load next AppOpen ad
        appOpenAd.loadAd();
    }

    @Override
    public void onAdClicked(final MaxAd maxAd) {}

    @Override
    public void onAdDisplayFailed(final MaxAd maxAd, final MaxError error)
    {
        // AppOpen ad failed to display. Pre-load next AppOpen ad
        appOpenAd.loadAd();
    }

    @Override
    public void onAdRevenuePaid(MaxAd maxAd) {
        AdjustAdRevenue adRevenue = new AdjustAdRevenue( "applovin_max_sdk" );
        // Revenue is sent as USD together with the network, ad unit and placement, one Adjust
        // record per paid event.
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
