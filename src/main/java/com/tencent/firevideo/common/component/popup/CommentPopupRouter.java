/*
 * Router singleton that opens a CommentDialogFragment when the query's pageStyle is "1", passing
 * the comment list listener on as the popup's summary listener.
 */
package com.tencent.firevideo.common.component.popup;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.modules.comment.dialog.CommentDialogFragment;
import com.tencent.firevideo.modules.comment.dialog.CommentListFragment2;

import java.util.HashMap;

public class CommentPopupRouter extends PopupRouter<CommentListFragment2.CommentListListener> {

    public static CommentPopupRouter getInstance() {
        return SingletonHolder.instance;
    }

    private CommentPopupRouter() {
    }

    @Override
    protected boolean canHandle(HashMap<String, String> params) {
        // Any other value, or no pageStyle at all, sends open to onFallback.
        return "1".equals(params.get("pageStyle"));
    }

    @NonNull
    @Override
    protected BasePopupDialog buildPopup(HashMap<String, String> params, CommentListFragment2.CommentListListener callback) {
        // Each flag is true only for the exact string "1". A missing key gives null, which
        // TextUtils.equals treats as not equal, so the flag is false.
        CommentDialogFragment fragment = CommentDialogFragment.newInstance(
                params.get("dataKey"), params.get("postDataKey"),
                TextUtils.equals("1", params.get("isAuto")),
                TextUtils.equals("1", params.get("commentPopupShouldShowClose")));
        fragment.setSummaryListener(callback);
        return fragment;
    }

    @Override
    protected void onFallback(Context context, String url) {
        if (DebugConfig.isDebugEnabled()) {
            ToastHelper.show("BAD PAGE STYLE! (pageStyle = 0)");
        }
    }

    private static class SingletonHolder {
        private static final CommentPopupRouter instance = new CommentPopupRouter();
    }
}
