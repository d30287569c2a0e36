/*
 * Shows a vertical list of video definitions, draws the current one with its own layout, and
 * reports a tap on a row to a DefinitionSelectListener. The panel consumes every touch and
 * forwards it to an optional TouchTapDetector. setDefinitions builds the layout manager and
 * adapter on its first call and only refreshes the adapter after that. The adapter captures the
 * listener in a WeakReference when it is built, so setDefinitionClickCallback has to run before
 * the first setDefinitions for taps to reach it; the panel's public field is what keeps that
 * listener strongly reachable.
 */
package com.tencent.firevideo.modules.player.controller.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.player.constants.VideoDefinition;
import com.tencent.firevideo.modules.player.playerui.TouchTapDetector;
import com.tencent.firevideo.modules.report2.ReportUtil2;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 清晰度选择面板
 */
public class PlayerLwDefinitionSelectPanelView extends RelativeLayout {
    /**
     * Optional detector that receives every touch on the panel; it may stay null.
     */
    private TouchTapDetector eventHelper;

    private RecyclerView definitionList;
    private DefinitionAdapter adapter;

    /**
     * Strong reference to the listener; the adapter only keeps a weak one.
     */
    public DefinitionSelectListener definitionCallback;

    public PlayerLwDefinitionSelectPanelView(Context context) {
        this(context, null);
    }

    public PlayerLwDefinitionSelectPanelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerLwDefinitionSelectPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.gu, this);
        definitionList = (RecyclerView) findViewById(R.id.a27);
    }

    public void setPlayerFullViewEventHelper(TouchTapDetector helper) {
        eventHelper = helper;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (eventHelper != null) {
            eventHelper.onTouchEvent(event);
        }
        // Always returns true, so touches on the panel never fall through to the views beneath,
        // whether or not a detector is set.
        return true;
    }

    /**
     * 更新清晰度
     */
    public void setDefinitions(List<VideoDefinition> definitions, VideoDefinition currentDefinition) {
        // Setup runs once; a callback set after this point is not seen by the adapter built here.
        if (adapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            definitionList.setLayoutManager(layoutManager);
            definitionList.setHasFixedSize(true);

            adapter = new DefinitionAdapter(definitionCallback);
            definitionList.setAdapter(adapter);
        }
        adapter.updateDefinitions(definitions, currentDefinition);
    }

    public void setDefinitionClickCallback(DefinitionSelectListener callback) {
        definitionCallback = callback;
    }

    public interface DefinitionSelectListener {
        void onDefinitionSelected(VideoDefinition videoDefinition);
    }

    private static final class DefinitionViewHolder extends RecyclerView.ViewHolder {
        public TextView label;

        DefinitionViewHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.w2);
        }
    }

    static final class DefinitionAdapter extends RecyclerView.Adapter<DefinitionViewHolder> {
        private List<VideoDefinition> definitions;
        private VideoDefinition selectedDefinition;
        private WeakReference<DefinitionSelectListener> callbackRef;

        DefinitionAdapter(DefinitionSelectListener callback) {
            this.callbackRef = new WeakReference<>(callback);
        }

        /**
         * Stores the caller's list reference as it is and redraws all rows; the selection is
         * matched with equals in getItemViewType.
         */
        public void updateDefinitions(List<VideoDefinition> newDefinitions, VideoDefinition selected) {
            definitions = newDefinitions;
            selectedDefinition = selected;
            notifyDataSetChanged();
        }

        private VideoDefinition getDefinitionAt(int position) {
            // Returns null for a null or empty list and for any out-of-range position.
            if (!MiscUtils.isEmpty(definitions) && position >= 0 && position < definitions.size()) {
                return definitions.get(position);
            }
            return null;
        }

        @Override
        public int getItemViewType(int position) {
            VideoDefinition definition = getDefinitionAt(position);
            // View type 2 marks the row whose definition equals the selected one and type 1 marks
            // every other row, including the case where nothing is selected.
            if (definition != null && definition.equals(selectedDefinition)) {
                return 2;
            }
            return 1;
        }

        @NonNull
        @Override
        public DefinitionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The view type decides which layout is inflated, so the selected row gets its own
            // look without any state kept in the holder.
            int layoutId = viewType == 2 ? R.layout.ey : R.layout.ez;
            View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            return new DefinitionViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull DefinitionViewHolder holder, int position) {
            VideoDefinition definition = getDefinitionAt(position);
            if (definition != null) {
                holder.label.setText(definition.getLName());
                // Tags the row for reporting with a key built from its definition.
                ReportUtil2.reportElementId(holder.itemView, buildClarityKey(definition));
                // The lambda captures this row's definition, so a tap reports the value bound at
                // this moment.
                holder.itemView.setOnClickListener(v -> notifyCallback(definition, v));
            }
            com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onBindViewHolder(holder, position, getItemId(position));
        }

        @Override
        public int getItemCount() {
            return MiscUtils.isEmpty(definitions) ? 0 : definitions.size();
        }

        final void notifyCallback(VideoDefinition definition, View v) {
            // If the listener was null when the adapter was built, or has since been collected,
            // the tap is dropped.
            if (callbackRef != null) {
                DefinitionSelectListener callback = callbackRef.get();
                if (callback != null) {
                    callback.onDefinitionSelected(definition);
                }
            }
        }

        private String buildClarityKey(VideoDefinition definition) {
            // FHD maps to the fixed key clarity_fhd; every other definition gives clarity_
            // followed by its type.
            if (VideoDefinition.FHD.equals(definition)) {
                return "clarity_" + "fhd";
            }
            return "clarity_" + definition.getType();
        }
    }
}
