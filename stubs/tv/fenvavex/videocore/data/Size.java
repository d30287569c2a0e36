// Stand-in for the video-editing SDK's size in pixels (VideoSize is one).
package tv.fenvavex.videocore.data;

public class Size {
    public int width;
    public int height;

    public Size() {
    }

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
