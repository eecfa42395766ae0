// Stand-in for the Audience Network rewarded video (an ad service, not rebuilt): a load with a
// non-empty placement id fills, an empty one fails; show plays the loaded ad to the end
// (impression, completed, closed). Answers are posted to the main looper, as from the network.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public class RewardedVideoAd implements Ad {
    private static final String TAG = "AudienceNetwork";
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mPlacementId;
    private RewardedVideoAdListener mListener;
    private boolean mLoaded = false;

    public RewardedVideoAd(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        Log.i(TAG, "loadAd " + mPlacementId);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(mPlacementId)) {
                    mListener.onError(RewardedVideoAd.this, new AdError(1, "invalid placement id"));
                } else {
                    mLoaded = true;
                    mListener.onAdLoaded(RewardedVideoAd.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return mLoaded;
    }

    /**
     * No video is drawn and onAdClicked never fires; Audience Network shows the ad before these
     * callbacks come.
     */
    public boolean show() {
        if (!mLoaded) {
            return false;
        }
        mLoaded = false;
        Log.i(TAG, "show " + mPlacementId);
        final RewardedVideoAdListener listener = mListener;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onLoggingImpression(RewardedVideoAd.this);
                listener.onRewardedVideoCompleted();
                listener.onRewardedVideoClosed();
            }
        });
        return true;
    }

    public void destroy() {
        mLoaded = false;
    }
}
