package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the AppLovin SDK, which can't work here without AppLovin's servers and an account
 * key: it initializes on the main thread with no network.
 */
public class AppLovinSdk
{
    private static AppLovinSdk instance;
    private boolean initialized;

    public interface SdkInitializationListener
    {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    /**
     * The context is ignored here, whereas AppLovin sets up its instance with it.
     */
    public static AppLovinSdk getInstance(Context context)
    {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public boolean isInitialized()
    {
        return initialized;
    }

    public void initializeSdk(final SdkInitializationListener listener)
    {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                initialized = true;
                listener.onSdkInitialized(new AppLovinSdkConfiguration());
            }
        });
    }
}
