/*
 * Launcher activity: it hands itself to NativeAndJsUtil first, then starts AppLovin, and in the
 * init callback stores the country code before calling initAd, so that code is set before any ad
 * is created. onBackPressed never calls super, so back never finishes the activity by default.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

/**
 * The launcher. Ads are created once the AppLovin SDK is initialized, with the country it reports.
 */
public class AppActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        NativeAndJsUtil.initData(this);

        AppLovinSdk.getInstance(this).initializeSdk(new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                NativeAndJsUtil.countryCode = configuration.getCountryCode();
                NativeAndJsUtil.initAd();
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        // JS decides what back does.
        NativeAndJsUtil.backBtn_toJs();
    }
}
