/*
 * Decides when to fetch one recommended line for a channel board and hands the fetched lines to a
 * listener for insertion. bindBoard reads a data key, an insert position and thresholds from the
 * board's extra map, resets the observed playback state, and picks either an all-thresholds or an
 * any-threshold LoadCondition. setDurationMs, onProgressChanged and onDismiss update that playback
 * state and call tryLoad, which starts at most one request per binding while loadState is 0. The
 * response comes back through onLoadFinish and goes to the LineInsertListener along with the
 * parsed insert position. bindBoard must run before the playback callbacks, because until then
 * loadCondition is null and tryLoad does nothing.
 */
package com.tencent.firevideo.modules.home.channel.condition;

import android.text.TextUtils;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.modules.bottompage.normal.base.recommend.RecommendRequest;
import com.tencent.firevideo.modules.player.factory.PlayerUtilsFactory;
import com.tencent.firevideo.protocol.qqfire_jce.GetNewLineResponse;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.TempletLine;
import com.tencent.qqlive.model.AbstractModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;

/**
 * 频道插入一推
 */
public class NewRecommendController implements AbstractModel.IModelListener {
    private static final String TAG = "NewRecommendController";
    private String vid;
    private String sourceTag;

    /**
     * -1 means "not reported yet" for both values; bindBoard resets them to -1 on every successful
     * bind.
     */
    private long durationSeconds = -1;
    private int progressPercent = -1;
    private boolean dismissed;

    /**
     * The raw bound object, handed back to the listener unchanged so it can locate the board.
     */
    private Object boardData;

    private LineInsertListener loadListener;

    //一些内部加载状态的flag
    private int insertPosition = -1;
    //0 未加载，1 加载中，2 已结束或无法加载
    private int loadState = 0;
    private String dataKey;
    private RecommendRequest lineLoader;
    private LoadCondition loadCondition;
    //避免重复加载，rebind的时候直接忽略。
    private HashSet<String> loadedKeys = new HashSet<>();

    @Override
    public void onLoadFinish(AbstractModel model, int success, boolean isReLoad, Object info) {
        // Assumes the model delivers a GetNewLineResponse; the cast fails for any other non-null
        // type.
        onNewLineResponse(model, success, isReLoad, (GetNewLineResponse) info);
    }

    public String getVid() {
        return vid;
    }

    public void bindBoard(Object data){
        // On an early return the previous binding's key, condition and loadState all stay in
        // effect.
        TelevisionBoard board = PlayerUtilsFactory.getTvBoard(data);
        if (board == null || board.extraData == null) {
            return;
        }

        boardData = data;
        // Cancels the previous binding's request before the key and thresholds are replaced.
        if (lineLoader != null) {
            lineLoader.cancel();
        }

        vid = PlayerUtilsFactory.extractVid(board);
        dataKey = getExtra(board.extraData, "one_again_dataKey");

        durationSeconds = -1;
        progressPercent = -1;
        dismissed = false;

        long duration = -1;
        // A missing key gives null, and Long.parseLong(null) throws NumberFormatException, so an
        // absent value ends up as -1.
        try {
            duration = Long.parseLong(getExtra(board.extraData, "one_again_timeDuration"));
        } catch (NumberFormatException e) {
            //ignore
        }

        int percent = -1;
        try {
            percent = Integer.parseInt(getExtra(board.extraData, "one_again_timeProgress"));
        } catch (NumberFormatException e) {
            //ignore 即使是NumberFormat异常，也不能抛出，破坏执行流程。
        }

        boolean disled = TextUtils.equals(getExtra(board.extraData, "one_again_userLiked"), "1");
        String relation = getExtra(board.extraData, "one_again_relation");

        // This must be parsed before canLoad runs, because canLoad reads insertPosition and
        // dataKey from the fields.
        try {
            insertPosition = Integer.parseInt(getExtra(board.extraData, "one_again_insertPosition"));
        } catch (NumberFormatException e) {
            //ignore 即使是NumberFormat异常，也不能抛出，破坏执行流程。
            insertPosition = -1;
        }

        // Example: with dataKey "k", position 2, duration -1, percent 150 and disled false, no
        // threshold is usable, so loadState becomes 2 and tryLoad never fires for this binding.
        if (!canLoad(duration, percent, disled)) {
            //如果后台塞的字段不合法，标记为无法加载
            loadState = 2;
        } else {
            //否则标记为未加载
            loadState = 0;
        }

        // Only the exact value "1" selects the all-conditions rule; null or any other value
        // selects the any-condition rule.
        if (TextUtils.equals(relation, "1")) {
            loadCondition = new ThresholdGuardCondition(duration, percent, disled);
        } else {
            //默认防御或者忽略
            loadCondition = new ThresholdReachedCondition(duration, percent, disled);
        }

    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public void setDurationMs(long duration) {
        if (isAlreadyLoaded()) {
            return;
        }
        // Integer division truncates, so 59999 ms becomes 59 s.
        this.durationSeconds = duration / 1000;
        tryLoad();
    }

    public void onProgressChanged(long curPosition, long duration) {
        if (isAlreadyLoaded()) {
            return;
        }
        // Example: 30000 of 120000 gives 25. With duration 0, 0/0 is NaN and casts to 0, while a
        // positive position over 0 is Infinity and casts to Integer.MAX_VALUE.
        progressPercent = (int) (100 * ((float) curPosition * 1.0f / duration));
        tryLoad();
    }

    public void onDismiss() {
        if (isAlreadyLoaded()) {
            return;
        }
        dismissed = true;
        tryLoad();
    }

    private boolean isAlreadyLoaded() {
        // The guard only applies once a listener is set; without one, only loadState blocks repeat
        // loads.
        return loadListener != null && loadedKeys.contains(dataKey);
    }

    public void onNewLineResponse(AbstractModel model, int success, boolean isReLoad, GetNewLineResponse info) {
        // Set on failure as well, so a failed request is not retried until a new bindBoard resets
        // loadState.
        loadState = 2;
        if (success == 0
                && info != null
                && info.errCode == 0
                && info.uiData != null
                && info.uiData.size() > 0) {
            //创建插入数据
            insertLines(info.uiData, insertPosition);
            LogUtils.logDebug(TAG, "onLoadFinish " + "insert new line");
        } else {
            LogUtils.logDebug(TAG, "onLoadFinish errCode:" + success +
                    (info != null && info.uiData != null ? " info size: " + info.uiData.size() : " uiData is null "));
        }
    }

    private void insertLines(ArrayList<TempletLine> lines, int index) {
        // Passes the lines, the bound raw data and the insert position parsed in bindBoard.
        NullSafe.ifPresent(loadListener, l -> l.onLinesReady(lines, boardData, index));
    }

    private String getExtra(Map<String, String> map, String key) {
        if (map.containsKey(key)) {
            return map.get(key);
        }
        return null;
    }

    private boolean canLoad(long duration, int percent, boolean disled) {
        // A load needs a non-empty key, a non-negative position and at least one usable threshold:
        // duration at least 0, percent within 0 to 100, or the flag.
        return !TextUtils.isEmpty(dataKey)
                && insertPosition >= 0
                && (duration >= 0 || (percent >= 0 && percent <= 100) || disled);
    }

    private void tryLoad() {
        // State 1 (in flight) and state 2 (finished or invalid) both block, so each binding sends
        // at most one request.
        if (loadState != 0) {
            return;
        }

        if (loadCondition == null) {
            return;
        }

        if (!loadCondition.shouldLoad(durationSeconds, progressPercent, dismissed)) {
            return;
        }

        loadState = 1;
        // The loader is reused across binds, so sourceTag is only read when the loader is first
        // created.
        if (lineLoader == null) {
            lineLoader = new RecommendRequest(1, sourceTag);
        }
        lineLoader.setDataKey(dataKey);
        lineLoader.register(this);
        lineLoader.loadData();
        LogUtils.logDebug(TAG, "loadData " + dataKey + " " + this);
        // Recording the key is what makes isAlreadyLoaded skip later updates for this key.
        loadedKeys.add(dataKey);
    }

    public void setLoadListener(LineInsertListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * Receives the lines to insert, the bound board data and the target position.
     */
    public interface LineInsertListener {
        void onLinesReady(ArrayList<TempletLine> lines, Object boardData, int index);
    }
}
