/*
 * Finds a name for the device's system build by running getprop for system properties. It tries
 * MIUI, then EMUI, then the generic build display id. The first non-empty result is cached for the
 * life of the process.
 */
package com.tencent.qqlive.module.videoreport.util;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Rom检测工具
 */
public class RomDetector {

    /**
     * Volatile, so the double-checked lazy initialization in getRomName publishes the name safely.
     */
    private static volatile String cachedRomName;

    public static String getRomName() {
        if (cachedRomName == null) {
            synchronized (RomDetector.class) {
                if (cachedRomName == null) {
                    // detectRomName returns an empty string rather than null when nothing matches,
                    // so the cache is filled once and detection is not repeated.
                    cachedRomName = detectRomName();
                }
            }
        }
        return cachedRomName;
    }

    private static String detectRomName() {
        List<RomProvider> providers = new ArrayList<>();
        providers.add(new MiuiRom());
        providers.add(new EmuiRom());
        providers.add(new GenericRom()); // 兜底
        // Order matters: the first provider with a non-empty name wins, so the generic display id
        // is used only when both vendor properties are empty.
        for (RomProvider provider : providers) {
            String romName = provider.getRomName();
            if (!TextUtils.isEmpty(romName)) {
                return romName;
            }
        }
        return "";
    }

    /**
     * Runs "getprop <key>" as a child process and returns only the first line of its output. It
     * returns null on IOException or when there is no output. The reader is closed and the process
     * destroyed on every path.
     */
    private static String readSystemProperty(String key) {
        BufferedReader reader = null;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("getprop " + key);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            String line = reader.readLine();
            reader.close();
            return line;
        } catch (IOException e) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {}
            }
            if (process != null) {
                process.destroy();
            }
        }
    }

    private interface RomProvider {
        String getRomName();
    }

    private static abstract class RomInfoBase implements RomProvider {
        String prefix;

        RomInfoBase(String prefix) {
            this.prefix = prefix;
        }
    }

    private static class PropertyRom extends RomInfoBase {
        private String propertyKey;

        PropertyRom(String prefix, @NonNull String propertyKey) {
            super(prefix);
            this.propertyKey = propertyKey;
        }

        @Override
        public String getRomName() {
            String property = readSystemProperty(this.propertyKey);
            if (TextUtils.isEmpty(property)) {
                return null;
            }
            // Example: prefix "MIUI" with property "V10" gives "MIUI V10". A null or empty prefix,
            // as in GenericRom, returns the property alone.
            return !TextUtils.isEmpty(prefix) ? prefix + " " + property : property;
        }
    }

    // 小米的MIUI平台
    private static class MiuiRom extends PropertyRom {
        MiuiRom() {
            super("MIUI", "ro.miui.ui.version.name");
        }
    }

    // 华为的EMUI平台
    private static class EmuiRom extends PropertyRom {
        EmuiRom() {
            super("EMUI", "ro.build.version.emui");
        }
    }

    private static class GenericRom extends PropertyRom {
        GenericRom() {
            // No prefix, so the raw display id is returned as the name.
            super(null, "ro.build.display.id");
        }
    }
}
