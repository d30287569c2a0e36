// Stand-in for the video-editing SDK's skin-smoothing filter: keeps its strength.
package tv.fenvavex.videocore.filter;

public class BeautyFilter extends VideoFilter2 {
    private final float intensity;

    public BeautyFilter(float intensity) {
        this.intensity = intensity;
    }

    public float getIntensity() {
        return intensity;
    }
}
