// Stand-in for the loader of the record engine's native libraries (a device's codecs and filters): there is nothing to load here.
package com.tencent.firevideo.modules.publish.ui.videorecord;

public class RecordLibraryLoader {
    private static boolean loaded;

    public static synchronized void load() {
        loaded = true;
    }

    public static boolean isLoaded() {
        return loaded;
    }
}
