/*
 * Contract for a view that plays a PAGFile animation: it sets the file, matrix and scale mode,
 * controls playback, looping and progress, reports animator events to listeners, and releases
 * resources.
 */
package org.libpag;

import android.animation.AnimatorListenerAdapter;
import android.graphics.Matrix;

public interface IPAGViewInterface {
    void setFile(final PAGFile pagFile);

    PAGFile getFile();

    void setMatrix(final Matrix matrix);

    Matrix matrix();

    void play();

    void stop();

    boolean isPlaying();

    void setLoop(boolean loop);

    void setProgress(double percent);

    double getCurrentProgress();

    long duration();

    void addListener(final AnimatorListenerAdapter listener);

    void release();

    int scaleMode();

    void setScaleMode(final int mode);

    void setBackground(boolean enable);

    boolean flush();
}
