/*
 * Plays a like animation where the user double-taps the player, and for gesture events triggers
 * the attention button when it is not yet selected. Each tap adds a new PAG animation view,
 * centred on the tap, to a container inflated from a ViewStub. The view is removed on the main
 * thread when its animation ends. A banned board or a blocked video refuses the like with a toast.
 * A ReleaseEvent stops all animations and keeps their views until a LoadVideoEvent clears the
 * flag, while onReset stops and removes them.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.annotation.IdRes;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.utils.collection.Maps;
import com.tencent.firevideo.common.utils.device.DeviceUtil;
import com.tencent.firevideo.common.utils.device.DisplayUtils;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.attent.widget.AttentButtonController;
import com.tencent.firevideo.modules.bottompage.normal.base.television.TelevisionBoardUtils;
import com.tencent.firevideo.modules.pag.info.PAGFileInfo;
import com.tencent.firevideo.modules.pag.view.TxPAGView;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.PlayerInfo;
import com.tencent.firevideo.modules.player.PlayerUtils;
import com.tencent.firevideo.modules.player.controller.base.ViewBoundController;
import com.tencent.firevideo.modules.player.event.guestureevent.DoubleClickEvent;
import com.tencent.firevideo.modules.player.event.playerevent.LoadVideoEvent;
import com.tencent.firevideo.modules.player.event.playerevent.ReleaseEvent;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 双击点赞
 */

public class DoubleClickLikeController extends ViewBoundController<ViewStub> {
    /**
     * Side length in pixels of each animation view: 133 dp, converted once when the class loads.
     */
    private static final int doubleClickIconSize = DensityUtils.dipToPx(FireApplication.getInstance(), 133);
    private ViewGroup container;
    /**
     * Attention button logic with no view of its own; selected() is overridden to return
     * isAttented(), and it is rebound to the board's attention info whenever video info is ready.
     */
    private AttentButtonController attentView;

    public DoubleClickLikeController(IFirePlayerInfo playerInfo, @IdRes int layoutId) {
        super(playerInfo, layoutId);
        attentView = new AttentButtonController(FireApplication.getInstance(), null, null, playerInfo.getVideoId(), null) {
            @Override
            public boolean selected() {
                return isAttented();
            }
        };
    }

    @Subscribe
    public void onDoubleClickEvent(DoubleClickEvent event) {
        // In unmuted portrait playback, a tap above the video's top, or below a band of that same
        // height at the screen bottom, is moved to the video centre. For example, with a 1920 px
        // screen and videoViewTop 300, y = 100 or y = 1700 (above 1620) becomes videoViewTop +
        // videoHeight/2, and x becomes half the screen width.
        if (!getPlayerInfo().isMuted() && !getPlayerInfo().isHorizontalScreen() && (event.y < event.videoViewTop || event.y > DisplayUtils.getHeightPixels(FireApplication.getInstance()) - event.videoViewTop)) {
            event.x = DisplayUtils.getWidthPixels(FireApplication.getInstance()) / 2.f;
            event.y = event.videoViewTop + event.videoHeight / 2.0f;
        }
        // When likes are banned, a toast is shown and there is no animation and no attention
        // change.
        if (TelevisionBoardUtils.isLikeBanned(PlayerUtils.getTelevisionBoard(getVideoInfo()))) {
            ToastHelper.showToast(R.string.e5);
            return;
        }
        // A blocked video shows its own toast inside checkPlayBlocked and stops here as well.
        if (checkPlayBlocked()) {
            return;
        }

        // The stub is inflated on the first allowed double-tap, and the container is reused
        // afterwards.
        if (container == null) {
            container = (ViewGroup) getView().inflate();
        }

        // 在特定系统版本上延迟添加动画View
        if (DeviceUtil.isAndroid19()) {
            // On that version the animation starts 20 ms later through the container's handler; on
            // all others it starts at once.
            container.postDelayed(() -> {
                showLikeAnimation(event);
            }, 20);
        } else {
            showLikeAnimation(event);
        }
        // Only gesture events touch the attention state. Both the report and the click run only
        // while the button is unselected, so a repeated double-tap does not toggle it back.
        if (event.fromDoubleGesture) {
            reportUnlike();
            if (attentView != null && !attentView.selected()) {
                attentView.handleClick(null);
            }
        }
    }

    /**
     * Returns true and shows a toast for the first matching case: blockType 5, then 3 or 1, then 4
     * or 2, then any non-zero forbidStatus. Missing video info or a missing extra counts as not
     * blocked.
     */
    private boolean checkPlayBlocked() {
        PlayerInfo playerInfo = getVideoInfo();
        if (playerInfo == null) {
            return false;
        }
        PlayerInfo.PlayerExtra playerExtra = playerInfo.getExtra();
        if ((playerExtra == null)) {
            return false;
        }
        int blockType = playerExtra.blockType;
        int forbidPlayDamaku = playerExtra.forbidStatus;
        if (blockType == 5) {
            ToastHelper.showToast(R.string.ar);
            return true;
        } else if (blockType == 3 || blockType == 1) {
            ToastHelper.showToast(R.string.ax);
            return true;
        } else if (blockType == 4 || blockType == 2) {
            ToastHelper.showToast(R.string.au);
            return true;
        } else if (forbidPlayDamaku != 0) {
            ToastHelper.showToast(R.string.ib);
            return true;
        }
        return false;
    }

    /**
     * A new load re-enables removal of finished animation views after a release.
     */
    @Subscribe
    public void onLoadVideoEvent(LoadVideoEvent event) {
        released = false;
    }

    /**
     * Animation views currently attached to the container; entries are added in showLikeAnimation
     * and removed in removeLikeView.
     */
    private List<TxPAGView> activeViews = new ArrayList<>();
    /**
     * While true, finished animations leave their views in place; set by ReleaseEvent and cleared
     * by LoadVideoEvent.
     */
    private boolean released = false;

    private void showLikeAnimation(DoubleClickEvent event) {
        TxPAGView pagView = new TxPAGView(container.getContext());
        activeViews.add(pagView);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(doubleClickIconSize, doubleClickIconSize);
        // The margins centre the square on the tap; for example, with a 400 px size and a tap at
        // (540, 900), the view goes to left 340, top 700.
        params.leftMargin = (int) (event.x) - doubleClickIconSize / 2;
        params.topMargin = (int) (event.y) - doubleClickIconSize / 2;
        container.addView(pagView, params);


        pagView.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (released) {
                    return;
                }
                removeLikeView(pagView);
            }
        });
        pagView.playAnimation(new PAGFileInfo("doublelikes.pag", R.drawable.i1));
    }

    /**
     * remove PagView on main thread
     */
    private void removeLikeView(TxPAGView pagView) {
        // The list and the container are changed together in the same main-thread task.
        FireApplication.postToMainThread(() -> {
            activeViews.remove(pagView);
            container.removeView(pagView);
        });
    }

    /**
     * Stops every active animation but leaves the views attached, since the released flag stops
     * their end callbacks from removing them.
     */
    @Subscribe
    public void onReleaseEvent(ReleaseEvent event) {
        released = true;
        for (int index = 0; index < activeViews.size(); index++) {
            if (activeViews.get(index) == null) continue;
            activeViews.get(index).stopAnimation();
        }
    }

    @Override
    protected void onVideoInfoReady() {
        // Rebinds the attention button to the current video's id and board on each video info.
        attentView.setPageIdentifier(getPlayerInfo().getVideoId());
        bindAttentBoard();
    }

    private void bindAttentBoard() {
        TelevisionBoard board = PlayerUtils.getTelevisionBoard(getVideoInfo());
        // Without a board the button keeps its earlier binding.
        if (board != null && attentView != null) {
            attentView.bindAttentItem(board.attentInfo);
            attentView.setVid(board.videoData.vid);
        }
    }

    @Override
    protected void onViewBound() {

    }

    /**
     * Stops every active view and posts its removal, so the list itself is changed only by the
     * posted tasks, not inside this loop.
     */
    @Override
    protected void onReset() {
        for (int index = 0; index < activeViews.size(); index++) {
            TxPAGView pagView = activeViews.get(index);
            if (pagView == null) continue;
            pagView.stopAnimation();
            removeLikeView(pagView);
        }
    }

    @Override
    protected void onFocus() {

    }

    @Override
    protected void onUnFocus() {

    }

    /**
     * Reports an "unlike" click of type "double" on the container, only while the button is
     * unselected, which is just before handleClick is called.
     */
    private void reportUnlike() {
        if (attentView != null && !attentView.selected()) {
            ReportUtil2.reportElementId(container, "unlike");
            ReportUtil2.setClickPolicy(container);
            ReportUtil2.reportView("clck", container, Maps.of("unlike_type", "double"));
        }
    }
}
