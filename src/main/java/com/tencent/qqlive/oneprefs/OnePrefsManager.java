package com.tencent.qqlive.oneprefs;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 按名字取 OnePrefs：所有名字共用一个数据库文件，每个名字一张表；同名返回同一实例。
 */
public class OnePrefsManager {

    private static final Map<String, OnePrefs> sPrefs = new HashMap<>();
    private static DBHelper sDBHelper;

    public static synchronized OnePrefs getOnePrefs(Context context, String name) {
        OnePrefs prefs = sPrefs.get(name);
        if (prefs == null) {
            if (sDBHelper == null) {
                sDBHelper = new DBHelper(context.getApplicationContext());
            }
            prefs = new OnePrefs(name, sDBHelper);
            sPrefs.put(name, prefs);
        }
        return prefs;
    }
}
