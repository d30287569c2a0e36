/*
 * Runs a secondary action (comment, share or tab switch) for the board at a given position in the
 * bottom-page recycler. doSecondaryJump first calls checkBoardAvailable, which refreshes the
 * cached boardInfo from dataProvider's items. The three action methods then read that cache, so
 * they are only valid right after a passing check. The share path lazily creates one
 * BottomPageManager and reuses it, and releaseShareResources releases it when one exists.
 */
package com.tencent.firevideo.modules.bottompage.normal.base.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.component.popup.CommentPopupRouter;
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.common.global.debug3.InteractionReporter;
import com.tencent.firevideo.common.global.eventbus.EventBus;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.modules.bottompage.normal.base.adapter.VideoBottomPageRecycler;
import com.tencent.firevideo.modules.bottompage.normal.base.data.BoardWithPosition;
import com.tencent.firevideo.modules.bottompage.normal.base.state.TabVideoKey;
import com.tencent.firevideo.modules.personal.binding.UserProfileUtils;
import com.tencent.firevideo.modules.player.PlayerUtils;
import com.tencent.firevideo.modules.player.factory.PlayerUtilsFactory;
import com.tencent.firevideo.modules.player.pagersnap.item.ReportInfo;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.YooTabModuleList;

import java.util.List;

public class BottomPageSecondJumpManager {
    /**
     * Created on the first share and kept for later ones.
     */
    private BottomPageManager shareManager;
    /**
     * Rewritten by every check that gets past the cinema-key test, even one that then fails.
     */
    private BoardWithPosition boardInfo;
    private VideoBottomPageRecycler dataProvider;
    //上报source
    private String reportSource;

    public BottomPageSecondJumpManager(VideoBottomPageRecycler dataProvider, String reportSource) {
        this.dataProvider = dataProvider;
        this.reportSource = reportSource;
    }

    public void doSecondaryJump(final Activity activity, String type, int pos) {
        LogUtils.logInfoFormat("BottomPageSecondJumpManager", "doSecondaryJump");
        // 检查状态
        if (!checkBoardAvailable(pos)) {
            return;
        }
        // Types other than the three below do nothing once the check passes.
        if (TextUtils.equals(type, "comment")) {
            // 打开评论
            openComment(activity);
        } else if (TextUtils.equals(type, "share")) {
            // 打开分享
            shareBoard(activity);
        } else if (TextUtils.equals(type, "float")) {
            // 打开tab
            openFloatTab();
        }
    }

    public void releaseShareResources(){
        NullSafe.ifPresent(shareManager, BottomPageManager::release);
    }

    private boolean checkBoardAvailable(int pos) {
        //有提示信息时弹出提示并返回
        if (!TextUtils.isEmpty(dataProvider.getCinemaKey())) {
            ToastHelper.show(dataProvider.getCinemaKey());
            return false;
        }
        // 检查boardInfo
        boardInfo = findBoard(pos);
        // Only public boards with audit status 0 pass; for example, privacyStatus 0 with
        // auditStatus 6 fails here.
        return boardInfo != null
                && boardInfo.board != null
                && boardInfo.board.privacyStatus == 0
                && boardInfo.board.auditStatus == 0;
    }

    private void shareBoard(Activity activity) {
        if (boardInfo != null && boardInfo.board != null) {
            TelevisionBoard board = boardInfo.board;
            // Sharing needs both a shareItem and videoData, whose vid is passed as the share vid.
            if (board.shareItem != null && board.videoData != null) {
                if (shareManager == null) {
                    shareManager = new BottomPageManager();
                }
                String reportKey = null;
                String reportParams = null;
                //设置{reportKey, reportParams}
                if (board.poster != null && board.poster.action != null) {
                    reportKey = board.poster.action.reportKey;
                    reportParams = board.poster.action.reportParams;
                }
                // Source 1 with hasExtraItem false: boards the current user doesn't own get the
                // player icon set without icon 209, and their own boards get the cinema set.
                shareManager.shareTelevisionBoard(activity, board.shareItem, board.videoData.vid, 1,
                        reportKey, reportParams,
                        board.privacyStatus != 0, board.auditStatus,
                        UserProfileUtils.isCurrentUser(UserProfileUtils.getAccountId(board.user)),
                        board.extraInfo, board,
                        false, reportSource);
            }
        }
    }

    private void openComment(Activity activity) {
        if (boardInfo != null && boardInfo.board != null && boardInfo.board.commentInfo != null && boardInfo.board.commentInfo.action != null) {
            // The auto flag is joined with & and appended to the action url's text as it stands.
            String url = boardInfo.board.commentInfo.action.url + "&isAuto=1";
            CommentPopupRouter.getInstance().open(activity, url, null);
            InteractionReporter.reportComment(reportSource, CommonHelper.getTelevisionVid(boardInfo.board));
        }
    }

    private void openFloatTab() {
        //审核状态判断
        if (PlayerUtils.showBlockToast(boardInfo.board.auditStatus)) {
            return;
        }
        YooTabModuleList tabModuleModel = boardInfo.board.tabModuleList;
        // The tab event is posted only for a non-empty dataKey.
        if (tabModuleModel != null && tabModuleModel.dataKey != null && tabModuleModel.dataKey.length() > 0) {
            EventBus.post(new TabVideoKey(tabModuleModel.dataKey, PlayerUtilsFactory.extractVid(boardInfo.board), tabModuleModel.defaultTabId));
        }
    }

    private BoardWithPosition findBoard(int pos) {
        List datas = dataProvider.getItems();
        if (datas != null && pos >= 0 && pos < datas.size()) {
            // Every in-range item is cast to ReportInfo; an item of another type throws
            // ClassCastException.
            ReportInfo info = (ReportInfo) datas.get(pos);
            // Items whose data is not a TelevisionBoard yield null, which fails the check.
            if (info != null && info.data instanceof TelevisionBoard) {
                BoardWithPosition boardWithPosition = new BoardWithPosition();
                boardWithPosition.board = (TelevisionBoard) info.data;
                boardWithPosition.position = pos;
                return boardWithPosition;
            }
        }
        return null;
    }
}
