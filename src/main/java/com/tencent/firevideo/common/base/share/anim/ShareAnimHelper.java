/*
 * Switches a share target view over to an animated share pop, driven by a video item's focus and
 * playback progress. While focused, onProgress past two thirds posts startAnim on a Handler;
 * startAnim plays at most once per focus period, turning and shrinking the target away while the
 * pop plays its entrance, then reports an exposure. Losing focus drops queued starts; if the pop
 * is still showing it reports, brings the target back and hides the pop, and then every view is
 * reset. The last share type is stored per logged-in account and chooses the icon background and
 * the exposure's report type.
 */
package com.tencent.firevideo.common.base.share.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.tencent.firevideo.common.base.share.ShareReportParams;
import com.tencent.firevideo.common.global.manager.PrefsHelper;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.protocol.qqfire_jce.PageReportData;
import com.tencent.firevideo.protocol.qqfire_jce.ShareItem;

/**
 * 分享按钮动画切换辅助类
 */

public class ShareAnimHelper {
    private BaseShareAnimView animView;

    private View targetView;
    private View exposureView;

    // 标记当前帧是否有焦点
    private boolean isFocused;
    // 标记当前是否已经播放动画了
    private boolean isAlreadyPlayed;

    /**
     * Bound to the Looper of the thread that builds the helper, so it must be built on a thread
     * that has one; posted starts run on that thread.
     */
    private Handler handler;
    /**
     * Holds only the target view's exit set, so that resetAnim can cancel it.
     */
    private AnimatorSet animatorSet;
    private PageReportData reportData;

    public ShareAnimHelper(View targetView, BaseShareAnimView animView) {
        this(targetView, animView, null);

    }

    public ShareAnimHelper(View targetView, BaseShareAnimView animView, View exposureView) {
        this.targetView = targetView;
        this.animView = animView;
        this.exposureView = exposureView;
        handler = new Handler();
    }

    public void setTitle(String title) {
        LogUtils.logDebug("zmh000_ShareAnimHelper", "setTitle " + title);
        animView.setText(title);
    }

    public void setReportData(PageReportData data) {
        this.reportData = data;
    }

    public void setImage(TXImageView imageView, String imageUrl) {
        animView.setImage(imageView, imageUrl);
    }

    /**
     * 延时post一段时间后开启动画
     *
     * @param delayMillis post的延时时间
     */
    public void postStart(int delayMillis) {
        // Checked again in startAnim, because focus can change during the delay.
        if (!isFocused) {
            LogUtils.logDebug("zmh000_ShareAnimHelper", "postStart 视频失去焦点，不处理动画事件");
            return;
        }

        if (isAlreadyPlayed) {
            LogUtils.logDebug("zmh000_ShareAnimHelper", "已经播过动画了～");
            return;
        }

        // Several posts can be queued, for example one per progress callback; the first to run
        // clears the rest in checkAlreadyPlayed.
        handler.postDelayed(this::startAnim, delayMillis);
    }

    private void startAnim() {
        if (!isFocused) {
            LogUtils.logDebug("zmh000_ShareAnimHelper", "start 视频失去焦点，不处理动画事件");
            return;
        }

        // From here on the run counts as played until focus changes.
        if (checkAlreadyPlayed()) {
            return;
        }

        animView.updateIconBackground();

        // 0-400ms 顺时针旋转90度 + 缩小80%
        ValueAnimator imgExitAnimator = ObjectAnimator.ofFloat(0f, 1f).setDuration(400);
        // No target is set; the update listener applies one 0 to 1 value to rotation and both
        // scales, ending at 90 degrees and 0.2.
        imgExitAnimator.setInterpolator(
                PathInterpolatorCompat.create(0.0f, 0.0f, 0.3f, 1.0f));
        imgExitAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();

            targetView.setRotation(90f * value);

            targetView.setScaleX(1 + (-0.8f * value));
            targetView.setScaleY(1 + (-0.8f * value));
        });

        // The fade takes 240 ms of the 400 ms, so the target is invisible before it stops
        // shrinking.
        ValueAnimator exitAlphaAnimator =
                ObjectAnimator
                        .ofFloat(targetView, "alpha",
                                1.0f, 0.0f)
                        .setDuration(240);
        exitAlphaAnimator.setInterpolator(new LinearInterpolator());
        animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            // onAnimationEnd is also delivered after a cancel, so this flag keeps cancelled runs
            // from reporting; each startAnim creates a new listener with a fresh flag.
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (canceled) {
                    return;
                }
                // The exposure uses the stored last share type, the same value that chose the icon
                // background.
                NullSafe.ifPresent(exposureView, view -> {
                    ReportUtil2.reportElementParams(view,
                            ShareReportParams.buildReportParamsByType(
                                getLastShareType(), reportData));
                    ReportUtil2.reportView("imp", view, null);
                });
            }
        });

        animatorSet.playTogether(imgExitAnimator, exitAlphaAnimator);
        animatorSet.start();

        // The pop's entrance starts with the target's exit, and its 400 ms icon entrance matches
        // the exit's length.
        animView.startAnim();
    }

    /**
     * 检查是否已经播过动画
     *
     * @return 如果播放过返回true，否则返回false
     */
    private boolean checkAlreadyPlayed() {
        if (isAlreadyPlayed) {
            LogUtils.logDebug("zmh000_ShareAnimHelper", "isAlreadyPlay 已经播过动画了～");
            return true;
        }

        // A null token below removes every pending callback and message of this handler, which
        // here posts only startAnim.
        LogUtils.logDebug("zmh000_ShareAnimHelper", "isAlreadyPlay 第一个动画开始播放，移除队列中排队的请求～");
        // 第一个动画开始播放，移除队列中排队的请求
        handler.removeCallbacksAndMessages(null);
        isAlreadyPlayed = true;
        return false;
    }

    /**
     * Brings the target view back to no rotation, full scale and full opacity, and returns the pop
     * to hidden.
     */
    private void resetAnim() {
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }

        targetView.setRotation(0f);
        targetView.setScaleX(1f);
        targetView.setScaleY(1f);
        targetView.setAlpha(1.0f);

        if (animView != null) {
            animView.resetAnim();
        }
    }

    public void setFocus(boolean isFocused) {
        // Repeated calls with the same value do nothing; any real change reopens the play-once
        // gate.
        if (isFocused == this.isFocused) {
            return;
        }

        LogUtils.logDebug("zmh000_ShareAnimHelper", "setFocus " + isFocused
                + " hashCode = " + hashCode());
        isAlreadyPlayed = false;
        this.isFocused = isFocused;
        if (isFocused) {
            // 获得焦点的时候重置动画图片
            animView.updateIconBackground();
        } else {
            // 失去焦点的时候移除延时的start，防止延时的动画继续播放
            handler.removeCallbacksAndMessages(null);
            // Report and hide run before resetAnim, which then puts the target and the pop back to
            // their rest values.
            reportAndHide();

            resetAnim();
        }
    }

    private void reportAndHide() {
        // Runs only while the pop's icon is still visible; otherwise there is nothing to report or
        // hide.
        if (!animView.isShowing()) {
            return;
        }

        // 上报分享状态
        NullSafe.ifPresent(exposureView, view -> {
            // Unlike the exposure in startAnim, this report uses the fixed normal type rather than
            // the last share type.
            ReportUtil2.reportElementParams(view,
                    ShareReportParams.buildReportParams(
                            ShareReportParams.TYPE_NORMAL, reportData));
        });

        playEnterAnim();
        hideBubble();
    }

    private void playEnterAnim() {
        // 0-400ms 旋转180度 + 变大
        ValueAnimator enterAnimation = ObjectAnimator.ofFloat(0f, 1f).setDuration(400);
        // Reverses the exit: rotation from -180 to 0 and scale from 0.2 to 1 over 400 ms, with a
        // 240 ms fade-in.
        enterAnimation.setInterpolator(
                PathInterpolatorCompat.create(0.0f, 0.0f, 0.3f, 1.0f));
        enterAnimation.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();

            targetView.setRotation(-180f + 180f * value);

            targetView.setScaleX(0.2f + 0.8f * value);
            targetView.setScaleY(0.2f + 0.8f * value);
        });

        ValueAnimator enterAlphaAnimator =
                ObjectAnimator.ofFloat(targetView, "alpha",
                        0.0f, 1.0f).setDuration(240);

        enterAlphaAnimator.setInterpolator(new LinearInterpolator());

        AnimatorSet set = new AnimatorSet();
        set.playTogether(enterAnimation, enterAlphaAnimator);
        set.start();
    }

    private void hideBubble() {
        animView.hideAnim();
    }

    /**
     * 保存最后一次分享类型到pref文件里
     *
     * @param finishType 分享类型
     */
    public static void saveLastShareType(int finishType) {
        // Nothing is saved when no account is logged in.
        if (LoginManager.getInstance().isLogined()) {
            LogUtils.logDebug("zmh000_ShareAnimHelper", "最后一次分享类型：" + finishType);
            PrefsHelper.putInt2(getLastShareTypeKey(), finishType);
        }
    }

    /**
     * Falls back to 101 when not logged in or when this account has nothing stored.
     */
    static int getLastShareType() {
        int lastType = 101;
        if (LoginManager.getInstance().isLogined()) {
            lastType = PrefsHelper.getInt2(getLastShareTypeKey(), 101);
        }
        return lastType;
    }

    private static String getLastShareTypeKey() {
        // The key carries the account id, so each account keeps its own last type.
        return "last_share_type" + LoginManager.getInstance().getFireVideoId();
    }

    /**
     * 获取动画结束后的气泡文字
     */
    public static String getShareTitle(ShareItem share) {
        // A null share or an empty title gives an empty string, and setText hides the bubble when
        // given it through setTitle.
        if (share == null || TextUtils.isEmpty(share.shareShowTitle)) {
            LogUtils.logError("zmh000_ShareAnimHelper", "未下发分享语～");
            return "";
        }

        // KITKAT is API 19, so this covers API 19 and below.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            LogUtils.logDebug("zmh000_ShareAnimHelper", "4.4 以下机型不显示气泡");
            return "";
        }

        return "";
    }

    public void onProgress(float currentPercent) {
        // Once a run has played in this focus period, progress updates are ignored.
        if (isAlreadyPlayed) {
            return;
        }

        // Progress is a fraction: 0.7 is above 2/3 (about 0.667) and posts an immediate start,
        // while 0.6 is not.
        if (currentPercent > 2.0f / 3) {
            LogUtils.logDebug("zmh000_", "视频播放到三分之二，触发pop动画");
            postStart(0);
        }
    }
}
