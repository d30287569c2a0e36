/*
 * Sizes video boards for the screen and opens a board's target page. The compute layout methods
 * take the width from the screen width less paddings and the height from the stream ratio clamped
 * to a range. computeBoardLayout and computeVideoLayout also cap the height to the space left by
 * fixed margins and report -1 when the video does not fit. openBoard, openBoardWithFlag and
 * openBoardWithUser all lead into openBoardDetail, which either runs the board's action through
 * ActionManager or starts a detail activity with the board and routing values in its extras. The
 * remaining helpers read flags and bit masks on TelevisionBoard and its wrappers.
 */
package com.tencent.firevideo.modules.bottompage.normal.base.television;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.share.ui.ShareDialogConfig;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.global.config.RemoteConfig;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.ShareUtils;
import com.tencent.firevideo.common.utils.collection.Collections2;
import com.tencent.firevideo.common.utils.device.DisplayUtils;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.StringUtils2;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.bottompage.normal.base.data.BoardWithReport;
import com.tencent.firevideo.modules.bottompage.normal.base.transition.shared.TransitionSynchronizeManager;
import com.tencent.firevideo.modules.bottompage.normal.base.shareelement.SharedElementTransitionUtils;
import com.tencent.firevideo.modules.bottompage.normal.cinema.CinemaVideoBottomPageActivity;
import com.tencent.firevideo.modules.bottompage.normal.series.SeriesVideoBottomPageActivity;
import com.tencent.firevideo.modules.bottompage.videodetail.VideoDetailActivity;
import com.tencent.firevideo.modules.player.PlayerUtils;
import com.tencent.firevideo.modules.player.PlayerViewCallback;
import com.tencent.firevideo.modules.player.factory.PlayerUtilsFactory;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.ONATelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.Poster;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;
import com.tencent.qqlive.common_interface.IItemData;
import com.tencent.qqlive.model.PreGetNextPageModel;
import com.tencent.qqlive.utils.BaseUtils;

import java.util.List;
import java.util.Map;

public class TelevisionBoardUtils {
    /**
     * These sizes are read once, when the class is loaded, from the application's display and
     * dimension resources, and every layout method measures against them.
     */
    private static final int screenWidth = DisplayUtils.getWidthPixels(FireApplication.getInstance());
    private static final int headerHeight = AppUiUtils.getStatusBarHeight()
            + AppUiUtils.getDimenPixelSize(R.dimen.h5);
    private static final int sideMargin = AppUiUtils.getDimenPixelSize(R.dimen.e_);
    private static final int tagsHeight = AppUiUtils.getDimenPixelSize(R.dimen.dq);
    private static final int tabHeight = AppUiUtils.getDimenPixelSize(R.dimen.hb);
    private static final int topMargin = AppUiUtils.getDimenPixelSize(R.dimen.h4);
    private static final int bottomMargin = AppUiUtils.getDimenPixelSize(R.dimen.h8);
    private static final int narrowRightMargin = AppUiUtils.getDimenPixelSize(R.dimen.co);

    /**
     * The extra margins below are used only by computeVideoLayout, as the header margins above are
     * used by computeBoardLayout.
     */
    private static final int extraTop = AppUiUtils.getStatusBarHeight()
            + AppUiUtils.getDimenPixelSize(R.dimen.iv);
    private static final int extraBottom = AppUiUtils.getDimenPixelSize(R.dimen.h8);
    private static final int extraSide = AppUiUtils.getDimenPixelSize(R.dimen.h6);
    private static final int extraEnd = AppUiUtils.getDimenPixelSize(R.dimen.e_);

    /**
     * 按宽度自适应窗口样式
     */
    public static BoardSize computeRatioLayout(float streamRatio, int paddingStart, int paddingEnd) {
        int width = screenWidth - paddingStart - paddingEnd;
        float stretchedRatio = streamRatio;
        // The !(ratio > 0) test also catches NaN. Ratios are clamped to the range 3/4 to 16/9:
        // with width 1020, ratio 2.0 becomes 16/9 and gives height 573, while 0.5 becomes 3/4 and
        // gives height 1360.
        if (!(stretchedRatio > 0) || stretchedRatio >= 16f / 9) {
            stretchedRatio = 16f / 9;
        } else if (stretchedRatio <= 3f / 4) {
            stretchedRatio = 3f / 4;
        }

        int height = (int) (width / stretchedRatio);
        // The BoardSize keeps the caller's unclamped ratio, not the one used for the height.
        return new BoardSize(width, height, false, 0, streamRatio);
    }

    public static BoardSize computeLandscapeLayout(float streamRatio, int paddingStart, int paddingEnd) {
        int width = screenWidth - paddingStart - paddingEnd;
        float stretchedRatio = streamRatio;
        // Ratios above 1, as well as zero, negative or NaN ratios, use 16/9, and every other ratio
        // becomes 1, so the board is either 16:9 or square.
        if (!(stretchedRatio > 0) || stretchedRatio > 1f) {
            stretchedRatio = 16f / 9;
        } else if (stretchedRatio <= 1f) {
            stretchedRatio = 1f;
        }

        int height = (int) (width / stretchedRatio);
        return new BoardSize(width, height, false, 0, streamRatio);
    }

    /**
     * 紧凑样式，近似竖排视频
     */
    public static BoardSize computeCompactLayout(float streamRatio, int paddingStart, int paddingEnd) {
        // Portrait streams, with a ratio below 1, use narrowRightMargin in place of paddingEnd, so
        // the width depends on the ratio.
        int width = streamRatio < 1f ? screenWidth - paddingStart - narrowRightMargin
                : screenWidth - paddingStart - paddingEnd;
        float stretchedRatio = streamRatio;
        // The clamp here runs from 9/16 to 16/9: width 1000 with ratio 0.4 becomes 9/16 and gives
        // height 1777.
        if (!(stretchedRatio > 0) || stretchedRatio >= 16f / 9) {
            stretchedRatio = 16f / 9;
        } else if (stretchedRatio <= 9f / 16) {
            stretchedRatio = 9f / 16;
        }

        int height = (int) (width / stretchedRatio);
        return new BoardSize(width, height, false, 0, streamRatio);
    }

    /**
     * 按高度自适应窗口样式
     *
     * @param screenHeight 应用窗口高度
     * @param paddingStart 视频和窗口的间隔
     * @param paddingEnd   视频和窗口的间隔
     * @param board        视频数据对象
     */
    public static BoardSize computeBoardLayout(int screenHeight, int paddingStart,
                                               int paddingEnd, TelevisionBoard board) {
        BoardSize result = null;
        if (board != null && board.videoData != null) {
            float streamRatio = board.videoData.streamRatio;
            boolean hasTags = !MiscUtils.isEmpty(board.topicTags);
            boolean hasTabs = board.tabModuleList != null && !MiscUtils.isEmpty(board.tabModuleList.tabList);

            int width = screenWidth - paddingStart - paddingEnd;
            // maxHeight is the window height left after the fixed margins and the header, less the
            // tag row and the tab row when the board shows them.
            int maxHeight = screenHeight - topMargin - headerHeight - sideMargin - bottomMargin;
            if (hasTags) {
                maxHeight -= tagsHeight;
            }

            if (hasTabs) {
                maxHeight -= tabHeight;
            }

            int height;
            // Only the wide end is clamped, so a tall ratio can give a height above maxHeight.
            // That case is reported as -1 with heightUnknown set rather than shrunk. Without a
            // positive ratio the height is 16:9 of the width.
            if (streamRatio > 0) {
                if (streamRatio >= 16f / 9) {
                    streamRatio = 16f / 9;
                }

                float latentHeight = (width / streamRatio);
                if (latentHeight > maxHeight) {
                    height = -1;
                } else {
                    height = (int) latentHeight;
                }
            } else {
                height = width * 9 / 16;
            }

            // topOffset centres the video within maxHeight below the header: maxHeight 1500 and
            // height 573 give 463 plus headerHeight. It is forced to 0 when the height is -1,
            // since -1 is a marker and not a size.
            int topOffset = (maxHeight - height) / 2 + headerHeight;
            if (height == -1) {
                topOffset = 0;
            }

            LogUtils.logDebugFormat("TelevisionBoardUtils",
                    "screenHeight=%d,maxHeight=%d,height=%d", screenHeight, maxHeight, height);

            // Unlike computeRatioLayout, this BoardSize carries the clamped ratio. A null board or
            // null video data yields null.
            result = new BoardSize(width, height, height == -1, topOffset, streamRatio);
        }

        return result;
    }

    /**
     * Uses the same sizing rules as computeBoardLayout, but the ratio is passed in, the extra
     * margins replace the header ones, and no tag or tab rows are subtracted.
     */
    public static BoardSize computeVideoLayout(int screenHeight, float streamRatio, int paddingStart, int paddingEnd) {
        int width = screenWidth - paddingStart - paddingEnd;
        int maxHeight = screenHeight - extraTop - extraBottom - extraSide - extraEnd;

        int height;
        if (streamRatio > 0) {
            if (streamRatio >= 16f / 9) {
                streamRatio = 16f / 9;
            }

            float latentHeight = (width / streamRatio);
            if (latentHeight > maxHeight) {
                height = -1;
            } else {
                height = (int) latentHeight;
            }
        } else {
            height = width * 9 / 16;
        }

        int topOffset = (maxHeight - height) / 2 + extraTop;
        if (height == -1) {
            topOffset = 0;
        }

        return new BoardSize(width, height, height == -1, topOffset, streamRatio);
    }

    /**
     * height is -1 and heightUnknown is true when the video would not fit its maximum height.
     * topOffset is 0 in that case and in every size from the uncapped layouts.
     */
    public static class BoardSize {
        public int width;
        public int height;
        public int topOffset;
        public boolean heightUnknown;
        public float streamRatio;

        BoardSize(int width, int height, boolean unknown, int topOffset, float originRatio) {
            this.width = width;
            this.height = height;
            this.heightUnknown = unknown;
            this.topOffset = topOffset;
            this.streamRatio = originRatio;
        }
    }

    public static void openBoard(PreGetNextPageModel model, View coverImg, BoardWithReport boardWithReport,
                                 long videoStartTime, int destinationPosition, String reportKey) {
        // Opens the poster action with model flag 6, no user, no dislike entry and no player
        // callback.
        openBoardWithUser(model, coverImg, boardWithReport, videoStartTime, destinationPosition,
                6, reportKey, null, false, null);
    }

    public static void openBoardWithFlag(PreGetNextPageModel model, View coverImg, BoardWithReport boardWithReport,
                                         long videoStartTime, int destinationPosition, int modelFlag,
                                         String reportKey, boolean openReply, PlayerViewCallback playerViewCallback) {
        // openReply set to true opens the board's comment action instead of its poster action.
        openBoardDetail(model, coverImg, boardWithReport, videoStartTime, destinationPosition,
                modelFlag, reportKey, null, false, openReply, playerViewCallback);
    }

    public static void openBoardWithUser(PreGetNextPageModel model, View coverImg, BoardWithReport boardWithReport,
                                         long videoStartTime, int destinationPosition, int modelFlag,
                                         String reportKey, String userId, boolean isDislike, PlayerViewCallback playerViewCallback) {
        openBoardDetail(model, coverImg, boardWithReport, videoStartTime, destinationPosition,
                modelFlag, reportKey, userId, isDislike, false, playerViewCallback);
    }

    public static boolean isDetailPage(String internalPath) {
        // Only these two route paths start a built-in detail page; openBoardDetail sends every
        // other path to ActionManager.
        return !TextUtils.isEmpty(internalPath) && (internalPath.equals("VideoDetail")
                || internalPath.equals("SeriesDetail"));
    }

    public static void openBoardDetail(PreGetNextPageModel model, View coverImg, BoardWithReport boardWithReport,
                                       long videoStartTime, int destinationPosition, int modelFlag,
                                       String reportKey, String userId, boolean isDislike, boolean openReply, PlayerViewCallback playerViewCallback) {
        // A missing board, action, URL or route path each ends the call without any effect.
        if (boardWithReport == null || boardWithReport.board == null) {
            return;
        }
        TelevisionBoard board = boardWithReport.board;
        Action action = openReply ? ((board.commentInfo == null) ? null : board.commentInfo.action) : ((board.poster == null) ? null : board.poster.action);
        String actionUrl = action == null ? null : action.url;
        if (TextUtils.isEmpty(actionUrl)) {
            return;
        }

        Map<String, String> params = ActionManager.parseQuery(actionUrl);
        String internalPath = ActionManager.getRoutePath(actionUrl);
        if (TextUtils.isEmpty(internalPath)) {
            return;
        }

        if (!isDetailPage(internalPath)) {
            // Routes other than the detail pages run the action in the cover view's context, or in
            // the application's context when no view is given.
            ActionManager.doActionWithClientData(action, (coverImg == null) ? FireApplication.getInstance() : coverImg.getContext(), reportKey);
            return;
        }
        //启动内置详情页
        int idOfBottomPageActivity = -1;
        if (model != null) {
            // The model is registered with TransitionSynchronizeManager, and the returned id goes
            // into the extras; -1 means no model was passed.
            idOfBottomPageActivity = TransitionSynchronizeManager.getInstance().pushModel(model);
        }

        Activity topActivity = ActivityListManager.getTopActivity();
        if (topActivity == null || topActivity.isFinishing()) {
            return;
        }

        // SeriesDetail opens the series page, VideoDetail with detailStyle=1 opens the cinema
        // page, and any other VideoDetail opens VideoDetailActivity.
        Class<?> clz = VideoDetailActivity.class;
        if (!MiscUtils.isEmpty(internalPath)) {
            if (internalPath.equals("SeriesDetail")) {
                clz = SeriesVideoBottomPageActivity.class;
            } else if (internalPath.equals("VideoDetail")) {
                if (!MiscUtils.isEmpty(params)) {
                    String detailStyle = params.get("detailStyle");
                    if (!MiscUtils.isEmpty(detailStyle) && detailStyle.equals("1")) {
                        //跳转剧场页面
                        clz = CinemaVideoBottomPageActivity.class;
                    }
                }
            }
        }

        // Only for the plain detail page: the player callback first learns the new vid, then the
        // audit check can end the launch after showing a toast.
        if (clz == VideoDetailActivity.class) {
            //vid
            if (playerViewCallback != null) {
                String vid = PlayerUtilsFactory.extractVid(board);
                if (!MiscUtils.isEmpty(vid)) {
                    playerViewCallback.onVidChanged(vid);
                }
            }

            //审核状态
            if (PlayerUtils.isAuditOk(board)) {
                PlayerUtils.showBlockToast(board.auditStatus);
                return;
            }

        }

        Intent intent = new Intent(topActivity, clz);
        ActivityOptionsCompat options = null;
        // The shared-element animation is set up only for the series and cinema pages. Boards with
        // the tv type flag get a plain scene transition, and the others share the cover image
        // under a transition name equal to the video id.
        if (SharedElementTransitionUtils.supportsTransition() && clz != VideoDetailActivity.class) {
            if (hasTvTypeFlag(board)) {
                options = ActivityOptionsCompat.makeSceneTransitionAnimation(topActivity);
            } else if (coverImg != null) {
                ViewCompat.setTransitionName(coverImg, board.videoData.vid);
                options = ActivityOptionsCompat.makeSceneTransitionAnimation(topActivity,
                        android.support.v4.util.Pair.create(coverImg, ViewCompat.getTransitionName(coverImg)));
            }

            SharedElementTransitionUtils.applyChangeBoundsTransition(topActivity);
        }

        // The extras carry the board itself, the optional report data, start time, position, model
        // flag, user, model id, whether the launch came from a cinema page, and the dislike
        // switch.
        Bundle bundle = new Bundle();
        bundle.putSerializable("internal_data", board);
        if (boardWithReport.reportData != null) {
            bundle.putSerializable("element_report_data", boardWithReport.reportData);
        }
        bundle.putLong("VideoStartTime", videoStartTime);
        bundle.putInt("destinationPosition", destinationPosition);
        bundle.putInt("bottomPageSharedModelKey", modelFlag);
        bundle.putString("userId", userId);
        bundle.putInt("idOfBottomPageActivity", idOfBottomPageActivity);
        bundle.putBoolean("fromNormalCinema", topActivity instanceof CinemaVideoBottomPageActivity);
        bundle.putBoolean("isShowDislike", isDislike);

        // dataKey falls back to the literal "dataKey" when the URL has none, but stays null if the
        // query was not parsed. jumpType and jumpData are added only when they are present.
        String dataKey = null, jumpType = null, jumpData = null;
        if (params != null) {
            dataKey = params.get("dataKey");
            dataKey = StringUtils2.defaultIfEmpty(dataKey, "dataKey");

            jumpType = params.get("jumpType");
            jumpData = params.get("jumpData");
        }

        bundle.putString("dataKey", dataKey);
        if (!TextUtils.isEmpty(jumpType)) {
            bundle.putString("jumpType", jumpType);
        }
        if (!TextUtils.isEmpty(jumpData)) {
            bundle.putString("jumpData", jumpData);
        }
        intent.putExtras(bundle);

        String key = action == null ? null : action.reportKey;
        String params_ = action == null ? null : action.reportParams;
        ActionManager.putReportExtras(key, params_, reportKey, intent);
        // CLEAR_TOP makes an instance of the target already in the task receive this intent, and
        // the activities above it are closed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The plain detail page starts without transition options, and the other pages start
        // through SharedElementTransitionUtils with the options built above.
        if (clz == VideoDetailActivity.class) {
            topActivity.startActivity(intent);
        } else {
            SharedElementTransitionUtils.startActivityWithTransition(topActivity, intent, options, 100);
        }
        // The user action is reported after the launch, with the action's own report key and
        // params alongside the caller's key.
        ActionReporter.reportUserAction(reportKey, key, params_);
    }

    /**
     * Reads dataKey from the poster action URL the same way openBoardDetail does: the default
     * "dataKey" when it is absent, and null when there is no board, poster, action or parsed
     * query.
     */
    public static String extractDataKey(TelevisionBoard board) {
        String dataKey = null;
        if (board != null && board.poster != null && board.poster.action != null) {
            Map<String, String> params = ActionManager.parseQuery(board.poster.action.url);
            if (params != null) {
                dataKey = params.get("dataKey");
                dataKey = StringUtils2.defaultIfEmpty(dataKey, "dataKey");
            }
        }

        return dataKey;
    }

    public static boolean hasTvTypeFlag(TelevisionBoard board) {
        // Tests bit 0 of tvType; a null board has no flag.
        return board != null && (board.tvType & 0x1) != 0;
    }

    public static boolean isSeriesBoard(Object firstItem) {
        // IItemData wrappers are unwrapped recursively. The result is true only for an
        // ONATelevisionBoard whose board lacks the tv type flag and is not of video data type, and
        // whose playMode2 has bit 0 set; every other object gives false.
        if (firstItem instanceof IItemData) {
            return isSeriesBoard(((IItemData) firstItem).getData());
        }

        boolean result = true;
        if (firstItem instanceof ONATelevisionBoard) {
            ONATelevisionBoard seriesData = (ONATelevisionBoard) firstItem;
            boolean hasSeries = hasTvTypeFlag(seriesData.tvBoard);
            result = hasSeries || isVideoDataType(seriesData.tvBoard) || (seriesData.playMode2 & 0x1) != 1;
        }

        return !result;
    }

    public static boolean isPlayableBoard(Object data) {
        if (data instanceof IItemData) {
            return isPlayableBoard(((IItemData) data).getData());
        }

        // Playable means an ONATelevisionBoard whose board lacks the tv type flag and whose
        // playMode2 lacks bit 0x100. Any other object, after unwrapping, is not playable.
        if (data instanceof ONATelevisionBoard) {
            ONATelevisionBoard seriesData = (ONATelevisionBoard) data;
            return !(hasTvTypeFlag(seriesData.tvBoard) || (seriesData.playMode2 & 0x100) != 0);
        }

        return false;
    }

    /**
     * A board with no user behind it has no author line to show.
     */
    public static boolean isEmptyBoard(TelevisionBoard board) {
        return board == null || board.user == null || board.user.userInfo == null;
    }

    public static boolean isBasicAbility(@NonNull TelevisionBoard board) {
        // The board must not be null; abilityType 1, 0 or any negative value counts as basic.
        return board.abilityType <= 1;
    }

    public static Action getPosterAction(TelevisionBoard board) {
        if (board == null || board.poster == null) {
            return null;
        }

        return board.poster.action;
    }

    public static void updateShareIcons(TelevisionBoard board, final ShareDialogConfig shareDialogConfig) {
        if (board == null || board.shareItem == null || board.shareItem.shareConfigs == null) {
            return;
        }

        final String shareIcons = board.shareItem.shareConfigs.get("share_channel");
        if (TextUtils.isEmpty(shareIcons)) {
            return;
        }

        Poster poster = board.poster;
        // The title is used only in the debug log line.
        String title = poster == null ? "null poster" : poster.firstLine;
        LogUtils.logDebugFormat("TelevisionBoardUtils",
                "updateShareIcons: title = %s, share_channel = %s", title, shareIcons);

        // Platforms are cleared only after a non-empty channel list is parsed, so a missing or
        // empty share_channel leaves the dialog's current platforms unchanged.
        List<Integer> channels = ShareUtils.parseChannelIcons(shareIcons);
        if (BaseUtils.isEmpty(channels)) {
            return;
        }

        shareDialogConfig.clearPlatforms();
        // Each channel number is added in list order through ShareIconConsumer.
        Collections2.forEach(channels, ShareIconConsumer.create(shareDialogConfig));
    }

    public static boolean isCommentBanned(TelevisionBoard board) {
        // When the global remote switch is off, comments are banned on every board. Otherwise bit
        // 0 of banInteractItemMask decides, and a null board is not banned.
        if (!RemoteConfig.globalAllowComment()) {
            return true;
        }

        return board != null && (board.banInteractItemMask & 0b01) == 0b01;
    }

    public static boolean isLikeBanned(TelevisionBoard board) {
        if (!RemoteConfig.globalAllowLike()) {
            return true;
        }

        // Likes use bit 1 of the same mask, so a mask of 0b11 bans both comments and likes.
        return board != null && (board.banInteractItemMask & 0b10) == 0b10;
    }

    public static boolean hasNoAccountId(TelevisionBoard board) {
        // True if any link from the board to the account id is missing, or if the id is empty.
        return board == null || board.user == null || board.user.userInfo == null
                || board.user.userInfo.account == null
                || TextUtils.isEmpty(board.user.userInfo.account.id);
    }

    public static boolean isVideoDataType(TelevisionBoard tvBoard) {
        if (tvBoard == null) {
            return false;
        }

        // Only dataType 1 counts, and a null board is not treated as video data.
        return tvBoard.dataType == 1;
    }
}
