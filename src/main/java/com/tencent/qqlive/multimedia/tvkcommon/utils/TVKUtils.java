package com.tencent.qqlive.multimedia.tvkcommon.utils;

import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;

import java.security.MessageDigest;
import java.util.Map;

/**
 * Small helpers of the player library: lenient number parsing, typed reads from event maps,
 * md5, screen values and tagged logging.
 */
public class TVKUtils {

    public static int optInt(String value, int defaultValue) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static long optLong(String value, long defaultValue) {
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static double optDouble(String value, double defaultValue) {
        try {
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static float optFloat(String value, float defaultValue) {
        try {
            return Float.parseFloat(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    private static Object getMapValue(Map map, String key) {
        return map == null ? null : map.get(key);
    }

    public static long getMapValueLong(Map map, String key, long defaultValue) {
        Object value = getMapValue(map, key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        return value == null ? defaultValue : optLong(value.toString(), defaultValue);
    }

    public static int getMapValueInteger(Map map, String key, int defaultValue) {
        Object value = getMapValue(map, key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        return value == null ? defaultValue : optInt(value.toString(), defaultValue);
    }

    public static float getMapValueFloat(Map map, String key, float defaultValue) {
        Object value = getMapValue(map, key);
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        return value == null ? defaultValue : optFloat(value.toString(), defaultValue);
    }

    public static boolean getMapValueBool(Map map, String key, boolean defaultValue) {
        Object value = getMapValue(map, key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value == null ? defaultValue : Boolean.parseBoolean(value.toString());
    }

    public static String getMapValueString(Map map, String key, String defaultValue) {
        Object value = getMapValue(map, key);
        return value == null ? defaultValue : value.toString();
    }

    /**
     * Lower-case hex md5 of the text, or "" when it can't be computed.
     */
    public static String getMd5(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The definition name the server sends, without the blanks around it.
     */
    public static String convertDefnName(String name) {
        return name == null ? "" : name.trim();
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getsWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static boolean isLocalHost(String url) {
        return url != null && (url.contains("://127.0.0.1") || url.contains("://localhost"));
    }

    public static void sendMessage(Handler handler, int what, int arg1, int arg2, Object obj) {
        TVKThreadUtil.sendMessage(handler, what, arg1, arg2, obj);
    }

    /**
     * Logs at the given android.util.Log priority, prefixed with the file and line.
     */
    public static void printTag(String fileName, int line, int level, String tag, String msg) {
        String text = "[" + fileName + ":" + line + "] " + msg;
        if (level >= Log.ERROR) {
            TVKLogUtil.e(tag, text);
        } else if (level == Log.WARN) {
            TVKLogUtil.w(tag, text);
        } else if (level == Log.INFO) {
            TVKLogUtil.i(tag, text);
        } else if (level == Log.DEBUG) {
            TVKLogUtil.d(tag, text);
        } else {
            TVKLogUtil.v(tag, text);
        }
    }

    /**
     * The version part of a version name ("7.1.0.1234 beta" gives "7.1.0.1234").
     */
    public static String getAppVersion(String versionName) {
        if (versionName == null) {
            return "";
        }
        String name = versionName.trim();
        int space = name.indexOf(' ');
        return space > 0 ? name.substring(0, space) : name;
    }

    /**
     * The build number: the last dot-separated part of the version name, 0 when there is none.
     */
    public static int getBuildNumber(String versionName) {
        String version = getAppVersion(versionName);
        int dot = version.lastIndexOf('.');
        return dot < 0 ? 0 : optInt(version.substring(dot + 1), 0);
    }
}
