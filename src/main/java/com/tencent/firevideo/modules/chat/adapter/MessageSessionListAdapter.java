/*
 * Recycler adapter for the chat session list. After registerListener, ChatDataClient change
 * notifications arrive in onSessionListChanged, which fetches the list at once and posts the swap
 * and the SessionLoadListener callback to the main thread. Rows whose first message has type 2501
 * use view type 2 and an OfficialMsgView; every other row uses type 1 and a ChatSessionItemView.
 * The same 2501 test appears in both view-type selection and binding, so each cast matches the
 * holder that was created.
 */
package com.tencent.firevideo.modules.chat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.tencent.firevideo.common.component.holder.TagViewHolder;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.chat.SessionListChangeListener;
import com.tencent.firevideo.modules.chat.entity.FireSessionInfoRecord;
import com.tencent.firevideo.modules.chat.ipc.ChatDataClient;
import com.tencent.firevideo.modules.chat.view.ChatSessionItemView;
import com.tencent.firevideo.modules.chat.view.OfficialMsgView;
import com.tencent.firevideo.modules.view.onaview.ViewTypeTools;

import java.util.ArrayList;

public class MessageSessionListAdapter extends com.tencent.qqlive.pulltorefresh.recyclerview.HeaderFooterAdapter implements SessionListChangeListener {

    /**
     * Starts empty and is replaced wholesale by each non-null reload.
     */
    private ArrayList<FireSessionInfoRecord> sessions;
    private Context context;
    private SessionLoadListener listener;

    public MessageSessionListAdapter(Context c) {
        context = c;
        sessions = new ArrayList<>();
    }

    public void registerListener() {
        ChatDataClient.getInstance().addSessionListener(this);
    }

    public void unregisterListener() {
        ChatDataClient.getInstance().removeSessionListener(this);
    }

    private void loadSessions() {
        // The fetch runs on whichever thread delivered the change; only the adapter update is
        // posted to the main thread.
        ArrayList<FireSessionInfoRecord> resultList = ChatDataClient.getInstance().getSessionList();
        FireApplication.postToMainThread(() -> {
            // A null result keeps the current list. isEmpty then describes that kept
            // list.
            if (resultList != null) {
                sessions = resultList;
                notifyDataSetChanged();
            }
            if (listener != null) {
                LogUtils.logInfoFormat("MessageSessionListAdapter", "mSessionListLoadFinish");
                listener.onLoadFinished(MiscUtils.isEmpty(sessions));
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateInnerViewHolder(ViewGroup viewGroup, int i) {
        // Type 2 comes from getInnerItemViewType for sessions whose first message type is 2501.
        if (i == 2)
            return new TagViewHolder(new OfficialMsgView(context));
        return new TagViewHolder(new ChatSessionItemView(context));
    }

    @Override
    public void onBindInnerViewHolder(RecyclerView.ViewHolder baseHolder, int i) {
        FireSessionInfoRecord sessionInfoRecord = getSession(i);
        if (sessionInfoRecord != null) {
            // Same test as in getInnerItemViewType, so the cast below matches the holder that was
            // created for this position.
            if (sessionInfoRecord.sessionInfo != null &&
                    sessionInfoRecord.sessionInfo.firstMsg != null &&
                    sessionInfoRecord.sessionInfo.firstMsg.type == 2501) {
                ((OfficialMsgView)baseHolder.itemView).setData(sessionInfoRecord);
            } else {
                ((ChatSessionItemView)baseHolder.itemView).setData(sessionInfoRecord);
            }
        }
    }

    @Override
    public int getInnerItemCount() {
        return MiscUtils.isEmpty(sessions) ? 0 : sessions.size();
    }

    @Override
    public int getInnerItemViewType(int position) {
        FireSessionInfoRecord d = getSession(position);
        if (d != null && d.sessionInfo != null && d.sessionInfo.firstMsg != null &&
                d.sessionInfo.firstMsg.type == 2501) {
            // For example, firstMsg.type 2501 gives type 2, while a missing sessionInfo or
            // firstMsg, or any other type, falls through to 1.
            return 2;
        }
        return 1;
    }

    @Override
    public void onSessionListChanged() {
        LogUtils.logInfoFormat("MessageSessionListAdapter", "onSessionListChange");
        loadSessions();
    }

    private FireSessionInfoRecord getSession(int position) {
        // Returns null for positions at or past the end of the list.
        return position < sessions.size() ? sessions.get(position) : null;
    }

    public void setLoadListener(SessionLoadListener loadListener) {
        this.listener = loadListener;
    }

    @Override
    public int getInnerViewTypeCount() {
        // The two inner view types are 1 and 2, as returned by getInnerItemViewType.
        return 2;
    }

    @Override
    public int getLocalRecyclerHeaderViewType() {
        return ViewTypeTools.LOCAL_RECYCLER_HEADER_VIEW;
    }

    @Override
    public int getLocalRecyclerFooterViewType() {
        return ViewTypeTools.LOCAL_RECYCLER_FOOTER_VIEW;
    }

    /**
     * isEmpty describes the adapter's list after the update has been applied.
     */
    public interface SessionLoadListener {
        void onLoadFinished(boolean isEmpty);
    }

}
