/*
 * Wraps the Facebook rewarded video ad with a waterfall over six placement ids. Each loadAd builds
 * a fresh ad for index level_temp; an error destroys it and moves on to the next index, and
 * running past the end calls listener.loadFailed. A successful load destroys the previously shown
 * ad, promotes the new one and stamps level and loaded_time. showAd displays only an ad loaded
 * within the last hour. Closing the ad reports adSuccess or adFailed, depending on whether a
 * completion or a click set rewarded.
 */
package commonsdk.test.com.sprite.ad.bean;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.flurry.android.FlurryAgent;

import commonsdk.test.com.sprite.ad.manager.RewardsVideoAdManager;

import java.util.ArrayList;

/**
 * Facebook 广告封装类实现
 */
public class FacebookWrapper extends RewardsAdWrapper {
    /**
     * rewardedVideoAd is the last ad that loaded and the only one shown. loadingRewardedVideoAd is
     * the request in flight, so a new load does not replace a showable ad until it succeeds.
     */
    private RewardedVideoAd rewardedVideoAd = null;
    private RewardedVideoAd loadingRewardedVideoAd = null;

    public FacebookWrapper(Context context) {
        super(context);
        type = "facebook";
    }

    @Override
    public boolean initAd() {
        placementIdList = new ArrayList<String>();
        placementIdList.add("YOUR_FACEBOOK_PLACEMENT_ID_1");
        placementIdList.add("YOUR_FACEBOOK_PLACEMENT_ID_2");
        placementIdList.add("YOUR_FACEBOOK_PLACEMENT_ID_3");
        placementIdList.add("YOUR_FACEBOOK_PLACEMENT_ID_4");
        placementIdList.add("YOUR_FACEBOOK_PLACEMENT_ID_5");
        placementIdList.add("YOUR_FACEBOOK_PLACEMENT_ID_6");

        return true;
    }

    @Override
    public void release() {
        // Only the shown ad is destroyed here. A pending loadingRewardedVideoAd is left as it is.
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }
    }

    @Override
    public void loadAd() {
        // With six ids, level_temp 0 to 5 sends a request and 6 or more reports loadFailed.
        // Nothing in this class resets the index.
        if (level_temp < placementIdList.size()) {
            if(!TextUtils.isEmpty(RewardsVideoAdManager.facebookTestDevice)){
                AdSettings.addTestDevice(RewardsVideoAdManager.facebookTestDevice);
            }
            // Each attempt gets a new ad object, but the one listener is reused. Callbacks
            // therefore land in the same handlers whichever placement is loading.
            loadingRewardedVideoAd = new RewardedVideoAd(mContext, placementIdList.get(level_temp));
            loadingRewardedVideoAd.setAdListener(rewardedVideoAdListener);
            loadingRewardedVideoAd.loadAd();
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

        long current_time = System.currentTimeMillis();
        // Only a loaded ad under 3,600,000 ms old is shown. An ad loaded 61 minutes ago gives
        // false.
        if (rewardedVideoAd != null && rewardedVideoAd.isAdLoaded()
                && current_time - loaded_time < 3600 * 1000) {
            long max_show_time = 60 * 60 * 1000;
            if (current_time - loaded_time < max_show_time) {
                // The SDK's own boolean is returned, so a show it refuses reports false even
                // though the Flurry event is still logged.
                boolean isShow = rewardedVideoAd.show();
                FlurryAgent.logEvent("Fb Show");
                return isShow;
            } else {
                release();
                return false;
            }
        }
        return false;
    }

    RewardedVideoAdListener rewardedVideoAdListener = new RewardedVideoAdListener() {

        @Override
        public void onRewardedVideoClosed() {
            // The completion event is logged in onRewardedVideoCompleted, so only the incomplete
            // case is logged here.
            if(rewarded){
                rewarded();
            }else{
                FlurryAgent.logEvent("Fb Show is not complete");
            }
            if(listener!=null){
                listener.showed(FacebookWrapper.this);
            }
            if(adShowListener!=null){
                if(rewarded){
                    adShowListener.adSuccess(arg1Static,arg2Static);
                }else{
                    adShowListener.adFailed(arg1Static,arg2Static);
                }
            }
            // Clearing both fields stops a repeated close from reporting to the same caller twice,
            // and each show then has to earn its own reward.
            adShowListener = null;
            rewarded = false;
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            // Destroys the failed attempt before the next loadAd replaces loadingRewardedVideoAd.
            // Any throw is ignored so that the retry still happens.
            try {
                loadingRewardedVideoAd.destroy();
            } catch (Throwable throwable) {

            }
            // try the next placement id
            level_temp ++;
            loadAd();
        }

        @Override
        public void onAdLoaded(Ad ad) {
            // release destroys the ad shown so far before the new one takes its place, so at most
            // one loaded ad is kept for showing.
            release();
            rewardedVideoAd = loadingRewardedVideoAd;
            level = level_temp;
            loaded_time = System.currentTimeMillis();
            if(listener!=null){
                listener.loaded(FacebookWrapper.this);
            }
        }

        @Override
        public void onAdClicked(Ad ad) {
            // A click also counts as earning the reward.
            rewarded = true;
        }

        @Override
        public void onLoggingImpression(Ad ad) {

        }

        @Override
        public void onRewardedVideoCompleted() {
            rewarded = true;
            FlurryAgent.logEvent("Fb Show Complete");
        }
    };


}
