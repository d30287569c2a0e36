/*
 * Builds a horizontal row of tabs, one per TimeDimInfo with a non-empty name, and highlights the
 * tapped one. setRankingCharts inflates each tab, keeps its text view in tabViews and highlights
 * the first added tab; a tap passes that tab's TimeDimInfo to the listener, then recolours every
 * stored text view. The listener is read at tap time, so it may be set before or after the tabs
 * exist.
 */
package com.tencent.firevideo.modules.yooaggre.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.imagelib.view.TXImageViewBuilder;
import com.tencent.firevideo.modules.view.fontview.TencentTextView;
import com.tencent.firevideo.protocol.qqfire_jce.TimeDimInfo;

import java.util.ArrayList;
import java.util.List;

public class RankTabView extends LinearLayout {

    private OnRankTabChangeListener listener;
    private List<TencentTextView> tabViews;

    public RankTabView(Context context) {
        this(context, null);
    }

    public RankTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    private ArrayList<TimeDimInfo> timeDims;

    public void setRankingCharts(ArrayList<TimeDimInfo> timeDims) {
        this.timeDims = timeDims;
        // A null list leaves tabs and visibility unchanged; a list adds new tabs without removing
        // children added before, and tabViews then holds only the new ones.
        if (this.timeDims != null) {
            tabViews = new ArrayList<>();
            // 创建排序title
            int index = 0;
            for (TimeDimInfo dim : this.timeDims) {
                if (dim != null && !MiscUtils.isEmpty(dim.name)) {
                    TencentTextView textView = createTab(dim, index == 0);
                    tabViews.add(textView);
                    index++;
                }
            }
            // The row hides when no entry had a name.
            setVisibility(tabViews.size() > 0 ? VISIBLE : GONE);
        }
    }

    public void setOnRankTabChangeListener(OnRankTabChangeListener listener) {
        this.listener = listener;
    }

    private TencentTextView createTab(TimeDimInfo rank, boolean selected) {
        // Inflated with no parent, so the XML root's layout attributes are not applied; addView
        // below gives it this layout's defaults.
        LinearLayout ll = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.nv, null);
        TencentTextView textView = (TencentTextView) ll.findViewById(R.id.agk);
        TXImageView imageView = (TXImageView) ll.findViewById(R.id.agl);
        // The tip image is loaded and shown only for a tip with a non-empty image URL; otherwise
        // it keeps the layout's own visibility.
        if (rank.activityTipInfo != null && !rank.activityTipInfo.imageUrl.equals("")){
            new TXImageViewBuilder().url(rank.activityTipInfo.imageUrl).build(imageView);
            imageView.setVisibility(VISIBLE);
        }
        // The click target is the whole inflated row, which onTabSelected relies on.
        ll.setOnClickListener(v -> onTabSelected(rank, v));
        textView.setText(rank.name.trim());
        textView.setTextColor(getResources().getColor(selected ? R.color.d : R.color.o));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        addView(ll);
        return textView;
    }

    final void onTabSelected(TimeDimInfo rank, View view) {
        if (listener != null) {
            // The listener fires on every tap, including one on the tab already selected, and the
            // recolouring below runs even with no listener.
            Log.d("RankTabView", "switch rank chart, current rank is :" + rank.name + ", id = " + rank.timeDimId);
            listener.onRankChanged(rank);
        }
        if (tabViews != null) {
            for (TencentTextView child : tabViews) {
                // Each stored text view is compared with child 0 of the tapped row, so the view
                // with id agk must stay the first child of that layout.
                child.setTextColor(getResources().getColor(child == ((LinearLayout)view).getChildAt(0) ? R.color.d : R.color.o));
            }
        }
    }

    public interface OnRankTabChangeListener {
        void onRankChanged(@NonNull TimeDimInfo info);
    }
}
