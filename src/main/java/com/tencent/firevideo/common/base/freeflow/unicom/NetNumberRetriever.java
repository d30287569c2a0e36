/*
 * Builds the signed URL that asks the carrier gateway for the device's phone number, and reads the
 * number back out of the reply. buildNetNumberUrl takes the current Unix time in seconds and sends
 * it both as a parameter and inside an MD5 signature over cpid, timestamp and secret key. The
 * reply goes to extractMob, which strips the "QZOutputJson=" prefix and returns the "mob" field.
 */
package com.tencent.firevideo.common.base.freeflow.unicom;

import android.net.Uri;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.qqlive.utils.IPAddressUtil;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import org.json.JSONException;
import org.json.JSONObject;

public class NetNumberRetriever {

    /**
     * Returns null for null input, text that is not JSON, or a mob value that is empty or the text
     * "null"; otherwise it returns the number as given.
     */
    public static String extractMob(String data) {
        data = stripJsonPrefix(data);
        if (data == null) {
            return null;
        }

        JSONObject obj;
        try {
            obj = new JSONObject(data);
        } catch (JSONException e) {
            return null;
        }

        String mob;
        mob = obj.optString("mob");
        // optString yields "" for a missing key and the text "null" for a JSON null, so both cases
        // are rejected here.
        if (mob.length() == 0 || "null".equalsIgnoreCase(mob)) {
            return null;
        }

        return mob;
    }

    public String buildNetNumberUrl() {
        // Seconds, not milliseconds. The same string feeds the signature, so the server can
        // recompute the signature from the parameters it receives.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        Uri.Builder builder = Uri.parse("http://203.0.113.10:8090/video/").buildUpon().appendPath("netNumber.do");
        builder.appendQueryParameter("cpid", UnicomConfig.getCpId());
        builder.appendQueryParameter("timestamp", timestamp);
        builder.appendQueryParameter("apptype", "app");
        // Sent with an empty value, so the query still contains "backurl=".
        builder.appendQueryParameter("backurl", "");
        builder.appendQueryParameter("ip", IPAddressUtil.getIPV4AddressString());
        builder.appendQueryParameter("response", computeResponseSign(timestamp));
        return builder.toString();
    }

    // Lowercase hex MD5 of cpid + timestamp + key
    private String computeResponseSign(String timestamp) {
        String md5Source = UnicomConfig.getCpId() + timestamp + UnicomConfig.getSecretKey();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(md5Source.getBytes(StandardCharsets.UTF_8));
            byte[] digest = md.digest();
            final StringBuilder sb = new StringBuilder(2 * digest.length);
            // Masking with 0xff stops negative bytes from sign-extending. Each of the 16 digest
            // bytes becomes two hex digits, giving 32 characters.
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();

        } catch (GeneralSecurityException e) {
            LogUtils.logErrorThrowable("RetrieveNetNumberLoader", e);
            return null;
        }
    }

    private static String stripJsonPrefix(String data) {
        if (data != null) {
            data = data.replaceFirst("QZOutputJson=", "");
        }
        return data;
    }
}
