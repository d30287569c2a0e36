/*
 * Event that carries one text string.
 */
package com.tencent.firevideo.modules.firelive.event;

public class TextEvent {
    private String text;

    public TextEvent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
