/*
 * VideoView that sizes itself from the parent's measure specs alone, so the view fills the space
 * offered rather than matching the video's aspect ratio.
 */
package com.tencent.firevideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;



public class SimpleVideoView extends VideoView {
    public SimpleVideoView(Context context, AttributeSet attrs) {
        // The view is given the caller's context.
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize uses the spec size for AT_MOST and EXACTLY, and the suggested minimum
        // only for UNSPECIFIED.
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
