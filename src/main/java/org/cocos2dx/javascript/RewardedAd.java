/*
 * Loads and shows a rewarded video ad and reports its outcome to JS and Adjust. createRewardedAd
 * must run first, since it gets the ad for the unit, attaches this object as listener and starts
 * loading. showAd shows a ready ad or returns false. Failed loads retry with growing delays, and
 * hiding or a failed display loads the next ad. An earned reward sends 206 to JS, a failed display
 * shows a toast and sends 202, and display, click and paid revenue are recorded with Adjust.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.adjust.sdk.AdjustEvent;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

import java.util.concurrent.TimeUnit;

public class RewardedAd implements MaxRewardedAdListener,MaxAdRevenueListener
{
    private MaxRewardedAd rewardedAd;
    private int retryAttempt;
    private Activity myActivity=null;

    void createRewardedAd(Activity activity)
    {
        myActivity=activity;

        // getInstance gives a shared ad object for the ad unit rather than a new one on each call.
        rewardedAd = MaxRewardedAd.getInstance( "623a99d7e97ed336", activity );
        rewardedAd.setListener(this);
        rewardedAd.setRevenueListener(this);

        rewardedAd.loadAd();

        Log.i("RewardedAd","---------> createRewardedA~");
    }

    public boolean showAd()
    {
        // Returns false when nothing is loaded; the bridge then shows its own toast and sends 202.
        if ( rewardedAd.isReady() )
        {
            rewardedAd.showAd();
            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
    public void onAdLoaded(final MaxAd maxAd)
    {
        // Rewarded ad is ready to be shown. rewardedAd.isReady() will now return 'true'

        // Reset retry attempt
        retryAttempt = 0;
    }

    @Override
    public void onAdDisplayed(final MaxAd maxAd)
    {
        //Record ad view event to Adjust
        Adjust.trackEvent(new AdjustEvent("xf1alu"));
    }

    @Override
    public void onAdClicked(final MaxAd maxAd)
    {
        Adjust.trackEvent(new AdjustEvent("lk8kwo"));
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error)
    {
        // Rewarded ad failed to load
        // We recommend retrying with exponentially higher delays up to a maximum delay (in this case 64 seconds)
        retryAttempt++;
        // Same backoff as the interstitial: 2 s after the first failure, doubling up to a cap of
        // 64 s from the sixth failure on; onAdLoaded resets the count.
        long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, retryAttempt ) ) );
        // The Handler runs the retry on the looper of the thread that delivered this callback.
        new Handler().postDelayed( new Runnable()
        {
            @Override
            public void run()
            {
                rewardedAd.loadAd();
            }
        }, delayMillis );
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error)
    {
        // The reload starts before the toast and the 202 reply, so another ad can be ready for the
        // next request.
        rewardedAd.loadAd();
        Log.w("Cocos2dxActivity", "onAdDisplayFailed~~~~~:"+error.toString());
        myActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Toast.makeText(myActivity, "Rewarded ad failed to display", Toast.LENGTH_LONG).show();
            }
        });

        NativeAndJsUtil.showRewardedAdDisplayFailed();
    }

    @Override
    public void onAdHidden(final MaxAd maxAd)
    {
        // rewarded ad is hidden. Pre-load the next ad
        rewardedAd.loadAd();
    }

    @Override
    public void onRewardedVideoStarted(MaxAd ad) {

    }

    @Override
    public void onRewardedVideoCompleted(MaxAd maxAd) {

    }

    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward)
    {
        // 206 is the only reply sent for a successful rewarded view; onAdHidden sends nothing to
        // JS.
        NativeAndJsUtil.userRewarded();
        Log.i("sendRevenueEvent","---------> onUserRewarded");
        // Rewarded ad was displayed and user should receive the reward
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
