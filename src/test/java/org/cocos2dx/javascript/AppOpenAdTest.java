/*
 * The app open ad's shows are seen only through Adjust revenue calls for its unit: none after
 * launch, and exactly one with PLACEMENT1 after the app leaves and re-enters the foreground.
 */
package org.cocos2dx.javascript;

import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;

import com.adjust.sdk.Adjust;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

/** Alone in its class: it needs a process lifecycle of its own. */
public class AppOpenAdTest extends AppTest
{
    @Test
    public void appOpenAdShowsOnReturnToTheForegroundOnly()
    {
        adjust.verify(() -> Adjust.trackAdRevenue(argThat(revenue -> "ea2b5cedd16b374e".equals(revenue.getAdRevenueUnit()))), never());

        controller.pause().stop();
        // Idles past the delay ProcessLifecycleOwner waits after the last stop before it reports
        // the app as in the background.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        controller.start().resume();
        adjust.verify(() -> Adjust.trackAdRevenue(argThat(revenue -> "ea2b5cedd16b374e".equals(revenue.getAdRevenueUnit())
                && "PLACEMENT1".equals(revenue.getAdRevenuePlacement()))), times(1));
    }
}
