package com.safedk.android.analytics.brandsafety;

import android.view.MotionEvent;

/** Stand-in for SafeDK's touch detection: it lets the touch pass. */
public class DetectTouchUtils
{
    public static void activityOnTouch(String sdkPackage, MotionEvent event)
    {
    }
}
