/*
 * Hosts a full-screen rewarded ad. onCreate gets the ad instance, registers this activity as its
 * listener and starts loading, and onAdLoaded shows the ad as soon as loading succeeds. A failed
 * load schedules a reload on the handler with growing delays, and a failed display reloads, which
 * leads back to onAdLoaded and another show attempt. Display and click events are tracked with
 * Adjust, while the reward and display failures are reported through NativeAndJsUtil. The activity
 * finishes when the user is rewarded or the ad is hidden, and onDestroy cancels pending reloads
 * and detaches the listener.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

import java.util.concurrent.TimeUnit;

public class RewardedAdActivity extends Activity implements MaxRewardedAdListener {

    private MaxRewardedAd rewardedAd;
    /**
     * Counts consecutive load failures. onAdLoaded resets it to zero, so the next failure starts
     * again at the shortest delay.
     */
    private int retryAttempt;
    private final Handler handler = new Handler();

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rewardedAd = MaxRewardedAd.getInstance( "623a99d7e97ed336", this );
        rewardedAd.setListener( this );
        rewardedAd.loadAd();
        Log.i("RewardedAd", "---------> createRewardedA~1");
    }

    /**
     * Returns false without showing anything when no ad is ready yet.
     */
    public boolean showAd() {
        Log.i("RewardedAd", "---------> createRewardedA~2");
        if(rewardedAd.isReady()) {
            rewardedAd.showAd();
            Log.i("RewardedAd", "---------> createRewardedA~3");
            return true;
        }
        else return false;
    }

    // MAX Ad Listener
    @Override
    public void onAdLoaded(final MaxAd maxAd) {
        // The ad is shown on every successful load, including loads started by the retry and
        // display-failure paths; the boolean result is ignored.
        showAd();
        // Reset retry attempt
        retryAttempt = 0;
    }
    @Override
    public void onAdDisplayed(final MaxAd maxAd) {
        Adjust.trackEvent(new AdjustEvent("mupsv8"));
    }
    @Override
    public void onAdHidden(final MaxAd maxAd) {
        // A closed ad ends this activity, rewarded or not.
        finish();
    }
    @Override
    public void onAdClicked(final MaxAd maxAd) {
        Adjust.trackEvent(new AdjustEvent("gozffp"));
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
        // Rewarded ad failed to load
        // Retry with exponentially higher delays up to a maximum delay (in this case 64 seconds)

        retryAttempt++;
        // The delay is 2^min(6, attempt) seconds: attempt 1 waits 2 s, attempt 3 waits 8 s, and
        // attempt 6 or later stays at 64 s.
        long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, retryAttempt ) ) );

        // The retry is posted to the main thread's Looper and dropped when this activity is destroyed.
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                rewardedAd.loadAd();
            }
        }, delayMillis );
    }

    @Override
    public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
        // When this reload succeeds, it reaches onAdLoaded and triggers another show.
        rewardedAd.loadAd();
        // runOnUiThread runs the toast at once if already on the UI thread; otherwise it queues
        // the toast there.
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(RewardedAdActivity.this, "Rewarded ad failed to display", Toast.LENGTH_LONG).show();
            }
        });
        NativeAndJsUtil.showRewardedAdDisplayFailed();
    }

    @Override
    public void onRewardedVideoStarted(final MaxAd maxAd)
    {
        //Rewarded ad video started
    }

    @Override
    public void onRewardedVideoCompleted(final MaxAd maxAd)
    {
        // Rewarded ad video completed
    }

    @Override
    public void onUserRewarded(final MaxAd maxAd, final MaxReward maxReward)
    {
        NativeAndJsUtil.userRewarded();
        // Both this call and onAdHidden end the activity, so whichever callback comes first closes
        // it.
        finish();
        Log.i("sendRevenueEvent", "---------> onUserRewarded");
    }

    public void onAdRevenuePaid(final MaxAd ad) {


    }

    @Override
    protected void onDestroy() {
        // Both are cleared before super.onDestroy, so scheduled reloads and later ad callbacks
        // cannot reach the destroyed activity.
        handler.removeCallbacksAndMessages(null);
        rewardedAd.setListener(null);
        super.onDestroy();
    }

    /**
     * Each touch is passed to DetectTouchUtils before normal dispatch, whose result is returned
     * unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {DetectTouchUtils.activityOnTouch("org.coco2dx", me);return super.dispatchTouchEvent(me);}
}
