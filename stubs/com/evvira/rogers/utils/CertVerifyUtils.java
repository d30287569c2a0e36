// Stand-in for the plugin framework's (com.evvira.rogers) signature check: a plugin passes when one of its signatures' SHA-1 is among SIGNATURES.
package com.evvira.rogers.utils;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class CertVerifyUtils {
    public static final Set<String> SIGNATURES = new CopyOnWriteArraySet<>();

    public static boolean isPluginSignatures(PackageInfo packageInfo) {
        if (packageInfo == null || packageInfo.signatures == null) {
            return false;
        }
        for (Signature signature : packageInfo.signatures) {
            try {
                byte[] digest = MessageDigest.getInstance("SHA-1").digest(signature.toByteArray());
                StringBuilder hex = new StringBuilder();
                for (byte b : digest) {
                    hex.append(String.format("%02X", b));
                }
                if (SIGNATURES.contains(hex.toString())) {
                    return true;
                }
            } catch (Exception ignored) {
            }
        }
        return false;
    }
}
