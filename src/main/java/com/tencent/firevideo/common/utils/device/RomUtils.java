/*
 * Reads Android system properties through the getprop command and uses them to name the running
 * ROM. It tries MIUI first, then EMUI, then the generic build display id. The detected name is
 * kept in a volatile static field. The class also opens this app's system settings page and, in
 * debug builds, turns off the hidden API warning through reflection.
 */
package com.tencent.firevideo.common.utils.device;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.tencent.firevideo.common.global.debug2.DebugConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取当前系统信息
 */

public class RomUtils {
    private static volatile String cachedRomName;

    /**
     * Double-checked locking on the class. An empty result is cached too, since only null triggers
     * detection, so detection runs at most once per process.
     */
    public static String getRomName() {
        if (cachedRomName == null) {
            synchronized (RomUtils.class) {
                if (cachedRomName == null) {
                    cachedRomName = detectRom();
                }
            }
        }
        return cachedRomName;
    }

    private static String detectRom() {
        List<RomProvider> providers = new ArrayList<>();
        providers.add(new MiuiRom());
        providers.add(new EmuiRom());
        providers.add(new GenericRom());
        // The first provider with a non-empty result wins. A MIUI device therefore reports "MIUI
        // <version>" even though its build display id is also set.
        for (RomProvider romProvider : providers) {
            String rom = romProvider.resolve();
            if (!TextUtils.isEmpty(rom)) {
                return rom;
            }
        }
        // Reached only when all three properties are empty or unreadable.
        return "";
    }

    public static String getPropOrDefault(String key, String def) {
        String result = readProp(key);
        // The default is used only when readProp returns null; an empty line from getprop is
        // returned as is.
        return result == null ? def : result;
    }

    public static String readProp(String key) {
        Process process = null;
        BufferedReader bufferedReader = null;
        try {
            // Runs getprop as a separate process and keeps only the first line of its output.
            process = Runtime.getRuntime().exec("getprop " + key);
            bufferedReader = new BufferedReader(
                    new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8), 1024);
            String result = bufferedReader.readLine();
            bufferedReader.close();
            return result;
        } catch (IOException e) {
            // A failed read yields null, which callers treat like a missing property.
            return null;
        } finally {
            // Closing here covers the case where readLine threw. The process is destroyed on every
            // path.
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException ignored) {
            }
            if (process != null) {
                process.destroy();
            }
        }
    }

    public static void openAppSettings(Context context) {
        try {
            Uri packageURI = Uri.parse("package:" + context.getPackageName());
            // If the details page for this package cannot be started, the general application
            // settings screen is tried instead. A second failure is ignored.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
            context.startActivity(intent);
        } catch (Exception e) {
            try {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_SETTINGS);
                context.startActivity(intent);
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * 禁用掉 hidden api warning
     */
    public static void disableHiddenApiWarning() {
        // Runs only in debug builds above API level 26. It sets mHiddenApiWarningShown on the
        // current ActivityThread, so the warning counts as already shown. Any reflection failure
        // is only printed.
        if (DebugConfig.isDebugEnabled() && android.os.Build.VERSION.SDK_INT > 26) {
            try {
                Class<?> cls = Class.forName("android.app.ActivityThread");
                Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
                declaredMethod.setAccessible(true);
                Object activityThread = declaredMethod.invoke(null);
                Field field = cls.getDeclaredField("mHiddenApiWarningShown");
                field.setAccessible(true);
                field.setBoolean(activityThread, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private interface RomProvider {
        String resolve();
    }

    /**
     * Holds the label placed before the property value; null or empty means no label.
     */
    private static abstract class BaseRom implements RomProvider {
        protected String prefix;

        public BaseRom(String prefix) {
            this.prefix = prefix;
        }
    }

    private static class MiuiRom extends PropRom {
        MiuiRom() {
            super("MIUI", "ro.miui.ui.version.name");
        }
    }

    private static class EmuiRom extends PropRom {
        EmuiRom() {
            super("EMUI", "ro.build.version.emui");
        }
    }

    private static class GenericRom extends PropRom {
        GenericRom() {
            super(null, "ro.build.display.id");
        }
    }

    /**
     * Resolves a ROM name from a single system property.
     */
    private static class PropRom extends BaseRom {
        private String propKey;

        PropRom(String prefix, @NonNull String propKey) {
            super(prefix);
            this.propKey = propKey;
        }

        @Override
        public String resolve() {
            String prop = RomUtils.readProp(propKey);
            if (TextUtils.isEmpty(prop)) {
                // An unset or unreadable property gives null, so detectRom tries the next
                // provider.
                return null;
            }
            // With prefix "EMUI" and property value "10.0", the result is "EMUI 10.0". The generic
            // provider has no prefix and returns the value alone.
            return TextUtils.isEmpty(prefix) ? prop : prefix + " " + prop;
        }
    }
}
