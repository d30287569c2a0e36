/*
 * Plays PAG pendant overlays inside a container. Only items whose fileType contains "pag" are
 * kept, and each gets a cache path. downloadPendants fetches every file, and after the last
 * successful download tryPlay waits for the PAG plugin if needed, then startPlay builds one
 * animator per item. Each animator creates a TxPAGView, fills in its rank and countdown text, and
 * drives its progress from 0 to 1. The container, the play animator, the single countdown timer
 * and the released flag are shared by all these steps, and once release has run, playback will not
 * start.
 */
package com.tencent.firevideo.modules.player.controller.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.file.FileUtil;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.common.utils.helper.TimeUtils;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.launch.init.task.DownloadHelper;
import com.tencent.firevideo.modules.pag.PAGPluginHelper;
import com.tencent.firevideo.modules.pag.PAGUtil;
import com.tencent.firevideo.modules.pag.view.TxPAGView;
import com.tencent.firevideo.modules.plugin.PluginManager2;
import android.animation.AnimatorListenerAdapter;
import com.tencent.firevideo.plugin.pag.IPAGFile;
import com.tencent.firevideo.plugin.pag.IPAGText;
import com.tencent.firevideo.plugin.pag.IPAGView;
import com.tencent.firevideo.protocol.qqfire_jce.KVItem;
import com.tencent.firevideo.protocol.qqfire_jce.PendantItem;
import com.tencent.qqlive.download.core.DownloadListenerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class VideoRichPagHelper implements PagPendantController {

    /**
     * Index-aligned with cachePaths: item i downloads to cachePaths.get(i).
     */
    private final List<PendantItem> pendantItems = new ArrayList<>();
    private static final String videoRichDir = PAGUtil.getCacheDir() + "/videoRich/";
    private List<String> cachePaths;

    private ViewGroup container;
    private AnimatorSet enterAnimator, playAnimator;
    private CountDownTimer countDownTimer;
    /**
     * Counts successful downloads only and is never reset, so playback starts only when every item
     * has succeeded once.
     */
    private int finishedCount;
    private PagPendantListener callback;
    /**
     * Checked in startPlay because a download or plugin-load callback may arrive after release.
     */
    private boolean released = false;

    private PluginManager2.LoadCallback pagLoadListener = new PluginManager2.LoadCallback() {
        @Override
        public void onLoadSucceed() {
            // Unregisters before playing so the listener cannot start playback a second time.
            PAGPluginHelper.unregisterListener(pagLoadListener);
            startPlay();
        }

        @Override
        public void onLoadFailed() {

        }

        @Override
        public void onCancelled() {

        }
    };

    VideoRichPagHelper(@NonNull List<PendantItem> items, @NonNull ViewGroup container, boolean installLayoutAnimator) {
        for (PendantItem item : items) {
            // Items whose fileType does not contain "pag" are dropped here and take no part in
            // download or playback.
            if (item.fileType.contains("pag")) {
                pendantItems.add(item);
            }
        }
        cachePaths = new ArrayList<>(pendantItems.size());
        this.container = container;
        for (PendantItem pendantItem : pendantItems) {
            cachePaths.add(buildCachePath(pendantItem.sourceUrl));
        }
        if (installLayoutAnimator) {
            // Needs container, so it must come after the field is assigned.
            installLayoutTransition();
        }
    }

    private static String buildCachePath(String url) {
        // Paths depend only on the last URL segment, so two URLs ending in the same file name
        // share one cache file.
        return videoRichDir + getFileName(url);
    }

    private static String getFileName(String url) {
        // For "x/y/z.pag" this gives "z.pag"; a URL with no slash is used whole, since lastIndexOf
        // returns -1.
        return url.substring(url.lastIndexOf("/") + 1);
    }

    @Override
    public void release() {
        // Set first so any pending download or plugin callback that reaches startPlay returns
        // early.
        released = true;
        NullSafe.ifPresent(enterAnimator, AnimatorSet::cancel);
        stopAnimation();
        pendantItems.clear();
        // Must run before cachePaths.clear(), since the file list comes from cachePaths.
        clearCache();
        cachePaths.clear();
        container = null;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        LogUtils.logDebugArgs("VideoRichPAGHelper", "release: ");
    }

    @Override
    public void clearCache() {
        // Iterates over a copy of the path list.
        for (String path : new ArrayList<>(cachePaths)) {
            FileUtil.deleteFile(path);
        }
    }

    @Override
    public void downloadPendants() {
        for (int i = 0; i < pendantItems.size(); i++) {
            PendantItem item = pendantItems.get(i);
            DownloadHelper.startDownload(item.sourceUrl, cachePaths.get(i), null, new DownloadListenerAdapter() {
                @Override
                public void onFailure(Exception e) {
                    LogUtils.logErrorThrowable("VideoRichPAGHelper", e);
                }

                @Override
                public void onSuccess(File file) {
                    finishedCount++;
                    // Reaching the full count triggers tryPlay; if any download fails the count
                    // never reaches it and nothing plays.
                    if (finishedCount == pendantItems.size()) {
                        tryPlay();
                    }
                }
            });
        }
    }

    private void tryPlay() {
        if (PAGPluginHelper.isPluginReady()) {
            startPlay();
        } else {
            LogUtils.logDebug("VideoRichPAGHelper", "PAG插件不可用，监听插件安装");
            // When the plugin finishes loading, pagLoadListener calls startPlay.
            PAGPluginHelper.ensureInstalled(pagLoadListener, true);
        }
    }

    private void startPlay() {
        if (released) {
            return;
        }
        LogUtils.logDebugArgs("VideoRichPAGHelper", "doPlayPAG: ");
        playAnimator = new AnimatorSet();
        // With no callback or with separate play, all items go into one sequential set and each
        // new view clears the earlier ones. Otherwise each item gets its own set, added through
        // playSequentially in turn, and earlier views are kept.
        if (callback == null || callback.shouldPlaySeparately()) {
            playAnimator.playSequentially(createAnimatorSet(pendantItems));
        } else {
            for (PendantItem item : pendantItems) {
                playAnimator.playSequentially(createItemAnimator(item));
            }
        }
        playAnimator.start();
        if (callback != null) {
            callback.onPlayStarted();
        }
    }

    @Nullable
    private AnimatorSet createItemAnimator(PendantItem item) {
        if (item == null) {
            return null;
        }
        List<PendantItem> items = new ArrayList<>();
        items.add(item);
        return createAnimatorSet(items);
    }

    @Nullable
    private AnimatorSet createAnimatorSet(List<PendantItem> items) {
        // Returns null for a null or empty list.
        if (items == null || items.size() == 0) {
            return null;
        }
        AnimatorSet set = new AnimatorSet();
        List<Animator> list = new ArrayList<>(items.size());
        for (int i = 0; i < items.size(); i++) {
            final PendantItem pendantItem = items.get(i);
            IPAGFile file = PAGUtil.loadPAGFile(buildCachePath(pendantItem.sourceUrl));
            // A file that cannot be loaded from its cache path ends the whole set with null.
            if (file == null) {
                return null;
            }
            final TxPAGView pagView = new TxPAGView(container.getContext());
            pagView.setOnClickListener(new PendantClickListener(pendantItem, pagView));
            // The size is one third of the PAG file's size, with integer division, converted from
            // dp to px: a 600-wide file gives 200 dp.
            int pagWidth = DensityUtils.dipToPx(FireApplication.getInstance(), file.width() / 3);
            int pagHeight = DensityUtils.dipToPx(FireApplication.getInstance(), file.height() / 3);
            pagView.setLayoutParams(new FrameLayout.LayoutParams(pagWidth, pagHeight));
            pagView.setFile(file);
            pagView.setProgress(0);
            bindPendantInfo(pendantItem, pagView);
            pagView.flush();
            // Stays hidden until the first update with non-zero progress, so a blank first frame
            // is never shown.
            pagView.setVisibility(View.INVISIBLE);

            ValueAnimator animator = ObjectAnimator.ofFloat(0, 1);
            // The file's duration divided by 1000 is used as milliseconds: 3,000,000 becomes 3000
            // ms.
            animator.setDuration(file.duration() / 1000);

            animator.setInterpolator(new LinearInterpolator());
            // ValueAnimator counts extra runs, so repeatCount 1 plays once and 3 plays three
            // times; 0 gives -1, which is ValueAnimator.INFINITE.
            animator.setRepeatCount(pendantItem.repeatCount - 1);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                // Counts updates with non-zero progress; removeViewsBefore acts when the count is
                // 2.
                int frame = 0;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float percent = (float) animation.getAnimatedValue();
                    if (callback == null || callback.shouldPlaySeparately()) {
                        // Checked before the zero-progress return, so the frame count seen here is
                        // the one from earlier updates.
                        removeViewsBefore(pagView, frame);
                    }
                    if (percent == 0) {
                        return;
                    }
                    if (pagView.getVisibility() != View.VISIBLE) {
                        pagView.setVisibility(View.VISIBLE);
                    }
                    pagView.setProgress(percent);
                    pagView.flush();
                    frame++;
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationStart(Animator animator) {
                    // Adds the view back only if it was taken out, for example by
                    // removeViewsBefore or stopAnimation, and hides it until progress moves.
                    if (container != null && pagView.getParent() == null) {
                        pagView.setVisibility(View.INVISIBLE);
                        container.addView(pagView);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Pendant type 1 is removed from the container when its animation ends; other
                    // types stay on screen.
                    if (pendantItem.pendantType == 1) {
                        container.removeView(pagView);
                    }
                }
            });
            list.add(animator);
            // Each view is added as soon as its animator is built, which also runs the container's
            // APPEARING transition when one is installed.
            container.addView(pagView);
            if (callback != null) {
                FrameLayout.LayoutParams params = callback.createLayoutParams(pendantItem, pagView);
                if (params != null) {
                    // The callback chooses placement, but the size always stays the computed PAG
                    // size.
                    params.width = pagWidth;
                    params.height = pagHeight;
                    pagView.setLayoutParams(params);
                }
            }
        }
        set.playSequentially(list);
        return set;
    }

    static final void onPendantClick(PendantItem item, TxPAGView view, View v) {
        ActionManager.doAction2(item.action, view.getContext());
    }

    private void removeViewsBefore(TxPAGView pagView, int frame) {
        // Acts only when two non-zero frames of this view have been drawn, so the earlier pendant
        // goes only after the new one is visible.
        if (frame != 2) {
            return;
        }
        // The index is not advanced because each removal shifts the next child to index 0. If
        // pagView is not a child, every child is removed.
        for (int i = 0; i < container.getChildCount(); ) {
            View child = container.getChildAt(i);
            if (child == pagView) {
                break;
            }
            container.removeView(child);
        }
    }

    private void stopAnimation() {
        if (playAnimator != null && playAnimator.isRunning()) {
            // Ends rather than cancels, so end listeners run, and then the container is emptied.
            playAnimator.end();
        }
        if (container != null) {
            container.removeAllViews();
        }
        LogUtils.logDebugArgs("VideoRichPAGHelper", "stopAnim: ");
    }

    private void bindPendantInfo(PendantItem pendantItem, TxPAGView pagView) {
        ArrayList<KVItem> infos = pendantItem.info;
        String prefix = "";
        // A comment prefix takes effect only if it appears before target_time in the list;
        // otherwise prefix is still empty.
        for (int i = 0; infos != null && i < infos.size(); i++) {
            KVItem kvItem = infos.get(i);
            Map<Integer, String> testMap = new ArrayMap<>();
            // Rank text goes to PAG text index 1; countdown text goes to index 0.
            switch (kvItem.itemId) {
                case "video_activity_comment":
                    prefix = kvItem.itemValue;
                    break;
                case "video_activity_rank":
                    testMap.put(1, kvItem.itemValue);
                    applyTextMap(pagView, testMap);
                    break;
                case "video_activity_target_time":
                    long targetTime = 0;
                    try {
                        // A value that cannot be parsed leaves targetTime at 0, and
                        // updateCountdown then shows the string hj.
                        targetTime = Long.parseLong(kvItem.itemValue);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    updateCountdown(pagView, targetTime, prefix);
                    break;
            }
        }
    }

    private void applyTextMap(IPAGView pagView, Map<Integer, String> testMap) {
        if (pagView == null) {
            Log.e("VideoRichPAGHelper", "pagView is null.");
            return;
        }

        for (Integer integer : testMap.keySet()) {
            // Keys with no file or no matching text layer are skipped.
            IPAGFile file = pagView.getFile();
            if (file == null) {
                continue;
            }
            IPAGText text = file.getTextData(integer);
            if (text == null) {
                continue;
            }
            // Each change is written back with setTextData so the view uses the new text.
            text.setText(testMap.get(integer));
            pagView.setTextData(integer, text);
        }
    }

    private void updateCountdown(IPAGView pagView, long l, String prefix) {
        Map<Integer, String> testMap = new ArrayMap<>();
        // A target time of 0 puts the string hj in text 0 and starts no timer.
        if (l == 0 && container != null) {
            LogUtils.logError("VideoRichPAGHelper", "TargeTime error，please check！！！");
            testMap.put(0, container.getResources().getString(R.string.hj));
            applyTextMap(pagView, testMap);
            return;
        }
        // Server time is used when it is non-zero; otherwise device time is used.
        long doTime = TimeUtils.requestServerTimeNow() == 0 ? System.currentTimeMillis() : TimeUtils.requestServerTimeNow();
        long dTime = l - doTime;
        // A target time already in the past shows only the prefix and starts no timer.
        if (dTime < 0) {
            Log.d("VideoRichPAGHelper", "activity has end");
            testMap.put(0, prefix);
            applyTextMap(pagView, testMap);
            return;
        }
        testMap.put(0, prefix + TimeUtils.formatDuration(dTime));
        applyTextMap(pagView, testMap);
        // There is one timer for the whole helper, so only the most recently bound countdown keeps
        // ticking.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Ticks every second until the target time. The same map and prefix are reused on each
        // tick, and the text shows 00:00:00 when the timer finishes.
        countDownTimer = new CountDownTimer(dTime, 1000) {
            @Override
            public void onTick(long l) {
                String msg = "";
                // More than 86,400,000 ms, such as 25 hours (90,000,000 ms), uses formatDuration;
                // anything shorter uses formatTimeOfDay.
                if (isOverOneDay(l)) {
                    msg = TimeUtils.formatDuration(l);
                } else {
                    msg = TimeUtils.formatTimeOfDay(l);
                }
                testMap.put(0, prefix + msg);
                applyTextMap(pagView, testMap);
            }

            @Override
            public void onFinish() {
                testMap.put(0, prefix + "00:00:00");
                applyTextMap(pagView, testMap);
            }
        };
        countDownTimer.start();
    }

    private void installLayoutTransition() {
        LayoutTransition transition = new LayoutTransition();
        // Each view added to the container fades in and slides from -400 px to 0 over 300 ms,
        // starting at once.
        transition.setAnimator(LayoutTransition.APPEARING, createLayoutAnimator());
        transition.setDuration(300);
        transition.setStartDelay(LayoutTransition.APPEARING, 0);
        container.setLayoutTransition(transition);
    }

    private Animator createLayoutAnimator() {
        // Kept in a field so release can cancel it.
        enterAnimator = new AnimatorSet();

        // The null target is filled in by LayoutTransition with each appearing view.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(null, "Alpha", 0.0f, 1.0f);
        alphaAnimator.setInterpolator(new FastOutSlowInInterpolator());
        alphaAnimator.setDuration(300);

        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(null, "translationX", -400, 0);
        translationAnimator.setInterpolator(new FastOutSlowInInterpolator());
        translationAnimator.setDuration(300);

        enterAnimator.playTogether(alphaAnimator, translationAnimator);
        return enterAnimator;
    }

    @Override
    public void replay() {
        // Does nothing before the first startPlay; after that it stops the current run and
        // restarts the same animator set.
        if (playAnimator == null) {
            return;
        }
        cancelPlay();
        playAnimator.start();
        LogUtils.logDebugArgs("VideoRichPAGHelper", "rePlay: ");
    }

    @Override
    public void cancelPlay() {
        // Cancels only a running set, so calling it when idle does nothing.
        if (playAnimator != null && playAnimator.isRunning()) {
            playAnimator.cancel();
            LogUtils.logDebugArgs("VideoRichPAGHelper", "cancel: ");
        }
    }

    private boolean isOverOneDay(long l) {
        return l > TimeUnit.DAYS.toMillis(1);
    }

    /**
     * Returns this so it can be chained after the constructor; it should be set before playback
     * starts, since startPlay and the per-item animators read it.
     */
    VideoRichPagHelper setCallback(PagPendantListener callback) {
        this.callback = callback;
        return this;
    }
}
