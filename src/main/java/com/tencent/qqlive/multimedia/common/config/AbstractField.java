package com.tencent.qqlive.multimedia.common.config;

public abstract class AbstractField {

    public static final int SDK_CONFIG = 1;
    public static final int APP_CONFIG = 2;

    /**
     * 配置参数的优先级别
     */
    private int mConfigPriv = -268435457;

    /**
     * The level of configuration. <br>
     * 0 SDK Default <br>
     * 1 SDK config  <br> 
     * 2 APP config
     */
    private int mConfigLevel = 0;

    protected AbstractField() {
    }

    /**
     * 配置参数的优先级别
     */
    protected AbstractField(final int configPriv) {
        mConfigPriv = configPriv;
    }

    public int getConfigPrivilege() {
        return mConfigPriv;
    }

    public int getConfigLevel() {
        return this.mConfigLevel;
    }

    public void setConfigLevel(int configLevel) {
        mConfigLevel = configLevel;
    }

}
