/*
 * Builds URL query strings from flat key/value sequences and copies non-empty pairs into AKeyValue
 * lists. buildQuery reads pairs first from the list and then from the varargs, both through
 * Accessors, so one loop serves both; keys and values are URL-encoded as UTF-8 and joined with =
 * and &.
 */
package com.tencent.qqlive.action.jump;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.tencent.qqlive.report.AKeyValue;
import com.tencent.qqlive.utils.BaseUtils;

import java.net.URLEncoder;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class JumpParamUtils {

    public static int sizeOf(Collection<? extends Object> data) {
        return data == null ? 0 : data.size();
    }

    public static int lengthOf(Object[] data) {
        return data == null ? 0 : data.length;
    }

    public static String urlEncode(String data) {
        // URLEncoder turns spaces into + rather than %20; if encoding throws, the raw input is
        // returned unchanged.
        try {
            return URLEncoder.encode(data, "UTF-8");
        } catch (Exception e) {
            return data;
        }
    }

    public static String buildQueryArgs(Object ... args) {
        return buildQuery(Collections.emptyList(), args);
    }

    public static String buildQuery(List<?> list, Object ... args) {
        StringBuilder stringBuilder = new StringBuilder();
        appendPairs(stringBuilder, sizeOf(list), new Accessors.ListAccessor<>(list));
        appendPairs(stringBuilder, lengthOf(args), new Accessors.ArrayAccessor<Object>(args));
        return stringBuilder.toString();
    }

    private static void appendPairs(StringBuilder stringBuilder, int size, Accessors.IndexAccessor<?> indexAccessor) {
        // Reads index pairs (0,1), (2,3) and so on; with an odd size the last key has no value and
        // is dropped. Example: ["a", 1, "", 2] gives "a=1" because the empty key is skipped. A
        // null value goes through BaseUtils.nullAs with "" as the fallback.
        for (int i = 1; i < size; i+=2) {
            Object keyObj = indexAccessor.get(i-1);
            String key = keyObj==null ? null : keyObj.toString();
            if (!TextUtils.isEmpty(key)) {
                Object valObj = indexAccessor.get(i);
                String val = valObj==null ? null : valObj.toString();
                val = BaseUtils.nullAs(val, "");
                // The separator depends on the builder already having content, so buildQuery's
                // second call continues the string from the first without a leading &.
                if (stringBuilder.length() != 0) {
                    stringBuilder.append("&");
                }
                stringBuilder
                        .append(urlEncode(key))
                        .append("=")
                        .append(urlEncode(val));
            }
        }
    }

    public interface PairConsumer {
        void accept(String key, String val);
    }

    private static void putIfNotEmpty(@NonNull String key, String val, @NonNull PairConsumer consumer) {
        if (!TextUtils.isEmpty(val)) {
            consumer.accept(key, val);
        }
    }

    public static void appendKeyValues(@NonNull List<AKeyValue> res, String ... args) {
        if(args == null){
            return;
        }
        // Pairs are (args[0], args[1]), (args[2], args[3]) and so on; a trailing odd key is
        // ignored, and a pair whose value is null or empty is not added, while the key itself is
        // not checked.
        for (int i = 1; i < args.length; i+=2) {
            String key = args[i-1];
            String val = args[i];
            putIfNotEmpty(key, val, (k, v)->res.add(new AKeyValue(k, v)));
        }
    }
}
