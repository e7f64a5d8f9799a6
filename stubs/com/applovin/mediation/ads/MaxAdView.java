package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;

/**
 * Stand-in for the AppLovin MAX banner view, which can't be filled here without AppLovin's
 * servers: a load pays the banner's revenue on the main thread and shows no creative.
 */
public class MaxAdView extends FrameLayout
{
    private final String adUnitId;
    private MaxAdRevenueListener revenueListener;

    public MaxAdView(String adUnitId, Context context)
    {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener)
    {
        this.revenueListener = revenueListener;
    }

    /**
     * One load pays once and never refreshes, unlike AppLovin banners, which reload on their own.
     */
    public void loadAd()
    {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (revenueListener != null) {
                    revenueListener.onAdRevenuePaid(new MaxAd(adUnitId, null));
                }
            }
        });
    }
}
