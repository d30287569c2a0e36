/*
 * Holds one SIM's subscription record (phone number, order state, check times, flow run-out flag)
 * and derives from it a status code, availability and a cmcc= parameter. The record becomes JSON
 * text through toString, is rebuilt by parse, and crosses processes through Parcel. setUserMob2
 * and updateFromStatus are its mutators: a new number wipes the order state, and a carrier sync
 * copies the state and stamps the check time with the facade clock. Both clear the cached JSON;
 * callers that write the public fields directly must call reset themselves.
 */
package com.tencent.qqlive.services.carrier.internal;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.qqlive.services.carrier.CarrierFacade;
import com.tencent.qqlive.services.carrier.CarrierSubscription;
import com.tencent.qqlive.vworkflow.WorkFlowLog;

import org.json.JSONObject;

public class MobileSubscription extends CarrierSubscription {
    public static final Parcelable.Creator<MobileSubscription> CREATOR = new Creator<MobileSubscription>() {

        @Override
        public MobileSubscription createFromParcel(Parcel parcel) {
            return new MobileSubscription(parcel);
        }

        @Override
        public MobileSubscription[] newArray(int i) {
            return new MobileSubscription[i];
        }
    };
    /**
     * Cached JSON text for toString; cleared by reset and resetState and rebuilt on the next call.
     */
    private transient volatile String cachedString;

    // 对应运营商IMSI
    public String imsi;
    // 手机号
    public String userMob = "";
    // 手机号是否来自腾讯的服务器
    public boolean mobFromTencent;
    // 从运营商获取最后一次手机号的时间
    public long lastNetMobTime;
    // 订购的时间，由运营商返回
    public long subscribedDate;
    // subscription 客户端订购状态
    public int subscribeState = 3;
    // 查询订购状态的最后一次时间
    public long lastCheckSubscriptionTime;
    // 发现订购状态的时间
    public long lastStateChangeTime;
    // 腾讯后台暂时不存这个手机号
    public boolean noMobStoredOnTencent;

    // 清除缓存的描述
    public void reset() {
        // Drops only the cached text; the order fields are left alone, unlike resetState.
        cachedString = null;
    }

    // 运营商
    @Override
    public int getType() {
        // Fixed type 3; EmptySubscription reports 0, so notifyIfChanged2 treats a switch between
        // the two as a change.
        return 3;
    }

    // 订购状态
    @Override
    public int getStatus() {
        // Status is 0 while no number is set or no carrier check has run. After that, state 0 maps
        // to 1, and state 1 maps to 2 until ten minutes before subscribedDate and to -2 from then
        // on. Any other state, including the default 3, maps to -1, and every call writes a log
        // line.
        int result = 0;

        if (!hasUserMob() || lastCheckSubscriptionTime == 0) {
            result = 0;
        } else {
            switch (subscribeState) {
                case 0:
                    result = 1;
                    break;

                case 1: {
                    long now = CarrierFacade.currentTimeMillis();
                    // Example: subscribedDate 1,000,000,000 ms minus 600,000 gives 999,400,000;
                    // now at 999,000,000 returns 2, and now at 999,500,000 returns -2.
                    if (now < subscribedDate - 10 * 60 * 1000L) {
                        result = 2;
                    } else {
                        result = -2;
                    }
                    break;
                }

                default:
                    result = -1;
                    break;
            }
        }

        WorkFlowLog.info("CarrierMobileSubscription", "getSubscriptionStatus()=%d hash=%d", result, System.identityHashCode(this));
        return result;
    }

    // 状态可用
    @Override
    public boolean isAvailable() {
        // Only 1 and 2 count as available, so each call also logs through getStatus.
        int status = getStatus();
        return status == 1 || status == 2;
    }

    // 对应运营商IMSI
    @Override
    public String getImsi() {
        return imsi;
    }

    @Override
    public String getCarrierParam() {
        // Reads the field once, so the emptiness check and the concatenation see the same value.
        String userMobile = userMob;

        if (TextUtils.isEmpty(userMobile)) {
            return "";
        } else {
            return "cmcc=" + userMobile;
        }
    }

    public boolean hasUserMob() {
        return !TextUtils.isEmpty(userMob);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Field order here must match the Parcel constructor exactly; active travels in the Parcel
        // even though the JSON form leaves it out.
        parcel.writeString(imsi);
        parcel.writeString(userMob);
        parcel.writeByte(mobFromTencent ? (byte) 0x1 : (byte) 0x0);
        parcel.writeLong(lastNetMobTime);
        parcel.writeLong(subscribedDate);
        parcel.writeInt(subscribeState);
        parcel.writeLong(lastCheckSubscriptionTime);
        parcel.writeLong(lastStateChangeTime);
        parcel.writeByte(noMobStoredOnTencent ? (byte) 1 : (byte) 0);
        parcel.writeByte(active ? (byte) 0x1 : (byte) 0x0);
        parcel.writeInt(flowRunOut);
    }

    /**
     * Only the value 1 counts as run out in isFlowRunOut.
     */
    public int flowRunOut;

    public boolean isFlowRunOut() {
        return flowRunOut == 1;
    }

    /**
     * A fresh record has an empty number, state 3 and no check yet, so getStatus returns 0.
     */
    public MobileSubscription() {
    }

    protected MobileSubscription(Parcel parcel) {
        imsi = parcel.readString();
        userMob = parcel.readString();
        mobFromTencent = parcel.readByte() != (byte) 0x0;
        lastNetMobTime = parcel.readLong();
        subscribedDate = parcel.readLong();
        subscribeState = parcel.readInt();
        lastCheckSubscriptionTime = parcel.readLong();
        lastStateChangeTime = parcel.readLong();
        noMobStoredOnTencent = parcel.readByte() != (byte) 0x0;
        active = parcel.readByte() != (byte) 0x0;
        flowRunOut = parcel.readInt();
    }

    /**
     * userMob is written under the key cmccMob, the one key that differs from its field name. A
     * failure while filling the object is logged, and the partly filled JSON is still returned.
     */
    private String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("imsi", imsi);
            json.put("cmccMob", userMob);
            json.put("mobFromTencent", mobFromTencent);
            json.put("lastNetMobTime", lastNetMobTime);
            json.put("subscribedDate", subscribedDate);
            json.put("subscribeState", subscribeState);
            json.put("lastCheckSubscriptionTime", lastCheckSubscriptionTime);
            json.put("lastStateChangeTime", lastStateChangeTime);
            json.put("noMobStoredOnTencent", noMobStoredOnTencent);

            json.put("flowRunOut", flowRunOut);

            writeExtra(json);
        } catch (Throwable e) {
            WorkFlowLog.error("CarrierMobileSubscription", e);
        }

        String result = json.toString();
        return result != null ? result : "";
    }

    /**
     * Parses only the text between the first '{' and the last '}', so surrounding text is
     * tolerated; missing keys take the same defaults as a new record. Text without such a pair,
     * null included, yields a default record. Example: x{"subscribeState":0}y gives state 0 with
     * every other field at its default.
     */
    public static MobileSubscription parse(String imsi, String text) {
        MobileSubscription subscription = new MobileSubscription();

        if (text == null) {
            text = "";
        }

        int begin = text.indexOf('{');
        int end = text.lastIndexOf('}');

        if (begin >= 0 && end > begin) {
            try {
                JSONObject json = new JSONObject(text.substring(begin, end + 1));
                // A present JSON imsi wins; an absent one falls back to the argument here, and an
                // empty one is replaced below.
                subscription.imsi = json.optString("imsi", imsi);
                subscription.userMob = json.optString("cmccMob", "");
                subscription.mobFromTencent = json.optBoolean("mobFromTencent", false);
                subscription.lastNetMobTime = json.optLong("lastNetMobTime", 0);
                subscription.subscribedDate = json.optLong("subscribedDate", 0);
                subscription.subscribeState = json.optInt("subscribeState", 3);
                subscription.lastCheckSubscriptionTime = json.optLong("lastCheckSubscriptionTime", 0);
                subscription.lastStateChangeTime = json.optLong("lastStateChangeTime", 0);
                subscription.noMobStoredOnTencent = json.optBoolean("noMobStoredOnTencent", false);
                subscription.flowRunOut = json.optInt("flowRunOut", 0);
                subscription.readExtra(json);
            } catch (Throwable e) {
                WorkFlowLog.error("CarrierMobileSubscription", e);
            }
        }

        if (TextUtils.isEmpty(subscription.imsi)){
            subscription.imsi = imsi;
        }
        return subscription;
    }

    // 设置手机号
    public boolean setUserMob2(String cmccMob, boolean mobFromTencent) {
        // Returns whether the record changed. An empty number changes nothing. A different number
        // replaces userMob and wipes the order state through resetState. The same number with
        // mobFromTencent true changes nothing, while the same number with it false only refreshes
        // mobFromTencent and lastNetMobTime.
        boolean modified = true;
        boolean mobChanged = false;

        if (!TextUtils.isEmpty(cmccMob)) {
            if (!cmccMob.equals(this.userMob)) {
                WorkFlowLog.info("CarrierMobileSubscription", "setUserMob() oldMob=%s newMob=%s oldMobFromTencent=%b", this.userMob, cmccMob, this.mobFromTencent);
                mobChanged = true;
            } else if (mobFromTencent) {
                modified = false;
            }
        } else {
            modified = false;
        }

        if (modified) {
            try {
                boolean mobileChanged = mobChanged;

                if (mobileChanged) {
                    this.userMob = cmccMob;

                    resetState();
                }

                this.mobFromTencent = mobFromTencent;
                if (!mobFromTencent) {
                    // This stamp uses the system clock, not CarrierFacade.currentTimeMillis, and
                    // is set only when mobFromTencent is false.
                    this.lastNetMobTime = System.currentTimeMillis();
                }
                this.reset();
            } catch (Exception e) {
                WorkFlowLog.error("CarrierMobileSubscription", e);
                // On an exception the result becomes false even if some fields were already
                // written.
                modified = false;
            }
        }

        return modified;
    }

    @Override
    public String toString() {
        if (cachedString == null) {
            cachedString = toJson();
        }

        return cachedString;
    }

    @Override
    public String getDescription() {
        return toString();
    }

    /**
     * Returns the order fields, active and flowRunOut to a fresh record's values, so getStatus
     * reports 0 until updateFromStatus runs. imsi, userMob, mobFromTencent and lastNetMobTime are
     * kept.
     */
    void resetState() {
        // 重置订购状态
        subscribeState = 3;
        lastCheckSubscriptionTime = 0;
        subscribedDate = 0;
        lastStateChangeTime = 0;
        cachedString = null;
        noMobStoredOnTencent = false;
        active = false;

        flowRunOut = 0;
    }

    /**
     * 根据运营商返回的状态，同步订购信息
     */
    public boolean updateFromStatus(CarrierFacade.CarrierStatus carrierStatus) {
        // Applies the carrier's answer and returns whether anything was written. A record never
        // checked before always counts as changed, so the first sync stamps
        // lastCheckSubscriptionTime even when the values match. An unchanged answer leaves that
        // stamp as it was.
        int oldSubscribeState = this.subscribeState;
        long oldSubscribedDate = this.subscribedDate;
        long oldLastCheckSubscriptionTime = this.lastCheckSubscriptionTime;

        int oldFlowRunout = this.flowRunOut;

        boolean carrierChanged = oldSubscribeState != carrierStatus.state || oldSubscribedDate != carrierStatus.subscribedDate
                || oldLastCheckSubscriptionTime == 0 || oldFlowRunout != carrierStatus.flowRunOut;

        if (carrierChanged) {
            this.subscribeState = carrierStatus.state;
            this.subscribedDate = carrierStatus.subscribedDate;

            this.flowRunOut = carrierStatus.flowRunOut;

            this.lastCheckSubscriptionTime = CarrierFacade.currentTimeMillis();

            // lastStateChangeTime comes from subscribeTime for state 0 and from unsubscribeTime
            // for state 1; other states keep the old value.
            switch (carrierStatus.state) {
                case 0:
                    this.lastStateChangeTime = carrierStatus.subscribeTime;
                    break;

                case 1:
                    this.lastStateChangeTime = carrierStatus.unsubscribeTime;
                    break;

                default:
                    // 不赋值
                    break;
            }

            this.reset();
        }

        return carrierChanged;
    }
}
