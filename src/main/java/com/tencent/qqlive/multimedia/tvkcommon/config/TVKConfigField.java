package com.tencent.qqlive.multimedia.tvkcommon.config;

/**
 * One player setting: its value, which sources may set it (privilege bits: 1 stored or server
 * config, 2 the app) and the level of the source that set it last (0 the default).
 */
public class TVKConfigField<T> {

    private T mValue;
    private int mConfigPriv = -268435457;
    private int mConfigLevel = 0;

    public TVKConfigField(T value) {
        mValue = value;
    }

    public TVKConfigField(T value, int configPriv) {
        mValue = value;
        mConfigPriv = configPriv;
    }

    public T getValue() {
        return mValue;
    }

    public void setValue(T value) {
        mValue = value;
    }

    public int getConfigPrivilege() {
        return mConfigPriv;
    }

    public int getConfigLevel() {
        return mConfigLevel;
    }

    public void setConfigLevel(int configLevel) {
        mConfigLevel = configLevel;
    }
}
