/*
 * Plain holder for one red-dot entry copied from a server key-value item; the manager matches
 * entries by id and reads counts from value.
 */
package com.tencent.firevideo.modules.chat.reddot;

public class RedDotItem {

    private String id;
    private String value;
    private String key;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
