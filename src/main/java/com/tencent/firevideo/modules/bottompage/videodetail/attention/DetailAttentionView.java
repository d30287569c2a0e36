/*
 * Adapts the shared count controller to the video detail page. The constructor sets the PAG size
 * to 30 dp converted to pixels. The icon background switches between two drawables by count. The
 * two overrides supply the PAG file paths used for the zero-to-one and the above-one count
 * changes.
 */
package com.tencent.firevideo.modules.bottompage.videodetail.attention;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.attent.widget.CountAttentController;

public class DetailAttentionView extends CountAttentController {

    public DetailAttentionView(Context context, TextView attentCountView, ImageView attentionView, String vid, View attentlayout) {
        super(context, attentCountView, attentionView, vid, attentlayout);
        setPagSize(DensityUtils.dipToPx(FireApplication.getInstance(), 30.0f));
    }

    @Override
    protected void updateAttentImage() {
        // A count of 0 or below picks the second drawable; any positive count, such as 1, picks
        // the first.
        if (getAttentCount() > 0) {
            getAttentView().setBackgroundResource(R.drawable.ei);
        } else {
            getAttentView().setBackgroundResource(R.drawable.ej);
        }
    }

    @Override
    protected String getAttendCountLargeOnePagFilePath() {
        return "global_like_new2_video_detail.pag";
    }

    @Override
    protected String getAttendCountZero2OnePagFilePath() {
        return "global_like_new_video_detail.pag";
    }
}
