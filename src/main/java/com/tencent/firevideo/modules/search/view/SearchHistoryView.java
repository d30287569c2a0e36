/*
 * Search-history panel that shows past queries as clickable tags, capped at two rows, with a
 * delete button that wipes the history. Tags always come from the SearchHistoryManager singleton,
 * never from setData's argument. refreshTags copies that list, hands it to the TagContainerLayout,
 * then tags each created tag view for reporting. A tag tap posts a SearchEvent on the EventBus.
 * Delete clears both the on-screen tags and the stored history, then posts a SearchEventMarker.
 * The view plugs into ONA lists through IONAView, with createItemHolder supplying its holder.
 */
package com.tencent.firevideo.modules.search.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.global.eventbus.EventBus;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.search.SearchHelper;
import com.tencent.firevideo.modules.search.SearchHistoryManager;
import com.tencent.firevideo.modules.search.event.SearchEvent;
import com.tencent.firevideo.modules.search.event.SearchEventMarker;
import com.tencent.firevideo.modules.search.view.taglayout.TagContainerLayout;
import com.tencent.firevideo.modules.search.view.taglayout.TagLayoutEvents;
import com.tencent.firevideo.modules.view.onaview.IONAView;
import com.tencent.firevideo.modules.view.onaview.ItemHolder;
import com.tencent.firevideo.modules.view.onaview.ONAViewTools;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.qqlive.utils.AppUtils;

import java.util.ArrayList;

public class SearchHistoryView extends RelativeLayout implements View.OnClickListener,
        SearchHistoryManager.SearchHistoryListener, IONAView {
    /**
     * Pixel value converted from 16dp and applied to every tag view through setMinFontH.
     */
    private static final int tagMinFontSize = AppUtils.dip2px(16.f);

    private TagContainerLayout tagContainer;

    public SearchHistoryView(Context context) {
        this(context, null);
    }

    public SearchHistoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchHistoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public void onClick(View view) {
        // Only the delete button is handled here; tag taps go through the tag container's own
        // listener.
        if (view.getId() == R.id.ad1) {
            ReportUtil2.reportView("clck", findViewById(R.id.ad1), null);
            // Tags are cleared directly here. onHistoryChanged only refreshes when hasHistory is
            // true, so it would not empty the container.
            tagContainer.removeAllTags();
            SearchHistoryManager.getInstance().clearHistory();
            EventBus.post(new SearchEventMarker());
            SearchHelper.reportSearchExposure("2", "0");
        }
        // Runs for every click, delete or not, so the report agent sees each one.
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(view);
    }

    @Override
    public void setData(Object data) {
        // The data argument is ignored; the manager's history is the only source.
        refreshTags();
    }

    @Override
    public void onHistoryChanged(boolean hasHistory) {
        if (hasHistory) {
            refreshTags();
        }
    }

    public void refreshTags() {
        // The copy gives setTags and the loop below one fixed list, even if the manager's list
        // changes meanwhile.
        ArrayList<String> tags = new ArrayList<>(SearchHistoryManager.getInstance().getHistory());
        tagContainer.setTags(tags);
        for (int i = 0; i < tags.size(); ++i) {
            // Relies on setTags having created one tag view per entry, index for index. Each view
            // gets the minimum size and report tags carrying its own query.
            TagLayoutEvents tagView = tagContainer.getTagView(i);
            tagView.setMinFontH(tagMinFontSize);
            ReportUtil2.reportElementId(tagView, "search_history_bar");
            ReportUtil2.reportElementParams(tagView, SearchHelper.buildQueryParams(tags.get(i)));
        }
    }

    public static ItemHolder createItemHolder() {
        ItemHolder holder = new ItemHolder();
        // The data is a bare Object because setData never reads it.
        holder.viewType = 100009;
        holder.data = new Object();
        return holder;
    }

    private void initView(Context context) {
        setBackgroundColor(ContextCompat.getColor(context, R.color.n));

        SearchHistoryManager.getInstance().registerListener(this);

        inflate(context, R.layout.mk, this);

        ImageView deleteButton = (ImageView) findViewById(R.id.ad1);
        deleteButton.setOnClickListener(this);
        ReportUtil2.setExposurePolicy(deleteButton);
        ReportUtil2.reportElementId(deleteButton, "search_history_delete");

        tagContainer = (TagContainerLayout) findViewById(R.id.ad2);
        // Long histories are cut to two rows of tags.
        tagContainer.setMaxLines(2);
        tagContainer.setOnTagClickListener(new TagLayoutEvents.OnTagClickListener() {
            @Override
            public void onTagClick(View view, int position, String text) {
                ReportUtil2.reportView("clck", view, null);
                onTagClicked(position, text);
            }

            // Cross taps are ignored.
            @Override
            public void onTagCrossClick(int position) {
            }
        });
    }

    /**
     * position is zero-based, so the first tag reports "1". The same client data goes into both
     * the SearchEvent and the user-action report.
     */
    private void onTagClicked(int position, String word) {
        String query = SearchHelper.buildSearchClientData("2", String.valueOf(position + 1),
                100201);
        EventBus.post(new SearchEvent(word, 3, query));
        ActionReporter.reportUserAction(query);
    }

    /**
     * The IONAView hooks are no-ops: no wrapper is returned and no action listener is kept.
     */
    @Override
    public ONAViewTools.ItemHolderWrapper getItemHolderWrapper() {
        return null;
    }

    @Override
    public void setOnActionListener(IActionListener listener) {
    }
}
