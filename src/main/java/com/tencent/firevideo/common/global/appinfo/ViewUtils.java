package com.tencent.firevideo.common.global.appinfo;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.tencent.firevideo.imagelib.view.TXImageView;

/**
 * Image loading for small badge views.
 */
public class ViewUtils {

    /**
     * Loads url into the view with the placeholder; with hideWhenEmpty an empty url hides the
     * view instead, and a later non-empty one shows it again.
     */
    public static void loadImage(TXImageView view, String url, int placeholder, boolean hideWhenEmpty) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(url) && hideWhenEmpty) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.updateImageView(url == null ? "" : url, placeholder);
    }

    /** True when the list shows its first row at the top, so it cannot scroll further up. */
    public static boolean isListAtTop(RecyclerView list) {
        return !list.canScrollVertically(-1);
    }
}
