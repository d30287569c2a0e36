/*
 * Lets the user download one sticker pack: it shows the pack thumbnail and a progress button,
 * starts a user download when either is clicked, and mirrors progress sent by
 * StickerPackDownloadManager. setStickerPack must be called before any click or download callback,
 * since those read stickerPack; it also registers the panel as a download listener. A failed
 * finish resets the button to its download label so the user can try again, and a successful one
 * unregisters the panel.
 */
package com.tencent.firevideo.modules.comment.sticker.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.imagelib.sharp.RequestOptionsWrapper;
import com.tencent.firevideo.imagelib.util.GlideUtils;
import com.tencent.firevideo.modules.comment.sticker.StickerPackDownloadManager;
import com.tencent.firevideo.modules.comment.sticker.model.StickerPack;
import com.tencent.firevideo.modules.view.RoundRectProgressTextView;

/**
 * 贴纸包下载panel
 */
public class StickerPackPanel extends RelativeLayout implements StickerPackDownloadManager.DownloadListener2 {


    private RoundRectProgressTextView progressButton;
    private StickerPack stickerPack;

    public StickerPackPanel(Context context) {
        super(context);
        // Runs before anything else because setStickerPack and the callbacks use the views
        // inflated here.
        initView();
    }


    public void setStickerPack(StickerPack pack) {
        this.stickerPack = pack;

        ImageView iconImageView = findViewById(R.id.a61);
        GlideUtils.with(iconImageView).load(pack.thumbnail).apply(new RequestOptionsWrapper()
                .placeholder(R.drawable.ep)).into(iconImageView);

        // The icon and the progress button both lead to handleClick, so either one starts the
        // download.
        iconImageView.setOnClickListener(new StickerPackClickListener(this));

        progressButton.setOnClickListener(new StickerPackProgressClickListener(this));
        progressButton.setContent(getResources().getString(R.string.sticker_pack_download));
        // Each call resets the button to its download label at 0 progress.
        progressButton.setProgress(0);

        // Progress callbacks then arrive here for downloads the manager runs; onProgress keeps
        // only those for this pack's id.
        StickerPackDownloadManager.getInstance().addListener(this);
    }

    private void initView() {
        // attachToRoot is true, so the inflated views become children of this panel and
        // findViewById on the panel finds them.
        LayoutInflater.from(getContext()).inflate(R.layout.iw, this, true);
        progressButton = findViewById(R.id.a62);
        progressButton.setDefaultBarColor(getResources().getColor(R.color.bd));
        progressButton.setDefaultColor(getResources().getColor(R.color.d1));
        progressButton.setProgressColor(Color.WHITE);
        progressButton.setStrokeColor(getResources().getColor(R.color.dz));

    }

    private void onDownloadClicked(View v) {
        StickerPackDownloadManager.getInstance().startDownloadByUser(stickerPack);
        // The label changes right away, before the first progress report arrives.
        progressButton.setContent(getResources().getString(R.string.ls));
    }

    @Override
    public void onProgress(String id, float progress) {
        // TextUtils.equals also treats two null ids as equal.
        if (TextUtils.equals(id, stickerPack.id)) {
            // Progress is a fraction scaled to a percent: 0.42 becomes 42, and the int cast
            // truncates, so 0.999 becomes 99.
            progressButton.setProgress((int) (progress * 100));
            progressButton.setContent(getResources().getString(R.string.ls));
        }
    }

    @Override
    public void onFinish(String id, boolean isOK) {
        if (!isOK) {
            LogUtils.logError("StickerPackDownloadPanel", "onFinish Failed! id:" + id);
            progressButton.setContent(getResources().getString(R.string.sticker_pack_download));
            progressButton.setProgress(0);
        } else {
            // The button keeps its last progress state; the panel just stops listening.
            StickerPackDownloadManager.getInstance().removeListener(this);
        }
    }

    /**
     * Shared entry point for the icon and progress button click listeners.
     */
    final void handleClick(View view) {
        onDownloadClicked(view);
    }



}
