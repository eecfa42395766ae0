// Stand-in for the Play in-app billing (v3) helper's result: a billing response code, 0 for
// success, and a message.
package org.cocos2dx.plugin.util;

public class IabResult {
    private final int mResponse;
    private final String mMessage;

    /**
     * Keeps the message unchanged, while the Play billing helper appends a response description.
     */
    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public boolean isSuccess() {
        return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + mMessage + " (response " + mResponse + ")";
    }
}
