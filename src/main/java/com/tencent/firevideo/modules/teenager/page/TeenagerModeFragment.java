/*
 * Channel page used as the teenager-mode home. It reuses the parent fragment's view building with
 * its own layout, wires the quit bar to jump to the mode's info page, and tags views with report
 * ids. It stays registered on the event bus from onCreate until onDestroy.
 */
package com.tencent.firevideo.modules.teenager.page;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.global.eventbus.EventBus;
import com.tencent.firevideo.modules.home.fragment.ChannelFragment;
import com.tencent.firevideo.modules.report2.ReportUtil2;

/**
 * 青春版首页
 */

public class TeenagerModeFragment extends ChannelFragment {
    private TextView quitButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; moving either call would leave the fragment
        // receiving events after it is destroyed, or missing them while it is alive.
        EventBus.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The parent may return null; in that case the quit-bar lookup is skipped, but the report
        // binder still receives the root.
        if (rootView != null) {
            quitButton = (TextView) rootView.findViewById(R.id.mc);
            ReportUtil2.reportElementId(quitButton, "quit_bar");
            quitButton.setOnClickListener(new QuitClickListener(this));
        }
        com.tencent.qqlive.module.videoreport.inject.fragment.ReportBinder.bind(this, rootView);
        return rootView;
    }

    void onQuitClick(View v) {
        ActionManager.jump("firevideo://v.qq.com/TeenagerModeInfo", getContext());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ReportUtil2.setPageId(view, "page_channel_teenagermode");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cu;
    }

    @Override
    protected boolean needLazyLoad() {
        return false;
    }
}
