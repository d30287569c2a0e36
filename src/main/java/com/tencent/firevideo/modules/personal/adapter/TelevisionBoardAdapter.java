/*
 * Extends the follow-list adapter to show boards in AuditStatusVideoView rows and to apply audit
 * status updates, given as key/value items, to the matching boards.
 */
package com.tencent.firevideo.modules.personal.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.tencent.firevideo.modules.personal.model.ReportedBoard;
import com.tencent.firevideo.modules.personal.view.AuditStatusVideoView;
import com.tencent.firevideo.protocol.qqfire_jce.AccountInfo;
import com.tencent.firevideo.protocol.qqfire_jce.KVItem;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;

import java.util.ArrayList;
import java.util.List;

public class TelevisionBoardAdapter extends FollowListAdapter {

    public TelevisionBoardAdapter(AccountInfo accountInfo) {
        super(accountInfo);
    }

    public void updateAuditStatus(List<KVItem> statusList) {
        // statusList must be non-null. An empty list changes nothing.
        if (statusList.size() == 0) {
            return;
        }
        for (KVItem item : statusList) {
            // For each status, only the first board whose video id equals the item id is updated
            // and redrawn. Any exception, such as a null vid or a non-numeric value, is caught
            // inside the loop, so that board is skipped and the search goes on.
            for (int i = 0; i < items.size(); i++) {
                try {
                    TelevisionBoard board = items.get(i).board;
                    if (board != null && board.videoData != null) {
                        if (board.videoData.vid.equals(item.itemId)) {
                            board.auditStatus = Integer.valueOf(item.itemValue);
                            notifyItemChanged2(i);
                            break;
                        }
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateInnerViewHolder(ViewGroup parent, int viewType) {
        return new UserVideoViewHolder(new AuditStatusVideoView(parent.getContext()));
    }

    public ArrayList<ReportedBoard> getBoards() {
        // Returns the adapter's own list object, so changes made by a caller change the adapter's
        // data.
        return items;
    }
}
