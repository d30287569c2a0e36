/*
 * Static string helpers: checks that treat null, empty or any-case "null" alike, number parsing
 * with fallbacks, adding and removing URL query parameters, building encoded query strings from
 * key/value pairs, turning an object's getters into a map by reflection, measuring display width
 * with CJK and full-width characters counted as two columns, and hex conversion of byte arrays.
 * Several methods catch every exception and return their input or a default instead, so callers
 * always get a value. The resource lookups go through the application singleton, so it must
 * already exist when they run.
 */
package com.tencent.firevideo.common.utils.helper;

import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.tencent.firevideo.common.utils.collection.Indexers;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.qqlive.utils.BaseUtils;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"WeakerAccess", "unused"})
public class StringUtils2 {
    // Lookup table indexed by a nibble value 0-15, so bytesToHex always emits upper-case digits.
    private static final char[] HEX_CHARS = new char[]{
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'A', 'B', 'C', 'D', 'E', 'F'};

    public static String emptyIfNull(String str) {
        // Returns "" for null, "" and any spelling of "null" such as "Null"; every other string is
        // returned as is.
        return isNullString(str) ? "" : str;
    }

    public static boolean isNullString(String str) {
        // The null check comes first because toUpperCase on a null string would throw.
        return (str == null) || ("".equals(str)) || ("NULL".equals(str.toUpperCase()));
    }

    public static String appendUrlParam(String url, String queryStr) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // A "?" at index 0 is not taken as a query start, so only a "?" after at least one
        // character counts.
        int index = url.indexOf("?");
        if (index > 0) {
            if (url.endsWith("?")) {
                return url + queryStr;
            } else if (url.endsWith("&")) {
                return url + queryStr;
            } else {
                return url + "&" + queryStr;
            }
        } else {
            return url + "?" + queryStr;
        }
    }

    public static String removeUrlParam(String url, String key) {
        if (TextUtils.isEmpty(url))
            return "";
        // Removes every "&key=value" pair, stopping each value at the next '&'.
        String newUrl = url.replaceAll("&" + key + "=[^&]*", "");
        // A pair right after '?' is replaced together with its trailing '&' so the next pair
        // follows the '?'; e.g. "h?k=1&b=2" with key "k" becomes "h?b=2".
        newUrl = newUrl.replaceAll("\\?" + key + "=[^&]*[&]?", "?");
        // If the removed pair was the only one, "h?k=1" has become "h?", and this strips the
        // dangling '?' to leave "h".
        newUrl = newUrl.replaceAll("\\?$", "");
        return newUrl;
    }

    public final static double toDouble(Object value, double defautlValue) {
        Object o = value;
        // A null value becomes the string "null" through String.valueOf and so returns the default
        // here.
        if (isNullString(String.valueOf(o))) {
            return defautlValue;
        }
        double result;
        try {
            result = Double.parseDouble(String.valueOf(o));
        } catch (Exception e) {
            result = defautlValue;
        }
        return result;
    }

    public static boolean isBlank(String str) {
        // str must not be null; use isNullOrBlank when it may be.
        return str.trim().isEmpty();
    }

    public static boolean isNullOrBlank(String str) {
        return str == null || isBlank(str);
    }

    public static boolean isNumeric(String str) {
        try {
            // Accepts anything Double.parseDouble accepts, such as "1e3", " 2 " or "NaN"; a null
            // argument lands in the catch and gives false.
            Double.parseDouble(str);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static Map<String, Object> objectToMap(Object obj) {
        if (obj == null) {
            return null;
        }
        Map<String, Object> map = new HashMap<>();
        Class<?> clazz = obj.getClass();
        Method[] methods = null;
        // Classes from the bootstrap loader have a null class loader and are read through their
        // declared methods; all other classes use getMethods, which also includes inherited public
        // methods.
        boolean isPublic = clazz.getClassLoader() != null;
        if (isPublic) {
            methods = clazz.getMethods();
        } else {
            methods = clazz.getDeclaredMethods();
        }
        for (int i = 0; i < methods.length; i++) {
            try {
                Method method = methods[i];
                if (Modifier.isPublic(method.getModifiers())) {
                    String name = method.getName();
                    String key = "";
                    if (name.startsWith("get")) {
                        if ("getClass".equals(name) || "getDeclaringClass".equals(name)) {
                            key = "";
                        } else {
                            // The key keeps the getter's own capitalisation: getName maps to
                            // "Name", and isVisible maps to "Visible".
                            key = name.substring(3);
                        }
                    } else if (name.startsWith("is")) {
                        key = name.substring(2);
                    }
                    // Only zero-argument getters are called, and null results are left out of the
                    // map.
                    if (key.length() > 0 && method.getParameterTypes().length == 0) {
                        Object value = method.invoke(obj, (Object[]) null);
                        if (value != null) {
                            map.put(key, value);
                        }
                    }
                }
            } catch (Exception e) {
                // 忽略调用失败的方法
            }
        }
        return map;
    }

    public static String getResString(@StringRes int id) {
        // Resolves against the application's resources, so FireApplication.getInstance() must
        // already be set.
        return FireApplication.getInstance().getResources().getString(id);
    }

    public static String getResString(@StringRes int id, Object... formatArgs) {
        return FireApplication.getInstance().getResources().getString(id, formatArgs);
    }

    public static String format(String format, Object... args) {
        String result;
        try {
            // On a bad pattern or mismatched arguments the raw pattern is returned unformatted,
            // e.g. format("%d", "x") returns "%d".
            result = String.format(format, args);
        } catch (Exception e) {
            result = format;
        }
        return result;
    }

    // The pattern "#0.0" always prints one integer digit and exactly one fraction digit, so 12
    // formats as "12.0" and 0.5 as "0.5".
    protected static DecimalFormat DECIMAL_FORMAT = new DecimalFormat("#0.0");

    /**
     * 返回文本宽度超过 maxWidth 时的下标，中日韩字符及全角符号按宽度 2 计算
     */
    public static int getCutIndex(CharSequence text, int maxWidth) {
        // Returns the index of the first character that does not fit, or text.length() if all of
        // it fits; e.g. "ab中" with maxWidth 3 sums 1, 2, then 4 and returns 2.
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            if (isCjkChar(text.charAt(i))) {
                width += 2;
            } else {
                width += 1;
            }
            if (width > maxWidth) {
                return i;
            }
        }
        return text.length();
    }

    public static int getWidth(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        // Uses the same weights as getCutIndex, so getWidth("ab中") is 4.
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            if (isCjkChar(text.charAt(i))) {
                width += 2;
            } else {
                width += 1;
            }
        }
        return width;
    }

    public static boolean isCjkChar(char ch) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(ch);
        // General punctuation and the half-width and full-width forms block also count as wide, so
        // marks like "…" and half-width katakana measure as two columns.
        if (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS ||
                block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS ||
                block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A ||
                block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B ||
                block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION ||
                block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS ||
                block == Character.UnicodeBlock.GENERAL_PUNCTUATION
                ) {
            return true;
        }
        return false;
    }

    public static String urlEncode(String text) {
        String result;

        try {
            // Form encoding: a space becomes "+", and any failure returns the text unencoded.
            result = URLEncoder.encode(text, "UTF-8");
        } catch (Exception exp) {
            result = text;
        }

        return result;

    }

    public static String buildQuery(Object... params) {
        // Builds a query only from the varargs pairs, with no list pairs before them.
        return buildQuery(Collections.emptyList(), params);
    }

    public static String buildQuery(List<?> keyValues, Object... defaultKeyValues) {
        StringBuilder strBuilder = new StringBuilder();
        final int defaultPairLen = MiscUtils.size(keyValues);
        // List pairs are written first and the varargs pairs after them into the same builder, so
        // both groups are joined by '&'.
        appendQueryPairs(strBuilder, defaultPairLen, new Indexers.ListIndexer(keyValues));
        final int keyValuePairLen = MiscUtils.sizeOf(defaultKeyValues);
        appendQueryPairs(strBuilder, keyValuePairLen, new Indexers.ArrayIndexer(defaultKeyValues));
        return strBuilder.toString();
    }

    private static void appendQueryPairs(StringBuilder strBuilder, int length, Indexers.Indexer<?> indexer) {
        // Reads pairs at (i-1, i), so an odd trailing key with no value is ignored; e.g. ("a", 1,
        // "c d", "e", "z") gives "a=1&c+d=e".
        for (int i = 1; i < length; i += 2) {
            Object keyObj = indexer.get(i - 1);
            String key = keyObj == null ? null : keyObj.toString();
            // A pair with a null or empty key is skipped in full, value included.
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            Object valueObj = indexer.get(i);
            String valueStr = valueObj == null ? null : valueObj.toString();
            String value = MiscUtils.getStringOrDefault(valueStr, "");
            // '&' is written only once the builder holds something, so no leading or doubled
            // separator appears.
            if (strBuilder.length() != 0) {
                strBuilder.append("&");
            }
            strBuilder.append(urlEncode(key))
                    .append("=")
                    .append(urlEncode(value));
        }
    }

    public static boolean isNotBlank(CharSequence str) {
        // Gives true as soon as a non-whitespace character is found, e.g. " x" is true and "  \t"
        // is false.
        if (MiscUtils.isEmpty(str)) {
            return false;
        }
        int strLen = str.length();
        for (int i = 0; i < strLen; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    public static String defaultIfEmpty(String originStr, String defaultStr) {
        return BaseUtils.emptyAs(originStr, defaultStr);
    }

    /**
     * 16进制的字符串表示转成字节数组
     *
     * @param hexString 16进制格式的字符串
     * @return byte[] 字节数组
     */
    public static byte[] hexToBytes(String hexString) {
        // 如果为null，则返回null
        if (hexString == null) {
            // A null input returns null, while bytesToHex returns "" for null.
            return null;
        }
        // 5a -> [90]
        char[] hex = hexString.toCharArray();
        // 5a 两个字符用byte一个元素表示
        int length = hex.length / 2;
        // Two hex characters make one byte, so an odd-length input drops its last character; e.g.
        // "5a" gives {90} and "abc" gives one byte from "ab".
        byte[] rawData = new byte[length];
        for (int i = 0; i < length; i++) {
            // 将第一个字符的数值左移四位
            int hNibble = Character.digit(hex[i * 2], 16) << 4;
            // 取第二个字符的数值
            int lNibble = Character.digit(hex[i * 2 + 1], 16);
            int value = hNibble | lNibble;
            // 保存为byte格式
            int temp = value;
            if (temp > 127) {
                // Maps 128..255 to the signed byte range, e.g. "ff" gives 255 and is stored as -1.
                temp = temp - 256;
            }
            rawData[i] = (byte) temp;
        }
        return rawData;
    }

    /**
     * 字节数组转成16进制表示格式的字符串
     *
     * @param byteArray 需要转换的字节数组
     * @return String 16进制表示格式的字符串
     */
    public static String bytesToHex(byte[] byteArray) {
        // 如果字节数组为null或者字节数组长度为0
        if (byteArray == null || byteArray.length == 0) {
            return "";
        }

        // [90] -> "5A"
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < byteArray.length; i++) {
            // 取出这个字节的高4位，然后与0x0f与运算，得到一个0到15之间的数，据此通过HEX_CHARS获得对应的16进制字符
            stringBuilder.append(HEX_CHARS[(byteArray[i] >> 4) & 0x0f]);
            // 取出这个字节的低4位，然后与0x0f与运算，得到一个0到15之间的数，据此通过HEX_CHARS获得对应的16进制字符
            stringBuilder.append(HEX_CHARS[byteArray[i] & 0x0f]);
        }
        return stringBuilder.toString();
    }

    /**
     * 判断字符串是否包含尖括号
     *
     * @param content 字符串
     */
    public static boolean containsAngleBracket(String content) {
        // Only '<' is checked; a string holding only '>' gives false.
        return !TextUtils.isEmpty(content) && content.contains("<");
    }

    public static boolean isEqual(CharSequence text1, CharSequence text2) {
        // Unlike TextUtils.equals, two nulls compare as unequal here.
        return text1 != null && text2 != null && TextUtils.equals(text1, text2);
    }

    public static String joinWithSeparator(String part1, String part2) {
        if (TextUtils.isEmpty(part1) || TextUtils.isEmpty(part2)) {
            return "";
        }
        // Writes the " | " form that getFirstPart splits on; if either part is empty the result is
        // "".
        return part1 + " | " + part2;
    }

    public static String getFirstPart(String parts) {
        // parts must not be null. split drops trailing empty strings, so "id1 | " splits into one
        // element and gives "", while "id1 | id2" gives "id1".
        String[] idParts = parts.split(" \\| ");
        return idParts.length > 1 ? idParts[0] : "";
    }

    public static String trimString(String value) {
        if (TextUtils.isEmpty(value)) {
            // null and "" are returned as they are instead of being trimmed.
            return value;
        }
        return value.trim();
    }

    public static String nullToEmpty(final String obj) {
        return null == obj ? "" : obj;
    }

    /**
     * Joins key/value pairs given one after the other into "k1=v1&k2=v2".
     */
    public static String joinParams(String... keyValues) {
        StringBuilder builder = new StringBuilder();
        // Keys and values are written with no URL encoding, and a trailing key with no value is
        // dropped; e.g. ("a", "1", "b") gives "a=1".
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(keyValues[i]).append('=').append(keyValues[i + 1]);
        }
        return builder.toString();
    }
}
