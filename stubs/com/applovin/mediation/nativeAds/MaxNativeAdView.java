package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for the AppLovin MAX native ad view: it shows no creative. */
public class MaxNativeAdView extends FrameLayout
{
    public MaxNativeAdView(Context context)
    {
        super(context);
    }
}
