/*
 * Robolectric tests of the AdMob and Facebook rewarded-ad wrappers working with the manager. They
 * cover falling back past refused placement ids, reporting one load failure when every id fails,
 * paying the reward only after the network's reward event, and refusing to show ads that were
 * loaded long ago. Each test starts the game afresh through TestSupport.startGame, and load idles
 * the main looper so the network's answers arrive before the assertions.
 */
package commonsdk.test.com.sprite.ad.bean;

import static android.os.Looper.getMainLooper;
import static org.cocos2dx.lua.TestSupport.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import commonsdk.test.com.sprite.ad.manager.RewardsVideoAdManager;
import commonsdk.test.com.sprite.ad.manager.RewardsVideoAdManagerTest.Outcomes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lua.GoogleActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RewardsAdWrapperTest {
    /** Loads a wrapper whose first placement ids are empty, so the network refuses them. */
    private static <T extends RewardsAdWrapper> T load(T wrapper, RewardsAdWrapper.RewardsAdWrapperListener listener, int refused) {
        wrapper.listener = listener;
        wrapper.initAd();
        for (int i = 0; i < refused; i++) {
            wrapper.placementIdList.set(i, "");
        }
        wrapper.loadAd();
        // Runs the queued network callbacks so the load has settled when the wrapper is returned.
        shadowOf(getMainLooper()).idle();
        return wrapper;
    }

    @Test
    public void loadFallsBackToTheNextIdAndTheManagerKeepsLevelOrder() throws Exception {
        GoogleActivity activity = startGame();
        RewardsVideoAdManager manager = RewardsVideoAdManager.getInstance(activity);
        FacebookWrapper facebook = load(new FacebookWrapper(activity), manager, 2);
        AdmobRewardsAdWrapper admob = load(new AdmobRewardsAdWrapper(activity), manager, 1);
        // toString is JSON whose level is the index of the id that loaded: two refused ids put
        // Facebook on index 2 and one refused id puts AdMob on index 1.
        assertEquals(2, new JSONObject(facebook.toString()).getInt("level"));
        assertEquals(1, new JSONObject(admob.toString()).getInt("level"));

        // Clears the log so that only the shows below are collected.
        ShadowLog.clear();
        for (int i = 0; i < 4; i++) {
            // Four shows against four loaded ads. The manager's own level-0 ads from startGame
            // come first, Facebook before AdMob, and then the ads loaded here follow in level
            // order: AdMob at 1, then Facebook at 2.
            manager.showAd(new Outcomes(), 0, 0);
        }
        List<String> shows = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Shows are told apart from loads by the message prefix.
            if (item.msg.startsWith("show")) {
                shows.add(item.msg);
            }
        }
        assertEquals(Arrays.asList("show YOUR_FACEBOOK_PLACEMENT_ID_1", "show YOUR_ADMOB_REWARDED_UNIT_ID_1",
                "show YOUR_ADMOB_REWARDED_UNIT_ID_2", "show YOUR_FACEBOOK_PLACEMENT_ID_3"), shows);
    }

    @Test
    public void aWrapperWhoseIdsAllFailReportsLoadFailedOnce() {
        GoogleActivity activity = startGame();
        final List<String> reports = new ArrayList<String>();
        RewardsAdWrapper.RewardsAdWrapperListener listener = new RewardsAdWrapper.RewardsAdWrapperListener() {
            @Override
            public void loaded(RewardsAdWrapper wrapper) {
                reports.add("loaded " + wrapper.type);
            }

            @Override
            public void loadFailed(RewardsAdWrapper wrapper) {
                reports.add("loadFailed " + wrapper.type);
            }

            @Override
            public void showed(RewardsAdWrapper wrapper) {
                reports.add("showed " + wrapper.type);
            }
        };
        // With six ids blanked every id fails, and the listener must hear a single loadFailed per
        // wrapper rather than one per failed id.
        load(new AdmobRewardsAdWrapper(activity), listener, 6);
        load(new FacebookWrapper(activity), listener, 6);
        assertEquals(Arrays.asList("loadFailed admob", "loadFailed facebook"), reports);
    }

    @Test
    public void onlyTheNetworksRewardEventsEarnTheReward() {
        GoogleActivity activity = startGame();
        RewardsVideoAdManager manager = RewardsVideoAdManager.getInstance(activity);
        Outcomes outcomes = new Outcomes();
        // Outcomes carry these statics instead of per-show arguments, so every expected entry
        // reads 4 5.
        RewardsAdWrapper.arg1Static = 4; // as the last showAd left them
        RewardsAdWrapper.arg2Static = 5;
        AdmobRewardsAdWrapper admob = load(new AdmobRewardsAdWrapper(activity), manager, 0);
        // The listener is set again before each simulated show, because a wrapper tells its
        // listener once and then drops it; an extra close after an outcome has been told adds
        // nothing.
        admob.adShowListener = outcomes;
        admob.admobRewardsAdListener.onRewardedVideoAdClosed(); // closed before the reward
        admob.adShowListener = outcomes;
        // For AdMob, leaving the application counts as the reward event, so the close that follows
        // reports success.
        admob.admobRewardsAdListener.onRewardedVideoAdLeftApplication();
        admob.admobRewardsAdListener.onRewardedVideoAdClosed();
        admob.adShowListener = outcomes;
        admob.admobRewardsAdListener.onRewardedVideoAdClosed(); // the next show, closed early
        FacebookWrapper facebook = load(new FacebookWrapper(activity), manager, 0);
        facebook.adShowListener = outcomes;
        facebook.rewardedVideoAdListener.onRewardedVideoClosed();
        facebook.adShowListener = outcomes;
        // For Facebook, a click counts as the reward event, so the next close reports success.
        facebook.rewardedVideoAdListener.onAdClicked(null);
        facebook.rewardedVideoAdListener.onRewardedVideoClosed();
        facebook.rewardedVideoAdListener.onRewardedVideoClosed(); // told once only
        facebook.adShowListener = outcomes;
        facebook.rewardedVideoAdListener.onRewardedVideoClosed();

        // Trace: a close alone fails, a reward event followed by a close succeeds, and a new show
        // closed early fails. The Facebook sequence gives the same three outcomes, with its double
        // close counted once.
        assertEquals(Arrays.asList("failed 4 5", "success 4 5", "failed 4 5",
                "failed 4 5", "success 4 5", "failed 4 5"), outcomes.calls);
    }

    @Test
    public void staleAdsAreNotShown() {
        GoogleActivity activity = startGame();
        // A null listener is enough here, since only the return value of showAd is checked.
        AdmobRewardsAdWrapper admob = load(new AdmobRewardsAdWrapper(activity), null, 0);
        FacebookWrapper facebook = load(new FacebookWrapper(activity), null, 0);
        // Loads stamped 40 minutes ago for AdMob and 60 minutes ago for Facebook are too old for
        // each wrapper, so showAd refuses with false.
        admob.loaded_time = System.currentTimeMillis() - 40 * 60 * 1000;
        facebook.loaded_time = System.currentTimeMillis() - 60 * 60 * 1000;

        assertFalse(admob.showAd(new Outcomes(), 0, 0));
        assertFalse(facebook.showAd(new Outcomes(), 0, 0));
    }
}
