/*
 * Static helpers for the player module. They build an EventBus for the module and post or cancel
 * events with a debug log, create the video view, and measure a view's rectangle relative to an
 * ancestor. They also decide whether the network may be used for playback and read poster, stream
 * ratio, audit and block state from a PlayerInfo's extra board data. The block checks share one
 * order of precedence in getBlockReasonRes, which both tryShowBlockToast and isNotBlocked rely on.
 * getViewRectInGroup writes to one static buffer without locking, so calls to it must not overlap
 * across threads.
 */
package com.tencent.firevideo.modules.player;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.tencent.firevideo.FireVideoSubscriberIndex;
import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.freeflow.FreeFlowManager;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.global.manager.MobileTipManager;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.video.registry.VideoIdRegistry;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.qqlive.log.Log;
import com.tencent.qqlive.multimedia.TVKSDKMgr;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.utils.AppNetworkUtils;
import com.tencent.qqlive.utils.ThreadManager;

import org.greenrobot.eventbus.EventBus;

public class PlayerUtils {

    /**
     * Logs subscriber exceptions but stays quiet when an event has no subscriber. Asynchronous
     * delivery runs on the shared task executor, and the generated subscriber index lets EventBus
     * find subscriber methods without scanning by reflection.
     */
    public static EventBus createEventBus() {
        return EventBus.builder().logSubscriberExceptions(true).logNoSubscriberMessages(false)
                .executorService(ThreadManager.getInstance().getTaskExecutor())
                .addIndex(new FireVideoSubscriberIndex()).build();
    }

    /**
     * A null event throws NullPointerException at getClass, before the bus is reached.
     */
    public static void postEvent(EventBus eventBus, Object event) {
        Log.d("PlayerEvent", "post " + event.getClass().getSimpleName());
        eventBus.post(event);
    }

    /**
     * EventBus accepts cancellation only from a subscriber that is handling this same event on the
     * posting thread; it throws otherwise.
     */
    public static void cancelEvent(EventBus eventBus, Object event) {
        Log.d("PlayerEvent", "cancel " + event.getClass().getSimpleName());
        eventBus.cancelEventDelivery(event);
    }

    /**
     * The cast assumes the SDK factory returns a View subclass. The fixed id lets the view be
     * found again by id.
     */
    public static ITVKVideoViewBase createVideoView(Context context) {
        ITVKVideoViewBase videoView = TVKSDKMgr.getProxyFactory().createVideoView_Scroll(context);
        View v = (View)videoView;
        v.setBackgroundColor(Color.BLACK);
        v.setId(R.id.ar);
        return videoView;
    }

    // Shared buffer for the accumulated x/y offset of a view
    private static int[] offsetBuffer = new int[2];
    /**
     * Walks up from v, adding each ancestor's left and top and subtracting its scroll, until group
     * is reached. It then subtracts group's own scroll, which gives v's rectangle in group's
     * visible coordinates. Example: v at left 10 inside a parent at left 50 scrolled 5, inside a
     * group scrolled 20, gives x = 10 - 5 + 50 - 20 = 35, and right = 35 + width. It returns false
     * when group is not an ancestor; rect is still filled with the sums up to the top of the
     * hierarchy.
     */
    public static boolean getViewRectInGroup(ViewGroup group, View v, Rect rect) {
        // The reset is needed because the static buffer still holds the previous call's sums.
        offsetBuffer[1] = offsetBuffer[0] = 0;

        offsetBuffer[0] += v.getLeft();
        offsetBuffer[1] += v.getTop();

        ViewParent parent = v.getParent();
        while (parent instanceof View) {
            // Stops before adding group's own left and top, so the result is relative to group and
            // not to group's parent.
            if (parent == group) {
                break;
            }
            View pv = (View)parent;
            offsetBuffer[0] -= pv.getScrollX();
            offsetBuffer[1] -= pv.getScrollY();

            offsetBuffer[0] += pv.getLeft();
            offsetBuffer[1] += pv.getTop();
            parent = pv.getParent();
        }

        // group's scroll has to be subtracted here because the loop stops before it reaches group.
        if (group != null) {
            offsetBuffer[0] -= group.getScrollX();
            offsetBuffer[1] -= group.getScrollY();
        }

        rect.left = offsetBuffer[0];
        rect.top = offsetBuffer[1];
        rect.right = rect.left + v.getWidth();
        rect.bottom = rect.top + v.getHeight();

        return parent == group;
    }

    /**
     * True on any non-mobile connection, or on mobile when FreeFlowManager reports the current
     * network as free-flow.
     */
    public static boolean isDataAllowed() {
        return !AppNetworkUtils.isMobile() || FreeFlowManager.getInstance().isCurrentFreeFlowNetwork();
    }

    /**
     * Adds the requirement of an active network on top of isDataAllowed.
     */
    public static boolean isNetworkAvailable() {
        return AppNetworkUtils.isNetworkActive() && isDataAllowed();
    }

    /**
     * Mobile without free-flow still counts as usable once MobileTipManager no longer wants to
     * show its tip. Any other failure returns false.
     */
    public static boolean isNetworkUsable() {
        if (isNetworkAvailable()) {
            return true;
        }

        if (AppNetworkUtils.isMobile()) {
            return !MobileTipManager.getInstance().shouldShowTip();
        }

        return false;
    }

    /**
     * Returns null when either the info or its extra is missing.
     */
    public static TelevisionBoard getTelevisionBoard(PlayerInfo playerInfo) {
        if (playerInfo == null) {
            return null;
        }
        PlayerInfo.PlayerExtra extra = playerInfo.getExtra();
        return extra != null ? extra.board : null;
    }

    public static String getPosterUrl(PlayerInfo playerInfo) {
        return getBoardPosterUrl(getTelevisionBoard(playerInfo));
    }

    /**
     * Returns null when the board or its poster is missing. The result can still be null or empty
     * if both URLs are empty.
     */
    public static String getBoardPosterUrl(TelevisionBoard board) {
        String posterUrl = null;

        if (board != null && board.poster != null) {
            posterUrl = board.poster.imageUrl;
            if (MiscUtils.isEmpty(posterUrl)) {
                // 当封面图片为空，取gif
                posterUrl = board.poster.gifUrl;
            }
        }

        return posterUrl;
    }

    public static float getStreamRatio(PlayerInfo playerInfo) {
        return getStreamRatio(getTelevisionBoard(playerInfo));
    }

    /**
     * Returns 0 when the board or its videoData is missing.
     */
    public static float getStreamRatio(TelevisionBoard televisionBoard) {
        return televisionBoard != null && televisionBoard.videoData != null ? televisionBoard.videoData.streamRatio
                : 0;
    }

    /**
     * A null board passes. Only the audit codes 0 and 6 fail; every other value passes.
     */
    public static boolean isAuditOk(TelevisionBoard board) {
        if (board == null) {
            return true;
        }
        final int auditStatus = board.auditStatus;
        return auditStatus != 0 && auditStatus != 6;
    }

    /**
     * Missing info or extra counts as not blocked.
     */
    public static boolean isPlayStatusBlocked(PlayerInfo info) {
        if (info == null || info.getExtra() == null) {
            return false;
        }

        return isStatusBlocked(info, info.getExtra().status);
    }

    /**
     * Any status except 0 and 6 blocks, unless the info's type is 1, which is never blocked. info
     * must be non-null here.
     */
    public static boolean isStatusBlocked(PlayerInfo info, int status) {
        return status != 0 && status != 6 && info.getType() != 1;
    }

    public static boolean isStatusOneOrThree(PlayerInfo info) {
        return info != null && info.getExtra() != null &&
                (info.getExtra().status == 3 || info.getExtra().status == 1);
    }

    public static boolean isStatusTwoOrFour(PlayerInfo info) {
        return info != null && info.getExtra() != null &&
                (info.getExtra().status == 4 || info.getExtra().status == 2);
    }

    public static boolean isStatusFive(PlayerInfo info) {
        return info != null && info.getExtra() != null && info.getExtra().status == 5;
    }

    /**
     * Returns true when playback may go ahead, and false after showing the toast. This is the
     * opposite sense from showBlockToast, which returns true when it did show one.
     */
    public static boolean tryShowBlockToast(PlayerInfo info) {
        int blockReasonRes = getBlockReasonRes(info);
        if (blockReasonRes != -1) {
            ToastHelper.show(blockReasonRes);
            return false;
        }
        return true;
    }

    public static boolean isNotBlocked(PlayerInfo info) {
        return getBlockReasonRes(info) == -1;
    }

    /**
     * Checks in this order: status 5, then 1 or 3, then 2 or 4, then specialFlag. Example: status
     * 3 with specialFlag 7 gives R.string.ax, so specialFlag decides only when the status is none
     * of 1 to 5. For status 5 the string depends on whether the extra's id is in VideoIdRegistry.
     * A null info or extra gives -1.
     */
    @StringRes
    public static int getBlockReasonRes(PlayerInfo info) {
        if (isStatusFive(info)) {
            return info.getExtra() != null && VideoIdRegistry.getInstance().contains(info.getExtra().id) ? R.string.at : R.string.ar;
        } else if (isStatusOneOrThree(info)) {
            return R.string.ax;
        } else if (isStatusTwoOrFour(info)) {
            return R.string.au;
        } else if (isSpecialFlagged(info)) {
            return R.string.ib;
        } else {
            return -1;
        }
    }

    /**
     * Groups raw statuses like getBlockReasonRes does (5, then 1 or 3, then 2 or 4) but with other
     * string resources, and ignores specialFlag and type. Any other status shows no toast and
     * returns false.
     */
    public static boolean showBlockToast(int status) {
        if (status == 5) {
            ToastHelper.show(R.string.nw);
            return true;
        } else if (status == 3 || status == 1) {
            ToastHelper.show(R.string.nz);
            return true;
        } else if (status == 4 || status == 2) {
            ToastHelper.show(R.string.ny);
            return true;
        }
        return false;

    }

    /**
     * Any non-zero flag counts, whatever its value.
     */
    public static boolean isSpecialFlagged(PlayerInfo info) {
        return info != null && info.getExtra() != null && info.getExtra().specialFlag != 0;
    }
}
