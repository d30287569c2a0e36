/*
 * Runs the share pop: a text bubble and an icon from a subclass layout, both transparent until
 * startAnim plays an entrance, with hideAnim playing the icon's exit. The entrance AnimatorSet is
 * built on the first startAnim and reused afterwards, so the text present at that moment decides
 * whether the bubble animators belong to it. An image view handed over through setImage is shown
 * and loaded only after the entrance set has ended, tracked by isAnimEnded, which hideAnim clears.
 * Subclasses supply the layout, the bubble background and the pivot for the bubble's scale.
 */
package com.tencent.firevideo.common.base.share.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.imagelib.view.TXImageView;

/**
 * 分享按钮动画pop的基类
 */
public abstract class BaseShareAnimView extends RelativeLayout {

    /**
     * Bubble text and icon, looked up in the inflated layout by initViews; package-visible so the
     * subclasses can set the bubble background and pivot.
     */
    TextView popText;
    View imgIcon;
    /**
     * Built by initAnimators on the first startAnim and null until then; it is never rebuilt.
     */
    protected AnimatorSet animatorSet;

    /**
     * True once the entrance set has ended, so setImage can show its image at once; hideAnim sets
     * it back to false.
     */
    private boolean isAnimEnded = false;
    private TXImageView imageView;
    private String imageUrl;

    /**
     * Each constructor ends in initViews, which calls the abstract inflateView while the subclass
     * is still under construction, so overrides must not rely on subclass fields.
     */
    public BaseShareAnimView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public BaseShareAnimView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BaseShareAnimView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Must put the layout into this view and return a view that holds the two ids looked up in
     * initViews, or the lookups there fail.
     */
    public abstract View inflateView();

    protected void initViews() {
        View v = inflateView();
        popText = v.findViewById(R.id.p5);
        imgIcon = v.findViewById(R.id.p4);
        // A software layer lets the shadow layer set on the bubble drawable's paint render, which
        // hardware rendering does not do for paths on older platform versions.
        popText.setLayerType(LAYER_TYPE_SOFTWARE, null);
        // Both start fully transparent, and isShowing reads the icon alpha, so the view reports
        // not showing until the entrance fades the icon in.
        imgIcon.setAlpha(0.0f);
        popText.setAlpha(0.0f);
    }

    /**
     * The target is stored either way; if the entrance has already ended the image is shown now,
     * otherwise the entrance set's end listener shows and loads it later.
     */
    public void setImage(TXImageView imageView, String imageUrl) {
        this.imageView = imageView;
        this.imageUrl = imageUrl;
        if (this.imageView != null && this.imageUrl != null && isAnimEnded) {
            this.imageView.setVisibility(VISIBLE);
            this.imageView.updateImageView(this.imageUrl, null);
        }
    }

    public void updateIconBackground() {
        int backgroundRes;
        // When not logged in, getLastShareType returns its default of 101, which selects the first
        // case; any code other than the three listed uses the default drawable.
        int lastShareType = ShareAnimHelper.getLastShareType();
        switch (lastShareType) {
            case 101:
                backgroundRes = R.drawable.n1;
                break;
            case 103:
                backgroundRes = R.drawable.mz;
                break;
            case 105:
                backgroundRes = R.drawable.n2;
                break;
            default:
                backgroundRes = R.drawable.mr;
        }

        imgIcon.setBackground(getResources().getDrawable(backgroundRes));
    }

    public void setText(String text) {
        // Null or empty text hides the bubble, but the entrance set keeps the choice made from the
        // text at its first build.
        popText.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        popText.setText(text);
    }

    public void startAnim() {
        // Because the set is built only once, updatePivot and the empty-text check run once; later
        // setText calls neither add nor drop the bubble animators.
        if (animatorSet == null) {
            initAnimators();
        }

        animatorSet.start();
        // Logs alpha and visibility right after start, before any animator has changed them.
        dumpInfo();
        LogUtils.logDebug("zmh000_ShareAnimVerView", "mAnimatorSet.start()");
    }

    /**
     * 重置动画和控件状态
     */
    public void resetAnim() {
        // Only a running set is cancelled; the views are then forced back to their hidden start
        // values either way.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }

        resetView(popText);
        resetView(imgIcon);
    }

    private void resetView(View v) {
        v.setAlpha(0.0f);
        v.setScaleX(1.0f);
    }

    /**
     * Called once, from initAnimators; it reads the bubble's current width and height, so the
     * bubble should be laid out by the first startAnim.
     */
    protected abstract void updatePivot();

    protected void initAnimators() {
        LogUtils.logDebug("zmh000_ShareAnimVerView", "initAllAnim start");
        updatePivot();

        // pop出现动画
        ValueAnimator popAnimatorIn = ObjectAnimator.ofFloat(0.0f, 1.2f, 1.0f);
        // No target is set; the update listener applies the value to both scale axes, going 0 to
        // 1.2 and settling at 1.0, running from 260 ms to 540 ms after start.
        popAnimatorIn.setStartDelay(260);
        popAnimatorIn.setDuration(280);
        popAnimatorIn.setInterpolator(
                PathInterpolatorCompat.create(0.0f, 0.0f, 0.3f, 1.0f));
        popAnimatorIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The bubble was left at alpha 0 by initViews or resetAnim and turns opaque when
                // its scale animator starts.
                popText.setAlpha(1.0f);
            }
        });
        popAnimatorIn.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            popText.setScaleX(value);
            popText.setScaleY(value);
        });

        // pop透明度调整
        ValueAnimator popAlphaAnimator =
                ObjectAnimator.ofFloat(popText, "alpha", 0.8f, 0f);
        popAlphaAnimator.setDuration(50);
        // The delay is 1220 + 4320 = 5540 ms, so the bubble fades from 0.8 to 0 between 5540 and
        // 5590 ms while the icon stays.
        popAlphaAnimator.setStartDelay(1220 + 4320);

        // 圆形入场
        ValueAnimator imgEnterRotation =
                ObjectAnimator.ofFloat(imgIcon, "rotation", -180f, 0f);
        // Rotation from -180 to 0 degrees and both scales from 0.2 to 1 share the same ease-out
        // curve and 400 ms, so they finish together.
        imgEnterRotation.setInterpolator(
                PathInterpolatorCompat.create(0.0f, 0.0f, 0.3f, 1.0f));
        imgEnterRotation.setDuration(400);
        ValueAnimator imgEnterScaleX =
                ObjectAnimator.ofFloat(imgIcon, "scaleX", 0.2f, 1f);
        imgEnterScaleX.setInterpolator(
                PathInterpolatorCompat.create(0.0f, 0.0f, 0.3f, 1.0f));
        imgEnterScaleX.setDuration(400);

        ValueAnimator imgEnterScaleY =
                ObjectAnimator.ofFloat(imgIcon, "scaleY", 0.2f, 1f);
        imgEnterScaleY.setInterpolator(
                PathInterpolatorCompat.create(0.0f, 0.0f, 0.3f, 1.0f));
        imgEnterScaleY.setDuration(400);

        ValueAnimator enterAlphaAnimator = ObjectAnimator
                .ofFloat(imgIcon,
                        "alpha", 0.0f, 1.0f);
        enterAlphaAnimator.setInterpolator(new LinearInterpolator());
        // The delay of 1600 - 1440 = 160 ms plus the 240 ms duration ends the fade at 400 ms,
        // matching the rotation and scale.
        enterAlphaAnimator.setStartDelay(1600 - 1440);
        enterAlphaAnimator.setDuration(240);

        animatorSet = new AnimatorSet();
        // With no text only the four icon animators play and the set ends at 400 ms; with text it
        // runs until the bubble fade ends at 5590 ms.
        if (TextUtils.isEmpty(popText.getText())) {
            animatorSet.playTogether(imgEnterRotation, imgEnterScaleX, imgEnterScaleY,
                    enterAlphaAnimator);
        } else {
            animatorSet.playTogether(popAnimatorIn, popAlphaAnimator, imgEnterRotation, imgEnterScaleX, imgEnterScaleY,
                    enterAlphaAnimator);
        }
        animatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                // Reached only when the whole set ends, including the bubble fade when it is
                // present, so the image appears after the bubble has gone.
                isAnimEnded = true;
                NullSafe.ifPresent(imageView, view -> {
                    view.setVisibility(VISIBLE);
                    view.updateImageView(imageUrl, null);
                });

            }
        });

        LogUtils.logDebug("zmh000_ShareAnimVerView", "initAllAnim end");
    }

    /**
     * Cancels a running entrance, clears isAnimEnded and hides the image, then turns the icon 90
     * degrees and shrinks it to 0.2 over 400 ms while it fades out in 240 ms.
     */
    public void hideAnim() {
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
        isAnimEnded = false;
        NullSafe.ifPresent(imageView, view -> {
            view.setVisibility(INVISIBLE);
        });

        // 旋转收缩缩小，然后消失
        ValueAnimator imgLeaveAnimator = ObjectAnimator.ofFloat(0f, 1f);
        // At value 1 the icon is rotated 90 degrees and scaled to 1 - 0.8 = 0.2.
        imgLeaveAnimator.setDuration(400);
        imgLeaveAnimator.setInterpolator(
                PathInterpolatorCompat.create(0.0f, 0.0f, 0.3f, 1.0f));
        imgLeaveAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            // 旋转90度
            imgIcon.setRotation(90f * value);
            // 收缩80%
            imgIcon.setScaleX(1 + (-0.8f * value));
            imgIcon.setScaleY(1 + (-0.8f * value));
        });
        ValueAnimator leaveAlphaAnimator = ObjectAnimator.ofFloat(imgIcon, "alpha", 1f, 0f);
        leaveAlphaAnimator.setDuration(240);
        leaveAlphaAnimator.setInterpolator(new LinearInterpolator());
        // Alpha is forced to 0 on both end and cancel, so isShowing reports false however the fade
        // stops.
        leaveAlphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                imgIcon.setAlpha(0f);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                imgIcon.setAlpha(0f);
            }
        });

        // This set is local and not kept in animatorSet, so the cancel in resetAnim does not reach
        // it.
        AnimatorSet set = new AnimatorSet();
        set.playTogether(imgLeaveAnimator, leaveAlphaAnimator);
        set.start();
    }

    protected void dumpInfo() {
        String str = "this.alpha: " + getAlpha() + " visiable:" + getVisibility() + "\n";
        str += "mPopText.alpha: " + popText.getAlpha() + " visiable:" + popText.getVisibility() + "\n";
        str += "mImgIcon.alpha: " + imgIcon.getAlpha() + " visiable:" + imgIcon.getVisibility();
        LogUtils.logDebug("zmh000_ShareAnimVerView", "dump info :" + str);
    }

    /**
     * Showing means the icon alpha is above 0; a missing icon counts as not showing.
     */
    public boolean isShowing() {
        if (imgIcon == null) {
            return false;
        }
        if (imgIcon.getAlpha() > 0.0f) {
            return true;
        } else {
            return false;
        }
    }

}
