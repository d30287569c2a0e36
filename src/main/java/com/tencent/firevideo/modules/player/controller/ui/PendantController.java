/*
 * Loads and shows animated pendants over the player. On focus, and only when the video's extra
 * errorInfo is 0, it asks a rich-info model to load data for the video title; the model answers
 * through onLoadFinish. A successful, non-empty answer marks the data as loaded and merges its
 * extra info into the television board captured in onVideoInfoReady. It then inflates the
 * container stub and hands the pendant list to a PendantAnimManager, which downloads the pendants.
 * Unfocus undoes all of it: the flag is cleared, the helper released, the model cancelled and
 * unregistered, and the container hidden.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.support.annotation.IdRes;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.modules.comment.model.VideoRichInfoModel;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.UIType;
import com.tencent.firevideo.modules.player.controller.base.ViewBoundController;
import com.tencent.firevideo.modules.player.controller.view.PendantAnimManager;
import com.tencent.firevideo.modules.player.event.pageevent.OrientationChangeEvent;
import com.tencent.firevideo.modules.player.event.pageevent.PagePauseEvent;
import com.tencent.firevideo.modules.player.event.pageevent.PageResumeEvent;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.VideoRichInfoResponse;
import com.tencent.qqlive.log.Log;
import com.tencent.qqlive.model.AbstractModel;

import org.greenrobot.eventbus.Subscribe;

/**
 * 挂件逻辑
 *
 */
public class PendantController extends ViewBoundController<ViewStub> implements AbstractModel.IModelListener {

    private static final String TAG = "bb";
    /**
     * Stays null until the first successful, non-empty load inflates the stub. After that it is
     * reused and only hidden on reset.
     */
    private FrameLayout pendantContainer;
    /**
     * Created lazily on the first request and dropped in resetPendants, so each focus cycle after
     * a reset gets a fresh model.
     */
    private VideoRichInfoModel richInfoModel;
    private PendantAnimManager pendantHelper;
    /**
     * Board taken from the video's extra info. Extra info from each rich-info response is merged
     * into it.
     */
    private TelevisionBoard televisionBoard;
    /**
     * Set true only by a successful callback. While true, it blocks both new requests and late
     * callbacks until resetPendants clears it.
     */
    private boolean dataLoaded;

    public PendantController(IFirePlayerInfo playerInfo, @IdRes int bindView) {
        super(playerInfo, bindView);
    }

    @Override
    protected void onViewBound() {
        if (getPlayerInfo().getUiType() == UIType.TrackBottom) {
            // The cast assumes the stub sits in a RelativeLayout. The margin is applied only for
            // the TrackBottom UI type.
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) getView().getLayoutParams();
            //设置top margin值 内容与顶部间的间距
            p.topMargin = AppUiUtils.getStatusBarHeight() + AppUiUtils.getDimenPixelSize(R.dimen.iv);
            getView().setLayoutParams(p);
        }
    }

    @Subscribe
    public void onOrientationChangeEvent(OrientationChangeEvent event) {
        // Nothing changes until a helper exists, which means only after a successful, non-empty
        // load has inflated the container.
        if (pendantHelper != null && pendantContainer != null) {
            if (event.isHorizontalScreen()) {
                pendantContainer.setVisibility(View.INVISIBLE);
            } else {
                pendantContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe
    public void onPagePauseEvent(PagePauseEvent event) {
    }

    @Subscribe
    public void onPageResumeEvent(PageResumeEvent event) {
    }

    private void requestRichInfo(String key, int channel) {
        // A second focus after a successful load does not request again. The data is reloaded only
        // after onUnFocus has reset the flag.
        if (dataLoaded) {
            return;
        }
        if (richInfoModel == null) {
            richInfoModel = new VideoRichInfoModel();
        }

        // Registration happens on every request, including when an existing model is reused.
        richInfoModel.register(this);
        LogUtils.logDebug(TAG, "PlayerRichController load data");
        richInfoModel.loadRichInfo(key, channel);
    }

    private void inflatePendantContainer() {
        // A ViewStub can only be inflated once. Caching the returned FrameLayout keeps later loads
        // from inflating again.
        if (pendantContainer == null) {
            pendantContainer = (FrameLayout) getView().inflate();
        }
    }

    private void startPendants() {
        PendantAnimManager.releaseIfNotNull(pendantHelper);
    }

    private void stopPendants() {
        PendantAnimManager.clearCacheIfNotNull(pendantHelper);
    }

    @Override
    public void onLoadFinish(AbstractModel model, int errCode, boolean isExpectedData, Object obj) {
        // The payload is cast straight to VideoRichInfoResponse, so the model is expected to
        // deliver only that type.
        onRichInfoLoaded(model, errCode, isExpectedData, (VideoRichInfoResponse) obj);
    }

    public void onRichInfoLoaded(AbstractModel model, int errCode, boolean isExpectedData, VideoRichInfoResponse response) {
        // Callbacks that arrive after data is already loaded are ignored, so one focus cycle
        // builds at most one helper.
        if (dataLoaded) {
            return;
        }
        // A failure leaves dataLoaded false, so the next focus retries. startPendants releases any
        // helper left over.
        if (errCode != 0) {
            Log.d(TAG, "Pendants load failed");
            dataLoaded = false;
            startPendants();
            return;
        }
        // Set before the emptiness check, so an empty response also counts as loaded and is not
        // requested again until reset.
        dataLoaded = true;
        // Extra info is merged even when the pendant list turns out to be empty.
        mergeExtraInfo(response);
        if (isResponseEmpty(response)) {
            LogUtils.logDebug(TAG, "Info data check failed,please check VideoRichInfoResponse");
            stopPendants();
            startPendants();
            return;
        }
        inflatePendantContainer();
        pendantContainer.setVisibility(View.VISIBLE);
        pendantHelper = new PendantAnimManager(response.tvBoard.pendantList, pendantContainer, false);
        pendantHelper.downloadPendants();
        Log.d(TAG, "Pendants load finish" + ".size = " + response.tvBoard.pendantList.size());
    }

    private void mergeExtraInfo(VideoRichInfoResponse response) {
        // Nothing is merged without both a board from the video info and a board in the response.
        if (response == null || response.tvBoard == null || televisionBoard == null) {
            return;
        }
        // Existing extras are extended with the response's list. With none yet, the board takes
        // the response's list object itself.
        if (televisionBoard.extraInfo != null) {
            televisionBoard.extraInfo.addAll(response.tvBoard.extraInfo);
        } else {
            televisionBoard.extraInfo = response.tvBoard.extraInfo;
        }
    }

    private boolean isResponseEmpty(VideoRichInfoResponse response) {
        // A null at any level, or a list of size 0, counts as empty.
        return response == null || response.tvBoard == null || response.tvBoard.pendantList == null
                || response.tvBoard.pendantList.size() == 0;
    }

    @Override
    protected void onVideoInfoReady() {
        // When extra is null, the field keeps whatever board it held before.
        if (getVideoInfo().getExtra() != null) {
            televisionBoard = getVideoInfo().getExtra().televisionBoard;
        }
    }

    private void resetPendants() {
        // The helper is released before its reference is dropped, and the model is cancelled
        // before it is unregistered, so no load result reaches this controller after a reset.
        dataLoaded = false;
        if (pendantHelper != null) {
            startPendants();
            pendantHelper = null;
        }
        if (richInfoModel != null) {
            richInfoModel.cancel();
            richInfoModel.unregister(this);
            richInfoModel = null;
        }
        if (pendantContainer != null) {
            pendantContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onReset() {

    }

    @Override
    protected void onUnFocus() {
        resetPendants();
    }

    @Override
    protected void onFocus() {
        // getExtra() is dereferenced without a null check here.
        if (getVideoInfo().getExtra().errorInfo == 0) {
            // The TrackBottom UI type requests channel 1, and every other UI type requests channel
            // 0.
            int channel = getPlayerInfo().getUiType() == UIType.TrackBottom ? 1 : 0;
            requestRichInfo(getVideoInfo().getTitle(), channel);
        }
    }
}
