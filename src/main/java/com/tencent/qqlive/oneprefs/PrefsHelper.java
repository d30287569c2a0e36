package com.tencent.qqlive.oneprefs;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * 集合值的存储格式：以 JSON 字符串数组保存。
 */
class PrefsHelper {

    static String convertCollectionToString(Collection<?> collection) {
        JSONArray array = new JSONArray();
        if (collection != null) {
            for (Object item : collection) {
                array.put(item == null ? null : String.valueOf(item));
            }
        }
        return array.toString();
    }

    static Set<String> convertStringToSet(String value) {
        Set<String> set = new HashSet<>();
        if (value == null || value.isEmpty()) {
            return set;
        }
        try {
            JSONArray array = new JSONArray(value);
            for (int i = 0; i < array.length(); i++) {
                set.add(array.isNull(i) ? null : array.getString(i));
            }
        } catch (JSONException e) {
            Log.e("OnePrefs_PrefsHelper", e);
        }
        return set;
    }
}
