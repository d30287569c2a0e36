// Stand-in for the plugin framework's (com.evvira.rogers) native-library unpacking: copies the apk's lib/<abi>/*.so into the plugin's lib folder.
package com.evvira.rogers.vplugin.mgr;

import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class PluginNativeLibsHelper {
    public static boolean install(String apkPath, File libsDir) {
        try (ZipFile zip = new ZipFile(apkPath)) {
            String prefix = null;
            for (String abi : Build.SUPPORTED_ABIS) {
                if (hasEntries(zip, "lib/" + abi + "/")) {
                    prefix = "lib/" + abi + "/";
                    break;
                }
            }
            if (prefix == null) {
                return true;
            }
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName();
                if (entry.isDirectory() || !name.startsWith(prefix) || name.contains("..")) {
                    continue;
                }
                if (!libsDir.exists() && !libsDir.mkdirs()) {
                    return false;
                }
                try (InputStream in = zip.getInputStream(entry);
                     OutputStream out = new FileOutputStream(new File(libsDir, name.substring(prefix.length())))) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean hasEntries(ZipFile zip, String prefix) {
        Enumeration<? extends ZipEntry> entries = zip.entries();
        while (entries.hasMoreElements()) {
            if (entries.nextElement().getName().startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
