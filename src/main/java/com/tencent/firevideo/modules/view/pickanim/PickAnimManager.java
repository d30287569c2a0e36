/*
 * Counts repeated picks per anchor and shows the running count as floating text above that anchor.
 * Each pick increments the anchor's count, redraws its text through a FloatingTextController, and
 * records the time, pick info and extra param. A task on the main looper runs about once a second.
 * Any anchor whose last pick is at least a second old ends its combo: the listener gets the final
 * count, and the anchor's count, timestamp and text are removed. release ends every open combo at
 * once before clearing state.
 */
package com.tencent.firevideo.modules.view.pickanim;

import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.Window;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.protocol.qqfire_jce.PickInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PickAnimManager {

    private PickAnimListener listener;
    /**
     * Picks in the current combo per anchor; a key being present means that anchor's combo is
     * still open.
     */
    private HashMap<Object, Integer> comboCounts = new HashMap<>();
    /**
     * Count shown in limited mode, starting from the caller's limitedCount rather than from zero.
     */
    private HashMap<Object, Integer> limitedComboCounts = new HashMap<>();
    private HashMap<Object, Long> lastHitTimes = new HashMap<>();
    private HashMap<Object, PickInfo> pickInfos = new HashMap<>();
    private HashMap<Object, Object> extras = new HashMap<>();

    /**
     * Bound to the main looper so the timeout task runs on the UI thread, where the text views are
     * changed.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private FloatingTextController textController;
    private int multiplierTextSize = 24;
    private int countTextSize = 33;
    private int comboCountTextSize = 33;
    private int separatorTextSize = 20;
    private int totalTextSize = 14;
    /**
     * Whether the timeout task reschedules itself; set from the run flag of the most recent pick.
     */
    private volatile boolean running;
    private Runnable timeoutTask;

    /**
     * Ends each combo whose last pick is at least 1000 ms old; a last pick at t = 5000 ends on the
     * first run at or after t = 6000. Entries are removed through the iterator so the map can
     * shrink while it is walked.
     */
    private class ComboTimeoutTask implements Runnable {
        @Override
        public void run() {
            Iterator<Map.Entry<Object, Long>> lastHitTimeItr = lastHitTimes.entrySet().iterator();
            while (lastHitTimeItr.hasNext()) {
                Map.Entry<Object, Long> entry = lastHitTimeItr.next();
                if (entry.getValue() + 1000 <= System.currentTimeMillis()) {
                    finishEntry(lastHitTimeItr, entry);
                }
            }

            // Reschedules only while running. Each pick also posts its own run, so several runs
            // may be pending at the same time.
            if (running) {
                handler.postDelayed(timeoutTask, 1000);
            }
        }
    }

    /**
     * The listener is called before the counts are removed so it still sees the final values. The
     * combo count is unboxed to int, so its key must still be present at this point.
     */
    private void finishEntry(Iterator<Map.Entry<Object, Long>> lastHitTimeItr, Map.Entry<Object, Long> entry) {
        if (listener != null) {
            listener.onPickAnimComboEnd(pickInfos.get(entry.getKey()), comboCounts.get(entry.getKey()), extras.get(entry.getKey()));
            LogUtils.logInfoFormat("PickAnimManager", "onPickAnimComboEnd: pick count=" + comboCounts.get(entry.getKey()) + ", param=" + extras.get(entry.getKey()), new Object[0]);
        }
        lastHitTimeItr.remove();
        comboCounts.remove(entry.getKey());
        textController.removeView(entry.getKey());
    }

    public interface PickAnimListener {
        void onPickAnimComboEnd(PickInfo pickInfo, int combo, Object param);
    }

    public PickAnimManager(){
        this(0);
    }

    /**
     * The offset shifts the text vertically from its default place above the anchor.
     */
    public PickAnimManager(int offsetY) {
        if (timeoutTask == null) {
            timeoutTask = new ComboTimeoutTask();
        }

        textController = new FloatingTextController.Builder().setOffsetY(offsetY).build();
    }

    public PickAnimManager(Window parent) {
        if (timeoutTask == null) {
            timeoutTask = new ComboTimeoutTask();
        }

        // Text for this manager goes into the given window instead of the top activity's content
        // view.
        textController = new FloatingTextController.Builder().setWindow(parent).build();
        textController.detachContainer();
    }

    public void pick(Object anchor, PickInfo pickInfo, int total) {
        pick(anchor, pickInfo, total, null);
    }

    public void pick(Object anchor, PickInfo pickInfo, int total, int limitedCount) {
        pick(anchor, pickInfo, total, null, limitedCount);
    }

    public void pick(Object anchor, PickInfo pickInfo, int total, Object param) {
        pick(anchor, null, 0, pickInfo, total, param, -1, true);
    }

    public void pick(Object anchor, PickInfo pickInfo, int total, Object param, int limitedCount) {
        pick(anchor, null, 0, pickInfo, total, param, limitedCount, true);
    }

    /**
     * anchorLocation and width place the text only when the anchor is not a View. run decides
     * whether the timeout task keeps rescheduling itself after this pick.
     */
    public void pick(Object anchor, int[] anchorLocation, int width, PickInfo pickInfo, int total, Object param, int limitedCount, boolean run) {
        if (anchor == null) {
            return;
        }

        // A non-negative total caps the displayed count. For example, with total 5 a sixth pick is
        // ignored. A negative total means no cap.
        if (comboCounts.containsKey(anchor) && total >= 0
                && (limitedCount >= 0 && limitedComboCounts.containsKey(anchor)
                        ? limitedComboCounts.get(anchor) : comboCounts.get(anchor)) >= total) {
            return;
        }

        // A first pick starts at 1, or in limited mode at limitedCount + 1. With limitedCount 3
        // and total 10, the first pick shows 4/10 and the next 5/10. The cap check above only
        // applies to anchors that already have a combo.
        if (comboCounts.containsKey(anchor)) {
            comboCounts.put(anchor, comboCounts.get(anchor) + 1);
            if (limitedCount >= 0) {
                limitedComboCounts.put(anchor, limitedComboCounts.get(anchor) + 1);
            }
        } else {
            comboCounts.put(anchor, 1);
            if (limitedCount >= 0) {
                limitedComboCounts.put(anchor, limitedCount + 1);
            }
        }
        // In limited mode the limited count is shown over total. Otherwise 0 is passed in place of
        // total, which selects the x-prefixed form.
        showComboText(limitedCount >= 0 ? limitedComboCounts.get(anchor) : comboCounts.get(anchor), anchor, anchorLocation, width, limitedCount < 0 ? 0 : total);

        pickInfos.put(anchor, pickInfo);
        lastHitTimes.put(anchor, System.currentTimeMillis());
        extras.put(anchor, param);
        // There is one task for all anchors, so the latest pick's flag applies to every open
        // combo.
        running = run;
        handler.postDelayed(timeoutTask, 1000);
    }


    /**
     * Combos are ended first so the listener still receives final counts. Then pending runs and
     * views are dropped, and the listener is cleared last.
     */
    public void release() {
        finishAll();
        handler.removeCallbacksAndMessages(null);
        textController.removeAll();
        comboCounts.clear();
        limitedComboCounts.clear();
        lastHitTimes.clear();
        pickInfos.clear();
        extras.clear();
        listener = null;

        LogUtils.logInfoFormat("PickAnimManager", "onRelease: ", new Object[0]);
    }

    private void finishAll() {
        Iterator<Map.Entry<Object, Long>> lastHitTimeItr = lastHitTimes.entrySet().iterator();
        while (lastHitTimeItr.hasNext()) {
            Map.Entry<Object, Long> entry = lastHitTimeItr.next();
            finishEntry(lastHitTimeItr, entry);
        }
    }

    /**
     * Old text for the anchor is removed first, so each anchor shows one view. With limitedCount
     * <= 0 the text reads like "x7", with a 24 dp "x" and 33 dp digits. Otherwise it reads like
     * "4/10", with a 33 dp count, a 20 dp slash and a 14 dp total. Sizes are converted from dp to
     * pixels for each span.
     */
    private void showComboText(int comboCount, Object anchor, int[] anchorLocation, int width, int limitedCount) {
        textController.removeView(anchor);

        if (limitedCount <= 0) {
            String content = "x" + comboCount;
            SpannableString spannableString = new SpannableString(content);
            spannableString.setSpan(new AbsoluteSizeSpan(DensityUtils.dipToPx(FireApplication.getInstance(), multiplierTextSize)),
                    0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(DensityUtils.dipToPx(FireApplication.getInstance(), countTextSize)),
                    1, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textController.setContent(spannableString);
        } else {
            String content = comboCount + "/" + limitedCount;
            SpannableString spannableString = new SpannableString(content);
            spannableString.setSpan(new AbsoluteSizeSpan(DensityUtils.dipToPx(FireApplication.getInstance(), comboCountTextSize)),
                    0, String.valueOf(comboCount).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(DensityUtils.dipToPx(FireApplication.getInstance(), separatorTextSize)),
                    String.valueOf(comboCount).length(), String.valueOf(comboCount).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(DensityUtils.dipToPx(FireApplication.getInstance(), totalTextSize)),
                    String.valueOf(comboCount).length() + 1, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textController.setContent(spannableString);
        }

        textController.show(anchor, anchorLocation, width);
    }

    /**
     * Returns the plain count rather than the limited one; 0 for a null anchor or one with no open
     * combo.
     */
    public int getComboCount(Object anchor) {
        if (anchor != null && comboCounts.containsKey(anchor)) {
            return comboCounts.get(anchor);
        }
        return 0;
    }

    public void setListener(PickAnimListener listener) {
        this.listener = listener;
    }
}
