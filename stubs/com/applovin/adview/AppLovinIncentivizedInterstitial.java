// Stand-in for the AppLovin incentivized interstitial (an ad service, not rebuilt): a preload
// fills when the SDK is initialised and the zone id is not empty, else fails with error code -1;
// show plays the loaded ad to the end (displayed, playback began, ended at 100% fully watched,
// reward verified, hidden). Answers are posted to the main looper, as from the network.
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;

public class AppLovinIncentivizedInterstitial {
    private static final String TAG = "AppLovin";
    private static final int ERROR_INVALID_REQUEST = -1;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mZoneId;
    private final AppLovinSdk mSdk;
    private AppLovinAd mLoadedAd = null;

    private AppLovinIncentivizedInterstitial(String zoneId, AppLovinSdk sdk) {
        mZoneId = zoneId;
        mSdk = sdk;
    }

    public static AppLovinIncentivizedInterstitial create(String zoneId, AppLovinSdk sdk) {
        return new AppLovinIncentivizedInterstitial(zoneId, sdk);
    }

    public void preload(final AppLovinAdLoadListener listener) {
        Log.i(TAG, "preload " + mZoneId);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mSdk.isInitialized() || TextUtils.isEmpty(mZoneId)) {
                    listener.failedToReceiveAd(ERROR_INVALID_REQUEST);
                } else {
                    mLoadedAd = new AppLovinAd() {
                    };
                    listener.adReceived(mLoadedAd);
                }
            }
        });
    }

    /**
     * The context and click listener are ignored and no ad is drawn; the AppLovin SDK shows the
     * video, which this stub only reports.
     */
    public void show(Context context, final AppLovinAdRewardListener rewardListener,
                     final AppLovinAdVideoPlaybackListener videoListener,
                     final AppLovinAdDisplayListener displayListener,
                     AppLovinAdClickListener clickListener) {
        final AppLovinAd ad = mLoadedAd;
        if (ad == null) {
            Log.i(TAG, "show: no ad is loaded");
            return;
        }
        mLoadedAd = null;
        Log.i(TAG, "show " + mZoneId);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                displayListener.adDisplayed(ad);
                videoListener.videoPlaybackBegan(ad);
                videoListener.videoPlaybackEnded(ad, 100, true);
                rewardListener.userRewardVerified(ad, new HashMap<String, String>());
                displayListener.adHidden(ad);
            }
        });
    }
}
