package org.cocos2dx.lib;

import android.util.Log;

/** Stand-in for the Cocos2d-x JS bridge: with no engine, the script that JS would run is logged. */
public class Cocos2dxJavascriptJavaBridge
{
    public static void evalString(String value)
    {
        // Only logs the script, unlike Cocos2d-x, which runs it in its JavaScript engine.
        Log.i("Cocos2dxJavascriptJavaBridge", value);
    }
}
