package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

/**
 * Stand-in for the AppLovin MAX full-screen ads, which can't be filled here without AppLovin's
 * servers: a load is logged and makes the ad ready on the main thread, and showing a ready ad runs displayed,
 * revenue paid, the reward (rewarded ads) and hidden at once.
 */
public abstract class FullscreenAd
{
    private final String adUnitId;
    private final Context context;
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean ready;

    FullscreenAd(String adUnitId, Context context)
    {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public void setListener(MaxAdListener listener)
    {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener)
    {
        this.revenueListener = revenueListener;
    }

    public boolean isReady()
    {
        return ready;
    }

    /**
     * Every load succeeds one main-loop turn later with no network, so unlike AppLovin,
     * onAdLoadFailed is never called.
     */
    public void loadAd()
    {
        Log.i("AppLovinSdk", "Loading ad " + adUnitId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                if (listener != null) {
                    listener.onAdLoaded(new MaxAd(adUnitId, null));
                }
            }
        });
    }

    public void showAd()
    {
        showAd(null);
    }

    public void showAd(String placement)
    {
        // Nothing is shown over an activity that is closing.
        if (!ready || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        ready = false;
        MaxAd ad = new MaxAd(adUnitId, placement);
        // These callbacks run inside showAd, whereas AppLovin delivers them as the ad is actually
        // seen and closed.
        listener.onAdDisplayed(ad);
        if (revenueListener != null) {
            revenueListener.onAdRevenuePaid(ad);
        }
        if (listener instanceof MaxRewardedAdListener) {
            ((MaxRewardedAdListener) listener).onUserRewarded(ad, new MaxReward() {});
        }
        listener.onAdHidden(ad);
    }
}
