/*
 * Gives access to the app-wide OnePrefs store and to other stores chosen by key.
 */
package com.tencent.firevideo.plugin.publish.proxy;

import com.tencent.qqlive.oneprefs.OnePrefs;

public interface IOnePrefs {


    OnePrefs getAppSharedPreferences();

    OnePrefs getSharedPreferences(String key);
}
