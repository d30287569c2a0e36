/*
 * Immutable wrapper for a single string that is set at construction and read through getValue.
 */
package com.tencent.firevideo.modules.player.constants;

public class TextHolder {
    private String value;

    public TextHolder(String text) {
        value = text;
    }

    public String getValue() {
        return value;
    }
}
