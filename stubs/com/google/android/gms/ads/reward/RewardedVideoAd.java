// Stand-in for the Google Mobile Ads rewarded video (an ad service, not rebuilt): a load with a
// non-empty ad unit id fills, an empty one fails with error code 1 (invalid request); show plays
// the loaded ad to the end (opened, started, completed, rewarded, closed). Answers are posted to the
// main looper, as from the network; each request is logged under the tag "AdMob".
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private static final String TAG = "AdMob";
    private static final int ERROR_CODE_INVALID_REQUEST = 1;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener mListener;
    private String mLoadedAdUnitId = null;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        mListener = listener;
    }

    public void loadAd(final String adUnitId, AdRequest request) {
        Log.i(TAG, "loadAd " + adUnitId + " " + request);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId)) {
                    mListener.onRewardedVideoAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
                } else {
                    mLoadedAdUnitId = adUnitId;
                    mListener.onRewardedVideoAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return mLoadedAdUnitId != null;
    }

    /**
     * No video is drawn and onRewardedVideoAdLeftApplication never fires; the Google SDK shows the
     * ad before these callbacks.
     */
    public void show() {
        if (mLoadedAdUnitId == null) {
            return;
        }
        Log.i(TAG, "show " + mLoadedAdUnitId);
        mLoadedAdUnitId = null;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onRewardedVideoAdOpened();
                mListener.onRewardedVideoStarted();
                mListener.onRewardedVideoCompleted();
                mListener.onRewarded(new RewardItem());
                mListener.onRewardedVideoAdClosed();
            }
        });
    }
}
