// Stand-in for the Facebook SDK's access token: the stand-in login makes one current for the user
// id that its result carries, and logOut clears it.
package com.facebook;

public class AccessToken {
    private static AccessToken sCurrentAccessToken = null;
    private final String mUserId;

    /**
     * Keeps only a user id, unlike the SDK's full token.
     */
    public AccessToken(String userId) {
        mUserId = userId;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return sCurrentAccessToken;
    }

    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        sCurrentAccessToken = accessToken;
    }

    public String getUserId() {
        return mUserId;
    }
}
