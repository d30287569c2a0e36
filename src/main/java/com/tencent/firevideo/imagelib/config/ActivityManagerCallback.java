/*
 * Declares one hook that returns the current top Activity.
 */
package com.tencent.firevideo.imagelib.config;

import android.app.Activity;

public interface ActivityManagerCallback {
    Activity getTopActivity();
}
