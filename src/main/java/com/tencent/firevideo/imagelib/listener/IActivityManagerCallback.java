/*
 * Contract for supplying the activity currently on top, when a caller needs one.
 */
package com.tencent.firevideo.imagelib.listener;

import android.app.Activity;

public interface IActivityManagerCallback {
    Activity getTopActivity();
}
