package com.tencent.firevideo.modules.publish;

import android.content.Context;

import com.tencent.firevideo.modules.publish.scene.draft.DraftManager;
import com.tencent.qqlive.utils.ThreadManager;

/**
 * Warms up what the publish pages open with: the draft box is read from disk on an IO thread, so
 * the drafts page and the editor find it in memory.
 */
public class PublishPreloader {

    public static void preload(Context context) {
        ThreadManager.getInstance().execIo(() -> DraftManager.instance().listDrafts());
    }
}
