package com.tencent.firevideo.modules.publish.ui.view;

/**
 * A label that can draw its content turned by a number of degrees, so it stays upright when the
 * phone is turned.
 */
public interface RotatableView {
    void setDegrees(int degrees);
}
