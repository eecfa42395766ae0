/*
 * Abstract base for every rewarded-video wrapper, holding the state shared between a wrapper and
 * its SDK callbacks. It keeps the last load's timestamp and placement index, the index being
 * tried, the reward flag and the caller listener for the current show. Subclasses supply initAd,
 * loadAd, showAd and release, and rewarded() is an empty hook called when a closed ad earned its
 * reward.
 */
package commonsdk.test.com.sprite.ad.bean;

import android.content.Context;

import commonsdk.test.com.sprite.ad.manager.RewardsVideoAdManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RewardsAdWrapper {
    /**
     * These fields are static, so the arguments of the latest showAd on any wrapper instance are
     * the ones handed back to adSuccess or adFailed.
     */
    public static int arg1Static = -1;
    public static int arg2Static = -2;
    public long loaded_time = 0;
    public int level = 0;
    public int level_temp = 0;
    protected Context mContext = null;
    protected boolean rewarded = false;
    protected String type = "";
    public RewardsAdWrapperListener listener = null;
    public RewardsVideoAdManager.AdShowListener adShowListener = null;
    protected List<String> placementIdList = null;

    public RewardsAdWrapper(Context context) {
        mContext = context;
    }

    public abstract boolean initAd();

    public abstract void loadAd();

    public abstract boolean showAd(RewardsVideoAdManager.AdShowListener adShowListener, int arg1, int arg2);

    public abstract void release();

    public void rewarded() {

    }

    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("loaded_time", loaded_time);
            jsonObject.put("level", level);
            jsonObject.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public interface RewardsAdWrapperListener {
        void loaded(RewardsAdWrapper rewardsAdWrapper);

        void loadFailed(RewardsAdWrapper rewardsAdWrapper);

        void showed(RewardsAdWrapper rewardsAdWrapper);
    }
}
