// Stand-in for the device-id (omgid) SDK's local store: the ids and the last check time, in the app's preferences.
package com.tencent.omgid.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.omgid.model.OmgidHolder;

public class LocalStore {
    private static volatile LocalStore instance;
    private final SharedPreferences prefs;

    private LocalStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("standin_omgid", Context.MODE_PRIVATE);
    }

    public static LocalStore getInstance(Context context) {
        if (instance == null) {
            synchronized (LocalStore.class) {
                if (instance == null) {
                    instance = new LocalStore(context);
                }
            }
        }
        return instance;
    }

    /** Loads the saved ids into OmgidHolder.instance (left null when none are saved). */
    public synchronized void load(Context context, boolean isAsync) {
        String omgid = prefs.getString("omgid", null);
        if (omgid == null) {
            return;
        }
        OmgidHolder holder = new OmgidHolder();
        holder.omgidItem = new OmgidHolder.Item(omgid, prefs.getLong("omgid_time", 0));
        String other = prefs.getString("otherid", null);
        if (other != null) {
            holder.otheridItem = new OmgidHolder.Item(other, prefs.getLong("otherid_time", 0));
        }
        OmgidHolder.instance = holder;
    }

    public synchronized void save(OmgidHolder holder) {
        SharedPreferences.Editor editor = prefs.edit();
        if (holder.omgidItem != null) {
            editor.putString("omgid", holder.omgidItem.value).putLong("omgid_time", holder.omgidItem.time);
        }
        if (holder.otheridItem != null) {
            editor.putString("otherid", holder.otheridItem.value).putLong("otherid_time", holder.otheridItem.time);
        }
        editor.apply();
    }

    public long getLastCheckTime() {
        return prefs.getLong("last_check", 0);
    }

    public void saveLastCheckTime(long time) {
        prefs.edit().putLong("last_check", time).apply();
    }
}
