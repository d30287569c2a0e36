/*
 * Declares the operations a full-screen paged video page uses to drive its players: binding a
 * player to a page holder, choosing and seeking the playing item, forwarding page and popup
 * lifecycle events, scaling and visibility checks, and back-press handling. The page calls these
 * methods; the player controller that implements them turns each call into actions on the players
 * it holds.
 */
package com.tencent.firevideo.modules.player.pagersnap.controller;

import android.view.View;

import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.PlayerInfo;
import com.tencent.firevideo.modules.player.UIType;
import com.tencent.firevideo.modules.player.attachable.config.PlayerLayoutConfig;
import com.tencent.firevideo.modules.player.pagersnap.item.PageViewHolder;
import com.tencent.firevideo.modules.player.pagersnap.player.PagePlayerApi;

import java.util.Map;

public interface PageSnapController {
    void prepareScrollToPosition(int positionNeedChange);

    void seekPlayer(int time);

    void resetCurrentPlayer();

    void bindPlayer(PageViewHolder holder, UIType uiType, int position, IFirePlayerInfo iFirePlayerInfo,
            PlayerInfo playerInfo, Map<String, Object> reportKey, PlayerLayoutConfig playerLayoutConfig);

    void playItem(int position);

    void removePageItem();

    void onPageResume();

    void onPagePause();

    void onPopupShow();

    void onPopupClose();

    void onPageRelease();

    void onPageDestroy();

    void onPageStartFinish();

    void onDataListChange();

    void markPendingPlay();

    View getCurrentItemView();

    PagePlayerApi getCurrentPlayer();

    void checkPlayerVisibility();

    boolean onBackPressed();

    void scaleVideoView(boolean needScale);
}
