/*
 * A full-screen overlay that shows an enlarged copy of an image and animates it to and from a
 * source image on screen. The caller sets the source views and the preview drawable, then calls
 * animateVisible; expanding makes the overlay visible as it starts, and collapsing hides it once
 * it ends or is cancelled and resets the preview scale. Taps on the image and the backdrop share
 * one listener, and the action bar has another, each built with this view. Saving hands the
 * preview bitmap to a background task.
 */
package com.tencent.firevideo.modules.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.device.AppUtils2;
import com.tencent.firevideo.common.utils.file.ExternalStorageUtil;
import com.tencent.firevideo.modules.view.tools.PreviewTransitionHelper;
import com.tencent.qqlive.utils.ThreadManager;

public class FullScreenPreviewView extends FrameLayout {
    private ImageView previewImage;
    //ImageView 的来源
    private ImageView sourceImage;
    /**
     * Passed together with sourceImage to the transition helper, as the target when collapsing and
     * the origin when expanding.
     */
    private View sourceView;
    private Animator.AnimatorListener showListener;
    private Animator.AnimatorListener hideListener;

    private LinearLayout actionLayout;
    /**
     * When true, the animations hide the action bar as collapsing starts and show it again after
     * expanding ends.
     */
    private boolean hideActionLayout = false;

    public FullScreenPreviewView(@NonNull Context context) {
        super(context);
        initView();
    }

    public FullScreenPreviewView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FullScreenPreviewView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Clickable, so taps on the backdrop are taken by this overlay and its listener instead of
        // reaching views behind it.
        setClickable(true);
        LayoutInflater.from(getContext()).inflate(R.layout.d6, this, true);
        previewImage = (ImageView) findViewById(R.id.of);
        actionLayout = (LinearLayout) findViewById(R.id.og);
        PreviewSecondaryClickListener secondaryClickListener = new PreviewSecondaryClickListener(this);
        previewImage.setOnClickListener(secondaryClickListener);
        setOnClickListener(secondaryClickListener);
        actionLayout.setOnClickListener(new PreviewPrimaryClickListener(this));
    }

    final void onBackClick(View view) {
        animateVisible(false);
    }

    final void onSaveClick(View view) {
        // Only a BitmapDrawable gives a bitmap to save, so a missing image or any other drawable
        // type shows the failure toast; the background task reads the drawable again when it runs.
        if (previewImage == null || previewImage.getDrawable() == null
                || !(previewImage.getDrawable() instanceof BitmapDrawable)) {
            ExternalStorageUtil.showSaveFailedToast();
        } else {
            // 统一放到异步线程执行
            ThreadManager.getInstance().execTask(
                    () -> ExternalStorageUtil.saveBitmapWithPermission(getContext(),
                            ((BitmapDrawable) previewImage.getDrawable()).getBitmap())
            );
        }
    }

    public void setSourceViews(ImageView sourceImage, View sourceView) {
        this.sourceImage = sourceImage;
        this.sourceView = sourceView;
    }

    public ImageView getImageView() {
        return previewImage;
    }

    /**
     * Fits the image inside this view's measured size and keeps its aspect ratio: a 1000x500 image
     * in a 1080x1920 view gets scale min(1.08, 3.84) = 1.08, so 1080x540. It needs this view to be
     * measured already, since a measured size of 0 gives 0x0.
     */
    public void setPreviewBitmap(Drawable drawable) {
        previewImage.setImageDrawable(drawable);

        ViewGroup.LayoutParams params = previewImage.getLayoutParams();
        if (params == null || drawable == null) {
            return;
        }
        // A zero intrinsic size would divide by zero, so such drawables are shown without being
        // resized.
        if (drawable.getIntrinsicWidth() == 0 || drawable.getIntrinsicHeight() == 0) {
            return;
        }
        float scaleX = (float) getMeasuredWidth() / drawable.getIntrinsicWidth();
        float scaleY = (float) getMeasuredHeight() / drawable.getIntrinsicHeight();
        float scale = Math.min(scaleX, scaleY);
        params.width = (int) (drawable.getIntrinsicWidth() * scale);
        params.height = (int) (drawable.getIntrinsicHeight() * scale);
        previewImage.setLayoutParams(params);
    }

    public void setOnShowAnimationListener(Animator.AnimatorListener listener) {
        this.showListener = listener;
    }

    public void setOnHideAnimationListener(Animator.AnimatorListener listener) {
        this.hideListener = listener;
    }

    /**
     * Returns whether a hide was started, which depends only on the preview image being VISIBLE.
     */
    public boolean hideIfShowing() {
        if (previewImage != null && previewImage.getVisibility() == VISIBLE) {
            animateHide();
            return true;
        }
        return false;
    }

    public void animateVisible(boolean visible) {
        // Returns early when AppUtils2 reports this class as rate limited, so such a call starts
        // no animation.
        if (AppUtils2.isRateLimited(getClass())) {
            return;
        }
        if (visible) {
            animateShow();
        } else {
            animateHide();
        }
    }

    private void animateHide() {
        // Collapses with the preview as the start and the source as the target, the reverse of the
        // pair animateShow passes.
        PreviewTransitionHelper.animateCollapse(previewImage, sourceImage, sourceView, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (hideListener != null) {
                    hideListener.onAnimationStart(animator);
                }
                if (hideActionLayout) {
                    actionLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Set to INVISIBLE, not GONE, so the overlay keeps its measured size, which
                // setPreviewBitmap uses for the next image.
                previewImage.setVisibility(INVISIBLE);
                FullScreenPreviewView.this.setVisibility(INVISIBLE);
                // Resets the scale to 1 so scaling left over from the collapse does not carry into
                // the next show.
                previewImage.setScaleX(1);
                previewImage.setScaleY(1);
                if (hideListener != null) {
                    hideListener.onAnimationEnd(animator);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // A cancelled collapse still finishes the hide so the overlay is not left visible,
                // while a cancelled expand does nothing.
                onAnimationEnd(animator);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        }, 240);
    }

    private void animateShow() {
        PreviewTransitionHelper.animateExpand(sourceImage, previewImage, sourceView, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Made visible at the start so the preview is on screen for the whole expand.
                previewImage.setVisibility(VISIBLE);
                FullScreenPreviewView.this.setVisibility(VISIBLE);
                if (showListener != null) {
                    showListener.onAnimationStart(animator);
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (showListener != null) {
                    showListener.onAnimationEnd(animator);
                }
                if (hideActionLayout) {
                    actionLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        }, 240);
    }
}
