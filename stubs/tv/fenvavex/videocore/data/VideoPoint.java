// Stand-in for the video-editing SDK's point in a frame: a Point under the player's name.
package tv.fenvavex.videocore.data;

public class VideoPoint extends Point {
    public VideoPoint(float x, float y) {
        super(x, y);
    }
}
