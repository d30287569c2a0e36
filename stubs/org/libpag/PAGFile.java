// Stand-in for the PAG animation library's file: loads when the source can be read, and holds no
// layers (no animation is decoded), so its duration is 0 and it has no text or image slots.
package org.libpag;

import android.content.res.AssetManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class PAGFile extends PAGComposition {
    private static final int MAX_TAG_LEVEL = 0;
    private final String path;

    private PAGFile(String path) {
        this.path = path;
    }

    public static PAGFile Load(String path) {
        return path != null && new File(path).isFile() ? new PAGFile(path) : null;
    }

    public static PAGFile Load(byte[] bytes) {
        return bytes != null && bytes.length > 0 ? new PAGFile(null) : null;
    }

    public static PAGFile Load(AssetManager manager, String fileName) {
        try (InputStream in = manager.open(fileName)) {
            return new PAGFile("assets://" + fileName);
        } catch (IOException e) {
            return null;
        }
    }

    public static int MaxSupportedTagLevel() {
        return MAX_TAG_LEVEL;
    }

    public String path() {
        return path;
    }

    public int tagLevel() {
        return 0;
    }

    public float frameRate() {
        return 30;
    }

    public int numTexts() {
        return 0;
    }

    public int numImages() {
        return 0;
    }

    public PAGText getTextData(int index) {
        return null;
    }
}
