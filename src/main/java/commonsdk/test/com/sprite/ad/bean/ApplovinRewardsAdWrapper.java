/*
 * Rewarded-ad wrapper tagged "applovin" whose initAd reports failure. Its showAd returns false
 * without storing the listener, so no load or show callback comes from it.
 */
package commonsdk.test.com.sprite.ad.bean;

import android.content.Context;

import commonsdk.test.com.sprite.ad.manager.RewardsVideoAdManager;

/**
 * applovin 广告封装
 */
public class ApplovinRewardsAdWrapper extends RewardsAdWrapper {

    public ApplovinRewardsAdWrapper(Context context) {
        super(context);
        type = "applovin";
    }

    @Override
    public boolean initAd() {
        return false;
    }

    @Override
    public void loadAd() {
    }

    @Override
    public boolean showAd(RewardsVideoAdManager.AdShowListener adShowListener, int arg1, int arg2) {
        return false;
    }

    @Override
    public void release() {

    }

}
