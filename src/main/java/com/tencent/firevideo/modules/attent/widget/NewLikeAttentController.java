/*
 * Like controller that uses the floating animation and its own PAG file; its size hook reads the
 * image's measured width, which FloatingAttentAnimation does not use.
 */
package com.tencent.firevideo.modules.attent.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class NewLikeAttentController extends AttentButtonController {

    public NewLikeAttentController(Context context, TextView attentText, ImageView attentImage, String pageIdentifier, View clickView) {
        super(context, attentText, attentImage, pageIdentifier, clickView);
    }

    @Override
    protected AttentAnimation onCreateAttentAnimation(ImageView imageView) {
        return new FloatingAttentAnimation(imageView);
    }

    @Override
    protected int getLottieSize() {
        return getAttentView().getMeasuredWidth();
    }

    @Override
    protected String getPagFilePath() {
        return "global_like_new4.pag";
    }
}
