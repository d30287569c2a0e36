// Stand-in for the PAG animation library's renderer: keeps the file, surface, progress and the
// settings callers set and read; draws nothing.
package org.libpag;

import android.graphics.Matrix;
import android.util.SparseArray;

public class PAGRenderer {
    private PAGFile file;
    private PAGSurface surface;
    private boolean cacheEnabled = true;
    private float cacheScale = 1f;
    private float maxFrameRate = 60f;
    private int scaleMode = 2;
    private Matrix matrix = new Matrix();
    private double progress;
    private final SparseArray<PAGText> texts = new SparseArray<>();
    private final SparseArray<PAGImage> images = new SparseArray<>();

    public PAGFile getFile() {
        return file;
    }

    public void setFile(PAGFile file) {
        this.file = file;
        this.progress = 0;
        texts.clear();
        images.clear();
    }

    /** The composition drawn: the file itself. */
    public PAGComposition getRootComposition() {
        return file;
    }

    public PAGSurface getSurface() {
        return surface;
    }

    public void setSurface(PAGSurface surface) {
        this.surface = surface;
    }

    public boolean cacheEnabled() {
        return cacheEnabled;
    }

    public void setCacheEnabled(boolean value) {
        cacheEnabled = value;
    }

    public float cacheScale() {
        return cacheScale;
    }

    public void setCacheScale(float value) {
        cacheScale = value;
    }

    public float maxFrameRate() {
        return maxFrameRate;
    }

    public void setMaxFrameRate(float value) {
        maxFrameRate = value;
    }

    public int scaleMode() {
        return scaleMode;
    }

    public void setScaleMode(int value) {
        scaleMode = value;
    }

    public Matrix matrix() {
        return matrix;
    }

    public void setMatrix(Matrix matrix) {
        this.matrix = matrix;
    }

    public void setTextData(int index, PAGText text) {
        texts.put(index, text);
    }

    public void replaceImage(int index, PAGImage image) {
        images.put(index, image);
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double value) {
        progress = Math.max(0, Math.min(1, value));
    }

    public void draw() {
    }

    /** Nothing is drawn: true only when there is a file and a surface to (not) draw to. */
    public boolean flush() {
        return file != null && surface != null;
    }

    public void reset() {
        progress = 0;
    }
}
