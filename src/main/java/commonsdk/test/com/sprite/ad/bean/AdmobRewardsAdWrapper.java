/*
 * Wraps the AdMob rewarded video instance with a waterfall over six placement ids. initAd builds
 * the list and binds one listener, then loadAd requests the id at index level_temp. Each load
 * failure advances level_temp and retries until the list runs out, which fires
 * listener.loadFailed. A successful load stamps loaded_time and copies level_temp into level.
 * showAd displays only an ad loaded under 40 minutes ago, and on close the callbacks report
 * whether a reward was earned.
 */
package commonsdk.test.com.sprite.ad.bean;

import android.content.Context;
import android.text.TextUtils;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import commonsdk.test.com.sprite.ad.manager.RewardsVideoAdManager;

import java.util.ArrayList;

/**
 * admob 广告封装
 */
public class AdmobRewardsAdWrapper extends RewardsAdWrapper {
    private RewardedVideoAd rewardedVideoAd = null;

    public AdmobRewardsAdWrapper(Context context) {
        super(context);
        type = "admob";
    }

    @Override
    public boolean initAd() {
        placementIdList = new ArrayList<String>();
        placementIdList.add("YOUR_ADMOB_REWARDED_UNIT_ID_1");
        placementIdList.add("YOUR_ADMOB_REWARDED_UNIT_ID_2");
        placementIdList.add("YOUR_ADMOB_REWARDED_UNIT_ID_3");
        placementIdList.add("YOUR_ADMOB_REWARDED_UNIT_ID_4");
        placementIdList.add("YOUR_ADMOB_REWARDED_UNIT_ID_5");
        placementIdList.add("YOUR_ADMOB_REWARDED_UNIT_ID_6");

        // initAd must run before loadAd, which reads placementIdList and rewardedVideoAd without a
        // null check.
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(mContext);
        rewardedVideoAd.setRewardedVideoAdListener(admobRewardsAdListener);

        return true;
    }

    @Override
    public void loadAd() {
        // This class only ever increments level_temp. Once the sixth id has failed (level_temp is
        // 6), every later loadAd reports loadFailed at once without sending a request.
        if (level_temp < placementIdList.size()) {
            AdRequest adRequest = null;
            // A configured test device id is added to the request; a null or empty value gives a
            // plain request.
            if(!TextUtils.isEmpty(RewardsVideoAdManager.admobTestDevice)){
                adRequest = new AdRequest.Builder().addTestDevice(RewardsVideoAdManager.admobTestDevice).build();
            }else{
                adRequest = new AdRequest.Builder().build();
            }
            rewardedVideoAd.loadAd(placementIdList.get(level_temp), adRequest);
        }else {
            if(listener!=null){
                listener.loadFailed(this);
            }
        }
    }

    @Override
    public boolean showAd(RewardsVideoAdManager.AdShowListener adShowListener, int arg1, int arg2) {
        this.adShowListener = adShowListener;
        arg1Static = arg1;
        arg2Static = arg2;

        // The limit is 40 * 60 * 1000 = 2,400,000 ms. An ad loaded 41 minutes ago is skipped and
        // false is returned even though isLoaded is true.
        long max_show_time = 40 * 60 * 1000;
        long elapsed_time = System.currentTimeMillis() - loaded_time;
        if (rewardedVideoAd != null && rewardedVideoAd.isLoaded() && elapsed_time < max_show_time) {
            // Any exception from show is swallowed, and the method falls through to return false.
            try {
                rewardedVideoAd.show();
                FlurryAgent.logEvent("Admob Show");
                return true;
            } catch (Exception e) {
            }
        }
        return false;
    }

    @Override
    public void release() {
    }

    RewardedVideoAdListener admobRewardsAdListener = new RewardedVideoAdListener() {
        @Override
        public void onRewardedVideoAdLoaded() {
            // loaded_time feeds the age check in showAd, and level records which placement index
            // actually filled.
            loaded_time = System.currentTimeMillis();
            level = level_temp;
            if(listener!=null){
                listener.loaded(AdmobRewardsAdWrapper.this);
            }
        }
        @Override
        public void onRewardedVideoAdOpened() {

        }
        @Override
        public void onRewardedVideoStarted() {

        }
        @Override
        public void onRewardedVideoAdClosed() {
            // rewarded is set by onRewarded or by leaving the application. It decides both the
            // Flurry event and whether adSuccess or adFailed runs.
            if(rewarded){
                FlurryAgent.logEvent("Admob Show Complete");
                rewarded();
            }else{
                FlurryAgent.logEvent("Admob Show is not complete");
            }
            if(listener!=null){
                listener.showed(AdmobRewardsAdWrapper.this);
            }
            if(adShowListener!=null){
                if(rewarded){
                    adShowListener.adSuccess(arg1Static,arg2Static);
                }else{
                    adShowListener.adFailed(arg1Static,arg2Static);
                }
            }
            // Cleared so that a single close reports to the caller only once, and the next show
            // earns its own reward.
            adShowListener = null;
            rewarded = false;
        }

        @Override
        public void onRewarded(RewardItem rewardItem) {
            rewarded = true;
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
            // Leaving the app during the ad counts the same as earning the reward.
            rewarded = true;
        }
        @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode) {
            // try the next placement id
            level_temp ++;
            loadAd();
        }
        @Override
        public void onRewardedVideoCompleted() {

        }
    };


}
