package com.tencent.firevideo.common.base.model.music.request;

import com.tencent.firevideo.protocol.qqfire_jce.GetMusicInfoRequest;
import com.tencent.firevideo.protocol.qqfire_jce.GetMusicInfoResponse;
import com.tencent.qqlive.model.CommonModel;
import com.tencent.qqlive.route.ProtocolManager;

/**
 * Fetches one music track's info (title, cover, file) by its id.
 */
public class MusicInfoRequest extends CommonModel<GetMusicInfoResponse> {
    private String musicId;

    public MusicInfoRequest(String musicId) {
        this.musicId = musicId;
    }

    /**
     * Fetches another track with the same request; a fetch still running keeps its track.
     */
    public void loadData(String musicId) {
        synchronized (this) {
            this.musicId = musicId;
        }
        loadData();
    }

    @Override
    protected synchronized int sendProtocolRequest() {
        GetMusicInfoRequest request = new GetMusicInfoRequest();
        request.musicId = musicId;
        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), request, this);
    }
}
