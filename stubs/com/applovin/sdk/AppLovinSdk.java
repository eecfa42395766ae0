// Stand-in for the AppLovin SDK: one instance, initialised by initializeSdk; the stand-in
// interstitial loads nothing before that.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinSdk {
    private static AppLovinSdk sInstance;
    private boolean mInitialized = false;

    public static void initializeSdk(Context context) {
        getInstance(context).mInitialized = true;
        Log.i("AppLovin", "initializeSdk");
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppLovinSdk();
        }
        return sInstance;
    }

    public boolean isInitialized() {
        return mInitialized;
    }
}
