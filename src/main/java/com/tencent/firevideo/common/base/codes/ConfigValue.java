/*
 * Wraps the text a matched rule returns; the field is final.
 */
package com.tencent.firevideo.common.base.codes;

/**
 * 代码配置的值
 */
public class ConfigValue {

    public final String value;

    public ConfigValue(String value) {
        this.value = value;
    }

}
