/*
 * Shows a cinema board item on top of BaseCinemaBoardView, adding a blurred poster background and
 * exposure reporting. setData lets the base class bind the board, then reads the immersive flag
 * and stream ratio from the item holder wrapper to pick the background. setBlurBackground loads a
 * small poster bitmap, blurs it asynchronously and applies it on the main thread. mBlurToken is
 * shared between each request and its later callbacks, so only the newest request may change the
 * background. onViewReExposure reports the board's vid under the configured page context.
 */
package com.tencent.firevideo.modules.view.onaview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.common.global.debug3.ExposureOpReporter;
import com.tencent.firevideo.common.utils.helper.ColorUtils2;
import com.tencent.firevideo.imagelib.imagecache.ImageCacheManager;
import com.tencent.firevideo.imagelib.imagecache.RequestResult;
import com.tencent.firevideo.imagelib.imagecache.SimpleImageCacheRequestListener;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.player.pagersnap.view.BaseCinemaBoardView;
import com.tencent.qqlive.ona.utils.blur.BitmapBlurUtil;

public class ONACinemaBoardView extends BaseCinemaBoardView {

    /**
     * Height in pixels of the requested poster bitmap; a small decode keeps the blur cheap.
     */
    private static final int TARGET_HEIGHT = 80;

    /**
     * Alpha out of 255 for the layered background, 76/255 ≈ 0.298.
     */
    private static final int BACKGROUND_ALPHA = 76;

    //曝光上报
    private ExposureOpReporter mRecommendExpController = new ExposureOpReporter();

    /**
     * Incremented on every setBlurBackground call; callbacks compare their captured value to it
     * and drop results from older calls.
     */
    private int mBlurToken;

    public ONACinemaBoardView(Context context) {
        this(context, null);
    }

    public ONACinemaBoardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ONACinemaBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setData(Object o) {
        super.setData(o);
        // The background is only changed when the wrapper carries the immersive key; otherwise any
        // previous background stays.
        if (getItemHolderWrapper() != null && getItemHolderWrapper().get("key_immersive_mode") != null) {
            // Defaults to 0 when no ratio is stored, which makes the requested width 0.
            float streamRation = 0f;
            if (getItemHolderWrapper().get("STREAM_RATION") != null) {
                streamRation = (float) getItemHolderWrapper().get("STREAM_RATION");
            }
            setBlurBackground((Boolean) getItemHolderWrapper().get("key_immersive_mode"), streamRation);
        }
    }

    /**
     * 曝光上报
     */
    @Override
    public void onViewReExposure() {
        String pageCongtext = (String) getConfig("key_page_context");
        // With no page context there is nothing to report against, so the exposure is skipped.
        if (TextUtils.isEmpty(pageCongtext)) {
            return;
        }
        String vid = CommonHelper.getTelevisionVid(mTelevisionBoard);
        if (!TextUtils.isEmpty(vid)) {
            mRecommendExpController.reportExposure(pageCongtext, vid);
        }
    }

    /**
     * 模糊背景
     */
    private void setBlurBackground(boolean hasImmersive, float streamRation) {
        // The token is taken before branching, so the clearing branch also invalidates blur
        // callbacks that are still pending.
        final int token = ++mBlurToken;
        if (mTelevisionBoard != null && mTelevisionBoard.poster != null && !hasImmersive) {
            // Width follows the ratio at a fixed height, e.g. streamRation 0.5625 gives
            // (int)(0.5625 * 80) = 45, so a 45x80 bitmap is requested.
            ImageCacheManager.with(this).load(mTelevisionBoard.poster.imageUrl).width((int) (streamRation * TARGET_HEIGHT)).height(TARGET_HEIGHT).hasAlpha(false).into(new SimpleImageCacheRequestListener() {
                @Override
                public void requestCompleted(RequestResult req) {
                    if (req.mBitmap != null) {
                        BitmapBlurUtil.blurAsync(req.getBitmap(), 25, (srcBitmap, blurredBitmap) -> {
                            // The blur result may arrive off the main thread, so the view work is
                            // posted back before touching the background.
                            FireApplication.postToMainThread(() -> {
                                // Drops the result if a newer call has started or the bitmap is
                                // unusable, so a stale or empty image never becomes the
                                // background.
                                if (token != mBlurToken || blurredBitmap == null || blurredBitmap.isRecycled() || blurredBitmap.getWidth() <= 0 || blurredBitmap.getHeight() <= 0) {
                                    return;
                                }
                                //做透明处理
                                BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), blurredBitmap);
                                // LayerDrawable draws the first item at the bottom, so the solid
                                // color sits under the blurred poster, and setAlpha then fades the
                                // combined layers.
                                Drawable[] drawables = new Drawable[]{new ColorDrawable(ColorUtils2.getColor(R.color.av)), bitmapDrawable};
                                LayerDrawable layerDrawable = new LayerDrawable(drawables);
                                //透明度：30%
                                layerDrawable.setAlpha(BACKGROUND_ALPHA);
                                setBackground(layerDrawable);
                            });
                        });
                    }
                }
            });
        } else {
            // In immersive mode, or when there is no poster, the background is cleared.
            setBackground(null);
        }
    }

    @Override
    public void showDebugInfo() {

    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }
}
