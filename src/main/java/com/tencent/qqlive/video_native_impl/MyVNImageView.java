/*
 * Image view for VideoNative nodes. It applies the node's shape, corner radius and scale type,
 * then loads a network URL, a local file, or both. With both, the local image is loaded first and
 * used as the placeholder while the network image loads. mPlaceHolderRequestListener marks the one
 * local load still allowed to act, so a newer updateImageView call silences the callbacks of an
 * older one.
 */
package com.tencent.qqlive.video_native_impl;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ImageView;

import com.tencent.firevideo.imagelib.loader.DrawableUtils;
import com.tencent.firevideo.imagelib.loader.ImageLoader;
import com.tencent.firevideo.imagelib.loader.ImageRequestListener;
import com.tencent.firevideo.imagelib.loader.ImageResult;
import com.tencent.firevideo.imagelib.view.ImageRequest;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.videonative.core.image.VNImageStyle;
import com.tencent.videonative.core.image.VNImageView;

/**
 * vnimageview的加载能力
 */

public class MyVNImageView extends TXImageView implements VNImageView {
    public MyVNImageView(Context context) {
        super(context);
    }

    /**
     * Non-null only while a local placeholder load is pending; listeners compare themselves with
     * it to detect that they are stale.
     */
    private ImageRequestListener mPlaceHolderRequestListener;

    @Override
    public void updateImageView(String netUrl, String localPicPath, VNImageStyle style) {
        // Cleared first so that any pending local load from an earlier call is ignored when it
        // completes.
        mPlaceHolderRequestListener = null;
        final ImageRequest imageRequest = new ImageRequest();
        // With neither source, the old drawable is cleared and the parent gets a request built
        // from an empty url.
        if (TextUtils.isEmpty(netUrl) && TextUtils.isEmpty(localPicPath)) {
            setImageDrawable(null);
            updateImageView(imageRequest.build(""));
            return;
        }

        if (style != null) {
            setImageShape(getTXImageShape(style));
            setCornersRadius(style.getCornerRadius());
            imageRequest.setScaleType(convertScaleTye(style));
        }
        // Network-only case. When a local path is given, the branch below runs instead, whatever
        // netUrl holds.
        if (!TextUtils.isEmpty(netUrl) && TextUtils.isEmpty(localPicPath)) {
            Drawable currentDrawable = getDrawable();
            if (currentDrawable != null && !DrawableUtils.isDefaultDrawable(currentDrawable)) {
                //在多次setInfo时复用imageView时，先设上次的drawable作为占位
                imageRequest.setPlaceholder(currentDrawable);
            }
            try {
                updateImageView(imageRequest.build(netUrl));
            } catch (Exception ignore) {
            }
            return;
        }

        //imageView的本地加载能力
        String imageUrl = localPicPath.contains(":/") ? localPicPath : "file://" + localPicPath;

        mPlaceHolderRequestListener = new ImageRequestListener() {
            @Override
            public void requestCompleted(ImageResult imageResult) {
                // Each callback acts only if it is still the current listener, then clears the
                // field so it cannot act twice.
                if (mPlaceHolderRequestListener == this) {
                    mPlaceHolderRequestListener = null;
                    imageRequest.setPlaceholder(new BitmapDrawable(imageResult.bitmap));//使用占位图替代
                    updateImageView(imageRequest.build(netUrl));
                }
            }

            @Override
            public void requestCancelled(String s) {
                if (mPlaceHolderRequestListener == this) {
                    mPlaceHolderRequestListener = null;
                }
            }

            @Override
            public void requestFailed(String s) {
                // If the local image fails, the network url is loaded without a placeholder; a
                // cancelled local load triggers nothing.
                if (mPlaceHolderRequestListener == this) {
                    mPlaceHolderRequestListener = null;
                    updateImageView(imageRequest.build(netUrl));
                }
            }
        };
        ImageLoader.getInstance().loadImage(imageUrl, mPlaceHolderRequestListener);
    }

    @NonNull
    private TXImageShape getTXImageShape(VNImageStyle style) {
        TXImageShape shape;
        // 1 maps to a circle, 2 to rounded corners, and any other value to the default shape.
        switch (style.getShape()) {
            case 1:
                shape = TXImageShape.Circle;
                break;
            case 2:
                shape = TXImageShape.ROUND_CORNER;
                break;
            default:
                shape = TXImageShape.Default;
                break;
        }
        return shape;
    }

    private ImageView.ScaleType convertScaleTye(VNImageStyle style) {
        ImageView.ScaleType scaleType;
        // Codes 0 and 1 both give CENTER_CROP; values outside 0 to 6 fall back to FIT_XY.
        switch (style.getScaleType()) {
            case 0:
            case 1:
                scaleType = ImageView.ScaleType.CENTER_CROP;
                break;
            case 2:
                scaleType = ImageView.ScaleType.CENTER_INSIDE;
                break;
            case 3:
                scaleType = ImageView.ScaleType.CENTER;
                break;
            case 4:
                scaleType = ImageView.ScaleType.FIT_END;
                break;
            case 5:
                scaleType = ImageView.ScaleType.FIT_CENTER;
                break;
            case 6:
                scaleType = ImageView.ScaleType.FIT_START;
                break;
            default:
                scaleType = ImageView.ScaleType.FIT_XY;
                break;
        }
        return scaleType;
    }
}
