package com.applovin.mediation.ads;

import android.content.Context;

/** Stand-in for the AppLovin MAX AppOpenAd; see FullscreenAd. */
public class MaxAppOpenAd extends FullscreenAd
{
    public MaxAppOpenAd(String adUnitId, Context context)
    {
        super(adUnitId, context);
    }
}
