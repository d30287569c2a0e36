/*
 * Adapter that lets LinkHighlighter draw and handle LinkInfo spans inside a comment. Text comes
 * from each link's pattern and color from a single color resource. A click opens the link's action
 * through CommentActionUtils, using the stored wrapper and dataKey. Every Object argument is cast
 * to LinkInfo, so any other type throws ClassCastException.
 */
package com.tencent.firevideo.modules.comment.utils;

import android.content.Context;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.ColorUtils2;
import com.tencent.firevideo.protocol.qqfire_jce.LinkInfo;
import com.tencent.qqlive.comment.model.ItemData;
import com.tencent.qqlive.comment.ui.LinkHighlighter;

import java.lang.ref.WeakReference;

public class LinkInfoConverter implements LinkHighlighter.LinkAdapter {
    private ItemData commentUpdater;
    private String dataKey;
    /**
     * Held weakly so the adapter does not keep the Context alive. A click that arrives after the
     * Context is collected is only logged.
     */
    private WeakReference<Context> contextRef;

    public LinkInfoConverter(Context context, String dataKey, ItemData updater) {
        contextRef = new WeakReference<>(context);
        this.dataKey = dataKey;
        this.commentUpdater = updater;
    }

    @Override
    public String getText(Object linkInfo) {
        return ((LinkInfo) linkInfo).pattern;
    }

    @Override
    public Integer getColor(Object linkInfo) {
        try {
            // A failed lookup returns null instead of throwing into the highlighter.
            return ColorUtils2.getColor(R.color.bq);
        } catch (Exception exception) {
            return null;
        }
    }

    @Override
    public void onLinkClick(Object linkInfo) {
        LinkInfo linkInfoObj = (LinkInfo) linkInfo;
        Context context = contextRef == null? null : contextRef.get();
        if (context != null) {
            // dataKey is passed in the clientData position.
            CommentActionUtils.openLinkAction(linkInfoObj, commentUpdater, dataKey, context);
        } else {
            LogUtils.logErrorWithThrowable("CommentLinkInfoConverter", "Context is null!", new Throwable());
        }
    }
}
