package com.tencent.firevideo.modules.publish.sticker;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Keeps a full-screen page's content above the soft keyboard: a full-screen window is not resized
 * for the keyboard, so the content's height follows the window's visible frame instead.
 */
public class StickerPageHelper {

    public static void attach(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null || content.getChildCount() == 0) {
            return;
        }
        final View child = content.getChildAt(0);
        final Rect frame = new Rect();
        child.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int lastHeight = -1;

            @Override
            public void onGlobalLayout() {
                child.getWindowVisibleDisplayFrame(frame);
                int height = frame.bottom;
                if (height <= 0 || height == lastHeight) {
                    return;
                }
                lastHeight = height;
                ViewGroup.LayoutParams params = child.getLayoutParams();
                params.height = height;
                child.requestLayout();
            }
        });
    }
}
