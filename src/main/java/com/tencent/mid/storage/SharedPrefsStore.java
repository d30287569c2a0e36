/*
 * Reads the mid from the app's default shared preferences under the shared key name; this store
 * reports itself always available, and a missing entry gives null.
 */
package com.tencent.mid.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

class SharedPrefsStore extends MidStore {

    public SharedPrefsStore(Context context) {
        super(context);
    }

    @Override
    protected String loadMid() {
        synchronized (this) {
            MidUtils.log("read mid from sharedPreferences");
            SharedPreferences defaultsp = PreferenceManager.getDefaultSharedPreferences(context);
            String midvalue = defaultsp.getString(getKeyName(), null);
            return midvalue;
        }
    }

    @Override
    protected boolean isAvailable() {
        return true;
    }
}
