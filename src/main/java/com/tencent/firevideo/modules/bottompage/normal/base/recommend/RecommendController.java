/*
 * Watches playback of the item at a list position and asks for recommended items for that item's
 * board. The request goes out once playback has passed a fixed point and the ratio of buffered to
 * played position reaches the board's threshold. The results are then inserted through the
 * callback. onProgressChanged gets the parameters from the callback and decides whether to send;
 * requestRecommendation reuses one RecommendRequest model, whose load ends in onLoadFinish and
 * handleResponse. Two pieces of state link the two halves: currentPosition is where results are
 * inserted, and requestedKeys makes each data key be requested at most once per controller.
 * release unregisters from the model.
 */
package com.tencent.firevideo.modules.bottompage.normal.base.recommend;

import android.text.TextUtils;

import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.login.LoginUtils;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.view.onaview.ItemHolder;
import com.tencent.firevideo.modules.view.onaview.ONAViewTools;
import com.tencent.firevideo.protocol.qqfire_jce.GetNewLineResponse;
import com.tencent.firevideo.protocol.qqfire_jce.KVItem;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.qqlive.model.AbstractModel;
import com.tencent.qqlive.utils.AppNetworkUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * A controller to control the recommendation
 */
public class RecommendController implements AbstractModel.IModelListener<GetNewLineResponse> {

    /**
     * Threshold settings parsed from a board: dataKey names what to ask for, and minProgress is a
     * percentage compared with the buffered-to-played ratio. Both keep their defaults (null and 0)
     * when absent, and either default makes onProgressChanged skip the board.
     */
    public static class RecommendParams {
        public String dataKey;
        public long minProgress;

        public RecommendParams(TelevisionBoard board) {
            for (KVItem kvItem : board.extraInfo) {
                if (kvItem != null) {
                    switch (kvItem.itemId) {
                        case "one_again_dataKey":
                            dataKey = kvItem.itemValue;
                            break;
                        case "one_again_timeProgress":
                            // A value that cannot be parsed becomes 0, which turns the request off
                            // for this board.
                            minProgress = LoginUtils.parseLongOrDefault(kvItem.itemValue, 0L);
                            break;
                        default:
                            break;
                    }
                }
            }
            // extraData takes priority over extraInfo: a non-empty entry here replaces any key
            // found in the loop above.
            String extraDataKey = board.extraData.get("one_again_dataKey");
            if (!TextUtils.isEmpty(extraDataKey)) {
                dataKey = extraDataKey;
            }
        }
    }

    /**
     * add recommended items to the current items
     */
    public interface RecommendCallback {
        /**
         * provide the items to be inserted
         *
         * @return true if insert successfully
         */
        boolean insertItems(int position, List<ItemHolder> items);

        /**
         * Returning null, or params with no key or a minProgress of 0 or below, means no request
         * is made for that position.
         */
        RecommendParams getRecommendParams(int position);
    }


    private final String TAG = "RecommendationController";

    /**
     * Compared with getLastPosition; a played position below 30000 never triggers a request.
     */
    private final long minDurationMs = 30000;

    private RecommendRequest request;

    private RecommendCallback callback;

    /**
     * Overwritten on every progress callback, so a response is inserted at the position current
     * when it arrives, not at the one that triggered the request.
     */
    private int currentPosition;

    /**
     * A key is added before its request is sent, so a key whose request fails is not retried for
     * the life of this controller.
     */
    private HashSet<String> requestedKeys = new HashSet<>();

    public RecommendController(RecommendCallback callback, int scene, String userOpts) {
        this.callback = callback;
        request = new RecommendRequest(scene, userOpts);
        request.register(this);
    }

    public void onProgressChanged(int position, IFirePlayerInfo info) {
        currentPosition = position;
        if (callback == null) {
            return;
        }
        RecommendParams recommendParams = callback.getRecommendParams(position);
        if (recommendParams == null
                || recommendParams.minProgress <= 0
                || TextUtils.isEmpty(recommendParams.dataKey)) {
            return;
        }
        if (info.getLastPosition() < minDurationMs) {
            return;
        }


        if (requestedKeys.contains(recommendParams.dataKey) || !AppNetworkUtils.isNetworkActive()) {
            return;
        }

        float currentProgress = info.getLastPosition();
        // Keeps the division below from using a zero divisor.
        if (currentProgress <= 0) {
            return;
        }

        float bufferedProgress = info.getBufferedPosition();
        // Example: a minProgress of 80 gives a threshold of 0.8; a buffered position of 36000 over
        // a played position of 40000 gives 0.9, so the request goes out.
        float progress = bufferedProgress / currentProgress;
        if (progress >= recommendParams.minProgress / 100f) {
            requestedKeys.add(recommendParams.dataKey);
            requestRecommendation(recommendParams.dataKey);
            logDebug("onProgressRefresh requestRecommendation key:" + recommendParams.dataKey);
        }
    }

    @Override
    public void onLoadFinish(AbstractModel model, int errCode, boolean succ, GetNewLineResponse response) {
        handleResponse(model, errCode, succ, response);
    }

    /**
     * Only a non-null response with errCode 0 is converted; the converted holders go to
     * insertItems at currentPosition, and success or failure is only logged.
     */
    public void handleResponse(AbstractModel model, int errCode, boolean succ, GetNewLineResponse response) {
        if (response != null && response.errCode == 0) {
            ArrayList<ItemHolder> itemHolders = ONAViewTools.processResponse(response.uiData, null, true);
            if (callback == null || MiscUtils.isEmpty(itemHolders)) {
                LogUtils.logError(TAG, "onLoadFinish data is empty");
                return;
            }
            if (callback.insertItems(currentPosition, itemHolders)) {
                if (DebugConfig.isDebugEnabled()) {
                    LogUtils.logDebug(TAG, "insert successfully");
                }
            } else {
                if (DebugConfig.isDebugEnabled()) {
                    LogUtils.logDebug(TAG, "insert failed");
                }
            }
        } else {
            LogUtils.logError(TAG, "onLoadFinish errCode:" + errCode);
        }
    }

    public void release() {
        request.unregister(this);
    }

    private void requestRecommendation(String dataKey) {
        // Cancelling first stops an earlier load that is still running from delivering results for
        // the previous key through the same model.
        request.cancel();
        request.setDataKey(dataKey);
        request.loadData();
    }

    private void logDebug(String message) {
        if (DebugConfig.isDebugEnabled()) {
            LogUtils.logDebug(TAG, message);
        }
    }
}
