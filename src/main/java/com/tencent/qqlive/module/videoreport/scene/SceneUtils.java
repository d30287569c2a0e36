package com.tencent.qqlive.module.videoreport.scene;

import com.tencent.qqlive.module.videoreport.page.PageManager;

public class SceneUtils {

    /**
     * True when the object is the page currently shown.
     */
    public static boolean isCurrentPage(Object page) {
        return page != null && page == PageManager.getInstance().getCurrentPage();
    }
}
