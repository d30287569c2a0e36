/*
 * Gives a row a LogReportClickListener and no tap behaviour of its own, so taps go only to that
 * listener.
 */
package com.tencent.firevideo.modules.setting.controller;

import android.support.annotation.NonNull;
import android.view.View;

import com.tencent.firevideo.common.global.listener.LogReportClickListener;

public class EmptyClickController extends ItemController<View> {

    public EmptyClickController(@NonNull View targetView) {
        super(targetView);
        targetView.setOnClickListener(new LogReportClickListener());
    }
}
