// Stand-in for the Audience Network SDK's settings: a test device is logged under the tag
// "AudienceNetwork".
package com.facebook.ads;

import android.util.Log;

public class AdSettings {
    public static void addTestDevice(String deviceIdHash) {
        Log.i("AudienceNetwork", "addTestDevice " + deviceIdHash);
    }
}
