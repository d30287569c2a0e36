/*
 * Turns a (module, code) pair into a display string, using rules loaded once from a bundled JSON
 * raw resource. The first getInstance call builds the only instance. The constructor reads the
 * resource as UTF-8 text and parses the root object. When "ret" is 0, it walks "codelist" and
 * turns each row into one rule in a CodeRegistry. Each row's matcher is picked in a fixed order: a
 * single code, then a min/max range, then a code list, and otherwise a rule that matches every
 * code. format and getTextOrDefault return the text of the first rule added for that module that
 * accepts the code.
 */
package com.tencent.firevideo.common.base.codes;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.codes.matcher.DiscreteCodes;
import com.tencent.firevideo.common.base.codes.matcher.RangeCodes;
import com.tencent.firevideo.common.base.codes.matcher.SingleCode;
import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.player.ProgressFormatter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 错误码配置解析器
 */
public class CodeConfig implements ProgressFormatter {

    /**
     * Resolved once when the instance is built, and returned by format when no rule matches.
     */
    private final String defaultText = MiscUtils.getStringSafe(R.string.ne);
    /**
     * Rows are added to it only while the constructor runs; after that, it is only read through
     * lookup.
     */
    private CodeLookup registry = new CodeRegistry();

    public static CodeConfig getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The first call starts the resource read and parse now, so the first format call does not pay
     * for it.
     */
    public static void warmUp() {
        getInstance();
    }

    /**
     * 获取对应的值，找不到时返回默认值
     *
     * @param module 模块
     * @param code   code
     * @return 对应的值或默认值
     */
    @Override
    public String format(int module, int code) {
        // Example: if no rule in module 3 accepts code 100, format(3, 100) returns defaultText.
        return getTextOrDefault(module, code, defaultText);
    }

    /**
     * 获取对应的值
     *
     * @param module  模块
     * @param code    code
     * @param def     默认值
     * @return 对应的值
     */
    public String getTextOrDefault(int module, int code, String def) {
        // Returns null when the module has no rules or none accepts the code; that null is what
        // selects def.
        ConfigValue configValue = registry.lookup(module, code);
        if (configValue != null) {
            return configValue.value;
        }
        return def;
    }

    /**
     * The JVM initializes this holder class once, on first access, so the constructor runs at most
     * once. If the constructor throws, the first getInstance fails with
     * ExceptionInInitializerError and later calls fail with NoClassDefFoundError.
     */
    private static class InstanceHolder {
        private static final CodeConfig instance = new CodeConfig();
    }

    private CodeConfig() {
        String content;
        // The context comes from FireApplication.getInstance(), so the first getInstance here must
        // not run before that returns a usable application.
        Context context = FireApplication.getInstance();
        content = readCodeFile(context);
        parseConfig(content);
    }

    /**
     * 获取文件内容
     *
     * @param mContext 一般为<code>Application</code>的<code>Context</code>
     * @return 文件内容
     */
    private String readCodeFile(Context mContext) {
        Resources resources = mContext.getResources();
        StringBuilder sb = new StringBuilder();
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;
        try {
            // If opening or decoding fails, the exception is only logged and whatever text was
            // read so far is returned. Empty text then makes parseConfig throw a JSONException.
            inputStream = resources.openRawResource(R.raw.c);
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            String readLine;
            while ((readLine = bufferedReader.readLine()) != null) {
                sb.append(readLine);
                // readLine strips line terminators; putting a newline back keeps line breaks,
                // which the JSON parser treats as whitespace.
                sb.append("\n");
            }
        } catch (Exception e) {
            LogUtils.logDebug("ErrorManager", e.toString());
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
                LogUtils.logDebug("ErrorManager", e.toString());
            }
        }
        // The result may be partial or empty when an exception stopped the read.
        return sb.toString();
    }

    /**
     * 解析字符串配置
     *
     * @param config 字符串配置
     */
    private void parseConfig(String config) {
        try {
            JSONObject rootObject = new JSONObject(config);
            // A root object without "ret" is skipped without logging, so the registry stays empty
            // and every lookup falls back to the default text.
            if (rootObject.has("ret")) {
                int ret = rootObject.getInt("ret");
                if (ret == 0) {
                    parseCodeList(rootObject);
                } else {
                    LogUtils.logDebugFormat("ErrorManager", "parseString: ret = %s", ret);
                }
            }
        } catch (JSONException e) {
            LogUtils.logErrorWithThrowable("ErrorManager", "parseString", e);
            // Debug builds rethrow malformed JSON, which aborts construction of the instance.
            // Other builds keep an empty registry.
            if (DebugConfig.isDebugEnabled()) {
                throw new IllegalArgumentException(e);
            }
        }
    }

    private void parseCodeList(JSONObject jsonObject) throws JSONException {
        // A missing or non-array "codelist" throws here, and parseConfig catches it, so no rows
        // are registered.
        JSONArray jsonArray = jsonObject.getJSONArray("codelist");
        for (int i = 0; i < jsonArray.length(); i++) {
            // A row that is not a JSON object throws and ends the loop; rows registered before it
            // are kept.
            parseSingleCode(jsonArray.getJSONObject(i));
        }
    }

    /**
     * 解析单个<code>JSONObject</code>
     *
     * @param jsonObject jsonObject
     */
    private void parseSingleCode(JSONObject jsonObject) {
        try {
            // A missing c_module gives "", so the row is skipped. A non-numeric module throws
            // NumberFormatException, which the catch below turns into a logged skip.
            String moduleStr = jsonObject.optString("c_module");
            if (MiscUtils.isEmpty(moduleStr)) {
                return;
            }
            int module = Integer.parseInt(moduleStr.trim());
            String detail = jsonObject.optString("c_detail").trim();
            // The || short-circuits, so the first matcher that gets added wins and the rest are
            // not tried. Example: a row with c_code "5" and c_codes [6, 7] registers only a
            // single-code rule for 5. A row with no code fields reaches registerAll.
            if (isBlank(detail) || tryAddSingle(jsonObject, detail, module) || tryAddRange(jsonObject, detail, module) || tryAddList(jsonObject, detail, module)) {
                return;
            }
            registerAll(detail, module);
        } catch (Exception e) {
            // Any failure inside one row drops only that row, and parsing goes on with the next.
            LogUtils.logErrorWithThrowable("ErrorManager", "parseSingleCode: " + jsonObject.toString(), e);
        }
    }

    /**
     * 添加<code>SingleCode</code>
     *
     * @param jsonObject jsonObject
     * @param detail 描述
     * @param module 模块
     * @return 是否添加成功
     */
    private boolean tryAddSingle(JSONObject jsonObject, String detail, int module) {
        String singleStr = jsonObject.optString("c_code").trim();
        if (!isBlank(singleStr)) {
            // A c_code that is present but not a number throws here, so the row is dropped instead
            // of moving on to the range or list checks.
            int singleCode = Integer.parseInt(singleStr);
            registry.add(detail, module, new SingleCode(singleCode));
            return true;
        }
        return false;
    }

    /**
     * 添加<code>RangeCodes</code>
     *
     * @param jsonObject jsonObject
     * @param detail 描述
     * @param module 模块
     * @return 是否添加成功
     */
    private boolean tryAddRange(JSONObject jsonObject, String detail, int module) {
        String minStr = jsonObject.optString("c_min_code").trim();
        String maxStr = jsonObject.optString("c_max_code").trim();
        // Both bounds must be non-blank. Example: "100" and "199" add RangeCodes(100, 199), but a
        // row with only c_min_code falls through to c_codes.
        if (!isBlank(minStr) && !isBlank(maxStr)) {
            int min = Integer.parseInt(minStr);
            int max = Integer.parseInt(maxStr);
            // Bounds must satisfy min <= max. Reversed bounds add no range, and the row
            // falls through to c_codes, then to the all-codes rule.
            if (min <= max) {
                registry.add(detail, module, new RangeCodes(min, max));
                return true;
            }
        }
        return false;
    }

    /**
     * 添加<code>DiscreteCodes</code>
     *
     * @param jsonObject jsonObject
     * @param detail 描述
     * @param module 模块
     * @return 是否添加成功
     */
    private boolean tryAddList(JSONObject jsonObject, String detail, int module) throws JSONException {
        List<Integer> codes = null;
        // Returns null when c_codes is absent or not an array, and codes then stays null.
        JSONArray codesArray = jsonObject.optJSONArray("c_codes");
        if (codesArray != null) {
            codes = new ArrayList<>(codesArray.length());
            for (int i = 0; i < codesArray.length(); i++) {
                // Each entry is trimmed and parsed. One bad entry throws before anything is added,
                // so the whole row is dropped.
                codes.add(Integer.parseInt(codesArray.getString(i).trim()));
            }
        }
        if (!MiscUtils.isEmpty(codes)) {
            registry.add(detail, module, new DiscreteCodes(codes));
            return true;
        }
        return false;
    }

    /**
     * 添加<code>AllCode</code>的<code>Code</code>
     *
     * @param detail 描述
     * @param module 模块
     */
    private void registerAll(String detail, int module) {
        // Registers a match-all rule for the module. An earlier rule in that module still wins
        // because lookup stops at its first match.
        registry.add(detail, module);
    }

    private boolean isBlank(CharSequence text) {
        // Only null or zero-length text counts as blank; callers trim first, so text made only of
        // whitespace also counts.
        return TextUtils.isEmpty(text);
    }
}
