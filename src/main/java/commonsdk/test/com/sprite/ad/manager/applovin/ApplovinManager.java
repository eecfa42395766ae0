/*
 * Wraps the AppLovin SDK for a single incentivized-interstitial zone through static methods and
 * static state. Calls must come in order: initApplovin sets isInited, loadAd creates the shared
 * interstitial and preloads it, and show displays it. loadAd and show return false without
 * touching their listener when that order is not met. Load outcomes go to LoadApplovinListener;
 * playback start, playback end and close go to DisplayApplovinListener.
 */
package commonsdk.test.com.sprite.ad.manager.applovin;

import android.content.Context;
import android.util.Log;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.Map;

public class ApplovinManager {
    /**
     * Becomes true only after initializeSdk returns without throwing; loadAd and show refuse to
     * run while it is false.
     */
    public static boolean isInited = false;
    /**
     * Created by the first loadAd and reused by every later load and show.
     */
    private static AppLovinIncentivizedInterstitial instance;
    private final static String zoneId = "YOUR_APPLOVIN_ZONE_ID";

    /**
     * 初始化Applovin广告
     */
    public static boolean initApplovin(Context context) {
        // Once initialization succeeds, later calls skip the SDK and return true.
        if (!isInited) {
            try {
                AppLovinSdk.initializeSdk(context);
                isInited = true;
            } catch (Exception e) {
                // A thrown exception leaves the flag false, so a later call can try again.
                isInited = false;
            }
        }
        return isInited;
    }

    public static boolean loadAd(Context context, final LoadApplovinListener loadApplovinListener) {
        if (!isInited) {
            // No listener callback fires here, so callers must treat a false return as the
            // failure.
            return false;
        }
        if (instance == null) {
            // Built once, with the SDK instance of the first context passed; later contexts do not
            // change it.
            instance = AppLovinIncentivizedInterstitial.create(zoneId, AppLovinSdk.getInstance(context));
        }
        // preload is asynchronous, so the true returned below only means the request was made; the
        // outcome arrives through the listener.
        instance.preload(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                loadApplovinListener.onAdLoad();
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                loadApplovinListener.onError(errorCode);
            }
        });
        return true;
    }

    public static boolean show(final Context context, final DisplayApplovinListener displayApplovinListener) {
        // Checks only that an interstitial exists, not that its preload has finished.
        if (!isInited || instance == null) {
            return false;
        }

        // Every reward callback body is empty, so reward validation results never reach
        // displayApplovinListener.
        AppLovinAdRewardListener rewardListener = new AppLovinAdRewardListener() {
            public void userOverQuota(AppLovinAd ad, Map<String, String> response) {
                // Your logic for when your user's daily quota has been met

            }

            public void userRewardRejected(AppLovinAd ad, Map<String, String> response) {
                // Your logic for when the user earned a reward from watching a
                // rewarded video ad, but it was rejected

            }

            public void validationRequestFailed(AppLovinAd ad, int responseCode) {

            }


            public void userDeclinedToViewAd(AppLovinAd ad) {
                // Your logic for when a user declined to view an optional
                // video

            }

            public void userRewardVerified(AppLovinAd ad, Map<String, String> response) {
                // Your logic for when the user successfully earns a reward by
                // watching a video

            }
        };

        AppLovinAdVideoPlaybackListener videoListener = new AppLovinAdVideoPlaybackListener() {
            public void videoPlaybackBegan(AppLovinAd ad) {
                displayApplovinListener.playStart();
                Log.e("DisplayListener", "videoPlaybackBegan");
            }

            public void videoPlaybackEnded(AppLovinAd ad,
                                           double percentViewed, boolean fullyWatched) {
                // percentViewed and fullyWatched pass through unchanged, leaving the reward
                // decision to the listener.
                displayApplovinListener.playEnd(percentViewed, fullyWatched);
                Log.e("DisplayListener", "videoPlaybackEnded percentViewed = " + percentViewed + ", fullyWatched = " + fullyWatched);
            }
        };

        AppLovinAdDisplayListener adDisplayListener = new AppLovinAdDisplayListener() {
            public void adDisplayed(AppLovinAd ad) {
                Log.e("DisplayListener", "adDisplayed");
            }

            public void adHidden(AppLovinAd ad) {
                // adHidden is the only event mapped to adClose.
                displayApplovinListener.adClose();
                Log.e("DisplayListener", "adHidden");
            }
        };


        AppLovinAdClickListener adClickedListener = new AppLovinAdClickListener() {
            public void adClicked(AppLovinAd ad) {
                Log.e("DisplayListener", "adClicked");
            }
        };


        // Returns true once the show is requested, whatever the SDK then does.
        instance.show(context, rewardListener, videoListener,
                adDisplayListener, adClickedListener);
        return true;
    }


}
