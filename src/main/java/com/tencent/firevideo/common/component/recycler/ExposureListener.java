package com.tencent.firevideo.common.component.recycler;

import android.view.View;

/**
 * 曝光接口，实现类将处理view被曝光时的具体行为
 */
public interface ExposureListener {
    /**
     * 曝光回调
     */
    void onExposed(int position, View view);
}
