/*
 * Shows the most recent search history, at most four entries, in a two-column grid as a list item
 * that plugs into the shared board item framework. Entries are read from SearchHistoryManager each
 * time the list is built. setData registers this view for change notices, and onDataRefresh
 * reloads the grid. Taps become actions sent to an item event listener held through a weak
 * reference: action 1003 carries the tapped keyword and its report key, and the clear button sends
 * action 1001 after wiping the history. The methods from buildItem to the end pass this view to
 * ONAViewHelper or ONAViewUtils.
 */
package com.tencent.firevideo.search.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.manager.ActionListener;
import com.tencent.firevideo.onaview.BoardItemHolder;
import com.tencent.firevideo.onaview.BoardView;
import com.tencent.firevideo.onaview.ItemHolder;
import com.tencent.firevideo.onaview.ONAViewHelper;
import com.tencent.firevideo.onaview.ONAViewUtils;
import com.tencent.firevideo.onaview.base.ActionFactory;
import com.tencent.firevideo.onaview.base.ExposureReportable;
import com.tencent.firevideo.onaview.base.ItemEventListener;
import com.tencent.firevideo.protocol.qqfire_jce.UIStyle;
import com.tencent.firevideo.report.ReportManager;
import com.tencent.firevideo.search.SearchHistoryItem;
import com.tencent.firevideo.search.SearchHistoryManager;
import com.tencent.firevideo.search.SearchReporter;
import com.tencent.firevideo.search.adapter.SearchHistoryAdapter;
import com.tencent.firevideo.utils.ViewUtils;
import com.tencent.firevideo.utils.function.Consumer;
import com.tencent.firevideo.utils.function.ItemContext;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

/**
 * <p>
 * 页面名：搜索历史
 * 组件名：搜索历史
 */
public class SearchHistoryView extends RelativeLayout implements View.OnClickListener, ExposureReportable, BoardView,
        SearchHistoryAdapter.OnHistoryItemClickListener, SearchHistoryManager.OnHistoryChangeListener {

    /**
     * Read once when the class loads and applied as bottom padding in initView.
     */
    private final static int paddingBottom = ViewUtils.getDimension(R.dimen.cb);

    private SearchHistoryAdapter historyAdapter;
    /**
     * Weak so this view never keeps the event listener alive; actions are dropped once the
     * listener is gone or before setActionListener is called.
     */
    private WeakReference<ItemEventListener> actionListenerRef;
    private Object data;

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
    public void onHistoryClick(String text, int index) {

        //上报
        String dataId = "2";
        // Positions are reported 1-based: tapping index 0, the first entry, gives the report key
        // part "1".
        String reportKey = String.valueOf(index + 1);
        String key = SearchReporter.buildReportKey(dataId, reportKey, 100201);

        if (actionListenerRef != null) {
            ItemEventListener actionListener = actionListenerRef.get();
            if (actionListener != null) {
                SearchHistoryItem item = new SearchHistoryItem();
                item.keyword = text;
                item.reportKey = key;
                // Action 1003 wraps the tapped keyword and its report key in a SearchHistoryItem;
                // the key is reported afterwards even when no listener is there.
                actionListener.onViewActionClick(ActionFactory.createAction(1003, item), this, index);
            }
        }
        ReportManager.report(key);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.a5u) {
            // Unregistering first means this view is not registered while the history is cleared;
            // it registers again only on the next setData.
            SearchHistoryManager.getInstance().unregisterListener(this);
            SearchHistoryManager.getInstance().clearHistory();
            if (actionListenerRef != null) {
                ItemEventListener actionListener = actionListenerRef.get();
                if (actionListener != null) {
                    // Action 1001 carries the object last given to setData, with position 0.
                    actionListener.onViewActionClick(ActionFactory.createAction(1001, data), this, 0);
                }
            }
            SearchReporter.reportClick("2", "0");
        }
    }

    @Override
    public void onDataRefresh(boolean hasData) {
        // hasData is ignored: the grid is always rebuilt from the first four manager entries and
        // redrawn in full.
        historyAdapter.setHistoryList(getHistory());
        historyAdapter.notifyDataSetChanged();
    }

    @Override
    public void setOnActionListener(ActionListener onActionListener) {
    }

    @Override
    public void setData(Object o) {
        this.data = o;
        // Each setData registers this view again, which undoes the unregister done by the clear
        // button.
        SearchHistoryManager.getInstance().registerListener(this);
        historyAdapter.setHistoryList(getHistory());
        historyAdapter.notifyDataSetChanged();
    }

    @Override
    public BoardItemHolder.ItemHolderWrapper getItemHolderWrapper() {
        return null;
    }

    @Override
    public void setActionListener(ItemEventListener actionListenter, int parentPosition, String key) {
        // Only the listener is kept; parentPosition and key are not used.
        actionListenerRef = new WeakReference<>(actionListenter);
    }

    public static ItemHolder createHolderItem() {
        ItemHolder itemHolder = new ItemHolder();
        // The placeholder data object is only passed back in the clear action; the grid content
        // comes from the history manager, not from this data.
        itemHolder.viewType = 2527;
        itemHolder.data = new Object();
        return itemHolder;
    }

    private void initView(Context context) {
        inflate(context, R.layout.ip, this);
        setPadding(0, 0, 0, paddingBottom);

        findViewById(R.id.a5u).setOnClickListener(this);

        RecyclerView gridView = findViewById(R.id.a5v);
        // Two columns, so the four-entry cap fills at most two rows.
        gridView.setLayoutManager(new GridLayoutManager(context, 2));
        historyAdapter = new SearchHistoryAdapter(context);
        historyAdapter.setOnHistoryItemClickListener(this);
        // The list is filled before the adapter is attached so the first layout already shows
        // history.
        historyAdapter.setHistoryList(getHistory());
        gridView.setAdapter(historyAdapter);
    }

    private ArrayList<String> getHistory() {
        ArrayList<String> newList = new ArrayList<>();
        // Copies entries in the manager's order and stops after four; e.g. six stored entries
        // yield the first four, and an empty history yields an empty list.
        int maxCount = 4;
        int i = 0;
        for (String str : SearchHistoryManager.getInstance().getHistoryList()) {
            newList.add(str);
            i++;
            if (i >= maxCount) {
                break;
            }
        }
        return newList;
    }

    /**
     * This and the following methods hand this view to the shared ONAViewHelper or ONAViewUtils
     * helpers for item building, exposure reporting, attach and detach, recycling, config and
     * theme.
     */
    @Override
    public Object buildItem(ItemContext itemContext) {
        return ONAViewHelper.buildItem(this, itemContext);
    }

    @Override
    public Map getExtraParams(boolean showContent) {
        return ONAViewUtils.getExtraParams(this, showContent);
    }

    @Override
    public void bindItemParams(Consumer consumer) {
        ONAViewHelper.bindItemParams(this, consumer);
    }

    @Override
    public boolean isVisibleOnScreen() {
        return ONAViewUtils.isVisibleOnScreen(this);
    }

    @Override
    public TextView getTitleView(boolean showTitle) {
        return ONAViewHelper.getTitleView(this, showTitle);
    }

    @Override
    public void onViewAttached() {
        ONAViewUtils.onViewAttached(this);
    }

    @Override
    public void onViewDetached() {
        ONAViewUtils.onViewDetached(this);
    }

    @Override
    public boolean hasExposed() {
        return ONAViewHelper.hasExposed(this);
    }

    @Override
    public void onBind() {
        ONAViewHelper.onBind(this);
    }

    public ArrayList getActionList() {
        return ONAViewUtils.getActionList(this);
    }

    @Override
    public ArrayList getExposureReportData() {
        return ONAViewUtils.getExposureReportData(this);
    }

    @Override
    public int getReportId() {
        return ONAViewUtils.getReportId(this);
    }

    @Override
    public void onRecycle() {
        ONAViewHelper.onRecycle(this);
    }

    @Override
    public void setConfig(Map config) {
        ONAViewUtils.setConfig(this, config);
    }

    @Override
    public void setItemHolder(ItemHolder itemHolder) {
        ONAViewHelper.setItemHolder(this, itemHolder);
    }

    public void setThemeStyle(UIStyle uiStyle) {
        ONAViewUtils.setThemeStyle(this, uiStyle);
    }
}
