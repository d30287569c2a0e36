/*
 * Requests an actor ranking for a pick scene. loadActorRank stores the scene in a field and then
 * starts the inherited load. sendProtocolRequest builds a new request from that field, so the
 * scene must be set before any send.
 */
package com.tencent.firevideo.modules.live.model;

import com.tencent.firevideo.protocol.qqfire_jce.ActorRankRequest;
import com.tencent.firevideo.protocol.qqfire_jce.ActorRankResponse;
import com.tencent.firevideo.protocol.qqfire_jce.PickScence;
import com.tencent.qqlive.model.CommonModel;
import com.tencent.qqlive.route.ProtocolManager;

public class ActorRankModel extends CommonModel<ActorRankResponse> {

    private PickScence pickScence;

    public void loadActorRank(final PickScence pickScence) {
        this.pickScence = pickScence;
        super.loadData();
    }

    @Override
    protected int sendProtocolRequest() {
        ActorRankRequest request = new ActorRankRequest();
        request.pickScence = pickScence;
        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), request, this);
    }
}
