/*
 * Holds the AdMob and Facebook identifier strings as compile-time constants for the ad code.
 * RewardsVideoAdManager passes ALICENSE to MobileAds.initialize before it creates any wrapper.
 */
package commonsdk.test.com.sprite.ad.common;

public class Constant {

	//激励adid
	public static final String ALICENSE="YOUR_ADMOB_APP_ID";

	/**
	 * Six AdMob rewarded ids, suffixed 0 to 5, each a separate public constant rather than an
	 * array, so callers pick one by name.
	 */
	public static final String ADMOB_REWARDS_ID0="YOUR_ADMOB_REWARDS_ID0";

	public static final String ADMOB_REWARDS_ID1="YOUR_ADMOB_REWARDS_ID1";

	public static final String ADMOB_REWARDS_ID2="YOUR_ADMOB_REWARDS_ID2";

	public static final String ADMOB_REWARDS_ID3="YOUR_ADMOB_REWARDS_ID3";

	public static final String ADMOB_REWARDS_ID4="YOUR_ADMOB_REWARDS_ID4";

	public static final String ADMOB_REWARDS_ID5="YOUR_ADMOB_REWARDS_ID5";

	/**
	 * A second AdMob id set, suffixed 0 to 5 like the one above.
	 */
	public static final String ADMOB_REWARDS_NEW_ID0 = "YOUR_ADMOB_REWARDS_NEW_ID0";
	public static final String ADMOB_REWARDS_NEW_ID1 = "YOUR_ADMOB_REWARDS_NEW_ID1";
	public static final String ADMOB_REWARDS_NEW_ID2 = "YOUR_ADMOB_REWARDS_NEW_ID2";
	public static final String ADMOB_REWARDS_NEW_ID3 = "YOUR_ADMOB_REWARDS_NEW_ID3";
	public static final String ADMOB_REWARDS_NEW_ID4 = "YOUR_ADMOB_REWARDS_NEW_ID4";
	public static final String ADMOB_REWARDS_NEW_ID5 = "YOUR_ADMOB_REWARDS_NEW_ID5";


	/**
	 * Facebook rewarded ids, suffixed 0 to 5 in the same pattern as the AdMob ids.
	 */
	public static final String FB_REWARDS_ID0="YOUR_FB_REWARDS_ID0";

	public static final String FB_REWARDS_ID1="YOUR_FB_REWARDS_ID1";


	public static final String FB_REWARDS_ID2="YOUR_FB_REWARDS_ID2";


	public static final String FB_REWARDS_ID3="YOUR_FB_REWARDS_ID3";

	public static final String FB_REWARDS_ID4="YOUR_FB_REWARDS_ID4";

	public static final String FB_REWARDS_ID5="YOUR_FB_REWARDS_ID5";

}
