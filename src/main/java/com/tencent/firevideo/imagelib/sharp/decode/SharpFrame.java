/*
 * Holds one animation frame's scaled size and its display delay.
 */
package com.tencent.firevideo.imagelib.sharp.decode;

class SharpFrame {

    int width;
    int height;
    private int delay;

    public void release() {
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public int getDelay() {
        return delay;
    }
}
