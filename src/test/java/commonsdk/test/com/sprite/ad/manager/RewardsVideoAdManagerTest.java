/*
 * Robolectric tests of the RewardsVideoAdManager singleton. A show pays out and triggers a
 * replacement load, and shows made with nothing ready fail and reload. An empty list reloads at
 * most every ten minutes, timed by last_load_time in the ad_stat preferences. Test-device ids
 * reach only requests made after they are set. Outcomes records what the game would be told, and
 * loads counts the load requests each network logs.
 */
package commonsdk.test.com.sprite.ad.manager;

import static android.os.Looper.getMainLooper;
import static org.cocos2dx.lua.TestSupport.logs;
import static org.cocos2dx.lua.TestSupport.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.cocos2dx.lua.GoogleActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RewardsVideoAdManagerTest {
    /** What the game hears of each show. */
    public static class Outcomes implements RewardsVideoAdManager.AdShowListener {
        /**
         * Each outcome is kept in order as "success a b" or "failed a b"; the class is public so
         * the wrapper tests can share it.
         */
        public final List<String> calls = new ArrayList<String>();

        @Override
        public void adSuccess(int arg1, int arg2) {
            calls.add("success " + arg1 + " " + arg2);
        }

        @Override
        public void adFailed(int arg1, int arg2) {
            calls.add("failed " + arg1 + " " + arg2);
        }
    }

    /**
     * Counts the messages under tag that start with loadAd, which is the number of load requests
     * made to that network.
     */
    private static int loads(String tag) {
        int count = 0;
        for (String message : logs(tag)) {
            count += message.startsWith("loadAd") ? 1 : 0;
        }
        return count;
    }

    @Test
    public void showRewardsOnCloseAndLoadsAReplacement() {
        GoogleActivity activity = startGame();
        RewardsVideoAdManager manager = RewardsVideoAdManager.getInstance(activity);
        // startGame has already loaded one ad from each network, so the list is not empty.
        assertTrue(manager.hasRewardsVideoAds());
        Outcomes outcomes = new Outcomes();
        // Facebook's ad is first in order and is shown; once the looper runs, its close pays 7 8
        // and a replacement Facebook load follows.
        manager.showAd(outcomes, 7, 8);
        shadowOf(getMainLooper()).idle();

        assertEquals(Arrays.asList("success 7 8"), outcomes.calls);
        // Log entry 0 is the startup load and entry 1 is the show.
        assertEquals(Arrays.asList("show YOUR_FACEBOOK_PLACEMENT_ID_1"), logs("AudienceNetwork").subList(1, 2));
        // Facebook has the startup load plus the replacement, while AdMob has only its startup
        // load.
        assertEquals(2, loads("AudienceNetwork"));
        assertEquals(1, loads("AdMob"));
    }

    @Test
    public void showWithNothingLoadedFailsAtOnceAndLoadsAgain() {
        GoogleActivity activity = startGame();
        RewardsVideoAdManager manager = RewardsVideoAdManager.getInstance(activity);
        Outcomes outcomes = new Outcomes();
        // The first two shows take the two startup ads, and their outcomes wait on the looper,
        // which is never idled. The third show finds the list empty, fails at once with its own
        // arguments 5 6, and requests one more load from each network.
        manager.showAd(outcomes, 1, 2);
        manager.showAd(outcomes, 3, 4);
        manager.showAd(outcomes, 5, 6);

        assertEquals(Arrays.asList("failed 5 6"), outcomes.calls);
        assertEquals(2, loads("AudienceNetwork"));
        assertEquals(2, loads("AdMob"));
    }

    @Test
    public void anEmptyListLoadsAgainAtMostEveryTenMinutes() {
        GoogleActivity activity = startGame();
        RewardsVideoAdManager manager = RewardsVideoAdManager.getInstance(activity);
        SharedPreferences prefs = activity.getSharedPreferences("ad_stat", Context.MODE_PRIVATE);
        // Nine minutes ago is still inside the ten-minute gap, so emptying the list below starts
        // no load.
        prefs.edit().putLong("last_load_time", System.currentTimeMillis() - 9 * 60 * 1000).commit();
        manager.showAd(new Outcomes(), 0, 0);
        manager.showAd(new Outcomes(), 0, 0);

        assertFalse(manager.hasRewardsVideoAds());
        // AdMob still has only its startup load.
        assertEquals(1, loads("AdMob"));

        // Eleven minutes is past the gap, so the next hasRewardsVideoAds call on the empty list
        // starts a load from both networks and still answers false.
        prefs.edit().putLong("last_load_time", System.currentTimeMillis() - 11 * 60 * 1000).commit();
        assertFalse(manager.hasRewardsVideoAds());
        shadowOf(getMainLooper()).idle();
        assertEquals(2, loads("AdMob"));
        assertEquals(2, loads("AudienceNetwork"));
        // The new load stamps last_load_time with the current time, within one second.
        assertEquals(System.currentTimeMillis(), prefs.getLong("last_load_time", 0), 1000);
    }

    @Test
    public void testDevicesGoIntoLaterRequestsOnly() {
        GoogleActivity activity = startGame();
        RewardsVideoAdManager manager = RewardsVideoAdManager.getInstance(activity);
        // Set before the two shows that use up the startup ads, so the loads that replace them
        // carry these ids.
        manager.setAdmobTestDevice("admob-device");
        manager.setFacebookTestDevice("facebook-device");
        manager.showAd(new Outcomes(), 0, 0);
        manager.showAd(new Outcomes(), 0, 0);
        shadowOf(getMainLooper()).idle();
        manager.setAdmobTestDevice("");
        manager.setFacebookTestDevice("");
        manager.showAd(new Outcomes(), 0, 0);
        manager.showAd(new Outcomes(), 0, 0);
        shadowOf(getMainLooper()).idle();

        List<String> admob = new ArrayList<String>();
        for (String message : logs("AdMob")) {
            if (message.startsWith("loadAd")) {
                admob.add(message.substring(message.indexOf("testDevices")));
            }
        }
        // The startup AdMob request has no device, the one made while the id was set carries it,
        // and the one made after clearing it has none again.
        assertEquals(Arrays.asList("testDevices=[]", "testDevices=[admob-device]", "testDevices=[]"), admob);
        List<String> facebook = new ArrayList<String>(logs("AudienceNetwork"));
        // Facebook logs addTestDevice once, and only while its id is set.
        facebook.retainAll(Collections.singleton("addTestDevice facebook-device"));
        assertEquals(1, facebook.size());
    }
}
