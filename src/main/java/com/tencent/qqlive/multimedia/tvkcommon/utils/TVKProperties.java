package com.tencent.qqlive.multimedia.tvkcommon.utils;

import java.util.Properties;

/**
 * The key/value set of one report: values of any type are kept as text.
 */
public class TVKProperties {

    private final Properties mProperties;

    public TVKProperties() {
        mProperties = new Properties();
    }

    public TVKProperties(Properties properties) {
        mProperties = new Properties();
        if (properties != null) {
            mProperties.putAll(properties);
        }
    }

    /**
     * A null value is stored as an empty string, so the key is still reported.
     */
    public void put(String key, Object value) {
        if (key != null) {
            mProperties.put(key, value == null ? "" : String.valueOf(value));
        }
    }

    public Properties getProperties() {
        return mProperties;
    }
}
