// Stand-in for the PAG animation library's composition: size and duration (microseconds).
package org.libpag;

public class PAGComposition {
    protected int width;
    protected int height;
    protected long duration;

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    public long duration() {
        return duration;
    }
}
