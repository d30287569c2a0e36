/*
 * Shows an ONAIconGrid as a five-column grid of icon-and-name cells, with at most ten cells.
 * setData keeps the struct in mJceData and refreshes the inner adapter, which reads that field
 * directly for both its count and every bind. When itemList has more than ten entries, the tenth
 * cell shows allItem in place of a list entry. Clicking a bound cell runs that item's action
 * through ActionManager and reports the click to VideoReportAgent.
 */
package com.tencent.firevideo.modules.view.onaview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.protocol.qqfire_jce.IconGridItem;
import com.tencent.firevideo.protocol.qqfire_jce.ONAIconGrid;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

public class ONAIconGridView extends FrameLayout implements IONAView {

    /**
     * Grid width in cells; with MAX_COUNT at 10, a full grid is two rows of five.
     */
    private static final int COLUMNS = 5;
    private static final int MAX_COUNT = 10;

    private static final String TAG = "ONAIconGridView";

    private OnaIconGridViewAdapter mAdapter;

    /**
     * Last accepted struct, compared by reference in setData, so passing the same instance again
     * does not refresh the grid.
     */
    private ONAIconGrid mJceData;

    public ONAIconGridView(@NonNull Context context) {
        this(context, null);
    }

    public ONAIconGridView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ONAIconGridView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Called from the three-argument constructor, which the other two chain to, so mAdapter exists
     * before any setData call.
     */
    private void initViews() {
        inflate(getContext(), R.layout.fx, this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.yy);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), COLUMNS));
        mAdapter = new OnaIconGridViewAdapter();
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void setData(Object struct) {
        LogUtils.logInfoFormat(TAG, "setData: struct=" + struct);
        // A null struct fails the instanceof test, so it is ignored like any other type and the
        // previous grid stays on screen.
        if (!(struct instanceof ONAIconGrid) || struct == mJceData) {
            return;
        }
        mJceData = (ONAIconGrid) struct;
        // The adapter is notified whenever the data is replaced. Binding reads itemList, and on
        // overflow it also reads allItem; a null allItem leaves that cell unfilled.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public ONAViewTools.ItemHolderWrapper getItemHolderWrapper() {
        return null;
    }

    @Override
    public void setOnActionListener(IActionListener listener) {
    }

    class OnaIconGridViewAdapter extends RecyclerView.Adapter<OnaIconGridViewHolder> {

        /**
         * A single oval instance shared by every cell as the placeholder passed with each icon
         * URL.
         */
        private GradientDrawable mDefaultDrawable = new GradientDrawable();

        OnaIconGridViewAdapter() {
            mDefaultDrawable.setShape(GradientDrawable.OVAL);
            mDefaultDrawable.setColor(MiscUtils.getColorSafe(R.color.l));
        }

        @NonNull
        @Override
        public OnaIconGridViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false so RecyclerView attaches the cell itself, while the parent
            // still supplies the layout params.
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.fy, parent, false);
            return new OnaIconGridViewHolder(item);
        }

        @Override
        public void onBindViewHolder(@NonNull OnaIconGridViewHolder holder, int position) {
            // Binds only happen below getItemCount, which is zero unless mJceData and itemList
            // exist; e.g. with 12 items, positions 0 to 8 read itemList and position 9 reads
            // allItem, while with exactly 10 all ten come from itemList.
            final IconGridItem item;
            // With more items than fit, the last cell shows the "all" entry
            if (mJceData.itemList.size() > MAX_COUNT && position >= MAX_COUNT - 1) {
                item = mJceData.allItem;
            } else {
                item = mJceData.itemList.get(position);
            }
            if (item != null) {
                holder.circleIcon.updateImageView(item.url, mDefaultDrawable);
                holder.tvName.setText(item.name);
                // The lambda captures this bind's item, and a later bind of the same holder
                // replaces the listener, so a click always runs the action of the item currently
                // shown.
                holder.itemView.setOnClickListener(v -> {
                    ActionManager.doAction2(item.action, getContext());
                    VideoReportAgent.getInstance().onViewClicked(v);
                });
                ReportUtil2.reportAction(holder.itemView, item.action);
            }
            // Runs for every bound position, including one whose item is null.
            VideoReportAgent.getInstance().onBindViewHolder(holder, position, getItemId(position));
        }

        @Override
        public int getItemCount() {
            // The count is capped at MAX_COUNT, and is zero while there is no itemList.
            if (mJceData == null || mJceData.itemList == null) {
                return 0;
            }
            // For example, 7 items give a count of 7 and 15 items give 10.
            return mJceData.itemList.size() <= MAX_COUNT ? mJceData.itemList.size() : MAX_COUNT;
        }
    }

    /**
     * Looks up the icon and name views once per created cell so binds reuse them.
     */
    class OnaIconGridViewHolder extends RecyclerView.ViewHolder {
        TXImageView circleIcon;
        TextView tvName;

        OnaIconGridViewHolder(View itemView) {
            super(itemView);
            circleIcon = (TXImageView) itemView.findViewById(R.id.yz);
            tvName = (TextView) itemView.findViewById(R.id.z0);
        }
    }
}
