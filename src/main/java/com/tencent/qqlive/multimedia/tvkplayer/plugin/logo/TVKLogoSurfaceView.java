/*
 * Sizes a translucent logo surface to the video under it. setVideoWidthHeight stores the video
 * size and render mode and requests a new layout. onMeasure then keeps the spec size or fits the
 * view to the video aspect ratio, and mode 6 can enlarge that fit.
 */
package com.tencent.qqlive.multimedia.tvkplayer.plugin.logo;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.SurfaceView;

/**
 * <p>
 * LOGO图片的SurfaceView
 */

public class TVKLogoSurfaceView extends SurfaceView {
    private int mVideoWidth;
    private int mVideoHeight;
    private int mVideoRenderMode;

    public TVKLogoSurfaceView(Context context) {
        super(context);
        initView();
    }

    public void setVideoWidthHeight(int videoWidth, int videoHeight, int videoRenderMode) {
        this.mVideoWidth = videoWidth;
        this.mVideoHeight = videoHeight;
        this.mVideoRenderMode = videoRenderMode;
        requestLayout();
    }

    private void initView() {
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        // Draws this surface above other surfaces in the window, such as the video, but still
        // behind the window itself.
        setZOrderMediaOverlay(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Until a positive video size is set, the view measures like a plain SurfaceView.
        if (mVideoWidth <= 0 || mVideoHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // get view param size
            int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
            int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
            float layoutScale = 1;
            // adjust size
            if (mVideoRenderMode == 2) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else if (mVideoRenderMode == 1) {
                // Modes 1 and 2 run the standard measure, but the final setMeasuredDimension call
                // replaces that result with the spec-derived size.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else if (mVideoRenderMode == 6) {
                if (mVideoWidth * height > width * mVideoHeight) {
                    height = width * mVideoHeight / mVideoWidth;
                } else if (mVideoWidth * height < width * mVideoHeight) {
                    // Example: a 1080x1920 video in a 1000x1000 area gives width 562 and a
                    // layoutScale of about 1.78, so the view measures 999x1777 and is taller than
                    // the area.
                    width = height * mVideoWidth / mVideoHeight;
                    // 按视频宽高比计算缩放比例
                    layoutScale = height / ((float) mVideoWidth / mVideoHeight * height);
                }
            } else {
                // Example: a 1920x1080 video in a 1000x1000 area shrinks the height to 562.
                if (mVideoWidth * height > width * mVideoHeight) {
                    height = width * mVideoHeight / mVideoWidth;
                } else if (mVideoWidth * height < width * mVideoHeight) {
                    width = height * mVideoWidth / mVideoHeight;
                }
            }
            // save result
            setMeasuredDimension((int) (width * 1 * layoutScale), (int) (height * 1 * layoutScale));
        }
    }
}
