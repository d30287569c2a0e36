/*
 * Like controller with its own PAG file and a 40dp animation box. After each base redraw it forces
 * the count text to 12dp when the zero-count string is shown and 14dp otherwise.
 */
package com.tencent.firevideo.modules.attent.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.FireApplication;

public class TinyVideoLikeAttentController extends AttentButtonController {

    private int mLottieSize = DensityUtils.dipToPx(FireApplication.getInstance(), 40);

    public TinyVideoLikeAttentController(Context context, TextView attentText, ImageView attentImage, String pageIdentifier, View clickView) {
        super(context, attentText, attentImage, pageIdentifier, clickView);
    }

    @Override
    protected int getLottieSize() {
        return mLottieSize;
    }

    @Override
    protected void updateView() {
        super.updateView();
        // Matching the displayed string against R.string.fr detects a zero count. The size set
        // here replaces whatever small or initial size super.updateView chose.
        if (TextUtils.equals(getAttentText(), MiscUtils.getStringSafe(R.string.fr))) {
            mAttentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        } else {
            mAttentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        }
    }

    @Override
    protected String getPagFilePath() {
        return "tinyvideo_like_white.pag";
    }
}
