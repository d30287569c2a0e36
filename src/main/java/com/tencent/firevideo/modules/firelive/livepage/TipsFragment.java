/*
 * Shows a fixed tips message in a live-page tab. The layout is inflated and its CommonTipsView is
 * given a string resource at once. The view is then bound for reporting and returned.
 */
package com.tencent.firevideo.modules.firelive.livepage;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.view.tipsview.CommonTipsView;

public class TipsFragment extends LiveTabFragment {

    private CommonTipsView tipsView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.c7, container, false);
        tipsView = view.findViewById(R.id.ki);
        // The message is set at creation, so it appears without any data load.
        tipsView.showMessage(R.string.ds);
        com.tencent.qqlive.module.videoreport.inject.fragment.ReportBinder.bind(this, view);
        return view;
    }
}
