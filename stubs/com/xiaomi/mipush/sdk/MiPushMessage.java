// Stand-in for the Xiaomi push SDK's pushed message: its content (read as getContent() or c()).
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {
    private final String messageId;
    private final String content;

    public MiPushMessage(String messageId, String content) {
        this.messageId = messageId;
        this.content = content;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getContent() {
        return content;
    }

    public String c() {
        return content;
    }

    @Override
    public String toString() {
        return "messageId={" + messageId + "}, content={" + content + "}";
    }
}
