/*
 * Starts Adjust in its production environment when the process starts, with this application as
 * the attribution listener, so every attribution Adjust reports rewrites the static flag; until
 * the first report arrives the flag keeps its initial false.
 */
package org.cocos2dx.javascript;

import android.app.Application;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.OnAttributionChangedListener;

/**
 * Starts Adjust and keeps whether the install is attributed to a network other than organic.
 */
public class AdjustGlobalApplication extends Application implements OnAttributionChangedListener
{
    // Read by NativeAndJsUtil for JS call 2001.
    static boolean adjustWzSwitchFlag = false;

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Placeholder: the Adjust app token is not in the source; Adjust takes 12 characters.
        AdjustConfig config = new AdjustConfig(this, "placeholder0", AdjustConfig.ENVIRONMENT_PRODUCTION);
        config.setOnAttributionChangedListener(this);
        Adjust.initSdk(config);
    }

    @Override
    public void onAttributionChanged(AdjustAttribution attribution)
    {
        // Any network other than exactly Organic sets the flag, a null network included, and the
        // match is case-sensitive.
        adjustWzSwitchFlag = !"Organic".equals(attribution.network);
    }
}
