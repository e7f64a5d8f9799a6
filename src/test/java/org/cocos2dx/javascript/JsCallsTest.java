/*
 * Drives each NativeAndJsUtil entry point and ad callback in the started app and checks the effect
 * through Robolectric shadows: the vibrator, toasts, started intents and dialogs, view visibility,
 * the mocked Adjust calls and the logged scripts. Loads are counted from AppLovinSdk log lines,
 * one per loadAd, and backoff is checked by advancing the main looper's clock in exact steps.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.times;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.adjust.sdk.AdjustEvent;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.mockito.ArgumentCaptor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Each JS call of NativeAndJsUtil and each ad callback, in the started app. */
public class JsCallsTest extends AppTest
{
    private static final String REWARDED = "623a99d7e97ed336";
    private static final String INTERSTITIAL = "d4790f469105c682";

    private static long loads(String adUnitId)
    {
        // Counts the log lines that end in this unit id, one per loadAd, the startup load
        // included.
        return logs("AppLovinSdk").stream().filter(line -> line.endsWith(adUnitId)).count();
    }

    private Intent nextChooserTarget(String title)
    {
        // Robolectric records started activities instead of running them, so the chooser is taken
        // from that queue and its wrapped target intent returned.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(title, chooser.getStringExtra(Intent.EXTRA_TITLE));
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void vibrates50ms()
    {
        NativeAndJsUtil.jsCallParamInt(101);
        assertEquals(50, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void rewardedAdRewardsOrFails()
    {
        // The first 201 shows the ad loaded at startup, which rewards and hides at once, so JS
        // gets 206.
        NativeAndJsUtil.jsCallParamInt(201);
        // Shown: hidden at once, so the reload is not done yet.
        NativeAndJsUtil.jsCallParamInt(201);
        // With no ready ad the second 201 toasts this text, ending in a full stop, and sends 202.
        assertEquals("Rewarded ad failed to display.", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(num("206"), num("202")), js());
        // js() idled the looper, so the reload has run and a third 201 shows again, its 206
        // landing at index 2 after 206 and 202.
        NativeAndJsUtil.jsCallParamInt(201);
        assertEquals(num("206"), js().get(2));

        ArgumentCaptor<AdjustEvent> events = ArgumentCaptor.forClass(AdjustEvent.class);
        // Two shows, two Adjust events; the last one captured carries this token.
        adjust.verify(() -> Adjust.trackEvent(events.capture()), times(2));
        assertEquals("xf1alu", events.getValue().getEventToken());

        // A display failure from MAX toasts a text without the full stop, sends 202 and starts one
        // new load at once rather than after a delay.
        long before = loads(REWARDED);
        ((RewardedAd) field("rewardedAd")).onAdDisplayFailed(null, new MaxError() {});
        assertEquals("Rewarded ad failed to display", ShadowToast.getTextOfLatestToast());
        assertEquals(num("202"), js().get(3));
        assertEquals(before + 1, loads(REWARDED));
    }

    @Test
    public void interstitialClosesOrIsSkipped()
    {
        // The interstitial answers 302 both when it closes and when it can't be shown: the second
        // 301 comes before the looper has run the reload.
        NativeAndJsUtil.jsCallParamInt(301);
        NativeAndJsUtil.jsCallParamInt(301);
        assertEquals(List.of(num("302"), num("302")), js());
        // Two load lines in all, the one at startup included.
        assertEquals(2, loads(INTERSTITIAL));

        ((InterstitialAd) field("interstitialAd")).onAdDisplayFailed(null, new MaxError() {});
        // A display failure also answers 302 and starts one new load at once.
        assertEquals(num("302"), js().get(2));
        assertEquals(3, loads(INTERSTITIAL));
    }

    @Test
    public void sendsTheCacheFolder()
    {
        NativeAndJsUtil.jsCallParamInt(503);
        // 503 answers through the string bridge with 502@ and the external cache path.
        assertEquals(List.of(str("502@" + activity.getExternalCacheDir().getPath())), js());
    }

    @Test
    public void opensTheMailChooser()
    {
        NativeAndJsUtil.jsCallParamInt(905);
        Intent mail = nextChooserTarget("Rate us");
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:feedback@mail.example"), mail.getData());
    }

    @Test
    public void nativeAdShowsHidesAndIsReplaced()
    {
        // The native container is the second child of content, after the banner.
        ViewGroup container = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(1);
        NativeAndJsUtil.jsCallParamInt(4001);
        assertEquals(View.VISIBLE, container.getVisibility());
        NativeAndJsUtil.jsCallParamInt(4003);
        assertEquals(View.GONE, container.getVisibility());

        // A second load through the private loader swaps the ad view: the container keeps one
        // child, and it is a new instance.
        View first = container.getChildAt(0);
        ((MaxNativeAdLoader) ReflectionHelpers.getField(field("nativeAd"), "nativeAdLoader")).loadAd();
        idle();
        assertEquals(1, container.getChildCount());
        assertNotSame(first, container.getChildAt(0));
    }

    @Test
    public void sharesTheImageOrToasts()
    {
        ResolveInfo sharer = new ResolveInfo();
        sharer.activityInfo = new ActivityInfo();
        sharer.activityInfo.packageName = "com.example.sharer";
        sharer.activityInfo.name = "Share";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), sharer);

        NativeAndJsUtil.jsCallParam2("501", "/sdcard/shot.png");
        Intent share = nextChooserTarget("Share screen shot");
        assertEquals(Uri.fromFile(new File("/sdcard/shot.png")), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("image/*", share.getType());

        NativeAndJsUtil.jsCallParam2("501", null);
        assertEquals("分享失败，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void tracksAdjustEvents()
    {
        // 3001 tracks an Adjust event for the id in its second argument: 1 gives one token with no
        // revenue, 2001 another with 0.025 USD, and 42 an event that Adjust reports as not valid.
        NativeAndJsUtil.jsCallParam2("3001", "1");
        NativeAndJsUtil.jsCallParam2("3001", "2001");
        NativeAndJsUtil.jsCallParam2("3001", "42");
        ArgumentCaptor<AdjustEvent> events = ArgumentCaptor.forClass(AdjustEvent.class);
        adjust.verify(() -> Adjust.trackEvent(events.capture()), times(3));

        assertEquals("levfng", events.getAllValues().get(0).getEventToken());
        assertNull(events.getAllValues().get(0).getRevenue());
        assertEquals("s2wyu6", events.getAllValues().get(1).getEventToken());
        assertEquals(0.025, events.getAllValues().get(1).getRevenue(), 0);
        assertEquals("USD", events.getAllValues().get(1).getCurrency());
        assertFalse(events.getAllValues().get(2).isValid());
    }

    @Test
    public void showsTheDialogAndLogsVoidCalls()
    {
        NativeAndJsUtil.showDialog("Title", "Content");
        // showDialog answers 1 through the number bridge as well as opening the alert.
        assertEquals(List.of(num("1")), js());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Title", shadowOf(dialog).getTitle());
        assertEquals("Content", shadowOf(dialog).getMessage());

        NativeAndJsUtil.jsCallVoid();
        // jsCallVoid only writes a fixed line under its own tag.
        assertEquals(List.of("---------> call success"), logs("jsCallVoid"));
    }

    @Test
    public void appOpenAdShowsAtOnce()
    {
        NativeAndJsUtil.jsCallParamInt(6001);
        ArgumentCaptor<AdjustAdRevenue> revenues = ArgumentCaptor.forClass(AdjustAdRevenue.class);
        // atLeastOnce, as the banner and native ad also pay at startup; getValue is the last call,
        // the app open show.
        adjust.verify(() -> Adjust.trackAdRevenue(revenues.capture()), atLeastOnce());
        assertEquals("ea2b5cedd16b374e", revenues.getValue().getAdRevenueUnit());
        assertEquals("PLACEMENT1", revenues.getValue().getAdRevenuePlacement());
    }

    @Test
    public void everyAdPaysRevenueToAdjust()
    {
        NativeAndJsUtil.jsCallParamInt(201);
        NativeAndJsUtil.jsCallParamInt(301);
        NativeAndJsUtil.jsCallParamInt(6001);
        ArgumentCaptor<AdjustAdRevenue> revenues = ArgumentCaptor.forClass(AdjustAdRevenue.class);
        // Five revenue calls: the banner and native ad when they load at startup, then one each
        // for the rewarded, interstitial and app open shows.
        adjust.verify(() -> Adjust.trackAdRevenue(revenues.capture()), times(5));

        Map<String, String> placements = new HashMap<>();
        for (AdjustAdRevenue revenue : revenues.getAllValues()) {
            assertEquals("applovin_max_sdk", revenue.getSource());
            assertEquals("USD", revenue.getCurrency());
            assertEquals(0.001, revenue.getRevenue(), 0);
            assertEquals("AppLovin", revenue.getAdRevenueNetwork());
            placements.put(revenue.getAdRevenueUnit(), revenue.getAdRevenuePlacement());
        }
        Map<String, String> expected = new HashMap<>();
        // Keyed by unit, so each of the five calls gives one entry; only the app open show passes
        // a placement.
        expected.put("0000000000000000", null);
        expected.put("40e2b28a68e390c9", null);
        expected.put(REWARDED, null);
        expected.put(INTERSTITIAL, null);
        expected.put("ea2b5cedd16b374e", "PLACEMENT1");
        assertEquals(expected, placements);
    }

    @Test
    public void failedLoadsAreRetriedWithBackoff()
    {
        // Both ad wrappers are MaxAdListeners, so their load failures are reported the same way.
        Map<String, MaxAdListener> ads = Map.of(REWARDED, field("rewardedAd"), INTERSTITIAL, field("interstitialAd"));
        for (Map.Entry<String, MaxAdListener> ad : ads.entrySet()) {
            long before = loads(ad.getKey());
            // Seven failures in a row schedule seven retries at once, the delay doubling from 2 s
            // and capped at 64 s: 2, 4, 8, 16, 32, 64 and 64 s.
            for (int attempt = 1; attempt <= 7; attempt++) {
                ad.getValue().onAdLoadFailed(ad.getKey(), null);
            }
            // Nothing has loaded by 1.999 s; the first retry loads at exactly 2 s.
            ShadowLooper.idleMainLooper(1999, TimeUnit.MILLISECONDS);
            assertEquals(before, loads(ad.getKey()));
            ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
            assertEquals(before + 1, loads(ad.getKey()));
            // 62 s less 1 ms on top of the 2 s brings the clock to 63.999 s: the 4, 8, 16 and 32 s
            // retries have loaded, five in all, while both 64 s retries have not.
            ShadowLooper.idleMainLooper(62000 - 1, TimeUnit.MILLISECONDS);
            assertEquals(before + 5, loads(ad.getKey()));
            ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
            assertEquals(before + 7, loads(ad.getKey()));

            // The loads reset the count: the next failure waits 2 s again.
            ad.getValue().onAdLoadFailed(ad.getKey(), null);
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            assertEquals(before + 8, loads(ad.getKey()));
        }
    }
}
