/*
 * Shows a video's hot comments as a scrolling barrage over the player. Comment feeds are loaded
 * page by page through a CommentLoader, queued in a FeedBarrageParser, and played in a view that
 * is inflated lazily from a ViewStub. Player and page events (prepare, play, pause, scale,
 * orientation, release) and the global comment switch decide whether the view runs, is shown
 * paused, or is hidden. The handlers share the flags scaleLarge, horizontalScreen and
 * barrageEnabled, and onReset puts all of them back except horizontalScreen. loadHotComments reads
 * dataKey, which is only filled in by onVideoInfoReady.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import com.tencent.firevideo.common.component.popup.CommentPopupRouter;
import com.tencent.firevideo.common.global.debug3.InteractionReporter;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.modules.comment.utils.CommentSwitchManager;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.PlayerInfo;
import com.tencent.firevideo.modules.player.barrage.ContainerBarrageView;
import com.tencent.firevideo.modules.player.barrage.item.AvatarItem;
import com.tencent.firevideo.modules.player.barrage.item.BarrageItem;
import com.tencent.firevideo.modules.player.barrage.queue.FeedBarrageParser;
import com.tencent.firevideo.modules.player.barrage.ui.BarrageView;
import com.tencent.firevideo.modules.player.controller.base.ViewBoundController;
import com.tencent.firevideo.modules.player.event.pageevent.OrientationChangeEvent;
import com.tencent.firevideo.modules.player.event.playerevent.PauseEvent;
import com.tencent.firevideo.modules.player.event.playerevent.PlayEvent;
import com.tencent.firevideo.modules.player.event.playerevent.ReleaseEvent;
import com.tencent.firevideo.modules.player.event.playerevent.VideoPreparedEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.ScaleVideoViewEvent;
import com.tencent.firevideo.modules.player.helper.CommentLoader;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.protocol.qqfire_jce.CommentFeed;
import com.tencent.firevideo.protocol.qqfire_jce.CommentInfo;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;

/**
 * Shows the video's hot comments as a barrage over the player.
 */
public class HotCommentBarrageController extends ViewBoundController<ViewStub> implements CommentSwitchManager.SwitchListener, BarrageView.OnBarrageClickListener, CommentLoader.CommentListener {

    /**
     * Guards initBarrage so the parser, click listener and initial seek are applied once until
     * onReset clears it.
     */
    private boolean barrageInitialized = false;

    private ContainerBarrageView barrageView;
    private String dataKey;
    private String reportKey;

    /**
     * Starts true and is reset to true. While false, showBarrageIfAllowed does nothing and
     * onPlayEvent will not resume the view.
     */
    private boolean scaleLarge = true;
    private boolean horizontalScreen;

    /**
     * Set true only by resumeBarrage, and false by pauseBarrage and makeBarrageVisible.
     * initBarrage seeks only while it is true.
     */
    private boolean barrageEnabled = true;

    private CommentLoader barrageLoader;
    private FeedBarrageParser barrageParser;

    public HotCommentBarrageController(IFirePlayerInfo playerInfo, @IdRes int viewStubId) {
        super(playerInfo, viewStubId);
        // Taken once from the video id at construction and used when reporting barrage clicks.
        // onReset does not change it.
        reportKey = playerInfo.getVideoId();
    }

    @Override
    protected void onViewBound() {
        // Paired with removeListener in onReleaseEvent, which is the only place this registration
        // is undone.
        CommentSwitchManager.getInstance().addListener(this);
    }

    private void inflateBarrageView() {
        // A ViewStub can be inflated only once, so the inflated view is kept and reused for the
        // controller's lifetime.
        if (barrageView == null) {
            barrageView = (ContainerBarrageView) getView().inflate();
            ReportUtil2.reportElementId(barrageView, "bulletscreen");
        }
    }

    @Override
    protected void onReset() {
        LogUtils.d("PlayerHotCommentControl", "onReset: ");
        // Clearing the flag and the parser makes the next initBarrage attach a fresh parser to the
        // existing view. The view is only stopped here, not removed.
        barrageInitialized = false;
        scaleLarge = true;
        barrageEnabled = true;
        barrageParser = null;
        if (barrageLoader != null) {
            barrageLoader.clearListener();
            barrageLoader = null;
        }
        if (barrageView != null) {
            barrageView.stop();
        }
    }

    @Override
    protected void onFocus() {
        LogUtils.d("PlayerHotCommentControl", "onFocus: ");
        // Fetches only when the switch is on and nothing is queued, so regaining focus with
        // comments already parsed does not reload them.
        if (CommentSwitchManager.getInstance().isSwitchOn() && (barrageParser == null || barrageParser.getQueueSize() == 0)) {
            loadHotComments();
        }
    }

    @Override
    protected void onUnFocus() {
        LogUtils.d("PlayerHotCommentControl", "onUnFocus: ");
        NullSafe.ifPresent(barrageView, ContainerBarrageView::pause);
    }

    @Subscribe
    public void onScaleVideoEvent(ScaleVideoViewEvent event) {
        LogUtils.d("PlayerHotCommentControl", "onScaleVideoEvent: ");
        scaleLarge = event.isScaleLarge();
        // Scaling up re-runs initBarrage, which is a no-op once initialized, and then shows or
        // hides according to the switch. Scaling down hides and pauses the view.
        if (scaleLarge) {
            LogUtils.d("PlayerHotCommentControl", "onScaleVideoEvent: ");
            initBarrage();
            refreshBarrage();
        } else {
            pauseBarrage();
        }
    }

    @Subscribe
    public void onOrientationChangeEvent(OrientationChangeEvent event) {
        horizontalScreen = event.isHorizontalScreen();
        LogUtils.d("PlayerHotCommentControl", "onOrientationChangeEvent: mIsHorizontalScreen=" + horizontalScreen);

        // Landscape always hides the barrage, while portrait lets refreshBarrage decide from the
        // switch and scale state.
        if (horizontalScreen) {
            pauseBarrage();
        } else {
            refreshBarrage();
        }
    }

    @Subscribe
    public void onPlayEvent(PlayEvent event) {
        // The view must already be visible, so a barrage hidden by pauseBarrage stays hidden when
        // playback starts.
        if (scaleLarge
                && CommentSwitchManager.getInstance().isSwitchOn()
                && barrageView != null
                && barrageView.getVisibility() == View.VISIBLE) {
            LogUtils.d("PlayerHotCommentControl", "onResumeEvent: ");
            NullSafe.ifPresent(barrageView, ContainerBarrageView::resume);
        }
    }

    @Subscribe
    public void onVideoPreparedEvent(VideoPreparedEvent event) {
        LogUtils.d("PlayerHotCommentControl", "onVideoPreparedEvent: ");
        // In landscape the barrage stays hidden until a portrait orientation event arrives.
        if (!horizontalScreen) {
            // show barrage
            refreshBarrage();
        }
    }

    @Subscribe
    public void onPauseEvent(PauseEvent event) {
        LogUtils.d("PlayerHotCommentControl", "onPauseEvent: ");
        NullSafe.ifPresent(barrageView, ContainerBarrageView::pause);
    }

    @Subscribe
    public void onReleaseEvent(ReleaseEvent event) {
        LogUtils.d("PlayerHotCommentControl", "onReleaseEvent: ");
        // Detaches the click callback and the view itself, and unregisters from the switch
        // manager, ending this controller's hookups.
        NullSafe.ifPresent(barrageView, view -> {
            view.setBarrageClickListener(null);
            view.removeFromParent();
        });
        CommentSwitchManager.getInstance().removeListener(this);
    }

    private void loadHotComments() {
        if (barrageParser == null) {
            barrageParser = new FeedBarrageParser();
        }
        // A new loader replaces the old one each time, so only the latest loader has this
        // controller set as its listener.
        if (barrageLoader != null) {
            barrageLoader.clearListener();
        }
        barrageLoader = new CommentLoader(dataKey);
        barrageLoader.setListener(this);
        barrageLoader.loadData();
    }

    private void initBarrage() {
        if (!barrageInitialized) {
            inflateBarrageView();
            if (barrageParser == null) {
                barrageParser = new FeedBarrageParser();
            }
            // The parser passed here is the same object that onCommentsLoaded fills, so parsed
            // feeds flow straight into the view.
            barrageView.setParser(barrageParser);
            barrageView.setBarrageClickListener(this);
            // seek to 1.5s
            if (barrageEnabled && getPlayerInfo().isVideoPlaying()) {
                // When the barrage is enabled and the video is already playing, the barrage starts
                // 1500 ms in instead of at zero.
                barrageView.seekTo(1500L);
            }
            barrageInitialized = true;
        }
    }

    private void resumeBarrage() {
        barrageEnabled = true;
        if (CommentSwitchManager.getInstance().isSwitchOn()) {
            NullSafe.ifPresent(barrageView, view -> {
                LogUtils.d("PlayerHotCommentControl", "resumeBarrage: ");
                view.setVisibility(View.VISIBLE);
                view.resume();
            });
        }
    }

    private void pauseBarrage() {
        barrageEnabled = false;
        NullSafe.ifPresent(barrageView, view -> {
            LogUtils.d("PlayerHotCommentControl", "pauseBarrage: ");
            view.setVisibility(View.GONE);
            view.pause();
        });
    }

    @Override
    public void onCommentsLoaded(int errCode, boolean isFinish, boolean hasNext, List<CommentFeed> feeds) {
        LogUtils.d("PlayerHotCommentControl", "onLoadFinish: errCode=" + errCode);
        if (isFinish) {
            if (feeds != null && feeds.size() > 0) {
                LogUtils.d("PlayerHotCommentControl", "onLoadFinish: size=" + feeds.size());
                // Checks the player's own scale state rather than the scaleLarge field, which only
                // changes on ScaleVideoViewEvent.
                if (getPlayerInfo().isScaleLarge()) {
                    initBarrage();
                    NullSafe.ifPresent(barrageView, view -> view.setVisibility(View.VISIBLE));
                }

                if (barrageParser != null) {
                    barrageParser.clearQueue();
                    barrageParser.parseFeeds(feeds, hasNext);
                }
            } else {
                NullSafe.ifPresent(barrageView, view -> view.setVisibility(View.GONE));
            }
        } else {
            if (feeds != null && feeds.size() > 0) {
                LogUtils.d("PlayerHotCommentControl", "onLoadFinish: size=" + feeds.size());
                if (getPlayerInfo().isScaleLarge()) {
                    NullSafe.ifPresent(barrageView, view -> view.setVisibility(View.VISIBLE));
                }
                if (barrageParser != null) {
                    barrageParser.parseFeeds(feeds, hasNext);
                }
            }
        }
        // Requests the next page whenever hasNext is set, whatever errCode is. Each page comes
        // back through this same method, so pages keep chaining until hasNext is false.
        if (hasNext) {
            barrageLoader.loadNextPage();
        }
    }

    @Override
    public void onBarrageClick(BarrageView view, BarrageItem item) {
        // Only avatar items react to a click. A non-empty action url in the video's comment info
        // opens the comment popup and reports the interaction, and otherwise the click is ignored.
        if (item instanceof AvatarItem) {
            PlayerInfo.PlayerExtra playerExtra = getVideoInfo().getExtra();
            CommentInfo commentInfo = playerExtra != null ? playerExtra.commentInfo : null;
            if (commentInfo != null && commentInfo.action != null && !TextUtils.isEmpty(commentInfo.action.url)) {
                CommentPopupRouter.getInstance().open(getContext(), commentInfo.action.url, null);
                InteractionReporter.reportComment(reportKey, getVideoInfo().getTitle());
            }
        }
    }

    @Override
    public void onSwitchChanged(boolean open) {
        if (open) {
            // Turning the switch on reloads only when the queue is empty, then shows the barrage
            // subject to the scale check. Turning it off hides and pauses the view.
            if (barrageParser == null || barrageParser.getQueueSize() == 0) {
                loadHotComments();
            }
            showBarrageIfAllowed();
        } else {
            pauseBarrage();
        }
    }

    private void refreshBarrage() {
        if (CommentSwitchManager.getInstance().isSwitchOn()) {
            showBarrageIfAllowed();
        } else {
            pauseBarrage();
        }
    }

    /**
     * Nothing is shown while the video is scaled small. When isVideoPlaying is set the barrage runs;
     * otherwise it is shown paused.
     */
    private void showBarrageIfAllowed() {
        // Example: with scaleLarge true and the video paused, makeBarrageVisible shows the view
        // frozen. Once playing, resumeBarrage shows it running.
        if (scaleLarge) {
            if (getPlayerInfo().isVideoPlaying()) {
                resumeBarrage();
            } else {
                makeBarrageVisible();
            }
        }
    }

    private void makeBarrageVisible() {
        // Clears barrageEnabled even though the view is shown, so a later initBarrage will not
        // apply the 1.5 s seek.
        barrageEnabled = false;
        NullSafe.ifPresent(barrageView, view -> {
            LogUtils.d("PlayerHotCommentControl", "visibleBarrage: ");
            view.setVisibility(View.VISIBLE);
            view.pause();
        });
    }

    @Override
    protected void onVideoInfoReady() {
        PlayerInfo.PlayerExtra playerExtra = getVideoInfo().getExtra();
        // dataKey is only overwritten when comment info is present. Otherwise the earlier value is
        // kept, and onReset does not clear it.
        if (playerExtra != null && playerExtra.commentInfo != null) {
            dataKey = playerExtra.commentInfo.hotCommentKey;
        }
        LogUtils.d("PlayerHotCommentControl", "initFireVideoInfo: mDataKey=" + dataKey);
    }
}
