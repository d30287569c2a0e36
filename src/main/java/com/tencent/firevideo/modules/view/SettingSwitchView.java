/*
 * On/off switch made of an inflated layout with a thumb image and two icons. One value from 0 to
 * 1, the thumb position, moves the thumb by up to moveSize pixels and cross-fades the on icon in
 * and the off icon out. A click passes the current state to the listener and toggles unless the
 * listener's canToggle returns false; the toggle animates through an ObjectAnimator only while the
 * view is on screen.
 */
package com.tencent.firevideo.modules.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

/**
 * 开关功能按钮View
 */
public class SettingSwitchView extends RelativeLayout implements View.OnClickListener {
    private boolean checked;

    private CheckedChangeListener checkedChangeListener;

    private ObjectAnimator thumbAnimator;

    private ImageView thumb;
    private ImageView onIcon;
    private ImageView offIcon;

    /**
     * Pixels the thumb travels between off and on, measured once in initView; it stays 0 if that
     * measurement throws, leaving the thumb still while only the icons fade.
     */
    private int moveSize;

    public SettingSwitchView(Context context) {
        this(context, null);
    }

    public SettingSwitchView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingSwitchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.mt, this, true);
        onIcon = findViewById(R.id.ade);
        offIcon = findViewById(R.id.adf);
        thumb = findViewById(R.id.adg);
        try {
            updateMoveSize();
        } catch (Exception e){}

        setOnClickListener(this);
    }

    private void updateMoveSize() {
        ImageView iconOff = findViewById(R.id.adg);
        // Zero specs are UNSPECIFIED, so widths come from content: a 52 pixel switch with a 20
        // pixel thumb and 4 dp of 8 pixels gives 52 - 20 - 8 = 24.
        measure(0, 0);
        int w = getMeasuredWidth();
        iconOff.measure(0,0);
        setMoveSize(w - iconOff.getMeasuredWidth() - DensityUtils.dipToPx(getContext(), 4));
    }

    /**
     * 以动画方式切换开关状态
     *
     * @param checked
     */
    public void setSwitchStateWithAnimation(boolean checked) {
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        // Besides being shown, the view must be attached and laid out; without all three any
        // running animation is cancelled and the thumb jumps to its end.
        if (getWindowToken() != null && ViewCompat.isLaidOut(this) && isShown()) {
            // view is visible on screen
            animateThumb(300);
        } else {
            // view not shown, set thumb position directly
            cancelAnimation();
            setThumbPosition(checked ? 1.0f : 0f);
        }
    }

    /**
     * 以无动画方式切换开关状态
     *
     * @param checked
     */
    public void setSwitchStateWithoutAnimation(boolean checked) {
        // Unlike the animated setter, it applies the position even when the state is unchanged.
        this.checked = checked;
        setThumbPosition(checked ? 1.0f : 0f);
    }

    private void setMoveSize(int moveSize) {
        this.moveSize = moveSize;
    }

    /**
     * 开关小圆点的滑动动画
     *
     * @param animDuration
     */
    private void animateThumb(int animDuration) {
        cancelAnimation();
        // checked already holds the new state, so the thumb runs from the opposite end: turning on
        // animates 0 to 1.
        float start = checked ? 0 : 1;
        float end = 1 - start;
        // The property name binds to setThumbPosition by reflection, which is why that setter is
        // public and marked @Keep.
        thumbAnimator = ObjectAnimator.ofFloat(this, "thumbPosition", start, end);
        thumbAnimator.setDuration(animDuration);
        thumbAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Snaps to the exact end value for checked, but only for the animator this view
                // still holds.
                if (animator == thumbAnimator) {
                    setThumbPosition(checked ? 1 : 0);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        thumbAnimator.start();
    }

    private void cancelAnimation() {
        if (thumbAnimator != null) {
            thumbAnimator.cancel();
            clearAnimation();
            thumbAnimator = null;
        }
    }

    @Keep
    public void setThumbPosition(float position) {
        thumb.setTranslationX(moveSize * position);
        onIcon.setAlpha(position);
        offIcon.setAlpha(1 - position);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setOnCheckedChangeListener(CheckedChangeListener listener) {
        this.checkedChangeListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (checkedChangeListener != null) {
            // The listener receives the state before the toggle, not the new one.
            checkedChangeListener.onCheckedChanged(this, checked);
        }
        if ((checkedChangeListener != null && checkedChangeListener.canToggle()) || checkedChangeListener == null) {
            setSwitchStateWithAnimation(!isChecked());
        }
        VideoReportAgent.getInstance().onViewClicked(v);
    }

    public interface CheckedChangeListener {
        void onCheckedChanged(SettingSwitchView switchView, boolean checked);

        boolean canToggle();
    }
}
