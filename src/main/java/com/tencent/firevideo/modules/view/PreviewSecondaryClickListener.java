/*
 * Click listener holding one FullScreenPreviewView and routing each tap on the view it is attached
 * to into that preview's back handler, with click reporting through VideoReportAgent.
 */
package com.tencent.firevideo.modules.view;

import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class PreviewSecondaryClickListener implements View.OnClickListener {
    private final FullScreenPreviewView previewView;

    PreviewSecondaryClickListener(FullScreenPreviewView previewView) {
        this.previewView = previewView;
    }

    @Override
    public void onClick(View v) {
        // Calls onBackClick before passing the view to VideoReportAgent.getInstance().onViewClicked(v).
        previewView.onBackClick(v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}
