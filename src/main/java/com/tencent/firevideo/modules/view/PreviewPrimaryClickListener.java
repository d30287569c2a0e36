package com.tencent.firevideo.modules.view;

import android.view.View;

import com.tencent.qqlive.module.videoreport.a.b;

final class PreviewPrimaryClickListener implements View.OnClickListener {
    private final FullScreenPreviewView previewView;

    PreviewPrimaryClickListener(FullScreenPreviewView previewView) {
        this.previewView = previewView;
    }

    @Override
    public void onClick(View v) {
        // Calls onSaveClick before passing the view to b.a().a(v).
        previewView.onSaveClick(v);
        b.a().a(v);
    }
}
