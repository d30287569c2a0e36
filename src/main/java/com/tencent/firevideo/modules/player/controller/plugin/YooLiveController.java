/*
 * Bridges live-stream m3u8 data to player plugin events. Each GetM3u8Event hands its m3u8 info to
 * a parser, which calls back through the M3u8EventListener methods. Those callbacks repost actor
 * show, actor dismiss and force end as plugin events. The parser is created lazily on the first
 * m3u8 event and discarded on reset, so the next m3u8 event after a reset builds a new one.
 */
package com.tencent.firevideo.modules.player.controller.plugin;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.live.parser.M3u8EventListener;
import com.tencent.firevideo.modules.live.parser.M3u8Manager;
import com.tencent.firevideo.modules.live.parser.event.ActorDismissInfo;
import com.tencent.firevideo.modules.live.parser.event.ActorInfoSource;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.controller.base.PlayerController;
import com.tencent.firevideo.modules.player.event.playerevent.GetM3u8Event;
import com.tencent.firevideo.modules.player.event.pluginevent.YooLiveActorDismissEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.YooLiveActorShowEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.YooLiveForceEndEvent;

import org.greenrobot.eventbus.Subscribe;

public class YooLiveController extends PlayerController implements M3u8EventListener {

    /**
     * Null until the first GetM3u8Event and again after each reset; this controller is the
     * parser's listener.
     */
    private M3u8Manager m3u8Parser;

    public YooLiveController(IFirePlayerInfo playerInfo) {
        super(playerInfo);
    }

    @Override
    protected void onFocus() {

    }

    @Override
    protected void onVideoInfoReady() {

    }

    @Override
    protected void onReset() {
        m3u8Parser = null;
    }

    @Override
    protected void onUnFocus() {

    }


    @Subscribe
    public void onGetM3u8Event(GetM3u8Event event) {
        if (m3u8Parser == null) {
            m3u8Parser = new M3u8Manager(this);
        }
        // The %08x prefix prints this controller's hash code as eight hex digits, so log lines
        // from different instances can be told apart.
        LogUtils.logDebugFormat("M3U8Test", "%08x.YooLiveM3u8Controller.onGetM3u8Event: event.getM3u8Info() = %s",
                hashCode(), event.getM3u8Info());
        m3u8Parser.parse(event.getM3u8Info());
    }

    @Override
    public void onActorShow(ActorInfoSource actorInfoSource) {
        postEvent(new YooLiveActorShowEvent(actorInfoSource));
    }

    @Override
    public void onActorDismiss(ActorDismissInfo dismissInfo) {
        postEvent(new YooLiveActorDismissEvent(dismissInfo));
    }

    @Override
    public void onForceEnd() {
        postEvent(new YooLiveForceEndEvent());
    }
}
