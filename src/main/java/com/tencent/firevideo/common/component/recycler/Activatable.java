/*
 * Implemented by item views that ExposureDispatcher turns on when they are exposed and off when
 * another item is exposed.
 */
package com.tencent.firevideo.common.component.recycler;

/**
 * 可激活与取消激活的接口
 */
public interface Activatable {
    void onActivate();

    void onDeactivate();
}
