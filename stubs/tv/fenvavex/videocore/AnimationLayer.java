// Stand-in for the video-editing SDK's animation layer drawn over a composition: keeps its
// settings (layer count, scale) and is ready once set up; draws nothing.
package tv.fenvavex.videocore;

public class AnimationLayer {
    private int count;
    private float scale;
    private boolean ready;

    public void setup(int count, float scale) {
        this.count = count;
        this.scale = scale;
        this.ready = count > 0 && scale > 0;
    }

    public void init(int count, float scale) {
        setup(count, scale);
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isValid() {
        return ready;
    }
}
