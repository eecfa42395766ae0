/*
 * Robolectric tests of the static ApplovinManager. Nothing loads or shows before initApplovin, a
 * load after init plays an ad to the end through the display listener, and a load on an SDK that
 * never initialised reports its error code. Both listeners append every callback to events, so the
 * test can compare the order of load and display callbacks together.
 */
package commonsdk.test.com.sprite.ad.manager.applovin;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.cocos2dx.lua.TestSupport;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplovinManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<String>();
    private final LoadApplovinListener loadListener = new LoadApplovinListener() {
        @Override
        public void onAdLoad() {
            events.add("onAdLoad");
        }

        @Override
        public void onError(int errorCode) {
            events.add("onError " + errorCode);
        }
    };
    private final DisplayApplovinListener displayListener = new DisplayApplovinListener() {
        @Override
        public void adClose() {
            events.add("adClose");
        }

        @Override
        public void playEnd(double percentViewed, boolean fullyWatched) {
            events.add("playEnd " + percentViewed + " " + fullyWatched);
        }

        @Override
        public void playStart() {
            events.add("playStart");
        }
    };

    /**
     * Robolectric keeps static fields between tests, so the init flag, the manager's instance and
     * the SDK's sInstance are all reset to their state before any init.
     */
    @Before
    public void noSdkYet() {
        ApplovinManager.isInited = false;
        TestSupport.setStatic(ApplovinManager.class, "instance", null);
        TestSupport.setStatic(AppLovinSdk.class, "sInstance", null);
    }

    @Test
    public void loadAndShowAfterInitPlayTheAdToTheEnd() {
        // Before init, load and show both refuse with false and call no listener.
        assertFalse(ApplovinManager.loadAd(context, loadListener));
        assertFalse(ApplovinManager.show(context, displayListener));
        assertTrue(ApplovinManager.initApplovin(context));
        // Init succeeds, but show still refuses until a load has finished.
        assertFalse(ApplovinManager.show(context, displayListener)); // nothing loaded yet
        shadowOf(getMainLooper()).idle();
        assertEquals(Collections.emptyList(), events);

        // The looper is idled between load and show so that onAdLoad has arrived before show is
        // asked.
        assertTrue(ApplovinManager.loadAd(context, loadListener));
        shadowOf(getMainLooper()).idle();
        assertTrue(ApplovinManager.show(context, displayListener));
        shadowOf(getMainLooper()).idle();
        // A full play reports 100 percent viewed and fullyWatched before the close.
        assertEquals(Arrays.asList("onAdLoad", "playStart", "playEnd 100.0 true", "adClose"), events);
    }

    @Test
    public void aFailedLoadReportsTheErrorCode() {
        // Only the flag is set and the SDK instance stays null, so loadAd goes ahead and the load
        // fails.
        ApplovinManager.isInited = true; // the SDK itself never initialised
        assertTrue(ApplovinManager.loadAd(context, loadListener));
        shadowOf(getMainLooper()).idle();
        // The failure arrives as onError with code -1 once the looper runs.
        assertEquals(Arrays.asList("onError -1"), events);
    }
}
