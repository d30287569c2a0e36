/*
 * Overlay that shows a frame at the chosen aspect ratio over the recording preview, centered
 * vertically in this layout. setAspectRatio toggles visibility, passes the ratio to the inner
 * frame layout and then resets its layout rules.
 */
package com.tencent.firevideo.modules.publish.ui.videorecord.freerecord.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.Space;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.firevideo.R;
import com.tencent.firevideo.library.view.aspectratioframelayout.VideoAspectRadioFrameLayout;

public class VideoAspectRatioCoverView extends RelativeLayout {

    @BindView(R.id.adn)
    VideoAspectRadioFrameLayout flRatio;
    @BindView(R.id.ado)
    Space sActionSpace;

    public VideoAspectRatioCoverView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater.from(getContext()).inflate(R.layout.free_record_aspect_ratio_cover, this);
        ButterKnife.bind(this);
    }

    public void setAspectRatio(float aspectRatio) {
        // the cover is hidden for the 9:16 ratio
        setVisibility(aspectRatio == 0.5625f ? INVISIBLE : VISIBLE);
        flRatio.setAspectRatio(aspectRatio);
        // LayoutParams here is RelativeLayout.LayoutParams, so the rules change only when the
        // frame sits in a RelativeLayout.
        if (flRatio.getLayoutParams() instanceof LayoutParams) {
            LayoutParams params = (LayoutParams) flRatio.getLayoutParams();
            params.alignWithParent = true;
            // Dropping the ABOVE rule and adding CENTER_VERTICAL re-centers the frame;
            // setLayoutParams then applies the edited rules.
            params.removeRule(RelativeLayout.ABOVE);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            flRatio.setLayoutParams(params);
            flRatio.requestLayout();
        }
    }
}
