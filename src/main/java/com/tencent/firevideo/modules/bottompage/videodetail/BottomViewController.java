/*
 * Drives the bottom info bar of the video detail page. It finds the bar and the interaction views
 * under a parent view and binds a player built from the current TelevisionBoard. It handles the
 * bar's like, comment and share callbacks by reporting a user action and then acting on it. The
 * board set through updateBoard is shared state that each callback needs; while it is null, each
 * callback shows a toast and stops. Play progress arrives as PlayProgressRange events on
 * VideoDetailEventBus, and the constructor subscribes to them, so release must be called to
 * unregister.
 */
package com.tencent.firevideo.modules.bottompage.videodetail;

import android.view.View;
import android.widget.LinearLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.modules.bottompage.normal.base.manager.BottomPageManager;
import com.tencent.firevideo.modules.bottompage.normal.base.television.TelevisionBoardUtils;
import com.tencent.firevideo.modules.bottompage.videodetail.adapter.VideoDetailAdapter;
import com.tencent.firevideo.modules.bottompage.videodetail.playerdata.PlayProgressRange;
import com.tencent.firevideo.modules.bottompage.videodetail.view.DetailIntroInfoBottomView;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.player.PlayerInfo;
import com.tencent.firevideo.modules.player.PlayerUtils;
import com.tencent.firevideo.modules.player.factory.PlayerUtilsFactory;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.ElementReportData;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;

import org.greenrobot.eventbus.Subscribe;

import java.util.Map;

/**
 * 底部信息控制器
 */
public class BottomViewController implements DetailIntroInfoBottomView.BottomListener {

    private DetailIntroInfoBottomView bottomView;
    private LinearLayout interactArea;
    private View likeView, commentView;
    /**
     * Current board, compared by reference in updateBoard and null until the first call; the
     * callbacks refuse to act while it is null.
     */
    private TelevisionBoard board;
    /**
     * Built from the board in updateBoard and passed to the share and comment paths; it may be
     * null if the factory cannot build one.
     */
    private PlayerInfo player;
    private String vid;
    private VideoDetailAdapter.DetailHost actionListener;
    /**
     * Both flags start false, so canLike and canComment fail and show a toast until the owner
     * enables them.
     */
    private boolean likeEnabled, commentEnabled;

    /**
     * Looks up the bar and interaction views under the parent and tags the interaction area for
     * element reporting. It then becomes the bar's listener and subscribes to VideoDetailEventBus.
     */
    public BottomViewController(View parent, String vid) {
        bottomView = parent.findViewById(R.id.nn);
        interactArea = parent.findViewById(R.id.nk);
        likeView = parent.findViewById(R.id.nl);
        commentView = parent.findViewById(R.id.nm);
        ReportUtil2.reportElementId(interactArea, "interact_area");
        ReportUtil2.setNonePolicy(interactArea);
        bottomView.setBottomListener(this);
        this.vid = vid;
        // Registration lets onVideoDetailProgressUpdateEvent receive events; each controller must
        // be paired with a release call, or the static bus keeps it alive.
        VideoDetailEventBus.register(this);
    }

    public void release() {
        // Unregisters before clearing focus, so no progress event reaches the bar after release.
        VideoDetailEventBus.unregister(this);
        setBottomFocus(false);
    }

    public void updateBoard(TelevisionBoard board, ElementReportData cellData, boolean forceReport) {
        // The check is by reference, so passing the same board object again skips everything,
        // including a forced report; an equal but distinct board is processed again.
        if (board == this.board) {
            return;
        }
        this.board = board;
        updateActionVisibility(this.board);
        if (forceReport) {
            // Focus is turned off and back on so the bar goes through a fresh focus change for the
            // forced report.
            setBottomFocus(false);
            setBottomFocus(true);
        }
        final String uefCookie = UserActionParamBuilder.create().smallPosition("4").typeExtra("video_type", "1").buildClientData();
        // The player is rebuilt for every new board with a client-data cookie; if the factory
        // returns null, the bar keeps whatever data it was bound to before.
        this.player = PlayerUtilsFactory.create(this.board, uefCookie);
        if (this.player != null) {
            bottomView.bindData(this.player, vid);
        }
        if (forceReport) {
            // A forced report copies the poster's element data onto the interaction area before
            // its impressions are reported, so the impression carries the new board's parameters.
            ReportUtil2.applyElementParams(interactArea, this.board.poster.action.elementData);
            ReportUtil2.reportImpressions(interactArea, (Map) null);
        }
    }

    private void updateActionVisibility(TelevisionBoard board) {
        // Whether likes are banned is decided per board, and the like and comment views get
        // opposite visibility from it.
        boolean disabled = TelevisionBoardUtils.isLikeBanned(board);
        AppUiUtils.setVisible(likeView, !disabled);
        AppUiUtils.setVisible(commentView, disabled);
    }

    public void setActionListener(VideoDetailAdapter.DetailHost listener) {
        this.actionListener = listener;
    }

    public void setLikeEnabled(boolean enabled) {
        this.likeEnabled = enabled;
    }

    public void setCommentEnabled(boolean enabled) {
        this.commentEnabled = enabled;
    }

    /**
     * Returns the flag as is; when it is false it also shows the shared toast, so a caller only
     * needs to return.
     */
    public boolean canComment() {
        if (commentEnabled) {
            return true;
        }
        showToast();
        return false;
    }


    public boolean canLike() {
        if (likeEnabled) {
            return true;
        }
        showToast();
        return false;
    }

    private void setBottomFocus(boolean isFocus) {
        if (bottomView != null) {
            bottomView.setFocus(isFocus);
        }
    }

    private void startShareAnim(int time) {
        if (bottomView != null) {
            bottomView.startShareAnim(time);
        }
    }

    private void setPlayerProgress(float progress) {
        if (bottomView != null) {
            bottomView.setPlayerProgress(progress);
        }
    }

    private void showToast() {
        ToastHelper.showToast(R.string.o5);
    }

    @Subscribe
    public void onVideoDetailProgressUpdateEvent(PlayProgressRange updateEvent) {
        // The progress ratio is start over end, for example 30000 and 120000 give 0.25. It is
        // skipped when end is 0, so no Infinity or NaN reaches the bar.
        long start = updateEvent.startTime;
        long end = updateEvent.endTime;
        if (end != 0) {
            setPlayerProgress(start * 1.0f / end);
        }
    }

    @Override
    public void onAttentChanged(boolean isAttent) {
        // Without a board there is no poster action to report against, so the callback stops after
        // the toast.
        if (board == null) {
            showToast();
            return;
        }
        LogUtils.logDebug("VideoDetailBottomViewController", "点赞 " + isAttent);
        Action actionUrl = TelevisionBoardUtils.getPosterAction(board);
        // Action status is 1 when the state is turned on and 2 when it is turned off.
        ActionReporter.reportUserAction(UserActionParamBuilder.create().area("3").bigPosition("1").smallPosition("5")
                .type(6).actionStatus(isAttent ? 1 : 2).actionId(100502), actionUrl);
        // The 3000 ms share animation runs only when the state turns on and the user is logged in.
        if (isAttent && LoginManager.getInstance().isLogined()) {
            LogUtils.logDebug("VideoDetailBottomViewController", "点赞触发pop动画 " + 3000);
            startShareAnim(3000);
        }
    }

    @Override
    public void onCommentClick() {
        // Checks run in this order: the comment permission, then the board, then the player block
        // check, then the action report, and last the host listener. Each failed check returns
        // before the report is sent.
        if (!canComment()) {
            return;
        }
        if (board == null) {
            showToast();
            return;
        }
        if (!PlayerUtils.tryShowBlockToast(player)) {
            return;
        }
        Action actionUrl = TelevisionBoardUtils.getPosterAction(board);
        ActionReporter.reportUserAction(UserActionParamBuilder.create().area("3").bigPosition("1").smallPosition("6")
                .type(6).actionId(100400), actionUrl);
        // The host listener is optional; without it, only the action report is sent.
        if (actionListener != null) {
            actionListener.onReloadRequested();
        }
    }

    @Override
    public void onShareClick() {
        if (board == null) {
            showToast();
            return;
        }
        Action actionUrl = TelevisionBoardUtils.getPosterAction(board);
        ActionReporter.reportUserAction(UserActionParamBuilder.create().area("3").bigPosition("1").smallPosition("7")
                .type(6).actionId(100600), actionUrl);
        // A new manager is made for each share, with its reporting switched off; this method has
        // already reported the share action above. It shares the board's own vid along with the
        // controller's vid.
        final BottomPageManager manager = new BottomPageManager();
        manager.setReportEnabled(false);
        manager.share(player, board.videoData.vid, 0, false, vid);
    }
}
