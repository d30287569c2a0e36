/*
 * Decides whether a URL from a WebView may be downloaded. It allows the URL when its host is in a
 * host set or the whole URL is in a URL set; both checks are exact matches. The sets are parsed
 * lazily from remote config JSON on the first call to canDownload, which is synchronized on the
 * class, so loading and lookups never overlap. Once either set has entries, the config is not read
 * again.
 */
package com.tencent.firevideo.modules.jsapi.script;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.tencent.firevideo.common.global.config.RemoteConfig;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.collection.Collections2;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * webview下载白名单配置
 */
 public class WebViewConfig {

    private static final String TAG = "WebViewConfig";

    private static final String KEY_OEM_URL_TRIE = "url";
    private static final String KEY_OEM_HOST_TRIE = "host";

    private static final Set<String> oemUrls = new HashSet<>();
    private static final Set<String> oemHosts = new HashSet<>();

    public synchronized static boolean canDownload(String url) {
        LogUtils.logDebugFormat(TAG, "canDownload: url = %s", url);

        if (TextUtils.isEmpty(url)) {
            return false;
        }

        String host = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }

        registerOemTokens();
        return containsToken(oemHosts, host) || containsToken(oemUrls, url);
    }

    private static void registerOemTokens() {
        // While both sets are empty, because the config is missing, empty or bad, each call tries
        // the config again.
        if (!oemUrls.isEmpty() || !oemHosts.isEmpty()) {
            return;
        }

        String remoteCfg = RemoteConfig.webDownloadWhitelist();
        if (TextUtils.isEmpty(remoteCfg)) {
            LogUtils.logDebugFormat(TAG, "registerOEMToken: empty cfg");
            return;
        }

        try {
            JSONObject allCfg = new JSONObject(remoteCfg);
            loadOemTokens(allCfg, KEY_OEM_HOST_TRIE, oemHosts);
            loadOemTokens(allCfg, KEY_OEM_URL_TRIE, oemUrls);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the target set first. A missing key leaves it empty, and empty strings in the array
     * are skipped.
     */
    private static void loadOemTokens(JSONObject root, String key, Set<String> tokens) {
        tokens.clear();
        LogUtils.logDebugFormat(TAG, "registerOEMToken: %s", key);
        JSONArray array = root.optJSONArray(key);
        if (array == null) {
            return;
        }

        int N = array.length();
        for (int i = 0; i < N; i++) {
            final String token = array.optString(i);
            if (!TextUtils.isEmpty(token)) {
                tokens.add(token);
            }
        }

        Collections2.forEach(tokens, (token) -> LogUtils.logDebugFormat(TAG, "    %s", token));
    }

    private static boolean containsToken(@NonNull Set<String> tokens, String aim) {
        return tokens.contains(aim);
    }
}
