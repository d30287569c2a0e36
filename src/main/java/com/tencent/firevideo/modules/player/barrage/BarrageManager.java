/*
 * Holds danmaku comments for a video in a DefaultBarrageParser store and exposes that store as a
 * QueueProvider for display. Once startLoading has created a CommentListModel with this object as
 * its listener, each page the loader delivers is handed to the store together with its offset.
 * loadAt only asks the loader to refresh when due, and it does nothing until startLoading has run.
 */
package com.tencent.firevideo.modules.player.barrage;

import com.tencent.firevideo.modules.player.barrage.queue.DefaultBarrageParser;
import com.tencent.firevideo.modules.player.barrage.queue.QueueProvider;
import com.tencent.firevideo.modules.player.barrage.request.CommentListModel;
import com.tencent.firevideo.protocol.qqfire_jce.DMComment;

import java.util.List;

public class BarrageManager implements CommentListModel.CommentListener {
    private DefaultBarrageParser store;

    private CommentListModel dataLoader;

    public BarrageManager() {
        store = new DefaultBarrageParser();
    }

    @Override
    public void onComments(long offset, List<DMComment> comments) {
        // The page and its offset go straight to the store; no filtering or merging happens here.
        store.replaceComments(comments, offset);
    }

    public void loadAt(long timestamp) {
        if (dataLoader != null) {
            dataLoader.refreshIfDue(timestamp);
        }
    }

    public QueueProvider getStore() {
        return store;
    }

    public void addComment(DMComment comment) {
        store.addComment(comment);
    }

    public void startLoading(String rowKey, boolean isLive) {
        // The third argument is passed as is. A new loader replaces any earlier one, so later
        // loadAt calls reach only the newest loader.
        dataLoader = new CommentListModel(rowKey, isLive, 1);
        dataLoader.setListener(this);
    }
}
