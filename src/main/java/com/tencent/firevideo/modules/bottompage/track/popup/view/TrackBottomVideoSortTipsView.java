/*
 * Shows the selected sort option in a fixed-height bar and lets the user pick another one from a
 * list dialog. setSorts stores the options and shows the first one marked selected. Tapping the
 * bar opens a ListDialogFragment built from the same list. Picking a different entry passes its
 * sort key to the SortChangeListener. The selection shown here changes only when setSorts is
 * called again.
 */
package com.tencent.firevideo.modules.bottompage.track.popup.view;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.dialog.ListDialogFragment;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.ColorUtils2;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.protocol.qqfire_jce.SortInfo;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

import java.util.ArrayList;
import java.util.List;

public class TrackBottomVideoSortTipsView extends RelativeLayout implements View.OnClickListener, ListDialogFragment.ItemClickListener {
    private static final int sortHeight = AppUiUtils.getDimenPixelSize(R.dimen.gm);
    private TextView descView;
    /**
     * Set only by setSorts; onItemClick compares against it but never updates it.
     */
    private SortInfo selectedSort;
    private RelativeLayout sortLayout;
    private ImageView arrowView;
    private TextView nameView;
    private List<SortInfo> sortList;
    /**
     * The last dialog shown, dismissed before another opens so that only one stays up.
     */
    private DialogFragment dialog;
    private SortChangeListener refreshListener;

    public TrackBottomVideoSortTipsView(Context context) {
        this(context, null);
    }

    public TrackBottomVideoSortTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrackBottomVideoSortTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.j_, this);
        initViews();
        bindListeners();
    }

    private void initViews() {
        sortLayout = (RelativeLayout) findViewById(R.id.a6v);
        nameView = (TextView) findViewById(R.id.a6w);
        descView = (TextView) findViewById(R.id.a6y);
        arrowView = (ImageView) findViewById(R.id.a6x);
        arrowView.setColorFilter(ColorUtils2.getColor(R.color.n));
        setVisibility(View.GONE);
    }

    private void bindListeners() {
        sortLayout.setOnClickListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is always sortHeight, while width measures normally.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(sortHeight, MeasureSpec.EXACTLY));
    }

    /**
     * A null or empty list hides the bar. Otherwise only the first selected entry is shown. If no
     * entry is selected, the previous name, description and selectedSort stay.
     */
    public void setSorts(List<SortInfo> sorts) {
        sortList = sorts;
        if (!MiscUtils.isEmpty(sorts)) {
            setVisibility(VISIBLE);
            for (SortInfo sort : sorts) {
                if (sort != null && sort.isSelect) {
                    selectedSort = sort;
                    setSortInfo(sort);
                    break;
                }
            }
        } else {
            setVisibility(GONE);
        }
    }

    private void setSortInfo(SortInfo sort) {
        nameView.setText(sort.name);
        descView.setText(sort.desc);

        // A single sort option leaves nothing to choose from
        if (sortList.size() == 1) {
            // Removing the listener makes a tap on the bar do nothing.
            arrowView.setVisibility(GONE);
            sortLayout.setOnClickListener(null);
        } else {
            arrowView.setVisibility(VISIBLE);
            // Re-attached because an earlier single-option list may have removed it.
            sortLayout.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the sort bar opens the dialog, but every click is still reported.
        if (view.getId() == R.id.a6v) {
            showDialog();
        }
        VideoReportAgent.getInstance().onViewClicked(view);
    }

    private void showDialog() {
        // There is nothing to show before setSorts has run.
        if (sortList == null) {
            return;
        }
        NullSafe.ifPresent(dialog, DialogFragment::dismiss);
        dialog = ListDialogFragment.newBuilder(getContext())
                .setItems(getItemHolder())
                .setItemClickListener(this)
                .show();
    }

    /**
     * Builds one item per sort, in list order, so a dialog index matches an index in sortList. The
     * sort key becomes the item's tag for the check in onItemClick, and the selected sort is drawn
     * in the focus color.
     */
    private List<ListDialogFragment.ListItem> getItemHolder() {
        List<ListDialogFragment.ListItem> itemList = new ArrayList<>(sortList.size());
        for (SortInfo sort : sortList) {
            ListDialogFragment.ListItem item = new ListDialogFragment.ListItem(sort.name);
            item.setSelected(sort.isSelect);
            item.setTag(sort.sortKey);
            if (sort.isSelect) {
                item.setColor(MiscUtils.getColorSafe(R.color.d));
            }
            itemList.add(item);
        }
        return itemList;
    }

    @Override
    public void onItemClick(int index, Object item) {
        // Ignores items that are not ListItems.
        if (!(item instanceof ListDialogFragment.ListItem)) {
            return;
        }
        ListDialogFragment.ListItem listItem = (ListDialogFragment.ListItem) item;
        // Picking the already selected sort changes nothing
        if (selectedSort != null && listItem.getTag() != null && listItem.getTag().equals(selectedSort.sortKey)) {
            return;
        }

        // Without a listener, a new pick is dropped.
        if (refreshListener != null) {
            // Reads by index rather than by tag, relying on getItemHolder keeping list order. For
            // sorts [A selected, B], picking index 1 gives tag B, which is not A, so onSortChanged
            // receives B's sort key.
            String newSortKey = sortList.get(index).sortKey;
            refreshListener.onSortChanged(newSortKey);
        }
    }

    public void setRefreshListener(SortChangeListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public interface SortChangeListener {
        void onSortChanged(String newSortKey);
    }
}
