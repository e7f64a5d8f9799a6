package com.safedk.android.analytics.brandsafety;

import android.content.Intent;

/** Stand-in for SafeDK's brand safety: it lets the intent pass. */
public class BrandSafetyUtils
{
    public static void detectAdClick(Intent intent, String sdkPackage)
    {
    }
}
