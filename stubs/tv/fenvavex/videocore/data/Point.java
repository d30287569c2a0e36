// Stand-in for the video-editing SDK's point in a frame (VideoPoint is one).
package tv.fenvavex.videocore.data;

public class Point {
    public float x;
    public float y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
