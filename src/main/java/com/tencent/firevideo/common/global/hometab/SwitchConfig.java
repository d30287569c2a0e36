/*
 * Parses a remote JSON string into the switch value used by HomeUrlBuilder.
 */
package com.tencent.firevideo.common.global.hometab;

import android.text.TextUtils;

import org.json.JSONObject;

public class SwitchConfig {
    String switchValue;

    public static SwitchConfig parse(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            // Null is returned for empty input, and the same happens for malformed JSON in the
            // catch below. TabUrlBuilder treats null as having no config.
            return null;
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            SwitchConfig config = new SwitchConfig();
            // A missing "switch" field gives an empty string, which never equals "VideoDetail".
            config.switchValue = jsonObject.optString("switch", "");
            return config;
        } catch (Exception e) {
            return null;
        }

    }
}
