/*
 * Board view for the immersive television page that either clears its background or paints a
 * blurred, translucent poster behind its content. setData reads the immersive flag and a ratio
 * from the item holder's extras. applyImmersiveBackground then requests a small poster bitmap,
 * blurs it asynchronously and posts the result to the UI thread. A counter shared by the request
 * and its callback lets only the newest request set the background. Re-exposure is reported only
 * when both a page context and a report key exist.
 */
package com.tencent.firevideo.modules.player.pagersnap.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.page.PageReporter;
import com.tencent.firevideo.common.global.report.ReportKeyUtils;
import com.tencent.firevideo.common.utils.ui.ResourceUtils;
import com.tencent.firevideo.imagelib.imagecache.ImageCacheManager;
import com.tencent.firevideo.imagelib.imagecache.RequestResult;
import com.tencent.firevideo.imagelib.imagecache.SimpleImageCacheRequestListener;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.qqlive.ona.utils.blur.BlurUtils;

/**
 * 沉浸页-电视剧
 */
public class CinemaTelevisionBoardView extends BaseCinemaBoardView {
    public CinemaTelevisionBoardView(Context context) {
        this(context, null);
    }

    public CinemaTelevisionBoardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CinemaTelevisionBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void resetView() {

    }

    @Override
    public void setData(Object data) {
        super.setData(data);
        // The background is only changed when the immersive-mode extra exists. That extra must
        // hold a Boolean and STREAM_RATION a Float, or the casts throw. Without STREAM_RATION the
        // ratio stays 0.
        if (getItemHolderWrapper() != null && getItemHolderWrapper().getExtra("key_immersive_mode") != null) {
            float ration = 0;
            if (getItemHolderWrapper().getExtra("STREAM_RATION") != null) {
                ration = (float) getItemHolderWrapper().getExtra("STREAM_RATION");
            }
            applyImmersiveBackground((boolean) getItemHolderWrapper().getExtra("key_immersive_mode"), ration);
        }
    }

    private PageReporter pageReporter = new PageReporter();

    /**
     * Incremented once per background request. Each callback compares its captured value against
     * this field and drops its result when a newer request has started.
     */
    private int blurToken;

    @Override
    public void onViewReExposure() {
        String pageContext = (String) getExtra("key_page_context");
        if (!TextUtils.isEmpty(pageContext)) {
            String reportKey = ReportKeyUtils.getReportKey(boardData);
            if (!TextUtils.isEmpty(reportKey)) {
                pageReporter.reportReExposure(pageContext, reportKey);
            }
        }
    }

    private void applyImmersiveBackground(boolean isImmersiveMode, float ration) {
        // The token is bumped before the early return, so clearing the background also discards
        // any blur still pending from an earlier bind.
        final int token = ++blurToken;
        if (boardData == null || boardData.poster == null || isImmersiveMode) {
            setBackground(null);
            return;
        }

        // The poster is decoded small before blurring: height 80 and width 80 times the ratio. For
        // example, a ratio of 1.5 gives a 120 by 80 bitmap.
        ImageCacheManager.Build.uri(boardData.poster.imageUrl).width((int) (80 * ration))
                .height(80).hasAlpha(false)
                .listener(new SimpleImageCacheRequestListener() {
                    @Override
                    public void requestCompleted(RequestResult result) {
                        if (result.mBitmap != null) {
                            BlurUtils.blurAsync(result.getBitmap(), 25, (bitmap1, bitmap2) ->
                                    FireApplication.postToUiThread(() -> {
                                        // Runs on the UI thread. Besides matching the token, the
                                        // blurred bitmap must be non-null, not recycled and of
                                        // positive size before it is wrapped in a drawable.
                                        if (token == blurToken && bitmap2 != null && !bitmap2.isRecycled() && bitmap2.getWidth() > 0 && bitmap2.getHeight() > 0) {
                                            Drawable backgroundImg = new BitmapDrawable(getResources(), bitmap2);
                                            Drawable backgroundColor = new ColorDrawable(ResourceUtils.getColor(R.color.au));
                                            // The colour layer sits beneath the blurred image, and
                                            // the alpha below applies to the whole layered
                                            // drawable.
                                            Drawable[] arr = {backgroundColor, backgroundImg};
                                            LayerDrawable layerDrawable = new LayerDrawable(arr);
                                            // 76/255，约30%不透明度
                                            layerDrawable.setAlpha(76);

                                            CinemaTelevisionBoardView.this.setBackground(layerDrawable);
                                        }
                                    }));
                        }
                    }
                }).build();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }
}
