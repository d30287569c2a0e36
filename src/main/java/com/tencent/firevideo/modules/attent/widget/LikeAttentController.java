/*
 * Like controller that keeps the default replace-in-place animation, with its own PAG file and a
 * fixed 26dp animation box.
 */
package com.tencent.firevideo.modules.attent.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.modules.FireApplication;

public class LikeAttentController extends AttentButtonController {

    /**
     * Converted per instance at construction; getLottieSize returns it instead of the base
     * mPagSize.
     */
    private int mLottieSize = DensityUtils.dipToPx(FireApplication.getInstance(), 26);

    public LikeAttentController(Context context, TextView attentText, ImageView attentImage, String pageIdentifier, View clickView) {
        super(context, attentText, attentImage, pageIdentifier, clickView);
    }

    @Override
    protected int getLottieSize() {
        return mLottieSize;
    }

    @Override
    protected String getPagFilePath() {
        return "global_like2.pag";
    }
}
