// Stand-in for the video-editing SDK's callback after a composition is swapped in.
package tv.fenvavex.videocore.play;

public interface UpdateCallback {
    void onUpdated(VideoPlayer player, boolean result);
}
