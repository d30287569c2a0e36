package com.tencent.firevideo.modules.chat;

import com.tencent.firevideo.protocol.qqfire_jce.FireMessageData;

import java.util.ArrayList;

public interface MessageDetailListener {
    /**
     * Delivers a message page, with flags saying whether it is the first page and whether a next
     * page exists.
     */
    void onMessageDetailLoaded(int errorCode, boolean isFirstPage, boolean hasNextPage, ArrayList<FireMessageData> messageList, String emptyText);
}
