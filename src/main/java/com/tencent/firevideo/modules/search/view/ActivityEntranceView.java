/*
 * Shows a row of activity entrances driven by the shared operation poll manager, which this view
 * registers with and starts as soon as it is built. Each poll result replaces the stored segment
 * list, rebuilds the per-segment helpers, switches the whole row's visibility and reports the
 * segment count to the optional ActivityListener. Helpers live in a map keyed by segment id: each
 * is created on first sight inside one of three containers, and it is released when its id is
 * missing from a later poll. When PAGStrategyManager reported a blacklisted system, no helpers are
 * bound and a static icon is shown instead; clicking it runs the action of the first pendant found
 * in the poll data.
 */
package com.tencent.firevideo.modules.search.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.pag.PAGStrategyManager;
import com.tencent.firevideo.modules.search.operation.OperationPollManager;
import com.tencent.firevideo.modules.search.operation.PollResponseParser.PollSegment;
import com.tencent.firevideo.modules.search.pag.BaseSearchPagHelper;
import com.tencent.firevideo.modules.search.pag.PlayTimeTaskSearchPagHelper;
import com.tencent.firevideo.modules.search.pag.ProgressTaskPagHelper;
import com.tencent.firevideo.modules.search.pag.VipSearchPagHelper;
import com.tencent.firevideo.protocol.qqfire_jce.PendantItem;
import com.tencent.firevideo.protocol.qqfire_jce.ProgressTaskItem;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 搜索框头部模块
 */
public class ActivityEntranceView extends LinearLayout implements View.OnClickListener, OperationPollManager.PollListener {

    /**
     * Read once when the class loads, so a change to the blacklist later in the process is not
     * seen.
     */
    private static final boolean pagBanned = PAGStrategyManager.isSystemBlacklisted();

    private FrameLayout bannerContainer;
    private FrameLayout pendantContainer;
    private FrameLayout pagContainer;
    private ImageView activityIcon;

    /**
     * Handed to each helper as it is bound; it stays null until setIPagLoadListener is called and
     * is passed on as is.
     */
    private BaseSearchPagHelper.PagItemListener pagListener;

    /**
     * Entries survive across polls, so an id that appears again reuses its helper and only reloads
     * its data.
     */
    private Map<Integer, BaseSearchPagHelper> entranceItems = new ArrayMap<>();
    /**
     * Latest poll result, possibly null; jumpToPendant also reads it when the icon is clicked.
     */
    private List<PollSegment> pollItems;

    private ActivityListener listener;

    public ActivityEntranceView(Context context) {
        this(context, null);
    }

    public ActivityEntranceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActivityEntranceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        inflate(context, R.layout.lx, this);

        bannerContainer = (FrameLayout) findViewById(R.id.aak);
        pendantContainer = (FrameLayout) findViewById(R.id.aal);
        pagContainer = (FrameLayout) findViewById(R.id.aam);
        activityIcon = (ImageView) findViewById(R.id.aan);

        activityIcon.setOnClickListener(this);

        // The poll manager is a shared instance, so resume, pause and stop below act on that same
        // object.
        OperationPollManager.getInstance().addListener(this);
        OperationPollManager.getInstance().start();
    }

    @Override
    public void onPollDataChanged(@Nullable List<PollSegment> pollItems) {
        // Must be stored before refreshItems and updateVisibility, because both read the field
        // rather than the argument.
        this.pollItems = pollItems;
        printPollItems();

        refreshItems();

        updateVisibility();

        if (listener != null) {
            // A null list counts as 0; null entries inside a list still count toward size().
            listener.onCountChanged(pollItems == null ? 0 : pollItems.size());
        }
    }

    private void printPollItems() {
        if (pollItems == null) {
            LogUtils.logDebugArgs("ActivityEntranceView", "printlnPollInfoList: pollInfoList = null");
            return;
        }
        for (PollSegment pollItem : pollItems) {
            if (pollItem != null) {
                LogUtils.logDebugArgs("ActivityEntranceView", "printlnPollInfoList: operationType="
                        + pollItem.segmentId
                        + ", segment=" + pollItem.segmentData);
            }
        }
    }

    private void refreshItems() {
        // Helpers are released before the map is cleared, because after the clear they could no
        // longer be reached.
        if (pollItems == null || pollItems.size() == 0) {
            releaseItems();
            entranceItems.clear();
            return;
        }
        LogUtils.logDebugArgs("ActivityEntranceView", "setPendantItemMap: PAG_IS_BAN=" + pagBanned);
        // The static icon takes the place of the animated entrances; existing helpers are neither
        // bound nor pruned on this path.
        if (pagBanned) {
            activityIcon.setVisibility(View.VISIBLE);
            activityIcon.setBackgroundResource(R.drawable.l_);
            return;
        }

        activityIcon.setVisibility(View.GONE);
        for (PollSegment pollItem : pollItems) {
            bindItem(pollItem);
        }

        //删除不需要的项目
        Set<Integer> operationTypeSet = new HashSet<>(entranceItems.keySet());
        for (PollSegment pollItem : pollItems) {
            if (pollItem == null) {
                continue;
            }
            operationTypeSet.remove(pollItem.segmentId);
        }
        // The id set is a copy, so removing entries from the map here does not disturb this loop.
        // Example: map ids {1, 2, 3} and poll ids {1, 3} leave {2}, whose helper is removed and
        // released.
        for (Integer operationType : operationTypeSet) {
            BaseSearchPagHelper helper = entranceItems.remove(operationType);
            if (helper != null) {
                helper.release();
            }
        }
    }


    /**
     * Reuses the helper stored for the segment id, or else creates one: id 1 goes into the pendant
     * container, 2 into the PAG container and 3 into the banner container; any other id is
     * skipped. On every poll the helper is stored again, given the current listener and loaded
     * with the new segment data.
     */
    private void bindItem(PollSegment pollItem) {
        if (pollItem == null) {
            return;
        }

        BaseSearchPagHelper helper = entranceItems.get(pollItem.segmentId);
        if (helper == null) {
            switch (pollItem.segmentId) {
                case 1:
                    helper = new VipSearchPagHelper(pendantContainer);
                    break;
                case 2:
                    helper = new ProgressTaskPagHelper(pagContainer);
                    break;
                case 3:
                    helper = new PlayTimeTaskSearchPagHelper(bannerContainer);
                    break;
                default:
                    //do nothing
            }
        }
        if (helper != null) {
            entranceItems.put(pollItem.segmentId, helper);
            helper.addListener(pagListener);
            helper.load(pollItem.segmentData);
        }
    }

    private void updateVisibility() {
        if (pollItems == null || pollItems.size() == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    /**
     * Releases every helper but leaves the entries in the map; refreshItems clears the map itself
     * after calling this.
     */
    @SuppressWarnings("WeakerAccess")
    public void releaseItems() {
        for (BaseSearchPagHelper helper : entranceItems.values()) {
            if (helper != null) {
                helper.release();
            }
        }
    }

    /**
     * Attaches the listener to helpers that already exist and keeps it for later binds, so it can
     * be set either before or after the first poll.
     */
    public void setIPagLoadListener(BaseSearchPagHelper.PagItemListener PagItemListener) {
        this.pagListener = PagItemListener;

        for (BaseSearchPagHelper helper : entranceItems.values()) {
            if (helper != null) {
                helper.addListener(pagListener);
            }
        }
    }

    public void setActivityListener(ActivityListener listener) {
        this.listener = listener;
    }

    public void resume() {
        OperationPollManager.getInstance().resume();
    }

    public void pause() {
        OperationPollManager.getInstance().pause();
    }

    public void stop() {
        OperationPollManager.getInstance().release();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aan:
                jumpToPendant();
                break;
        }

        // Click reporting runs for every view, after any id-specific handling above.
        VideoReportAgent.getInstance().onViewClicked(v);
    }

    /**
     * Takes the first non-null segment whose data is a PendantItem, or else the pendentItem inside
     * a ProgressTaskItem, and stops searching at that segment. If that item is null or no segment
     * matches, no action runs.
     */
    private void jumpToPendant() {
        PendantItem pendantItem = null;
        if (pollItems != null && pollItems.size() > 0) {
            for (PollSegment pollItem : pollItems) {
                if (pollItem == null) {
                    continue;
                }
                if (pollItem.segmentData instanceof PendantItem) {
                    pendantItem = (PendantItem) pollItem.segmentData;
                    break;
                } else if (pollItem.segmentData instanceof ProgressTaskItem) {
                    pendantItem = ((ProgressTaskItem) pollItem.segmentData).pendentItem;
                    break;
                }
            }
        }
        if (pendantItem != null) {
            ActionManager.doAction2(pendantItem.action, getContext());
        }
    }

    /**
     * Receives the number of poll segments after each poll update, with 0 for a null list.
     */
    public interface ActivityListener {
        void onCountChanged(int size);
    }
}
