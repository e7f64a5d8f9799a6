/*
 * Each test starts from the app that AppTest launches, calls NativeAndJsUtil's entry points or the
 * ads' callbacks directly, and checks views, static fields read by reflection, mocked Adjust calls
 * and the scripts js() returns. js() returns every script logged since the test began, so each
 * list also counts the earlier replies.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.times;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustEvent;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.mockito.ArgumentCaptor;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The start (the README's start command), the banner, the attribution switch, back and RewardedAdActivity. */
public class AppActivityTest extends AppTest
{
    @Test
    public void startCreatesTheAdsAndSendsTheCountry()
    {
        assertTrue(activity.getApplication() instanceof AdjustGlobalApplication);
        for (String ad : new String[] {"appOpenAd", "rewardedAd", "interstitialAd", "bannerAd", "nativeAd"}) {
            assertNotNull(ad, field(ad));
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Content holds exactly two children at start: the banner first, then the native container
        // that wraps the MaxNativeAdView.
        assertEquals(2, content.getChildCount());
        assertTrue(content.getChildAt(0) instanceof MaxAdView);
        assertTrue(((ViewGroup) content.getChildAt(1)).getChildAt(0) instanceof MaxNativeAdView);
        assertEquals(View.GONE, content.getChildAt(0).getVisibility());
        assertEquals(View.GONE, content.getChildAt(1).getVisibility());

        NativeAndJsUtil.jsCallParamInt(9001);
        // 9001 answers through the string bridge with 9002@ and the country read at startup, US
        // here.
        assertEquals(List.of(str("9002@US")), js());
        // With an empty country code 9001 sends nothing, so only the first reply stays logged.
        NativeAndJsUtil.countryCode = "";
        NativeAndJsUtil.jsCallParamInt(9001);
        assertEquals(1, js().size());
    }

    @Test
    public void bannerShowsAndHides()
    {
        View banner = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // No idle is needed: Robolectric runs the test on the main thread, where runOnUiThread
        // acts at once.
        NativeAndJsUtil.jsCallParamInt(701);
        assertEquals(View.VISIBLE, banner.getVisibility());
        NativeAndJsUtil.jsCallParamInt(703);
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void switchIsSentOnlyAfterANonOrganicAttribution()
    {
        AdjustAttribution attribution = new AdjustAttribution();
        // The callback is called directly with Organic, so the flag stays false and 2001 sends
        // nothing.
        attribution.network = "Organic";
        ((AdjustGlobalApplication) activity.getApplication()).onAttributionChanged(attribution);
        NativeAndJsUtil.jsCallParamInt(2001);
        assertEquals(List.of(), js());

        attribution.network = "Ad network";
        ((AdjustGlobalApplication) activity.getApplication()).onAttributionChanged(attribution);
        NativeAndJsUtil.jsCallParamInt(2001);
        assertEquals(List.of(str("2002@1")), js());
    }

    @Test
    public void backButtonTellsJs()
    {
        // Down and up are both sent because Activity calls onBackPressed on the up of a tracked
        // back press; one press gives one 802.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(List.of(num("802")), js());
    }

    @Test
    public void rewardedAdActivityShowsItsAdAndFinishesOnTheReward()
    {
        activity.startActivity(new Intent(activity, RewardedAdActivity.class));
        // startActivity only records the intent under Robolectric, so the recorded intent is built
        // into the activity and taken through setup here.
        RewardedAdActivity rewarded = Robolectric.buildActivity(RewardedAdActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(List.of(num("206")), js());
        assertTrue(rewarded.isFinishing());
        ArgumentCaptor<AdjustEvent> events = ArgumentCaptor.forClass(AdjustEvent.class);
        // times(1) counts the whole test, so launching the app tracked no event and the reward
        // flow tracked exactly one.
        adjust.verify(() -> Adjust.trackEvent(events.capture()), times(1));
        assertEquals("mupsv8", events.getValue().getEventToken());
    }

    @Test
    public void rewardedAdActivityClosesWhenItsAdIsClosedUnrewarded()
    {
        // Only create runs, and onAdHidden is called directly, as for an ad closed before any
        // reward.
        RewardedAdActivity rewarded = Robolectric.buildActivity(RewardedAdActivity.class).create().get();
        rewarded.onAdHidden(new MaxAd("623a99d7e97ed336", null));
        assertEquals(List.of(), js());
        assertTrue(rewarded.isFinishing());
    }

    @Test
    public void rewardedAdActivityStopsLoadingWhenDestroyed()
    {
        ActivityController<RewardedAdActivity> rewarded = Robolectric.buildActivity(RewardedAdActivity.class).create();
        // One failed load is reported directly; after destroy, two seconds of main-looper time
        // must add no load line to the AppLovinSdk log.
        rewarded.get().onAdLoadFailed("623a99d7e97ed336", null);
        int loads = logs("AppLovinSdk").size();
        rewarded.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(loads, logs("AppLovinSdk").size());
        assertEquals(List.of(), js());
    }
}
