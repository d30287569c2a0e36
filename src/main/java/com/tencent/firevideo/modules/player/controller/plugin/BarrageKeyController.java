/*
 * Requests a barrage (danmu) key when a live room is idle and passes it to other player plugins. A
 * LiveInfoEvent for an idle room calls registBarrage. That method creates one DanmuRegistModel on
 * first use, registers this controller as its listener and sends the registration. The model
 * answers through onLoadFinish, which hands off to handleBarrageKeyResult, and that posts a
 * GetBarrageKeyEvent wrapping the key. The same model serves every later request for the
 * controller's lifetime, and the four lifecycle hooks do nothing.
 */
package com.tencent.firevideo.modules.player.controller.plugin;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.barrage.request.DanmuRegistModel;
import com.tencent.firevideo.modules.player.constants.LiveRoomInfo;
import com.tencent.firevideo.modules.player.constants.TextHolder;
import com.tencent.firevideo.modules.player.controller.base.PlayerController;
import com.tencent.firevideo.modules.player.event.pluginevent.GetBarrageKeyEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.LiveInfoEvent;
import com.tencent.firevideo.protocol.qqfire_jce.DMRegistExtData;
import com.tencent.firevideo.protocol.qqfire_jce.DMRegistTargetIdMoreResponse;
import com.tencent.qqlive.model.AbstractModel;

import org.greenrobot.eventbus.Subscribe;

public class BarrageKeyController extends PlayerController implements AbstractModel.IModelListener {

    /**
     * Null until the first registration and kept afterwards; handleBarrageKeyResult dereferences
     * it, which holds because only a load started through registBarrage calls back into this
     * listener.
     */
    private DanmuRegistModel barrageManager;

    public BarrageKeyController(IFirePlayerInfo playerInfo) {
        super(playerInfo);
    }

    @Subscribe
    public void onLiveInfoEvent(LiveInfoEvent event) {
        if (event == null) return;

        LiveRoomInfo liveInfo = event.getLiveInfo();
        // Rooms that are not idle send no request; an idle room sends request type 1 for its room
        // id with no extra data.
        if (liveInfo.isIdle()) {
            registBarrage(1, liveInfo.roomId, null);
        }
    }

    private void registBarrage(int reqType, String targetId, DMRegistExtData dmRegistExtData) {
        // The listener is attached only when the model is built, so repeated registrations do not
        // stack duplicate callbacks on it.
        if (barrageManager == null) {
            barrageManager = new DanmuRegistModel();
            barrageManager.register(this);
        }
        barrageManager.register2(reqType, targetId, dmRegistExtData);
    }

    @Override
    public void onLoadFinish(AbstractModel model, int errorCode, boolean isExpectedResult, final Object data) {
        // The result object is cast to the response type, but handleBarrageKeyResult reads the key
        // from barrageManager rather than from this object.
        handleBarrageKeyResult(model, errorCode, isExpectedResult, (DMRegistTargetIdMoreResponse) data);
    }


    public void handleBarrageKeyResult(AbstractModel model, int errorCode, boolean isExpectedResult,
                                       DMRegistTargetIdMoreResponse data) {
        // A key is looked up only for error code 0 with the model reporting opened; an empty key
        // then posts nothing and logs nothing, while a non-zero code or an unopened model is
        // logged with the code.
        if (errorCode == 0 && barrageManager.isOpened()) {
            String key = barrageManager.getDanmuKey();
            if (!MiscUtils.isEmpty(key)) {
                postEvent(new GetBarrageKeyEvent(new TextHolder(key)));
            }
        } else {
            LogUtils.logInfoFormat("PlayerBarrageKeyController", "GetBarrageKey error, errorCode = " + errorCode);
        }
    }

    @Override
    protected void onVideoInfoReady() {

    }

    @Override
    protected void onReset() {

    }

    @Override
    protected void onFocus() {

    }

    @Override
    protected void onUnFocus() {

    }
}
