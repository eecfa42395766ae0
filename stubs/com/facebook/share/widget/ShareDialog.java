// Stand-in for the Facebook SDK's share dialog: show starts the share screen for result with the
// action com.facebook.SHARE and the content in its extras ("link", "description", "hashtag"); its
// result answers the callback: an "error" extra fails, RESULT_OK succeeds, any other is a cancel.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    private static final String ACTION_SHARE = "com.facebook.SHARE";
    private static final int REQUEST_CODE = 0xFB02;
    private final Activity mActivity;

    public ShareDialog(Activity activity) {
        mActivity = activity;
    }

    /**
     * True for link content whatever is installed; the Facebook SDK also checks which share dialog
     * the device can open.
     */
    public static boolean canShow(Class<?> contentType) {
        return contentType == ShareLinkContent.class;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                String error = data == null ? null : data.getStringExtra("error");
                if (error != null) {
                    callback.onError(new FacebookException(error));
                } else if (resultCode == Activity.RESULT_OK) {
                    callback.onSuccess(new Sharer.Result());
                } else {
                    callback.onCancel();
                }
            }
        });
    }

    public void show(ShareLinkContent content) {
        Intent intent = new Intent(ACTION_SHARE);
        intent.putExtra("link", String.valueOf(content.getContentUrl()));
        intent.putExtra("description", content.getContentDescription());
        intent.putExtra("hashtag", content.getShareHashtag() == null ? null : content.getShareHashtag().getHashtag());
        Log.i("FacebookShare", "show " + intent.getExtras());
        mActivity.startActivityForResult(intent, REQUEST_CODE);
    }
}
