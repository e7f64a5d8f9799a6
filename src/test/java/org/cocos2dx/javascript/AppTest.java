/*
 * Before each test it mocks Adjust's static methods, launches AppActivity through the package's
 * launch intent and idles the main looper so the posted AppLovin init, which creates the ads, has
 * run. After each test it closes the mock, since Mockito refuses a second static mock of Adjust on
 * the same thread while one is open. The helpers read NativeAndJsUtil's statics by reflection and
 * list logged messages by tag.
 */
package org.cocos2dx.javascript;

import static org.mockito.Mockito.mockStatic;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.adjust.sdk.Adjust;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app as Android does, through the manifest's launcher, with Adjust's calls captured.
 * What JS receives is what the Cocos2d-x stand-in logs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest
{
    MockedStatic<Adjust> adjust;
    ActivityController<AppActivity> controller;
    AppActivity activity;

    @Before
    public void startApp()
    {
        adjust = mockStatic(Adjust.class);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.calrevex.bubble.puzzle");
        controller = Robolectric.buildActivity(AppActivity.class, launch).setup();
        activity = controller.get();
        idle();
    }

    @After
    public void closeAdjust()
    {
        adjust.close();
    }

    static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T> T field(String name)
    {
        // The caller's type decides the cast, so a wrong type fails only where the value is used.
        return ReflectionHelpers.getStaticField(NativeAndJsUtil.class, name);
    }

    /** The scripts that JS received, in order. */
    static List<String> js()
    {
        // Idles first so that work posted to the main looper has run and logged.
        idle();
        return logs("Cocos2dxJavascriptJavaBridge");
    }

    static List<String> logs(String tag)
    {
        // Robolectric clears ShadowLog between tests, so only this test's messages are returned,
        // in order.
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    static String num(String id)
    {
        return "window.NativeUtil.nativeCallJs1Param(\"" + id + "\")";
    }

    static String str(String value)
    {
        return "window.NativeUtil.nativeCallJsStrParam(\"" + value + "\")";
    }
}
