/*
 * Callback that receives a loaded list of FireSessionInfoRecord entries.
 */
package com.tencent.firevideo.modules.chat;

import com.tencent.firevideo.modules.chat.entity.FireSessionInfoRecord;

import java.util.ArrayList;

public interface SessionListCallback {
    void onSessionsLoaded(ArrayList<FireSessionInfoRecord> resultList);
}
