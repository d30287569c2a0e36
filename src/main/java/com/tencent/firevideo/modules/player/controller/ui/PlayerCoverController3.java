/*
 * Supplies the cover-loading step for PlayerCoverController, using a TXImageView as the view.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.graphics.Bitmap;

import com.tencent.firevideo.R;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.imagelib.view.TXImageViewBuilder;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;

/**
 * 封面层控制器
 */
public class PlayerCoverController3 extends PlayerCoverController<TXImageView> {

    public PlayerCoverController3(IFirePlayerInfo playerInfo, int containerId) {
        super(playerInfo, containerId);
    }

    @Override
    protected void loadCover(String url) {
        // RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4 and drops alpha, which halves
        // bitmap memory for an opaque cover; the builder also gets a fixed default drawable id.
        new TXImageViewBuilder()
                .url(url)
                .defaultDrawableId(R.drawable.eu)
                .config(Bitmap.Config.RGB_565)
                .build(getView());
    }


}
