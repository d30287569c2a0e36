/*
 * Shows an episode board: a header with an optional icon, a title and right-side text, above a
 * horizontal RecyclerView of covers driven by DetailCoverAdapter. setData passes an
 * ONADetailEpisodesBoard to fillDataToView, which reads the selected vid from the item holder
 * wrapper. If the board has the same dataKey as the one already shown, it only moves the adapter's
 * selection. Otherwise it rebinds the header, item spacing and adapter data, then scrolls to the
 * selected cover. The selection can also change through a BoardPlayInfo event received via
 * EventBus, cover clicks go to a weakly held IActionListener, and a settled scroll dispatches
 * event 1004 to the view event listener.
 */
package com.tencent.firevideo.modules.view.onaview;

import android.arch.lifecycle.DefaultLifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.decoration.SpacingItemDecoration;
import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.modules.bottompage.videodetail.playerdata.BoardPlayInfo;
import com.tencent.firevideo.modules.bottompage.videodetail.view.VideoDetailGestureLayout;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.series.adapter.DetailCoverAdapter;
import com.tencent.firevideo.modules.view.onaview.listener.ViewEventDispatcher;
import com.tencent.firevideo.modules.view.onaview.listener.ViewEventListener;
import com.tencent.firevideo.modules.view.onaview.listener.ViewEventListenerSetter;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.ONADetailEpisodesBoard;
import com.tencent.firevideo.protocol.qqfire_jce.Poster;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.qqlive.exposure_report.ExposureRelativeLayout;
import com.tencent.qqlive.utils.AppUtils;

import java.lang.ref.WeakReference;

/**
 * 选集Layout
 */
public class ONADetailEpisodesBoardView extends LinearLayout implements DefaultLifecycleObserver, View.OnClickListener, VideoDetailGestureLayout.MoreDataProvider, DetailCoverAdapter.ItemClickListener, IONAView, ViewEventListenerSetter {

    private static final String TAG = "abc_ONADetailEpisodesBoardView";

    private LinearLayoutManager mLinearLayoutManager;
    private RecyclerView mRecyclerView;
    private SpacingItemDecoration itemDecoration;
    private TXImageView mTivIcon;
    private TextView mTVTitle, mTVRightText;

    private ViewEventListener mIViewEventListener;
    private DetailCoverAdapter mDetailCoverAdapter;
    private ONADetailEpisodesBoard mONADetailEpisodesBoard;
    /**
     * Held weakly so this view does not keep the listener reachable; onItemClick drops the click
     * when no listener was set or it has been collected.
     */
    private WeakReference<IActionListener> mWeakActionListener;
    /**
     * Created once in initViews and shared through getItemHolderWrapper; fillDataToView reads the
     * selected vid from it under "key_selected_vid".
     */
    private ONAViewTools.ItemHolderWrapper mWrapper;


    /**
     * Converted from dp to pixels once, when the class loads; used for decoration offsets and the
     * icon's 22dp height.
     */
    private static final int DP_05 = AppUtils.dip2px(5f);
    private static final int DP_12 = AppUtils.dip2px(12f);
    private static final int DP_02 = AppUtils.dip2px(2f);
    private static final int DP_22 = AppUtils.dip2px(22f);

    public ONADetailEpisodesBoardView(Context context) {
        this(context, null);
    }

    public ONADetailEpisodesBoardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ONADetailEpisodesBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // inflate attaches the layout's children to this view, so the findViewById calls after it
        // can resolve them.
        inflate(getContext(), R.layout.detail_episodes_board, this);
        mTVTitle = (TextView) findViewById(R.id.yq);
        mTVRightText = (TextView) findViewById(R.id.yr);
        mTivIcon = (TXImageView) findViewById(R.id.yp);
        mRecyclerView = (RecyclerView) findViewById(R.id.ys);
        mWrapper = new ONAViewTools.ItemHolderWrapper();
        mDetailCoverAdapter = new DetailCoverAdapter(this);
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(mDetailCoverAdapter);
        // The decoration is given the adapter; its offsets are set later per board style in
        // updateItemDecoration.
        itemDecoration = new SpacingItemDecoration(mDetailCoverAdapter);
        mRecyclerView.addItemDecoration(itemDecoration);
        // Keeps the horizontal list's scrolling from being passed on to a nested-scrolling parent.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires once each time a scroll settles, not on every frame; the listener passed
                // stays null until setViewEventListener is called.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ViewEventDispatcher.dispatchEvent(mIViewEventListener, 1004);
                }
            }
        });
        ReportUtil2.setClickPolicy(this);
        // The exposure container is told to report its child views, which matches
        // isChildViewNeedReport returning true.
        ExposureRelativeLayout exposureRelativeLayout = (ExposureRelativeLayout) findViewById(R.id.ln);
        exposureRelativeLayout.setChildViewNeedReport(true);
    }

    @Override
    public boolean isChildViewNeedReport() {
        return true;
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Runs when the observed lifecycle owner is destroyed, and asks the adapter to detach its
        // model.
        NullSafe.ifPresent(mDetailCoverAdapter, DetailCoverAdapter::detachModel);
    }

    public DetailCoverAdapter getDetailCoverAdapter() {
        return mDetailCoverAdapter;
    }

    @Override
    public void setOnActionListener(IActionListener listener) {
        // Each call replaces the previous listener; passing null gives a reference whose get
        // returns null, so later clicks are dropped.
        mWeakActionListener = new WeakReference<>(listener);
    }

    @Override
    public void setData(Object data) {
        // Null or any other type is ignored, and the view keeps showing its previous board.
        if (!(data instanceof ONADetailEpisodesBoard)) {
            return;
        }

        fillDataToView((ONADetailEpisodesBoard) data);
    }

    private void updateItemDecoration(int viewType) {
        // Style 0 gets a DP_05 first offset and every other style gets DP_02; the other three
        // offsets are the same for all styles.
        if (viewType == 0) {
            itemDecoration.setOffsets(DP_05, DP_12, DP_05, DP_05);
        } else {
            itemDecoration.setOffsets(DP_02, DP_12, DP_05, DP_05);
        }
    }

    /**
     * The selection always comes from the wrapper, so whoever fills the wrapper must store the vid
     * before setData is called.
     */
    private void fillDataToView(ONADetailEpisodesBoard data) {
        String selectVid = null;
        boolean isThisData = false;
        if (getItemHolderWrapper().get("key_selected_vid") != null) {
            selectVid = (String) getItemHolderWrapper().get("key_selected_vid");
        }
        // TextUtils.equals counts two null dataKeys as equal, so two boards that both lack a
        // dataKey are treated as the same board.
        if ( data != null && mONADetailEpisodesBoard != null ){
            isThisData = TextUtils.equals(data.dataKey,mONADetailEpisodesBoard.dataKey);
        }
        // Same board: only the highlighted cover changes, and the header, list data and scroll
        // position stay as they are.
        if (isThisData && mDetailCoverAdapter != null) {
            mDetailCoverAdapter.setSelectVid(selectVid);
            return;
        }

        // A board missing titleInfo or tvList changes nothing, and it is not stored, so the next
        // board is compared against the last one that was shown.
        if (data != null && data.titleInfo != null && data.tvList != null) {
            mONADetailEpisodesBoard = data;

            fillDataToIcon(mONADetailEpisodesBoard.titleInfo.poster);
            mTVTitle.setText(mONADetailEpisodesBoard.titleInfo.poster.firstLine);
            mTVRightText.setText(mONADetailEpisodesBoard.titleInfo.poster.secondLine);

            LogUtils.logDebug(TAG, "fillDataToView selectVid " + selectVid);
            // An empty selection throws only when debug mode is enabled; otherwise binding goes on
            // with no vid selected.
            if (TextUtils.isEmpty(selectVid)) {
                if (DebugConfig.isDebugEnabled()){
                    throw new RuntimeException("传入播放vid为空");
                }
            }
            // The spacing and view type follow styleType, then the adapter gets the data and
            // selection, and the scroll comes last so it uses the position found by setData.
            updateItemDecoration(mONADetailEpisodesBoard.styleType);
            mDetailCoverAdapter.setViewType(mONADetailEpisodesBoard.styleType);
            mDetailCoverAdapter.setData(mONADetailEpisodesBoard, selectVid);
            mDetailCoverAdapter.attachRecyclerView(mRecyclerView);
            scrollToSelectPosition();
        }
    }

    private void fillDataToIcon(Poster poster) {
        if (!TextUtils.isEmpty(poster.imageUrl)) {
            // The cast assumes the icon sits inside a RelativeLayout in the inflated layout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTivIcon.getLayoutParams();
            params.height = DP_22;
            // For example, a displayRatio of 1.5 gives a width of 1.5 × DP_22, truncated to int; a
            // ratio of 0 or below gives a square DP_22 icon.
            int width = poster.displayRatio <= 0 ? DP_22 : (int)(DP_22 * poster.displayRatio);
            params.width = width;
            mTivIcon.setLayoutParams(params);
            mTivIcon.updateImageView(poster.imageUrl, R.drawable.ep);
            mTivIcon.setVisibility(View.VISIBLE);
        }else {
            mTivIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Moves the selected cover to the start edge with no offset; a negative position, when no
     * cover is selected, falls back to the first cover.
     */
    private void scrollToSelectPosition() {
        int selectPosition = mDetailCoverAdapter.getSelectedPosition();
        if (selectPosition < 0) {
            selectPosition = 0;
        }
        mLinearLayoutManager.scrollToPositionWithOffset(selectPosition, 0);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public ONAViewTools.ItemHolderWrapper getItemHolderWrapper() {
        return mWrapper;
    }

    @org.greenrobot.eventbus.Subscribe
    public void onCoverVidClickEvent(BoardPlayInfo playInfo) {
        // Events that already carry isSelected are skipped; any other event moves the highlight to
        // its vid.
        if (playInfo.isSelected) {
            return;
        }
        LogUtils.logDebug(TAG, "接收到设置选中态事件 vid " + playInfo.vid);
        setSelectVid(playInfo.vid);
    }

    private void setSelectVid(String vid) {
        if (mDetailCoverAdapter != null) {
            mDetailCoverAdapter.setSelectVid(vid);
        }
    }

    @Override
    public void onItemClick(TelevisionBoard tvBoard) {
        if (mWeakActionListener == null) {
            return;
        }
        IActionListener listener = mWeakActionListener.get();
        if (listener != null) {
            // Each click sends a new empty Action, along with this view and the clicked board, to
            // the listener.
            listener.onViewActionClick(new Action(), this, tvBoard);
        }
        LogUtils.logInfo(TAG, "onItemClick ");
    }

    @Override
    public void setViewEventListener(ViewEventListener listener, int position, String dataKey) {
        // Only the listener is kept; the position and dataKey are not used.
        mIViewEventListener = listener;
    }

    @Override
    public boolean hasMoreData() {
        // Reports false when there is no adapter or the adapter has no next page.
        return mDetailCoverAdapter != null && mDetailCoverAdapter.hasNextPage();
    }


}
