// Stand-in for the Play in-app billing (v3) helper's receiver: each broadcast it gets is handed
// to its listener.
package org.cocos2dx.plugin.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class IabBroadcastReceiver extends BroadcastReceiver {
    public interface IabBroadcastListener {
        void receivedBroadcast();
    }

    private final IabBroadcastListener mListener;

    public IabBroadcastReceiver(IabBroadcastListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Null listener throws here; the billing sample's receiver skips it.
        mListener.receivedBroadcast();
    }
}
