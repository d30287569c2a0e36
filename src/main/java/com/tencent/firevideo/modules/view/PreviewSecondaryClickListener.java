package com.tencent.firevideo.modules.view;

import android.view.View;

import com.tencent.qqlive.module.videoreport.a.b;

final class PreviewSecondaryClickListener implements View.OnClickListener {
    private final FullScreenPreviewView previewView;

    PreviewSecondaryClickListener(FullScreenPreviewView previewView) {
        this.previewView = previewView;
    }

    @Override
    public void onClick(View v) {
        // Calls onBackClick before passing the view to b.a().a(v).
        previewView.onBackClick(v);
        b.a().a(v);
    }
}
