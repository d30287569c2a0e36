/*
 * Count-aware like controller. It picks the PAG file and the icon background from the current
 * count, and uses the floating animation, which lifts the PAG view into a tagged ancestor above
 * the icon.
 */
package com.tencent.firevideo.modules.attent.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.pag.info.PAGFileInfo;

public class CountAttentController extends AttentButtonController {

    public CountAttentController(Context context, TextView attentText, ImageView attentImage, String pageIdentifier, View clickView) {
        super(context, attentText, attentImage, pageIdentifier, clickView);
    }

    @Override
    @NonNull
    protected PAGFileInfo getPAGFileInfo() {
        // Count 1 after a like means the user's own like is the only one, giving the zero-to-one
        // file; 2 or more uses the other file.
        return new PAGFileInfo(getAttentCount() > 1 ? getAttendCountLargeOnePagFilePath() : getAttendCountZero2OnePagFilePath(), null);
    }

    @Override
    protected void updateAttentImage() {
        // The background follows the count, not the liked flag.
        getAttentView().setBackgroundResource(getAttentCount() > 0 ? R.drawable.d4 : R.drawable.d5);
    }


    @Override
    protected AttentAnimation onCreateAttentAnimation(ImageView imageView) {
        return new FloatingAttentAnimation(imageView);
    }

    @Override
    protected int getLottieSize() {
        // Measured width is 0 before the first layout; FloatingAttentAnimation ignores this size
        // anyway and uses its own.
        return getAttentView().getMeasuredWidth();
    }
}
