/*
 * Builds the URL that asks for a user's current monthly order and turns the JSON reply into a
 * Subscription. A caller creates a handler with the phone number, IMSI and token, then calls
 * buildQueryUrl and fetches that URL elsewhere. It passes the reply text to the static
 * parseSubscription, which strips a "QZOutputJson=" prefix before parsing. The static date format
 * and the base URL are shared by all instances, and the base URL is read from RemoteConfig once,
 * when the class loads.
 */
package com.tencent.firevideo.common.base.freeflow.unicom;

import com.tencent.firevideo.common.base.freeflow.utils.UrlCodec;
import com.tencent.firevideo.common.global.config.RemoteConfig;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.device.AppUtils2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc: 查询用户当前联通包月订购情况
 */
public class CarrierUnicomOrderHandler {

    /**
     * SimpleDateFormat is not thread-safe, so every parse below locks on this one shared instance.
     * It reads 14-digit timestamps in the JVM's default time zone and returns epoch milliseconds.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());

    /**
     * Read once during class initialisation, so a later change in RemoteConfig does not reach URLs
     * built afterwards.
     */
    private static final String baseUrl = RemoteConfig.getUnicomCheckUserOrderUrl();

    /**
     * Each field starts as "" and the constructor maps null arguments to "", so buildQueryUrl
     * never passes null to the encoder.
     */
    private String userMob = "";
    private String imsi = "";
    private String userToken = "";

    public CarrierUnicomOrderHandler(String userMob, String imsi, String userToken) {
        this.userMob = userMob == null ? "" : userMob;
        this.imsi = imsi == null ? "" : imsi;
        this.userToken = userToken == null ? "" : userToken;
    }

    /**
     * Returns null for null input, text that is not JSON, a returncode other than 0, or an
     * unreadable time; otherwise it returns a filled Subscription.
     */
    public static Subscription parseSubscription(String data) {
        if (data == null) {
            return null;
        }

        data = stripJsonPrefix(data);
        JSONObject obj;
        try {
            obj = new JSONObject(data);
        } catch (JSONException e) {
            LogUtils.logErrorThrowable("CarrierUnicomCheckUserOderHandler", e);
            return null;
        }

        // A missing returncode defaults to -1, so a reply without one is rejected just like an
        // error reply.
        int returncode = obj.optInt("returncode", -1);
        if (returncode != 0) {
            return null;
        }

        String endtime, cancelTime, orderTime;
        Subscription obj2 = new Subscription();
        obj2.type = obj.optInt("type");
        // Type 1 carries end and cancel times and type 0 carries an order time. Any other type
        // leaves all three time fields at their defaults. A missing time key gives "", which makes
        // parse throw, so the whole result becomes null.
        if (obj2.type == 1) {
            endtime = obj.optString("endtime");
            cancelTime = obj.optString("canceltime");
            try {
                // Both parses run under one lock so that another thread cannot interleave with the
                // shared format between them.
                synchronized (dateFormat) {
                    obj2.endTime = dateFormat.parse(endtime).getTime();
                    obj2.cancelTime = dateFormat.parse(cancelTime).getTime();
                }
            } catch (ParseException e) {
                LogUtils.logErrorThrowable("CarrierUnicomCheckUserOderHandler", e);
                return null;
            }
        } else if (obj2.type == 0) {
            orderTime = obj.optString("ordertime");
            try {
                synchronized (dateFormat) {
                    obj2.orderTime = dateFormat.parse(orderTime).getTime();
                }
            } catch (ParseException e) {
                LogUtils.logErrorThrowable("CarrierUnicomCheckUserOderHandler", e);
                return null;
            }
        }

        // flowbyte is read only when flowtime is non-zero. The cast drops the fraction, so 1536.9
        // becomes 1536.
        obj2.flowTime = obj.optInt("flowtime", 0);
        if (obj2.flowTime != 0) {
            obj2.flowByte = (int) obj.optDouble("flowbyte", 0);
        }

        // -1 stands for an absent status, and subtype uses the same default below.
        obj2.hollywoodStatus = obj.optInt("hollywoodstatus", -1);
        obj2.userPhone = obj.optString("userphone");

        obj2.subType = obj.optInt("subtype", -1);
        obj2.pseudoCode = obj.optString("pseudocode");

        return obj2;
    }

    public String buildQueryUrl() {
        StringBuilder sb = new StringBuilder(200);
        // Gives baseUrl?usermob=<enc>&imsi=<enc>&otype=json&platform=3&appver=<version>, with only
        // the two user values URL-encoded.
        sb.append(baseUrl).append("?usermob=");
        sb.append(UrlCodec.encodeUrlSafe(userMob));
        sb.append("&imsi=").append(UrlCodec.encodeUrlSafe(imsi));
        sb.append("&otype=json").append("&platform=3");
        sb.append("&appver=").append(AppUtils2.getBuildVersion());
        return sb.toString();
    }

    /**
     * Removes only the first occurrence, wherever it sits in the string, and leaves the rest of
     * the text unchanged.
     */
    private static String stripJsonPrefix(String data) {
        if (data != null) {
            data = data.replaceFirst("QZOutputJson=", "");
        }
        return data;
    }

}
