package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;

/**
 * Stand-in for the AppLovin MAX native ad loader, which can't be filled here without AppLovin's
 * servers: a load hands a new ad view to the listener and pays its revenue on the main thread.
 */
public class MaxNativeAdLoader
{
    private final String adUnitId;
    private final Context context;
    private MaxNativeAdListener listener;
    private MaxAdRevenueListener revenueListener;

    public MaxNativeAdLoader(String adUnitId, Context context)
    {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public void setNativeAdListener(MaxNativeAdListener listener)
    {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener)
    {
        this.revenueListener = revenueListener;
    }

    /**
     * Loads always succeed one main-loop turn later and onNativeAdLoadFailed is never called,
     * while AppLovin's loader fetches over the network and can fail.
     */
    public void loadAd()
    {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MaxAd ad = new MaxAd(adUnitId, null);
                listener.onNativeAdLoaded(new MaxNativeAdView(context), ad);
                if (revenueListener != null) {
                    revenueListener.onAdRevenuePaid(ad);
                }
            }
        });
    }

    /** The stand-in's ads hold nothing to release. */
    public void destroy(MaxAd ad)
    {
    }
}
