// Stand-in for the Flurry analytics SDK: each event is logged under the tag "Flurry".
package com.flurry.android;

import android.util.Log;

public class FlurryAgent {
    public static void logEvent(String eventId) {
        Log.i("Flurry", "logEvent " + eventId);
    }
}
