/*
 * Receives the result of ApplovinManager's asynchronous preload, success or SDK error code.
 */
package commonsdk.test.com.sprite.ad.manager.applovin;

public interface LoadApplovinListener{
    void onAdLoad();
    void onError(int errorCode);
}
