/*
 * Runs a comment's action through ActionManager.doActionWithClientData, passing the context and
 * the from string along unchanged.
 */
package com.tencent.firevideo.modules.comment;

import android.content.Context;

import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.protocol.qqfire_jce.Action;

public abstract class CommentActionDispatcher {
    public static void dispatchAction(CommentActionHandler.CommentActionListener external, Action action, Context context, String from) {
        ActionManager.doActionWithClientData(action, context, from);
    }
}
