/*
 * Router singleton that turns every parsed query into a CommentFragment popup; its callback type
 * is Void and the callback is ignored. Only a null result from parsing reaches the base fallback
 * jump.
 */
package com.tencent.firevideo.common.component.popup;

import android.support.annotation.NonNull;

import com.tencent.firevideo.modules.comment.activity.CommentFragment;

import java.util.HashMap;

public class CommentActivityRouter extends PopupRouter<Void> {

    public static CommentActivityRouter getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    protected boolean canHandle(HashMap<String, String> params) {
        return true;
    }

    @NonNull
    @Override
    protected BasePopupDialog buildPopup(HashMap<String, String> params, Void aVoid) {
        return CommentFragment.newInstance(params);
    }

    private static class InstanceHolder {
        private static final CommentActivityRouter instance = new CommentActivityRouter();
    }
}
