// Stand-in for the video-editing SDK's colour lookup-table filter: keeps its table and strength.
package tv.fenvavex.videocore.filter;

import android.graphics.Bitmap;

public class LookupFilter extends VideoFilter2 {
    private final Bitmap lookup;
    private final float intensity;

    public LookupFilter(Bitmap lookup, float intensity) {
        this.lookup = lookup;
        this.intensity = intensity;
    }

    public Bitmap getLookup() {
        return lookup;
    }

    public float getIntensity() {
        return intensity;
    }
}
