// Stand-in for the Facebook SDK's entry point: it only marks the SDK initialised, which the
// stand-in AppEventsLogger asks for.
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {
    private static boolean sInitialized = false;

    public static synchronized void sdkInitialize(Context applicationContext) {
        sInitialized = true;
        Log.i("FacebookSdk", "sdkInitialize " + applicationContext.getPackageName());
    }

    public static synchronized boolean isInitialized() {
        return sInitialized;
    }
}
