/*
 * Provides a pick button with two looping looks: style 0 (regular) and style 1 (limited), where
 * style 1 also shows a segmented pie and a "progress/total" label. Callers set the style, the tap
 * budget and the pie data first. Each click then checks canPick(), login and the network, and
 * either plays the matching tap animation and counts the tap, or shakes the button with a reject
 * sound. A tap swaps the style's looping PAG view for its one-shot tap view and swaps back when
 * that ends. ExposureRecorder is updated under uniqueId as progress starts or completes.
 */
package com.tencent.firevideo.modules.bottompage.track.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.device.SoundPlayer;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.modules.bottompage.track.manager.ExposureRecorder;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.pag.info.PAGFileInfo;
import com.tencent.firevideo.modules.pag.view.TxPAGView;
import com.tencent.firevideo.modules.view.fontview.TencentTextView;

/**
 * 订阅按钮
 */
public class PickButton extends RelativeLayout implements View.OnClickListener {

    /**
     * Called after every click, accepted or rejected; isPicked() read inside it tells which, since
     * picked is set before the call.
     */
    public interface OnPickListener {
        void onPick();
    }

    public PickButton(Context context) {
        this(context, null);
    }

    public PickButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so initViews runs exactly once on any construction
     * path.
     */
    public PickButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Each style pairs a looping view with a one-shot tap view; playTapAnim shows one of a pair
     * and hides the other.
     */
    private TxPAGView regularPagView;
    private TxPAGView regularTapPagView;
    private TencentTextView countText;
    private TxPAGView limitPagView;
    private TxPAGView limitTapPagView;
    private PieView pieView;
    /**
     * File and drawable pairs handed to the PAG views, built once in initViews and reused for
     * every play.
     */
    private PAGFileInfo regularAnim;
    private PAGFileInfo regularTapAnim;
    private PAGFileInfo limitAnim;
    private PAGFileInfo limitTapAnim;

    private OnPickListener pickListener;
    /**
     * Built lazily by playPieBounce and reused across taps.
     */
    private ValueAnimator scaleUpAnimator;
    private ValueAnimator scaleDownAnimator;

    // 0：样式一（常规），1：样式二（限量）
    private int style = 0;
    /**
     * Style 1 segments already picked; a successful click draws progress + 1 and then increments
     * this field.
     */
    private int progress;
    private int totalCount;
    /**
     * Tap budget; 0 blocks every pick because canPick requires maxTaps > 0.
     */
    private int maxTaps;
    /**
     * Accepted clicks since the last setPickData, which resets it to 0.
     */
    private int tapCount;
    /**
     * Key under which this button's exposure state is cleared or marked in ExposureRecorder.
     */
    private int uniqueId;
    /**
     * Outcome of the most recent click.
     */
    private boolean picked;

    /**
     * Binds every view field; setStyle and setPickData use these fields without null checks, so
     * this must run before them.
     */
    private void initViews(Context context) {
        inflate(context, R.layout.gn, this);

        // 样式一
        regularPagView = findViewById(R.id.a1e);
        regularTapPagView = findViewById(R.id.a1f);
        regularTapAnim = new PAGFileInfo("yoo_btn_pick_tap.pag", R.drawable.oi);
        regularAnim = new PAGFileInfo("yoo_btn_pick_regular.pag", R.drawable.oh);
        // Only the base views loop; the tap views are left unlooped and are hidden again by the
        // end listener in playTapAnim.
        regularPagView.setLoop(true);

        countText = findViewById(R.id.a1i);
        AppUiUtils.clearTextView(countText);

        // 样式二
        limitPagView = findViewById(R.id.a1g);
        limitTapPagView = findViewById(R.id.a1h);
        limitAnim = new PAGFileInfo("yoo_btn_pick_limit_normal.pag", R.drawable.of);
        limitTapAnim = new PAGFileInfo("yoo_btn_pick_limit_tap.pag", R.drawable.og);
        limitPagView.setLoop(true);

        pieView = findViewById(R.id.a1d);

        setOnClickListener(this);
    }

    /**
     * Restarts only the current style's looping view, leaving the other one as it is.
     */
    public void startPlayAnim() {
        if (style == 0) {
            if (regularPagView != null) {
                regularPagView.playAnimCycle(regularAnim);
            }
        } else if (style == 1) {
            if (limitPagView != null) {
                limitPagView.playAnimCycle(limitAnim);
            }
        }
    }

    public void stopPlayAnim() {
        if (style == 0) {
            if (regularPagView != null) {
                regularPagView.stopAnimation();
            }
        } else if (style == 1) {
            if (limitPagView != null) {
                limitPagView.stopAnimation();
            }
        }
    }

    public void setOnPickListener(OnPickListener listener) {
        pickListener = listener;
    }

    // -------------------------------------------------- 外部数据、信息更新 ----------------------------------------------------

    /**
     * 设置订阅样式
     *
     * @param style 样式
     */
    public void setStyle(int style) {
        // Any value other than 0 or 1 falls back to 0, so setStyle(5) shows the regular look.
        switch (style) {
            case 1:
            case 0:
                this.style = style;
                break;
            default:
                this.style = 0;
                break;
        }
        // The other style's view is hidden and stopped before this one starts, so only one looping
        // view runs.
        if (this.style == 0) {
            regularPagView.setVisibility(VISIBLE);
            limitPagView.setVisibility(GONE);
            limitPagView.stopAnimation();
            regularPagView.playAnimCycle(regularAnim);
        } else if (this.style == 1) {
            limitPagView.setVisibility(VISIBLE);
            regularPagView.setVisibility(GONE);
            regularPagView.stopAnimation();
            limitPagView.playAnimCycle(limitAnim);
        }
    }

    public int getStyle() {
        return style;
    }

    /**
     * 设置最大可点击次数，负数忽略
     *
     * @param maxTaps 最大可点击次数
     */
    public void setMaxTaps(int maxTaps) {
        // Negative values keep the previous budget; 0 is accepted and blocks all picks.
        if (maxTaps >= 0) {
            this.maxTaps = maxTaps;
        }
    }

    /**
     * 设置订阅按钮数据
     *
     * @param progress  进度
     * @param size      总大小
     * @param maxTaps   最大订阅数
     */
    public void setPickData(int progress, int size, int maxTaps) {
        this.progress = progress;
        this.totalCount = size;
        // Unlike setMaxTaps, this stores the value even when it is negative.
        this.maxTaps = maxTaps;
        // A new data set starts a fresh tap budget.
        this.tapCount = 0;

        // Runs after progress and totalCount are assigned because it reads them.
        notifyPickStart();

        // Shown only for 0 <= progress <= total with total > 0: (3, 5) shows "3/5" with three
        // filled segments, while (0, 0) or (6, 5) hides the label and pie.
        if (this.progress >= 0 && this.progress <= this.totalCount && this.totalCount > 0) {
            countText.setVisibility(VISIBLE);
            countText.setText(progress + "/" + size);
            pieView.setVisibility(VISIBLE);
            pieView.setTotalProgress(this.totalCount);
            pieView.setProgress(this.progress);
        } else {
            countText.setVisibility(GONE);
            pieView.setVisibility(GONE);
        }
    }

    /**
     * 进度未满时通知管理器
     */
    private void notifyPickStart() {
        // Cleared only while unfinished: 4 of 5 clears the mark, 5 of 5 leaves it; updateProgress
        // sets it when the last segment is picked.
        if (this.progress < this.totalCount && this.progress >= 0) {
            ExposureRecorder.getInstance().clearExposed(this.uniqueId);
        }
    }

    /**
     * 设置ID
     */
    public void setUniqueId(int id) {
        uniqueId = id;
    }

    public boolean isPicked() {
        return picked;
    }

    // -------------------------------------------------- 用户触发功能 ----------------------------------------------------

    @Override
    public void onClick(View view) {
        // 可订阅、已登录且检查通过时执行点击
        if (canPick() && LoginManager.getInstance().isLogined() && CommonHelper.checkNetworkForPage()) {
            picked = true;
            SoundPlayer.getInstance().playSound("PickButton", R.raw.a);
            // Style 0 only shrinks the button; style 1 also advances the pie and the label.
            if (style == 0) {
                shrinkThenRestore();
                playTapAnim(regularPagView, regularTapPagView, regularAnim, regularTapAnim);
            } else if (style == 1) {
                // Runs before the increment because it draws progress + 1 itself; with progress 2
                // of 5, the pie shows 3 and "3/5", and the field then becomes 3.
                updateProgress();
                playPieBounce();
                progress++;
                playTapAnim(limitPagView, limitTapPagView, limitAnim, limitTapAnim);
            }
            // Counted for both styles; canPick compares it with maxTaps.
            tapCount++;
        } else {
            // 不满足条件，播放拒绝动画
            picked = false;
            playShakeAnim();
            SoundPlayer.getInstance().playSound("PickButton", R.raw.b);
        }
        // Runs for both outcomes and is skipped when no listener is set.
        NullSafe.ifPresent(pickListener, OnPickListener::onPick);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(view);
    }

    /**
     * 当前是否可订阅
     *
     * @return 可订阅返回true
     */
    private boolean canPick() {
        // Both styles need maxTaps > 0 and tapCount < maxTaps; style 1 also needs 0 <= progress <
        // totalCount. So style 1 at 5 of 5 is refused even with taps left, and style 0 with
        // maxTaps 3 accepts three clicks.
        return style == 0 && maxTaps > 0 && tapCount < maxTaps ||
                style == 1 && (progress < totalCount && progress >= 0) && maxTaps > 0 && tapCount < maxTaps;
    }


    /**
     * 播放点击动画
     *
     * @param hide    要隐藏的PAGView
     * @param show    要显示的PAGView
     * @param hideAnim 要恢复到的动画
     * @param showAnim 要播放的动画
     */
    private void playTapAnim(TxPAGView hide, TxPAGView show, PAGFileInfo hideAnim, PAGFileInfo showAnim) {
        // The looping view is stopped and hidden first, so only the tap view is visible while it
        // plays.
        hide.stopAnimation();
        hide.setVisibility(GONE);
        show.setVisibility(VISIBLE);
        // A tap view still playing from an earlier quick tap is rewound to 0 and replayed rather
        // than loaded again.
        if (!show.isPlaying()) {
            show.playAnimation(showAnim);
        } else {
            show.setProgress(0);
            show.flush();
            show.play();
        }
        // Removes itself inside its own callback, then restores and restarts the looping view and
        // hides the tap view.
        show.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                show.removeListener(this);
                hide.setVisibility(VISIBLE);
                hide.playAnimCycle(hideAnim);
                show.setVisibility(GONE);
            }
        });
    }

    // 更新饼图进度
    private void updateProgress() {
        // Draws one segment past the stored progress; when that reaches totalCount, for example 4
        // to 5 of 5, the item is marked exposed.
        pieView.setProgress(progress + 1);
        if (progress + 1 == totalCount) {
            ExposureRecorder.getInstance().markExposed(uniqueId);
        }

        countText.setText(progress + 1 + "/" + totalCount);
    }

    // -------------------------------------------------- 用户触发的动画 ----------------------------------------------------

    // 按钮缩小再还原
    private void shrinkThenRestore() {
        // Instant 0.9 scale, restored 100 ms later through the view's message queue without an
        // animator.
        setScaleX(0.9f);
        setScaleY(0.9f);
        postDelayed(this::restoreScale, 100);
    }

    private void restoreScale() {
        setScaleX(1.0f);
        setScaleY(1.0f);
    }

    // 饼图弹跳动画
    private void playPieBounce() {
        // The down animator is built alongside the up one, and the up animator's end listener
        // starts it: 120 ms from 1x to 1.3x, then 480 ms back to 1x.
        if (scaleUpAnimator == null) {
            scaleUpAnimator = ObjectAnimator.ofFloat(1.f, 1.3f);
            scaleUpAnimator.setDuration(120);
            scaleUpAnimator.setInterpolator(new DecelerateInterpolator());
            scaleUpAnimator.addUpdateListener(animation -> {
                float factor = (float) animation.getAnimatedValue();
                pieView.setScaleX(factor);
                pieView.setScaleY(factor);
            });
            if (scaleDownAnimator == null) {
                scaleDownAnimator = ObjectAnimator.ofFloat(1.3f, 1f);
                scaleDownAnimator.setDuration(480);
                scaleDownAnimator.setInterpolator(new DecelerateInterpolator());
                scaleDownAnimator.addUpdateListener(animation -> {
                    float factor = (float) animation.getAnimatedValue();
                    pieView.setScaleX(factor);
                    pieView.setScaleY(factor);
                });
            }
            scaleUpAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    scaleDownAnimator.start();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }

        // Cancelling a running ValueAnimator fires its end callback, which starts the down
        // animator here, so the down animator is cancelled second and the bounce restarts cleanly.
        scaleUpAnimator.cancel();
        scaleDownAnimator.cancel();
        scaleUpAnimator.start();
    }

    private AnimationSet shakeAnimation;

    // 拒绝标记晃动
    private void playShakeAnim() {
        // Built once: four 40 ms moves starting at 0, 40, 80 and 120 ms go 0 to -d, -d to d, d to
        // -d and -d to 0, where d is 3.33 dp in pixels. That totals 160 ms, and fill-after holds
        // each end position.
        if (shakeAnimation == null) {
            shakeAnimation = new AnimationSet(true);
            shakeAnimation.setInterpolator(new DecelerateInterpolator());
            int distance = DensityUtils.dipToPx(getContext(), 3.33f);
            TranslateAnimation left = new TranslateAnimation(0, -distance, 0, 0);
            left.setDuration(40);
            left.setFillAfter(true);

            TranslateAnimation right = new TranslateAnimation(-distance, distance, 0, 0);
            right.setDuration(40);
            right.setFillAfter(true);
            right.setStartOffset(40);

            TranslateAnimation back = new TranslateAnimation(distance, -distance, 0, 0);
            back.setDuration(40);
            back.setFillAfter(true);
            back.setStartOffset(80);

            TranslateAnimation originTranslate = new TranslateAnimation(-distance, 0, 0, 0);
            originTranslate.setDuration(40);
            originTranslate.setFillAfter(true);
            originTranslate.setStartOffset(120);

            shakeAnimation.addAnimation(left);
            shakeAnimation.addAnimation(right);
            shakeAnimation.addAnimation(back);
            shakeAnimation.addAnimation(originTranslate);
        }

        // A view animation moves only what is drawn, so the button's layout and touch area stay
        // put while it shakes.
        startAnimation(shakeAnimation);
    }
}
