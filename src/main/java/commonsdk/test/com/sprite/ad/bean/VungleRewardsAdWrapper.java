/*
 * Rewarded-ad wrapper whose initAd reports success but which neither loads nor shows an ad. It
 * starts at level 8 and leaves type at the base's empty string.
 */
package commonsdk.test.com.sprite.ad.bean;

import android.content.Context;

import commonsdk.test.com.sprite.ad.manager.RewardsVideoAdManager;

/**
 * vungle 广告封装
 */
public class VungleRewardsAdWrapper extends RewardsAdWrapper {

    public VungleRewardsAdWrapper(Context context) {
        super(context);
        level = 8;
    }

    @Override
    public boolean initAd() {
        return true;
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
