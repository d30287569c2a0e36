/*
 * EmptySubscription variant that still reports a carrier type. It stays unavailable with status
 * -3, but the type comparison in CarrierManager's change check sees that type. Its text form is a
 * JSON object of imsi and carrierType, rebuilt on every call rather than cached.
 */
package com.tencent.qqlive.services.carrier.internal;

import com.tencent.qqlive.vworkflow.WorkFlowLog;

import org.json.JSONObject;

public class PotentialSubscription extends EmptySubscription {
    private int carrierType;

    public PotentialSubscription(String imsi, int carrierType) {
        super(imsi);
        this.carrierType = carrierType;
    }

    @Override
    public String toString() {
        return toJson();
    }

    private String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("imsi", getImsi());
            json.put("carrierType", carrierType);
        } catch (Throwable e) {
            WorkFlowLog.error("PotentialSubscription", e);
        }

        String result = json.toString();
        return result != null ? result : "";
    }

    @Override
    public int getType() {
        return carrierType;
    }

    @Override
    public String getDescription() {
        return toJson();
    }

    /**
     * Only carrierType is read from the braces in text, and it defaults to 0 when absent or
     * unparsable; the imsi always comes from the argument. Example: x{"carrierType":2} gives type
     * 2.
     */
    public static PotentialSubscription parse(String imsi, String text) {
        int carrierType = 0;

        if (text == null) {
            text = "";
        }

        int begin = text.indexOf('{');
        int end = text.lastIndexOf('}');

        if (begin >= 0 && end > begin) {
            try {
                JSONObject json = new JSONObject(text.substring(begin, end + 1));
                carrierType = json.optInt("carrierType", 0);
            } catch (Throwable e) {
                WorkFlowLog.error("PotentialSubscription", e);
            }
        }

        return new PotentialSubscription(imsi, carrierType);
    }
}
