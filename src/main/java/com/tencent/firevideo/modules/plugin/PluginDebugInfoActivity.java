/*
 * Debug screen that lists each configured plugin with its install flag and version and shows the
 * accumulated plugin debug log. Both are read once in onCreate through PluginDebugInfo, so the
 * screen shows a snapshot taken when it opened.
 */
package com.tencent.firevideo.modules.plugin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.firevideo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the install state and version of each configured plugin, plus the plugin debug log
 */
public class PluginDebugInfoActivity extends Activity {

    private RecyclerView pluginList;
    private TextView debugInfoText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views must be bound after setContentView, and the list set up after binding, because
        // findViewById finds nothing before the content is set.
        setContentView(R.layout.ag);
        bindViews();
        setupList();
    }

    private void bindViews() {
        pluginList = (RecyclerView) findViewById(R.id.gv);
        debugInfoText = (TextView) findViewById(R.id.gw);
    }

    private void setupList() {
        PluginInfoAdapter adapter = new PluginInfoAdapter();
        pluginList.setAdapter(adapter);
        pluginList.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // setPlugins copies the statuses and notifies the adapter, so data given after setAdapter
        // still shows up.
        adapter.setPlugins(PluginDebugInfo.collectPluginInfos());

        debugInfoText.setText(PluginDebugInfo.getDebugLog());
    }

    private static final class PluginInfoViewHolder extends RecyclerView.ViewHolder {
        PluginInfoViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The adapter owns its list, and setPlugins replaces its contents instead of keeping the
     * caller's list.
     */
    private static final class PluginInfoAdapter extends RecyclerView.Adapter<PluginInfoViewHolder> {

        private ArrayList<PluginDebugInfo.PluginStatus> plugins = new ArrayList<>();

        @Override
        @SuppressLint("SetTextI18n")
        public void onBindViewHolder(@NonNull PluginInfoViewHolder holder, int position) {
            // The cast requires the item layout's root view to be a TextView, otherwise binding
            // throws ClassCastException.
            TextView textView = (TextView) holder.itemView;
            PluginDebugInfo.PluginStatus status = plugins.get(position);

            // Row text is the name, the installed flag and the version, for example plugin_lbs
            // with true and 12, and rows for plugins that are not installed turn red.
            textView.setText(status.name + " 是否安装：" + status.installed + " 版本号：" + status.version);
            textView.setTextColor(status.installed ? Color.BLACK : Color.RED);

            // Forwards each bind to the video report agent with its position and item id.
            com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onBindViewHolder(holder, position, getItemId(position));
        }

        @Override
        @NonNull
        public PluginInfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The row is inflated against the parent for layout params but not attached, because
            // RecyclerView attaches rows itself.
            return new PluginInfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.i8, parent, false));
        }

        @Override
        public int getItemCount() {
            return plugins.size();
        }

        public void setPlugins(List<PluginDebugInfo.PluginStatus> plugins) {
            this.plugins.clear();
            this.plugins.addAll(plugins);
            notifyDataSetChanged();
        }
    }
}
