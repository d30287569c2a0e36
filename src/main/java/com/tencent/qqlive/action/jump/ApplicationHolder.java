/*
 * Keeps one Application in a public static field that stays null until setApplication is called.
 */
package com.tencent.qqlive.action.jump;

import android.app.Application;

public class ApplicationHolder {

    public static Application application;

    public static void setApplication(Application application) {
        ApplicationHolder.application = application;
    }
}
