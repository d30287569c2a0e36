/*
 * Builds the comment view for each view type number: 0–4 and 6–8 each get a dedicated view class.
 * Type 5 and any other number fall back to CommentViewImpl. getInstance returns the single holder
 * instance, created lazily, although the constructor is package-visible, so other classes in this
 * package can still create more instances.
 */
package com.tencent.firevideo.modules.comment.sdk;

import android.content.Context;

import com.tencent.firevideo.modules.comment.view.CommentActionView;
import com.tencent.firevideo.modules.comment.view.CommentItemView;
import com.tencent.firevideo.modules.comment.view.item.CommentCountView;
import com.tencent.firevideo.modules.comment.view.item.CommentExtraView;
import com.tencent.firevideo.modules.comment.view.item.CommentMainView;
import com.tencent.firevideo.modules.comment.view.item.CommentReplyView;
import com.tencent.firevideo.modules.comment.view.item.RepliedView;
import com.tencent.firevideo.modules.comment.view.item.ReplyMainView;
import com.tencent.qqlive.comment.view.CommentView;
import com.tencent.qqlive.comment.view.CommentViewImpl;

public class CommentViewFactory implements com.tencent.qqlive.comment.view.CommentViewFactory {

    CommentViewFactory() {

    }

    public static CommentViewFactory getInstance() {
        return CommentViewFactory.InstanceHolder.instance;
    }

    @Override
    public CommentView createView(Context context, int viewType) {
        // The cases use the same numbers as the keys in CommentViewTypeMapper. For example,
        // viewType 5 has no case and gets a CommentViewImpl.
        switch (viewType) {
            case 0:
                return new CommentItemView(context);
            case 1:
                return new CommentActionView(context);
            case 2:
                return new CommentMainView(context);
            case 3:
                return new CommentExtraView(context);
            case 4:
                return new CommentReplyView(context);
            case 6:
                return new ReplyMainView(context);
            case 7:
                return new RepliedView(context);
            case 8:
                return new CommentCountView(context);
            default:
                return new CommentViewImpl(context);
        }
    }

    private static class InstanceHolder {

        private static CommentViewFactory instance = new CommentViewFactory();
    }
}
