/*
 * Shows a banner image in the share panel. loadBannerUrl hands the URL to Glide, and it skips the
 * load when the hosting activity is destroyed. BannerTarget receives the drawable, resizes the
 * view to the full screen width at the image's aspect ratio, and then sets the drawable.
 */
package com.tencent.firevideo.common.base.share.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.device.DisplayUtils;
import com.tencent.firevideo.imagelib.imagecache.ImageCacheManager;
import com.tencent.firevideo.imagelib.imagecache.ImageCacheUtil;
import com.tencent.firevideo.imagelib.util.GlideUtils;

import java.lang.ref.WeakReference;

/**
 * 分享面板里的BannerView
 */
@SuppressLint("AppCompatCustomView")
public class ShareBannerView extends ImageView {

    public ShareBannerView(Context context) {
        super(context);
    }

    public ShareBannerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareBannerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void loadBannerUrl(String bannerUrl) {
        LogUtils.logDebug("qxt_ShareBannerView", "loadUri " + bannerUrl);
        if (GlideUtils.isActivityDestroyed(getContext())) {
            return;
        }
        // The target holds the view weakly, so a load that finishes after the view is gone is
        // dropped in applyDrawable.
        GlideUtils.with(this).load(ImageCacheUtil.getSharpGlideUrl(bannerUrl)).into(new BannerTarget(this));
    }

    //配置后，图片将会等比缩放，拉伸至宽度填充满
    private static final class BannerTarget extends SimpleTarget<Drawable> {

        /**
         * A weak reference, so a pending image load does not keep the view alive.
         */
        private WeakReference<ImageView> imageRef;
        private static final String TAG = "qxt_ShareBannerView";

        @Override
        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
            applyDrawable(resource, transition);
        }

        BannerTarget(ImageView imageView) {
            this.imageRef = new WeakReference<>(imageView);
        }

        public void applyDrawable(@NonNull Drawable result, @Nullable Transition<? super Drawable> transition) {
            ImageView imageView = imageRef.get();
            if (imageView == null) {
                return;
            }

            // Image size is read from the bitmap behind the drawable; if there is none, nothing is
            // shown.
            Bitmap bitmap = ImageCacheManager.getBitmap(result);

            if (bitmap == null) {
                return;
            }

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            LogUtils.logDebug(TAG, "活动图原始图宽高：" + width + "*" + height + ",View宽高：" +
                    imageView.getWidth() + "*" + imageView.getHeight());

            // Guards the division by width below; a zero height would also give a zero-height
            // view.
            if (width == 0 || height == 0) {
                return;
            }

            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            // Height is scaled to the screen width, and the multiply comes before the divide so
            // integer division loses less. For example, a 750×200 image on a 1080-pixel screen
            // gives 200*1080/750 = 288.
            int screenWidth = DisplayUtils.getWidthPixels(imageView.getContext());
            // With no layout params yet, new ones are created; otherwise the existing object is
            // changed in place. Either way it is set again so the view picks up the new size.
            if (params == null) {
                params = new ViewGroup.LayoutParams(screenWidth, height * screenWidth / width);
            } else {
                params.width = screenWidth;
                params.height = height * screenWidth / width;
            }

            imageView.setLayoutParams(params);

            LogUtils.logDebug(TAG, "缩放后宽高：" + params.width + "*" + params.height);
            imageView.setImageDrawable(result);
        }
    }
}
