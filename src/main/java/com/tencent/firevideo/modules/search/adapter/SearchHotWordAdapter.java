/*
 * Feeds the search page's suggestion list. That list is an optional search-history row, then, when
 * any hot words exist, a title row and one row per hot word. The constructor subscribes to both
 * SearchHistoryManager and SearchHotWordsManager and asks for a hot-word refresh, so rows arrive
 * through onHistoryChanged and onHotWordsChanged rather than being set by callers. rebuildItems
 * rebuilds the whole list and then tells the StateListener whether the list ended up empty.
 * Clicking a hot word either searches for its text or runs its attached action.
 */
package com.tencent.firevideo.modules.search.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.global.eventbus.EventBus;
import com.tencent.firevideo.common.global.listener.CommonListeners.StateListener;
import com.tencent.firevideo.modules.search.SearchHistoryManager;
import com.tencent.firevideo.modules.search.SearchHotWordsManager;
import com.tencent.firevideo.modules.search.event.SearchEvent;
import com.tencent.firevideo.modules.search.event.SearchStateEvent;
import com.tencent.firevideo.modules.search.view.SearchHistoryView;
import com.tencent.firevideo.modules.search.view.SearchHotWordItemView;
import com.tencent.firevideo.modules.search.view.SearchHotWordTitleView;
import com.tencent.firevideo.modules.view.recycler.RecyclerViewDataNotifier;
import com.tencent.firevideo.protocol.qqfire_jce.IconTagText;

import java.util.ArrayList;

/**
 * <p>搜索界面热门搜索列表adapter</p>
 */

public class SearchHotWordAdapter extends RecyclerViewDataNotifier implements SearchHistoryManager.SearchHistoryListener,
        SearchHotWordsManager.HotWordsListener {
    /**
     * Flat row list; each HotWordItem's type drives both its view type and how it is bound.
     */
    private ArrayList<HotWordItem> items = new ArrayList<>();
    private StateListener listener;

    public SearchHotWordAdapter() {
        super();
        SearchHistoryManager.getInstance().registerListener(this);
        SearchHotWordsManager.getInstance().registerListener(this);
        // Registration comes before the refresh, so the listener is already in place when
        // refreshed words are reported.
        SearchHotWordsManager.getInstance().refresh();
    }

    public void setListener(StateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onHistoryChanged(boolean hasHistory) {
        // Gaining history rebuilds everything so the history row lands first. Losing it only
        // removes row 0, and only if that row is the history row, which leaves the hot words
        // untouched.
        if (hasHistory) {
            rebuildItems();
        } else {
            HotWordItem item = getItem(0);
            if (item != null && item.type == HotWordViewHolder.VIEW_TYPE_HISTORY) {
                items.remove(0);
                notifyItemRemoved2(0);
            }
        }
    }

    @Override
    public void onHotWordsChanged(boolean success) {
        rebuildItems();
    }

    private void rebuildItems() {
        // The order is fixed: history, title, then words. With history and three hot words the
        // list is [history, title, word 0, word 1, word 2], five rows. With no hot words the title
        // row is left out as well.
        items.clear();
        if (SearchHistoryManager.getInstance().hasHistory()) {
            items.add(new HotWordItem(HotWordViewHolder.VIEW_TYPE_HISTORY));
        }
        ArrayList<IconTagText> tagList = SearchHotWordsManager.getInstance().getHotWords();
        if (tagList.size() > 0) {
            items.add(new HotWordItem(HotWordViewHolder.VIEW_TYPE_TITLE));
            for (int i = 0; i < tagList.size(); ++i) {
                items.add(new HotWordItem(HotWordViewHolder.VIEW_TYPE_HOTWORD, i, tagList.get(i)));
            }
        }
        notifyDataSetChanged2();
        if (listener != null) {
            // The last argument tells whether the rebuilt list is empty, as happens with no
            // history and no hot words.
            listener.onStateChanged(0, true, false, items.isEmpty());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateInnerViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case HotWordViewHolder.VIEW_TYPE_HISTORY:
                return new HotWordViewHolder(viewType, new SearchHistoryView(parent.getContext()));
            case HotWordViewHolder.VIEW_TYPE_TITLE:
                return new HotWordViewHolder(viewType, new SearchHotWordTitleView(parent.getContext()));
            default:
                // Any type other than history or title gets a hot-word view, matching the fallback
                // in getInnerItemViewType.
                return new HotWordViewHolder(viewType, new SearchHotWordItemView(parent.getContext()));
        }
    }

    @Override
    public void onBindInnerViewHolder(RecyclerView.ViewHolder holder, int position) {
        HotWordItem item = getItem(position);
        if (item != null) {
            ((HotWordViewHolder) holder).bind(item);
        }
    }

    @Override
    public int getInnerItemCount() {
        return items.size();
    }

    @Override
    public int getInnerItemViewType(int position) {
        HotWordItem item = getItem(position);
        if (item != null) {
            return item.type;
        }
        // An out-of-range position falls back to the hot-word type instead of failing.
        return HotWordViewHolder.VIEW_TYPE_HOTWORD;
    }

    private HotWordItem getItem(int position) {
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public int getInnerViewTypeCount() {
        // Matches the three VIEW_TYPE constants in HotWordViewHolder.
        return 3;
    }

    @Override
    public int getLocalRecyclerHeaderViewType() {
        return -1;
    }

    @Override
    public int getLocalRecyclerFooterViewType() {
        return -1;
    }

    /**
     * Caches the typed view for history and hot-word rows; title rows leave both fields unset.
     * Only hot-word views get this holder as their click listener, which is why onClick can cast
     * to SearchHotWordItemView.
     */
    private class HotWordViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public static final int VIEW_TYPE_HISTORY = 1;
        public static final int VIEW_TYPE_TITLE = 2;
        public static final int VIEW_TYPE_HOTWORD = 3;

        private SearchHistoryView historyView;
        private SearchHotWordItemView hotWordView;

        private HotWordViewHolder(int viewType, View itemView) {
            super(itemView);
            if (viewType == VIEW_TYPE_HISTORY) {
                historyView = (SearchHistoryView) itemView;
            }
            if (viewType == VIEW_TYPE_HOTWORD) {
                hotWordView = (SearchHotWordItemView) itemView;
                hotWordView.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            SearchHotWordItemView itemView = (SearchHotWordItemView) v;
            IconTagText tagText = itemView.getTagText();
            // A word without an action URL is searched as text, using an empty string when the
            // text is missing too. A word with a URL instead posts SearchStateEvent(false) and
            // runs its action.
            if (tagText == null || tagText.action == null || TextUtils.isEmpty(tagText.action.url)) {
                String searchWord = tagText != null && !TextUtils.isEmpty(tagText.text) ? tagText.text : "";
                EventBus.post(new SearchEvent(searchWord, 2));
                ActionReporter.reportUserAction(UserActionParamBuilder.create().actionId(100201),
                        tagText != null ? tagText.action : null);
            } else {
                EventBus.post(new SearchStateEvent(false));
                ActionManager.doAction2(tagText.action, v.getContext());
            }
            com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
        }

        private void bind(HotWordItem item) {
            if (item.type == VIEW_TYPE_HISTORY) {
                // The history row checks the manager again at bind time and hides itself when
                // history is gone, instead of showing stale tags.
                if (SearchHistoryManager.getInstance().hasHistory()) {
                    historyView.setVisibility(View.VISIBLE);
                    historyView.refreshTags();
                } else {
                    historyView.setVisibility(View.GONE);
                }
            }
            if (item.type == VIEW_TYPE_HOTWORD) {
                hotWordView.bindData(item.position, item.tagText);
            }
        }
    }

    /**
     * position is the index in the hot-word list, not the adapter row: with a history row present,
     * word 0 sits at row 2 but keeps position 0. History and title rows carry 0 and a null
     * tagText.
     */
    private static class HotWordItem {
        public IconTagText tagText;
        public int position;
        public int type;

        private HotWordItem(int type) {
            this(type, 0, null);
        }

        private HotWordItem(int type, int position, IconTagText tagText) {
            this.type = type;
            this.position = position;
            this.tagText = tagText;
        }
    }
}
