package com.tencent.qqlive.module.videoreport.inject.fragment;

import android.view.View;

import com.tencent.qqlive.module.videoreport.event.EventFactory;
import com.tencent.qqlive.module.videoreport.page.PageManager;

/**
 * Binds a fragment (or dialog fragment) to its root view, so the views under it belong to the
 * fragment's page.
 */
public class ReportBinder {

    public static void bind(Object fragment, View rootView) {
        if (fragment == null || rootView == null) {
            return;
        }
        EventFactory.createEvent(rootView).setBoundPage(fragment);
        PageManager.getInstance().scheduleDetect();
    }
}
