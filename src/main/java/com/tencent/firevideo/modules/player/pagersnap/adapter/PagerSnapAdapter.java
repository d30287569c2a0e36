/*
 * Specialises the page adapter for TelevisionBoard items: for each position it builds the player
 * layout, the player config and the player UI info from the subclass's board size and the item's
 * data. The constructor tracks the visible height, first taking it from the maximum screen size
 * and then from the decor view after its first layout. pageKey, set by the host, becomes the video
 * id of every player info. The accessors at the end read fields of a position's board and return
 * null or 0 when the position is out of range or its data is not a TelevisionBoard.
 */
package com.tencent.firevideo.modules.player.pagersnap.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.ViewTreeObserver;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.bottompage.normal.base.television.TelevisionBoardUtils;
import com.tencent.firevideo.modules.player.FirePlayerInfo;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.PlayerInfo;
import com.tencent.firevideo.modules.player.attachable.config.PlayerLayoutConfig;
import com.tencent.firevideo.modules.player.factory.PlayerUtilsFactory;
import com.tencent.firevideo.modules.player.pagersnap.item.ReportInfo;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;

public abstract class PagerSnapAdapter extends OnaPageSnapAdapter {
    private Context context;
    protected String pageKey;
    protected int viewportHeight;

    protected PagerSnapAdapter(Activity activity) {
        // With no activity or window, context stays null and viewportHeight stays 0.
        if (activity == null || activity.getWindow() == null) {
            return;
        }

        context = activity;
        viewportHeight = AppUiUtils.getMaxScreenSize();
        activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself, so the height is measured after the first layout
                // pass only.
                activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                viewportHeight = activity.getWindow().getDecorView().getMeasuredHeight();
            }
        });
    }

    abstract protected String getPlayerTag();

    public void setPageKey(String pageKey) {
        this.pageKey = pageKey;
    }

    @Override
    protected PlayerLayoutConfig getAttachInfo(int position) {
        // A config is returned even when there is no board size; its fields then keep their
        // defaults.
        TelevisionBoardUtils.BoardSize boardSize = getBoardInfo(position);
        PlayerLayoutConfig config = new PlayerLayoutConfig();
        if (boardSize != null) {
            // The layout is marked applied only when the board's height is known.
            config.layoutApplied = !boardSize.heightUnknown;
            config.aspectRatio = boardSize.streamRatio;
            config.width = boardSize.width;
            config.height = boardSize.height;
            config.topMargin = boardSize.topOffset;
            // rightMargin carries the viewport height as last set by the constructor.
            config.rightMargin = viewportHeight;
        }
        return config;
    }

    @Override
    protected PlayerInfo getPlayerConfig(int position) {
        ReportInfo bindDataHolder = getItem(position);
        if (bindDataHolder == null) {
            return null;
        }
        // The cast expects the item data to be a TelevisionBoard.
        TelevisionBoard television = (TelevisionBoard) bindDataHolder.data;
        if (television == null) {
            return null;
        }

        TelevisionBoardUtils.BoardSize boardSize = getBoardInfo(position);
        PlayerInfo playerInfo = PlayerUtilsFactory.create(television, getPlayerTag());
        if (playerInfo == null) {
            return null;
        }
        PlayerInfo.PlayerExtra extra = playerInfo.getExtra();
        if (boardSize != null) {
            extra.height = boardSize.height;
            extra.topOffset = boardSize.topOffset;
            extra.heightUnknown = boardSize.heightUnknown;
        }
        extra.reportKey = bindDataHolder.reportKey;
        if (television.videoData != null) {
            String vid = television.videoData.vid;
            // Unlike validateItems, an empty vid here throws in every build, after the board is
            // logged.
            if (vid == null || vid.length() <= 0) {
                LogUtils.logInfoFormat("VidIsEmpty!", television.toString(), new Object[]{});
                throw new UnsupportedOperationException("vidIsEmpty/n" + television.toString());
            }
        }
        // A watch progress of -1 means that nothing was stored for this position.
        playerInfo.resolveStartPosition(getWatchProgress(position), television);
        return playerInfo;
    }

    @Override
    protected IFirePlayerInfo getPlayerInfo(int position) {
        TelevisionBoardUtils.BoardSize boardSize = getBoardInfo(position);
        // A new player info is built on each call, with controls shown only when the board height
        // is unknown.
        IFirePlayerInfo firePlayerInfo = new FirePlayerInfo(context);
        if (boardSize != null) {
            firePlayerInfo.setControlsVisible(boardSize.heightUnknown);
        }
        firePlayerInfo.setUiType(getUIType(position));
        firePlayerInfo.setHorizontalScreen(false);
        firePlayerInfo.setVideoId(pageKey);
        // Each player info starts with the page marked paused and not horizontal.
        firePlayerInfo.setPagePaused(true);
        return firePlayerInfo;
    }

    public String getVid(int position) {
        String vid = null;
        // Same bounds check as getItem; positions out of range, or items without video data, give
        // null.
        if (!MiscUtils.isEmpty(items) && position >= 0 && position < items.size()) {
            ReportInfo reportInfo = items.get(position);
            if (reportInfo.data instanceof TelevisionBoard && ((TelevisionBoard) reportInfo.data).videoData != null) {
                vid = ((TelevisionBoard) reportInfo.data).videoData.vid;
            }
        }
        return vid;
    }

    public Action getAction(int position) {
        Action action = null;
        if (!MiscUtils.isEmpty(items) && position >= 0 && position < items.size()) {
            ReportInfo reportInfo = items.get(position);
            if (reportInfo.data instanceof TelevisionBoard) {
                action = ((TelevisionBoard) reportInfo.data).poster.action;
            }
        }
        return action;
    }

    public TelevisionBoard getBoard(int position) {
        TelevisionBoard board = null;
        if (!MiscUtils.isEmpty(items) && position >= 0 && position < items.size()) {
            ReportInfo reportInfo = items.get(position);
            if (reportInfo.data instanceof TelevisionBoard) {
                board = (TelevisionBoard) reportInfo.data;
            }
        }
        return board;
    }

    public float getStreamRatio(int position) {
        // 0 is returned when no stream ratio can be read.
        float streamRatio = 0f;
        if (!MiscUtils.isEmpty(items) && position >= 0 && position < items.size()) {
            ReportInfo reportInfo = items.get(position);
            if (reportInfo.data instanceof TelevisionBoard) {
                TelevisionBoard board = (TelevisionBoard) reportInfo.data;
                if (board.videoData != null) {
                    streamRatio = board.videoData.streamRatio;
                }
            }
        }
        return streamRatio;
    }

    public ActorInfo getActor(int position) {
        ActorInfo user = null;
        if (!MiscUtils.isEmpty(items) && position >= 0 && position < items.size()) {
            ReportInfo reportInfo = items.get(position);
            if (reportInfo.data instanceof TelevisionBoard) {
                user = ((TelevisionBoard) reportInfo.data).user;
            }
        }
        return user;
    }

    /**
     * May return null, and each caller here then skips the size-based fields.
     */
    abstract protected TelevisionBoardUtils.BoardSize getBoardInfo(int position);
}
