package com.tencent.firevideo.modules.publish.ui.racetrack;

import android.os.Bundle;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.protocol.qqfire_jce.GatheredInfo;
import com.tencent.firevideo.protocol.qqfire_jce.RaceTrackInfoRequest;
import com.tencent.firevideo.protocol.qqfire_jce.RaceTrackInfoResponse;
import com.tencent.qqlive.route.IProtocolListener;
import com.tencent.qqlive.route.ProtocolManager;
import com.tencent.qqlive.route.jce.ResponseHead;
import com.tencent.qqlive.utils.HandlerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the race tracks a video can join and hands them to the screen.
 */
public class RaceTrackPresenter implements IProtocolListener {
    private YooRaceTrackActivity view;
    private int requestId = -1;

    public RaceTrackPresenter(YooRaceTrackActivity view) {
        this.view = view;
    }

    public void load(Bundle extras) {
        view.showLoading();
        requestId = ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(),
                new RaceTrackInfoRequest(0), this);
    }

    @Override
    public void onProtocolRequestFinish(int taskId, int errorCode, JceStruct requestJce, JceStruct responseJce,
                                        ResponseHead responseHead) {
        if (taskId != requestId) {
            return;
        }
        List<RaceTrackInfo> tracks = new ArrayList<>();
        if (errorCode == 0 && responseJce instanceof RaceTrackInfoResponse
                && ((RaceTrackInfoResponse) responseJce).errCode == 0
                && ((RaceTrackInfoResponse) responseJce).data != null) {
            for (GatheredInfo info : ((RaceTrackInfoResponse) responseJce).data) {
                tracks.add(RaceTrackInfo.from(info));
            }
        }
        HandlerUtils.post(() -> {
            if (view != null) {
                view.hideLoading();
                view.setTracks(tracks);
            }
        });
    }

    public void destroy() {
        ProtocolManager.getInstance().cancelRequest(requestId);
        view = null;
    }
}
