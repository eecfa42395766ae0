/*
 * Gathers loaded rewarded-video ads from several networks and shows the first one that succeeds.
 * The singleton starts Facebook and AdMob loads on the UI thread, and each network gets a loading
 * flag so only one request per network is in flight. Wrappers report back through loaded,
 * loadFailed and showed. loaded clears the flag and inserts the wrapper into a list kept in
 * ascending level order. showAd pops wrappers from the front until one shows, and reports adFailed
 * and reloads if none does. After a show, showed requests a fresh ad from that network and
 * releases the shown wrapper.
 */
package commonsdk.test.com.sprite.ad.manager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.google.android.gms.ads.MobileAds;

import commonsdk.test.com.sprite.ad.bean.AdmobNewRewardsAdWrapper;
import commonsdk.test.com.sprite.ad.bean.AdmobRewardsAdWrapper;
import commonsdk.test.com.sprite.ad.bean.ApplovinRewardsAdWrapper;
import commonsdk.test.com.sprite.ad.bean.FacebookWrapper;
import commonsdk.test.com.sprite.ad.bean.RewardsAdWrapper;
import commonsdk.test.com.sprite.ad.common.Constant;

import java.util.ArrayList;
import java.util.List;

public class RewardsVideoAdManager implements RewardsAdWrapper.RewardsAdWrapperListener{

	private Activity mContext = null;
	private int count = 0;
	private boolean rewarded = false;
	private boolean closed = false;
	private boolean immediately = false;

	private boolean adLoaded = false;
	private boolean adLoadTimeout = false;

	/**
	 * Each flag is set when a load for that network starts and cleared by loaded or loadFailed,
	 * which blocks duplicate requests.
	 */
	private boolean facebookLoading = false;
	private boolean admobLoading = false;
	private boolean vungleLoading = false;
	private boolean applovinLoading = false;
	private boolean admobNewLoading = false;


	private AdShowListener adShowListener = null;
	private static RewardsVideoAdManager mInstance;
	/**
	 * Ordered by ascending level; showAd takes from index 0 and never puts a wrapper back.
	 */
	private List<RewardsAdWrapper> rewardsAdWrapperList = null;

	public static String admobTestDevice = "";
	public static String facebookTestDevice = "";
	private static final int AD_LOAD_TIMEOUT_KEY = 10086;
	private static final int AD_LOAD_DISMISS_KEY = 1008601;
	/**
	 * The UI-thread runnable in showAd reads these fields when it runs rather than capturing the
	 * parameters, so a second showAd call before then overwrites them.
	 */
	public static int arg1Static = 0;
	public static int arg2Static = 0;
	/**
	 * showAd calls adFailed with the same arg1 and arg2 it was given when no wrapper manages to
	 * show.
	 */
	public interface AdShowListener
	{
		void adSuccess(int arg1,int arg2);
		void adFailed(int arg1,int arg2);
	}

	/**
	 * Runs once, from the first getInstance call. Each getInstance call hands in the Activity
	 * used for later UI-thread posts and new wrappers.
	 */
	private RewardsVideoAdManager(Activity context){
		mContext = context;
		immediately = false;
		// MobileAds is initialized before any AdMob wrapper is created by the load below.
		MobileAds.initialize(mContext,
				Constant.ALICENSE);
		initRewardsAdWrappers();
		loadRewardsAdWrappers();
	}

	private void initRewardsAdWrappers(){
		if (rewardsAdWrapperList == null) {
			rewardsAdWrapperList = new ArrayList<RewardsAdWrapper>();
		}
	}

	public void setAdmobTestDevice(String admobTestDevice){
		RewardsVideoAdManager.admobTestDevice = admobTestDevice;
	}

	public void setFacebookTestDevice(String facebookTestDevice){
		RewardsVideoAdManager.facebookTestDevice = facebookTestDevice;
	}


	/**
	 *  申请广告
	 */
	private void loadRewardsAdWrappers(){
		// Loads are posted to the UI thread, so wrappers are created after the constructor has
		// returned.
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loadFacebookRewards();
				loadAdmobRewards();
			}
		});

	}

	private void loadFacebookRewards(){
		if(facebookLoading == false){
			facebookLoading = true;
			FacebookWrapper facebookWrapper = new FacebookWrapper(mContext);
			facebookWrapper.listener = RewardsVideoAdManager.this;
			facebookWrapper.initAd();
			facebookWrapper.loadAd();
		}
	}

	private void loadAdmobRewards(){
		if(admobLoading == false){
			admobLoading = true;
			AdmobRewardsAdWrapper admobRewardsAdWrapper = new AdmobRewardsAdWrapper(mContext);
			admobRewardsAdWrapper.listener = RewardsVideoAdManager.this;
			admobRewardsAdWrapper.initAd();
			admobRewardsAdWrapper.loadAd();
		}
	}



	private void loadApplovinRewards(){
		if(applovinLoading == false){
			applovinLoading = true;
			ApplovinRewardsAdWrapper applovinRewardsAdWrapper = new ApplovinRewardsAdWrapper(mContext);
			applovinRewardsAdWrapper.listener = RewardsVideoAdManager.this;
			// If init fails, calling loadFailed directly clears applovinLoading; otherwise the
			// flag would stay true and block every later AppLovin load.
			if(applovinRewardsAdWrapper.initAd()){
				applovinRewardsAdWrapper.loadAd();
			}else{
				loadFailed(applovinRewardsAdWrapper);
			}
		}
	}

	private void loadAdmobNewRewards(){
	}

	private void loadVungleRewards(){
	}

	/**
	 * A later call replaces the Activity of an earlier one, which may have been destroyed.
	 */
	public static RewardsVideoAdManager getInstance(Activity context) {
		if (mInstance == null) {
			mInstance = new RewardsVideoAdManager(context);
		}
		mInstance.mContext = context;
		return mInstance;
	}

	/**
	 * 判断是否有激励视频广告
	 */
	public boolean hasRewardsVideoAds()
	{
		boolean result = false;
		if(rewardsAdWrapperList!=null &&  rewardsAdWrapperList.size()>0){
			result = true;
		}
		if(!result){
			SharedPreferences prefs = mContext.getSharedPreferences("ad_stat", Context.MODE_PRIVATE);
			long currentTime = System.currentTimeMillis();
			// 60000 * 10 is 600000 ms, or ten minutes; with no stored time the default 0 always
			// passes. Example: a last load at T and a call at T + 300000 requests nothing.
			if(currentTime - prefs.getLong("last_load_time",0) >60000 *10){
				mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						loadRewardsAdWrappers();
					}
				});
				// commit writes the timestamp synchronously, so the next check within ten minutes
				// sees it.
				prefs.edit().putLong("last_load_time", currentTime).commit();
			}
		}
		return result;
	}

	public void showAd(AdShowListener adShowListener,int arg1,int arg2)
	{
		this.adShowListener = adShowListener;
		arg1Static = arg1;
		arg2Static = arg2;

		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				boolean result = false;

				if(rewardsAdWrapperList.size()>0){
					RewardsAdWrapper adWrapper = null;
					// try the wrappers in order, dropping each one taken
					while(rewardsAdWrapperList.size()>0){
						// A wrapper whose showAd returns false is discarded, and that network only
						// refills after a later load completes.
						adWrapper = rewardsAdWrapperList.remove(0);
						result = adWrapper.showAd(RewardsVideoAdManager.this.adShowListener,arg1Static,arg2Static);
						if(result){
							break;
						}
					}
				}
				// Reached when the list was empty or every wrapper refused; the loading flags keep
				// any network already mid-load from being requested twice.
				if(!result){
					RewardsVideoAdManager.this.adShowListener.adFailed(arg1Static,arg2Static);
					loadRewardsAdWrappers();
				}

			}

		});


	}

	public void release(){
		closed = true;
	}



	@Override
	public void loaded(RewardsAdWrapper adWrapper) {
		// Clearing the flag lets showed or a reload request this network again.
		if(adWrapper instanceof FacebookWrapper){
			facebookLoading = false;
		}else if(adWrapper instanceof AdmobRewardsAdWrapper){
			admobLoading = false;
		}else if(adWrapper instanceof ApplovinRewardsAdWrapper){
			applovinLoading = false;

		}else if(adWrapper instanceof AdmobNewRewardsAdWrapper){
			admobNewLoading = false;

		}
		// keep the list sorted by level
		if(rewardsAdWrapperList.size()!=0){
			int index = -1;
			for(RewardsAdWrapper adWrapper1 : rewardsAdWrapperList){
				// Strict less-than means equal levels keep arrival order. Example: levels [1,3,3]
				// with a new 2 give index 1 and [1,2,3,3]; a new 3 finds no index and is appended.
				if(adWrapper.level < adWrapper1.level){
					index = rewardsAdWrapperList.indexOf(adWrapper1);
					break;
				}
			}
			if(index>=0){
				rewardsAdWrapperList.add(index, adWrapper);
			}else{
				rewardsAdWrapperList.add(adWrapper);
			}
		}else{
			rewardsAdWrapperList.add(adWrapper);
		}
	}


	@Override
	public void showed(RewardsAdWrapper adWrapper) {
		// Requests a replacement from the same network before releasing the shown wrapper.
		if(adWrapper instanceof FacebookWrapper){
			loadFacebookRewards();
		}else if(adWrapper instanceof AdmobRewardsAdWrapper){
			loadAdmobRewards();
		}else if(adWrapper instanceof ApplovinRewardsAdWrapper){
			loadApplovinRewards();
		}else if(adWrapper instanceof  AdmobNewRewardsAdWrapper){
			loadAdmobNewRewards();
		}
		adWrapper.release();
	}

	@Override
	public void loadFailed(RewardsAdWrapper adWrapper) {
		// The failed wrapper is not added to the list; only the flag is cleared, so the next
		// loadRewardsAdWrappers retries that network.
		if(adWrapper instanceof FacebookWrapper){
			facebookLoading = false;
		}else if(adWrapper instanceof AdmobRewardsAdWrapper){
			admobLoading = false;
		}else if(adWrapper instanceof ApplovinRewardsAdWrapper){
			applovinLoading = false;
		}else if(adWrapper instanceof  AdmobNewRewardsAdWrapper){
			admobNewLoading = false;
		}
	}


	/**
	 * The no-argument Handler constructor binds to the Looper of the thread building the manager,
	 * so the first getInstance call must come from a thread that has one. AD_LOAD_DISMISS_KEY
	 * leads to release; the timeout key does nothing.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			switch(message.what){
				case AD_LOAD_TIMEOUT_KEY:
					break;
				case AD_LOAD_DISMISS_KEY:
					release();
					break;
			}
		}
	};

}
