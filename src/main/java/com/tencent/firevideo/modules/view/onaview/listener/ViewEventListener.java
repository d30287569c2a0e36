/*
 * Receives a ViewEvent with an action type and returns a boolean to its caller.
 */
package com.tencent.firevideo.modules.view.onaview.listener;

import android.support.annotation.NonNull;

/**
 * View事件监听
 */
public interface ViewEventListener {

    boolean onViewEvent(@NonNull ViewEvent event, int actionType);

}
