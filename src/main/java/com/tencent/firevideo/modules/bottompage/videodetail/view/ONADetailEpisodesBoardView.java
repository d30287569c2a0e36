/*
 * Shows a detail page's horizontal list of episodes and keeps it in step with the rest of the
 * page. setData takes an ONADetailEpisodesBoard, fills the title and subtitle, creates a
 * DetailEpisodesLoader for its dataKey, and gives tvList plus the selected vid from the item
 * holder wrapper to EpisodesAdapter, then scrolls to the selection. While attached it listens on
 * VideoDetailBus: a SelectVidEvent from elsewhere moves the highlight, and a LoadAllCoverEvent
 * starts a full load whose result updateEpisodeList copies into the board, posts as
 * UpdateTvListEvent and hands to the adapter. Clicks go to a weakly held action listener, and
 * reporting delegates to OnaViewHelper and OnaViewUtils.
 */
package com.tencent.firevideo.modules.bottompage.videodetail.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.ExtraData;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.ReportParam;
import com.tencent.firevideo.common.utils.tool.DimensionUtils;
import com.tencent.firevideo.modules.bottompage.videodetail.adapter.EpisodesAdapter;
import com.tencent.firevideo.modules.bottompage.videodetail.model.DetailEpisodesLoader;
import com.tencent.firevideo.modules.bottompage.videodetail.event.LoadAllCoverEvent;
import com.tencent.firevideo.modules.bottompage.videodetail.event.SelectVidEvent;
import com.tencent.firevideo.modules.bottompage.videodetail.event.UpdateTvListEvent;
import com.tencent.firevideo.modules.bottompage.videodetail.VideoDetailBus;
import com.tencent.firevideo.modules.exposure.ExposureUtils;
import com.tencent.firevideo.modules.view.onaview.ItemHolderHost;
import com.tencent.firevideo.modules.view.onaview.ExposableView;
import com.tencent.firevideo.modules.view.onaview.OnaViewHelper;
import com.tencent.firevideo.modules.view.onaview.OnaViewUtils;
import com.tencent.firevideo.modules.view.onaview.ONAItemHolder;
import com.tencent.firevideo.modules.view.onaview.report.ReportContext;
import com.tencent.firevideo.modules.view.onaview.report.ReportContextAware;
import com.tencent.firevideo.modules.view.onaview.report.ExposureReporter2;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.plugin.publish.proxy.IItemHolder;
import com.tencent.firevideo.plugin.publish.proxy.IPublishViewEventListener;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.ONADetailEpisodesBoard;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.UIStyle;
import com.tencent.qqlive.exposure_report.ExposureRelativeLayout;
import com.tencent.qqlive.share.ui.widget.SpaceItemDecoration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * 详情页剧集列表
 */
public class ONADetailEpisodesBoardView extends LinearLayout
        implements View.OnClickListener, EpisodesAdapter.ItemClickListener
        , DetailEpisodesLoader.LoadCallback, ReportContextAware
        , ExposableView {

    private static final String TAG = "jdoe_ONADetailEpisodesBoardView";

    private TextView titleView;
    private TextView subtitleView;
    private RecyclerView episodeRecycler;

    /**
     * Built once in initView with this view as its item click listener, so it is non-null for the
     * whole life of the view.
     */
    private EpisodesAdapter episodesAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Replaced on each bind that passes the null checks in bindData; while it is null, loadAllData
     * and updateEpisodeList do nothing.
     */
    private DetailEpisodesLoader episodesLoader;

    /**
     * Board from the last accepted setData; updateEpisodeList refills its tvList in place, so the
     * board keeps the same list object and only its contents change.
     */
    private ONADetailEpisodesBoard boardData;
    /**
     * Held weakly, so this view alone does not keep the listener alive; once the listener is
     * collected, clicks are only logged.
     */
    private WeakReference<IActionListener> actionListenerRef;
    /**
     * Per-view key-value store; bindData reads the selected vid from it under key_selected_vid.
     */
    private ItemHolderHost.ItemHolderWrapper itemHolderWrapper;

    /**
     * Null until setReportContext runs; passed to the exposure report each time scrolling settles.
     */
    private ReportContext reportContext;

    public ONADetailEpisodesBoardView(Context context) {
        this(context, null);
    }

    public ONADetailEpisodesBoardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ONADetailEpisodesBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflates into this layout first, since the findViewById lookups below search the
        // inflated children.
        inflate(getContext(), R.layout.f4, this);
        titleView = findViewById(R.id.w3);
        subtitleView = findViewById(R.id.w4);
        episodeRecycler = findViewById(R.id.w5);
        itemHolderWrapper = new ItemHolderHost.ItemHolderWrapper();

        episodesAdapter = new EpisodesAdapter(this);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        episodeRecycler.setLayoutManager(layoutManager);
        episodeRecycler.setAdapter(episodesAdapter);
        // Spacing between episode items: 5 dp, converted to pixels by DimensionUtils.
        SpaceItemDecoration dividerItemDecoration = new SpaceItemDecoration(DimensionUtils.dp2px(getContext(), 5.0F));
        episodeRecycler.addItemDecoration(dividerItemDecoration);
        // Turns off nested scrolling so this list's scrolling is not dispatched to a
        // nested-scrolling parent.
        episodeRecycler.setNestedScrollingEnabled(false);
        episodeRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reports only when scrolling comes to rest, so each scroll that ends yields one
                // report with reportContext.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ExposureReporter2.report(reportContext, ONADetailEpisodesBoardView.this, 1004);
                }
            }
        });
        ExposureUtils.attach(this);
        ((ExposureRelativeLayout) findViewById(R.id.la)).setChildViewNeedReport(true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration here and removal in onDetachedFromWindow keep bus events flowing only while
        // the view is attached; the two calls must stay paired.
        VideoDetailBus.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        VideoDetailBus.unregister(this);
    }

    @Override
    public void setOnActionListener(IActionListener actionListener) {
        actionListenerRef = new WeakReference<>(actionListener);
    }

    @Override
    public void setData(Object data) {
        // Other types, including null, are ignored and leave the current board and views as they
        // were.
        if (data instanceof ONADetailEpisodesBoard) {
            boardData = (ONADetailEpisodesBoard) data;
            bindData();
        }
    }

    private void bindData() {
        // Without a title block or a list, nothing is bound and no new loader is made, so any
        // loader from an earlier bind stays in place.
        if (boardData == null || boardData.titleInfo == null || boardData.tvList == null) {
            return;
        }
        titleView.setText(boardData.titleInfo.poster.firstLine);
        subtitleView.setText(boardData.titleInfo.poster.secondLine);
        // New loader for this board's dataKey; loadAllData starts requests on it and
        // updateEpisodeList reads its data.
        episodesLoader = new DetailEpisodesLoader(boardData.dataKey);

        String selectVid = null;
        // The selected vid comes from the wrapper and must be a String; when the key is absent,
        // null goes to the adapter.
        if (getItemHolderWrapper().get("key_selected_vid") != null) {
            selectVid = (String) getItemHolderWrapper().get("key_selected_vid");
        }
        LogUtils.debug(TAG, "fillDataToView selectVid " + selectVid);
        if (TextUtils.isEmpty(selectVid)) {
        }
        episodesAdapter.setData(boardData.tvList, selectVid, episodeRecycler);
        // Scrolls after setData so that getSelectedPosition reflects the vid just passed in.
        scrollToSelected();
    }

    private void scrollToSelected() {
        int indexSelected = episodesAdapter.getSelectedPosition();
        // Negative positions are clamped, e.g. -1 becomes 0, so the list then starts at the first
        // episode.
        indexSelected = indexSelected < 0 ? 0 : indexSelected;
        layoutManager.scrollToPositionWithOffset(indexSelected, 0);
    }


    @Override
    public ItemHolderHost.ItemHolderWrapper getItemHolderWrapper() {
        return itemHolderWrapper;
    }

    /**
     * 设置选中态
     */
    @Subscribe
    public void onCoverVidClickEvent(SelectVidEvent event) {
        // Events with fromEpisodesBoard set are skipped; only selections made elsewhere on the
        // page change this list's highlight.
        if (!event.fromEpisodesBoard) {
            LogUtils.debug(TAG, "接收到设置选中态事件 vid " + event.vid);
            setSelectVid(event.vid);
        }
    }

    /**
     * 加载全部数据请求
     */
    @Subscribe
    public void onLoadAllCoverDataEvent(LoadAllCoverEvent eventb) {
        LogUtils.debug(TAG, "接收到加载全部数据请求");
        // Every LoadAllCoverEvent is forwarded; loadAllData decides whether a request is actually
        // made.
        loadAllData();
    }

    public void loadAllData() {
        // Stops when there is no loader or no board, or when the board already has isAllData set;
        // in that last case the second message is logged as well.
        if (episodesLoader == null || boardData == null || (boardData != null && boardData.isAllData)) {
            LogUtils.info(TAG, "条件不符合，不加载全部数据");
            if (boardData != null && boardData.isAllData) {
                LogUtils.info(TAG, "已经是全部数据了，不重新加载数据");
            }
            return;
        }
        // This view is passed as the LoadCallback; the fetched list is later read back through
        // episodesLoader.getData in updateEpisodeList.
        episodesLoader.loadAll(this);
    }

    private void setSelectVid(String vid) {
        if (episodesAdapter != null) {
            episodesAdapter.setSelectVid(vid);
        }
    }

    @Override
    public boolean isChildViewNeedReport() {
        // Always true here, in line with setChildViewNeedReport(true) on the inner exposure layout
        // in initView.
        return true;
    }

    /**
     * 更新剧集数据
     */
    @Override
    public void updateEpisodeList() {
        // Needs both a bound board and a loader, which bindData creates together.
        if (boardData == null || episodesLoader == null) {
            return;
        }
        ArrayList<TelevisionBoard> dataList = episodesLoader.getData();
        // A null list from the loader counts as a failed fetch and leaves the current episodes
        // untouched.
        if (dataList == null) {
            LogUtils.info(TAG, "数据拉取异常");
            return;
        }
        ArrayList<TelevisionBoard> list = boardData.tvList;
        if (list == null) {
            list = new ArrayList<>();
        }
        // Clears and refills the board's own list object, so holders of that reference see the new
        // episodes; when tvList is null, the fresh list is not stored back on the board.
        list.clear();
        list.addAll(dataList);
        // Posted before the adapter update; subscribers receive the same list instance the adapter
        // gets next.
        VideoDetailBus.post(new UpdateTvListEvent(list));
        LogUtils.debug(TAG, "数据已经是最新，开始更新列表");
        if (episodesAdapter != null) {
            episodesAdapter.updateData(list);
            // Scrolls again because the selected episode's index may change once the list is
            // replaced.
            scrollToSelected();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onItemClick(TelevisionBoard tvCoverBoard) {
        // With no listener ever set, the click is dropped without even the log line.
        if (actionListenerRef != null) {
            IActionListener actionListener = actionListenerRef.get();
            if (actionListener != null) {
                actionListener.onViewActionClick(new Action()
                        , this, tvCoverBoard);
            }
            LogUtils.info(TAG, "onItemClick ");
        }
    }

    @Override
    public void setReportContext(ReportContext reportContext, int viewPos, String viewId) {
        // Only the context is kept; viewPos and viewId are not stored.
        this.reportContext = reportContext;
    }


    // 以下为模板继承所需

    @Override
    public Object getExtraData(ReportParam param) {
        // This and the following overrides delegate to OnaViewUtils or OnaViewHelper with this
        // view, so their behaviour lives there.
        return OnaViewUtils.getExtraData(this, param);
    }

    @Override
    public Map getReportMap(boolean isAuto) {
        return OnaViewHelper.getReportMap(this, isAuto);
    }

    @Override
    public void setExtraData(ExtraData data) {
        OnaViewUtils.setExtraData(this, data);
    }

    @Override
    public TextView getPrimaryTextView(boolean inner) {
        return OnaViewUtils.getPrimaryTextView(this, inner);
    }

    @Override
    public TextView getSecondaryTextView(boolean inner) {
        return OnaViewUtils.getSecondaryTextView(this, inner);
    }

    @Override
    public void attachReporter() {
        OnaViewUtils.attachReporter(this);
    }

    public ArrayList getActionList() {
        return OnaViewHelper.getActionList(this);
    }

    @Override
    public ArrayList getExposureReportData() {
        return OnaViewHelper.getExposureReportData(this);
    }

    @Override
    public int getReportId() {
        return OnaViewHelper.getReportId(this);
    }

    @Override
    public void detachReporter() {
        OnaViewUtils.detachReporter(this);
    }

    @Override
    public void notifyItemDataChanged() {
        OnaViewHelper.notifyItemDataChanged(this);
    }

    @Override
    public void onViewExposure() {
        OnaViewHelper.onViewExposure(this);
    }

    @Override
    public void onViewReExposure() {
        OnaViewHelper.onViewReExposure(this);
    }

    @Override
    public void setConfig(Map config) {
        OnaViewHelper.setConfig(this, config);
    }

    @Override
    public void setIItemHolder(IItemHolder iItemHolder) {
        OnaViewUtils.setIItemHolder(this, iItemHolder);
    }

    @Override
    public void setItemHolder(ONAItemHolder onaItemHolder) {
        OnaViewUtils.setItemHolder(this, onaItemHolder);
    }

    @Override
    public void setPublishViewEventListener(IPublishViewEventListener publishViewEventListener
            , int pos, String uiType) {
        OnaViewHelper.setPublishViewEventListener(this, publishViewEventListener, pos, uiType);
    }

    public void setThemeStyle(UIStyle uiStyle) {
        OnaViewHelper.setThemeStyle(this, uiStyle);
    }
}
