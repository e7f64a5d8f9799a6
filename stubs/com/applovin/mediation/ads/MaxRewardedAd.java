package com.applovin.mediation.ads;

import android.content.Context;

/** Stand-in for the AppLovin MAX RewardedAd; see FullscreenAd. */
public class MaxRewardedAd extends FullscreenAd
{
    private MaxRewardedAd(String adUnitId, Context context)
    {
        super(adUnitId, context);
    }

    /**
     * A new ad on every call, whereas AppLovin keeps one per unit id.
     */
    public static MaxRewardedAd getInstance(String adUnitId, Context context)
    {
        return new MaxRewardedAd(adUnitId, context);
    }
}
