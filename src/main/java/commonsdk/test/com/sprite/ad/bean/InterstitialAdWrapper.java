/*
 * Abstract base for interstitial ad wrappers that holds their shared state. It keeps the load
 * timestamp, the placement index that filled (level), the index being tried (level_temp), the
 * placement list and a listener told of load, failure and show. Subclasses implement init, load,
 * show and release, and toString renders loaded_time, level and type as a JSON object.
 */
package commonsdk.test.com.sprite.ad.bean;

import android.content.Context;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class InterstitialAdWrapper {
    public long loaded_time = 0;
    public int level = 0;
    public int level_temp = 0;
    protected String type = "";
    public InterstitialAdWrapperListener listener = null;
    protected Context mContext = null;
    protected List<String> placementIdList = null;

    public InterstitialAdWrapper(Context context) {
        mContext = context;
    }

    public abstract boolean initAd();

    public abstract void loadAd();

    /**
     * Unlike the rewarded base, showing takes an id and a level rather than a caller listener and
     * two pass-through arguments.
     */
    public abstract boolean showAd(String Id,int level);

    public abstract void release();

    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("loaded_time",loaded_time);
            jsonObject.put("level",level);
            jsonObject.put("type",type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public interface InterstitialAdWrapperListener {
        void loaded(InterstitialAdWrapper interstitialAdWrapper);
        void loadFailed(InterstitialAdWrapper interstitialAdWrapper);
        void showed(InterstitialAdWrapper interstitialAdWrapper);
    }
}
