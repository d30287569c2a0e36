/*
 * Sends one poll request for a topic's videos. loadVidList stores the data key and a copy of the
 * given video ids, then starts the base load, whose request step sends both; a call with an empty
 * data key is dropped and leaves earlier state untouched.
 */
package com.tencent.firevideo.modules.topic;

import android.text.TextUtils;

import com.tencent.firevideo.protocol.qqfire_jce.TopicFeedPollRequest;
import com.tencent.firevideo.protocol.qqfire_jce.TopicFeedPollResponse;
import com.tencent.qqlive.model.CommonModel;
import com.tencent.qqlive.route.ProtocolManager;

import java.util.ArrayList;
import java.util.List;

public class TopicFeedPollModel extends CommonModel<TopicFeedPollResponse> {
    private String dataKey;
    private ArrayList<String> vidList = new ArrayList<>();

    @Override
    protected int sendProtocolRequest() {
        TopicFeedPollRequest request = new TopicFeedPollRequest();
        request.dataKey = dataKey;
        request.vidList = vidList;
        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), request, this);
    }

    public synchronized void loadVidList(String dataKey, List<String> vidList) {
        if (TextUtils.isEmpty(dataKey)) {
            return;
        }

        this.dataKey = dataKey;
        // The ids are replaced, not appended. The vidList argument must be non-null, or addAll
        // throws.
        this.vidList.clear();
        this.vidList.addAll(vidList);

        super.loadData();
    }
}
