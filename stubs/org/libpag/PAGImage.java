// Stand-in for the PAG animation library's replacement image: keeps its scale mode and matrix.
package org.libpag;

import android.content.res.AssetManager;
import android.graphics.Matrix;

public class PAGImage {
    private final String source;
    private int scaleMode = 2;
    private Matrix matrix = new Matrix();

    private PAGImage(String source) {
        this.source = source;
    }

    public static PAGImage FromAssets(AssetManager manager, String fileName) {
        return fileName == null ? null : new PAGImage(fileName);
    }

    public int scaleMode() {
        return scaleMode;
    }

    public void setScaleMode(int mode) {
        this.scaleMode = mode;
    }

    public Matrix matrix() {
        return matrix;
    }

    public void setMatrix(Matrix matrix) {
        this.matrix = matrix;
    }
}
