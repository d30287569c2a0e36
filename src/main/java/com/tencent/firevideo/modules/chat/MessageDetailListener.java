package com.tencent.firevideo.modules.chat;

import com.tencent.firevideo.protocol.qqfire_jce.FireMessageData;

import java.util.ArrayList;

public interface MessageDetailListener {
    /**
     * Delivers a message page, with flags saying whether later or earlier pages exist.
     */
    void onMessageDetailLoaded(int resultCode, boolean hasNext, boolean hasPre, ArrayList<FireMessageData> messageList, String ecx);
}
