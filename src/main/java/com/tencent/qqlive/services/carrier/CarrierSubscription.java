/*
 * Abstract parcelable view of one carrier subscription that CarrierManager receives across the
 * provider boundary; subclasses supply its type, status, availability, imsi and parameter.
 */
package com.tencent.qqlive.services.carrier;

import android.os.Parcelable;

import org.json.JSONObject;

public abstract class CarrierSubscription implements Parcelable {
    // 运营商
    public abstract int getType();

    // 订购状态
    public abstract int getStatus();

    // 订购状态是否可用
    public abstract boolean isAvailable();

    // 对应运营商IMSI
    public abstract String getImsi();

    // 运营商订购参数
    public abstract String getCarrierParam();

    // 自定义描述
    public abstract String getDescription();

    protected boolean active;

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Hooks that MobileSubscription's toJson and parse call so subclasses can add JSON fields;
     * both do nothing here.
     */
    protected void writeExtra(JSONObject json) {

    }

    protected void readExtra(JSONObject json) {

    }

    public abstract void reset();

    public abstract boolean isFlowRunOut();
}
