/*
 * Loads and shows a full-screen interstitial ad and reports its end to the JS layer.
 * createInterstitialAd must run first, since it creates the ad that showAd and every callback use.
 * Failed loads are retried with growing delays, and a hidden or failed ad loads the next one. Both
 * a hidden ad and a failed display send code 302 to JS, as does the bridge when showAd returns
 * false, so the game gets a 302 on each of those paths.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

import java.util.concurrent.TimeUnit;

public class InterstitialAd implements MaxAdListener,MaxAdRevenueListener {

    private MaxInterstitialAd interstitialAd;
    private int retryAttempt;
    private Activity myActivity=null;


    void createInterstitialAd(Activity activity)
    {
        myActivity=activity;
        interstitialAd = new MaxInterstitialAd( "d4790f469105c682", activity );
        interstitialAd.setListener(this);

        interstitialAd.setRevenueListener(this);
        interstitialAd.loadAd();
    }
    /**
     * Returns false at once when no ad is loaded and leaves that case to the caller.
     */
    public boolean showAd()
    {
        if ( interstitialAd.isReady() )
        {
            interstitialAd.showAd();
            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
    public void onAdLoaded(MaxAd maxAd)
    {
        // Interstitial ad is ready to be shown. interstitialAd.isReady() will now return 'true'

        // Reset retry attempt
        retryAttempt = 0;
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error)
    {
        // Interstitial ad failed to load
        // We recommend retrying with exponentially higher delays up to a maximum delay (in this case 64 seconds)
        Log.i("InterstitialAd", "---------> onAdLoadFailed:"+error);
        retryAttempt++;
        // The delay doubles with each failure and is capped at 2^6 seconds: attempt 1 waits 2 s,
        // attempt 3 waits 8 s, and attempt 6 and later wait 64 s.
        long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, retryAttempt ) ) );
        // A Handler built here posts to the looper of the thread running this callback.
        new Handler().postDelayed( new Runnable()
         {
            @Override
            public void run()
            {
                interstitialAd.loadAd();
            }
        }, delayMillis );
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error)
    {
        Log.i("InterstitialAd", "---------> onAdDisplayFailed:"+error);
        interstitialAd.loadAd();
        // Reports to JS even though the ad never showed, so the game does not wait for a close.
        NativeAndJsUtil.showInterstitialAdCallback();
    }

    @Override
    public void onAdDisplayed(final MaxAd maxAd) {}

    @Override
    public void onAdClicked(final MaxAd maxAd) {}

    @Override
    public void onAdHidden(final MaxAd maxAd)
    {
        // Interstitial ad is hidden. Pre-load the next ad
        interstitialAd.loadAd();

        NativeAndJsUtil.showInterstitialAdCallback();
    }

    @Override
    public void onAdRevenuePaid(MaxAd maxAd) {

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
