/*
 * Playback and close events that ApplovinManager.show forwards to its caller.
 */
package commonsdk.test.com.sprite.ad.manager.applovin;

public interface DisplayApplovinListener {
    void adClose();
    void playEnd(double percentViewed, boolean fullyWatched);
    void playStart();
}
