// Stand-in for the video-editing SDK's frame size in pixels: a Size under the player's name.
package tv.fenvavex.videocore.data;

public class VideoSize extends Size {
    public VideoSize() {
    }

    public VideoSize(int width, int height) {
        super(width, height);
    }

    public VideoSize copy() {
        return new VideoSize(width, height);
    }
}
