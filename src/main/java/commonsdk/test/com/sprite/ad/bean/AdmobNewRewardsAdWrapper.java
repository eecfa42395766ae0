/*
 * Rewarded-ad wrapper tagged "admob_new" that fills a two-entry placement list in initAd but never
 * requests an ad. showAd only records the caller's listener and arguments in the shared base
 * fields.
 */
package commonsdk.test.com.sprite.ad.bean;

import android.content.Context;

import commonsdk.test.com.sprite.ad.manager.RewardsVideoAdManager;

import java.util.ArrayList;

/**
 * 激励视频广告封装类实现admob
 */
public class AdmobNewRewardsAdWrapper extends RewardsAdWrapper {

    public AdmobNewRewardsAdWrapper(Context context) {
        super(context);
        type = "admob_new";
    }

    @Override
    public boolean initAd() {
        placementIdList = new ArrayList<String>();
        placementIdList.add("ca-app-pub-3940256099942544/5224354917");
        placementIdList.add("ca-app-pub-3940256099942544/5224354917");
        return true;
    }

    @Override
    public void loadAd() {
    }

    @Override
    public boolean showAd(RewardsVideoAdManager.AdShowListener adShowListener, int arg1, int arg2) {
        this.adShowListener = adShowListener;
        arg1Static = arg1;
        arg2Static = arg2;

        // Returning false tells the caller that no ad was shown, and nothing in this class later
        // calls the stored listener.
        return false;
    }

    @Override
    public void release() {
    }

}
