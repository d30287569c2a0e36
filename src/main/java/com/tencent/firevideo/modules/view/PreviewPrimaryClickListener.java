/*
 * Click listener holding one FullScreenPreviewView and routing each tap on the view it is attached
 * to into that preview's save handler, with click reporting through VideoReportAgent.
 */
package com.tencent.firevideo.modules.view;

import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class PreviewPrimaryClickListener implements View.OnClickListener {
    private final FullScreenPreviewView previewView;

    PreviewPrimaryClickListener(FullScreenPreviewView previewView) {
        this.previewView = previewView;
    }

    @Override
    public void onClick(View v) {
        // Calls onSaveClick before passing the view to VideoReportAgent.getInstance().onViewClicked(v).
        previewView.onSaveClick(v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}
