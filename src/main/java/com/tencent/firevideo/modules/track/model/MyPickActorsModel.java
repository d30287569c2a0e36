/*
 * Loads a paged list of picked actors and flattens each page into PickItem rows for a list view.
 * The first request and each next-page request send the same version string, and the next-page
 * request also sends the page context held in mPageContext. The error code, page context and
 * has-next flag are read straight from each response. The actor list is expanded by
 * convertResponse and convertTrackInfos into actor rows, track rows and divider rows.
 */
package com.tencent.firevideo.modules.track.model;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInTrackInfo;
import com.tencent.firevideo.protocol.qqfire_jce.MyPickActorsRequest;
import com.tencent.firevideo.protocol.qqfire_jce.MyPickActorsResponse;
import com.tencent.firevideo.protocol.qqfire_jce.PickActorInfo;
import com.tencent.qqlive.model.PreGetNextPageModel;
import com.tencent.qqlive.route.ProtocolManager;

import java.util.ArrayList;

public class MyPickActorsModel extends PreGetNextPageModel {

    /**
     * Private and static, so it is shared by all instances; this class never changes it, so every
     * request sends "0".
     */
    private static String version = "0";

    @Override
    protected int checkResponseIsSuccess(JceStruct response) {
        return ((MyPickActorsResponse)response).errCode;
    }

    @Override
    protected String getPageContextFromResponse(JceStruct response) {
        return ((MyPickActorsResponse)response).pageContext;
    }

    @Override
    protected boolean getHasNextPageFromResponse(JceStruct response) {
        return ((MyPickActorsResponse)response).hasNextPage;
    }

    @Override
    protected ArrayList<PickItem> getResponseResultList(JceStruct response, boolean hasNextPage) {
        return convertResponse((MyPickActorsResponse)response);
    }

    @Override
    protected Object sendGetNextPageRequest() {
        MyPickActorsRequest request = new MyPickActorsRequest();
        request.version = version;
        // Unlike the first-page request, this one also carries mPageContext.
        request.pageContext = mPageContext;
        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), 64253, request, this);
    }

    @Override
    protected Object sendRequest() {
        MyPickActorsRequest request = new MyPickActorsRequest();
        request.version = version;
        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), 64253, request, this);
    }

    private ArrayList<PickItem> convertResponse(MyPickActorsResponse response) {
        // A null response or a null actor list gives null rather than an empty list.
        if (response == null || response.pickActorInfos == null) {
            return null;
        }

        // each actor: an actor entry, its track entries, then a divider
        ArrayList<PickItem> list = new ArrayList<>();
        for (int i = 0; i < response.pickActorInfos.size(); ++i) {
            PickItem item = new PickItem();
            PickActorInfo pickActorInfo = response.pickActorInfos.get(i);

            // A null actor entry adds no actor or track rows, but the divider below is still
            // added. For example, two actors with one and zero tracks give actor, track, divider,
            // actor, divider: five rows.
            if (pickActorInfo != null) {
                item.type = 100012;
                item.data = pickActorInfo.actorInfo;
                list.add(item);
                list.addAll(convertTrackInfos(pickActorInfo.trackInfos));
            }

            PickItem pickItem = new PickItem();
            pickItem.type = 100013;
            pickItem.data = null;
            list.add(pickItem);
        }

        return list;
    }

    private ArrayList<PickItem> convertTrackInfos(ArrayList<ActorInTrackInfo> trackInfos) {
        ArrayList<PickItem> list = new ArrayList<>();

        // Null entries, and entries whose trackInfo is null, are skipped and add no row.
        for (int i = 0; i < trackInfos.size(); ++i) {
            PickItem pickItem = new PickItem();
            ActorInTrackInfo actorInTrackInfo = trackInfos.get(i);
            if (actorInTrackInfo == null || actorInTrackInfo.trackInfo == null) {
                continue;
            }

            // 根据不同状态来显示不同Item
            if (actorInTrackInfo.trackInfo.trackStatus == 3) {
                // trackStatus 3 wins whatever status is; otherwise status 0 or 2 gives 100016 and
                // status 1 gives 100014.
                pickItem.type = 100015;
            } else if (actorInTrackInfo.trackInfo.trackStatus != 3
                    && (actorInTrackInfo.status == 0 || actorInTrackInfo.status == 2)) {
                pickItem.type = 100016;
            } else if (actorInTrackInfo.trackInfo.trackStatus != 3 && actorInTrackInfo.status == 1) {
                pickItem.type = 100014;
            }

            // If no branch matched, for example trackStatus 5 with status 4, type keeps the int
            // default of zero and the row is still added.
            pickItem.data = actorInTrackInfo;
            list.add(pickItem);
        }

        return list;
    }



}
