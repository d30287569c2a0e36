/*
 * Creates a new barrage view for a view type number: 0 gives EmptyCommentView, 1
 * DefaultBarrageView, 2 HotCommentView, 3 SystemBarrageView.
 */
package com.tencent.firevideo.modules.player.barrage.ui;

import android.content.Context;

/**
 * 特殊弹幕view工厂
 */

public class FeedViewFactory {

    public static AbsFeedView create(int viewType, Context context) {
        AbsFeedView absFeedView;
        switch (viewType) {
            case 0:
                absFeedView = new EmptyCommentView(context);
                break;
            case 1:
                absFeedView = new DefaultBarrageView(context);
                break;
            case 2:
                absFeedView = new HotCommentView(context);
                break;
            case 3:
                absFeedView = new SystemBarrageView(context);
                break;
            // Any other type, such as 4 or -1, also gets an empty view, so create never returns
            // null.
            default:
                absFeedView = new EmptyCommentView(context);
                break;
        }
        return absFeedView;
    }
}
