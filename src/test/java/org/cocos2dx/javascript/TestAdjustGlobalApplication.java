/*
 * super.onCreate comes last, so the INTERNET grant and both providers, under the authorities given
 * here, exist before Adjust starts; one provider initializes ProcessLifecycleOwner and the other
 * is Adjust's own lifecycle provider.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.adjust.sdk.SystemLifecycleContentProvider;

import org.robolectric.Robolectric;

/**
 * Does Android's part before the application starts, which Robolectric leaves out: grants the
 * manifest's INTERNET permission and creates the manifest's providers.
 */
public class TestAdjustGlobalApplication extends AdjustGlobalApplication
{
    @Override
    public void onCreate()
    {
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET);
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.calrevex.bubble.puzzle.lifecycle-process");
        Robolectric.setupContentProvider(SystemLifecycleContentProvider.class, "com.calrevex.bubble.puzzle.adjust-lifecycle-provider");
        super.onCreate();
    }
}
