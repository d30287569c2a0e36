/*
 * Shows a circular image over a full-size badge that is shown and rotating only for ranks up to 3
 * without solicit voting. The badge is added first so it sits behind, and the image is inset by a
 * 2.5 dp margin on every side so the badge shows as a ring around it. setRank switches the badge
 * and the image border; loadImage only fills the image.
 */
package com.tencent.firevideo.modules.yooaggre.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.ColorUtils2;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.imagelib.view.TXImageViewBuilder;
import com.tencent.firevideo.modules.view.AutoRotateTXImageView;

public class RankImageView extends FrameLayout {

    private TXImageView image;
    private AutoRotateTXImageView badgeView;
    private int rank = Integer.MAX_VALUE; // 默认一个无穷大的数值，表示无排名
    private int borderWidth;

    public RankImageView(Context context) {
        this(context, null);
    }

    public RankImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        image = new TXImageView(context);
        image.setImageShape(TXImageView.TXImageShape.Circle);

        badgeView = new AutoRotateTXImageView(context);
        borderWidth = DensityUtils.dipToPx(getContext(), 2.5f);
        badgeView.setBackgroundResource(R.drawable.l0);
        // -1 is MATCH_PARENT, so the badge fills the whole frame.
        addView(badgeView, new LayoutParams(-1, -1));

        LayoutParams lp = new LayoutParams(-1, -1);
        lp.setMargins(borderWidth, borderWidth, borderWidth, borderWidth);
        addView(image, lp);
    }

    public void setRank(int rank, boolean hasSolicitVote) {
        this.rank = rank;

        // Only the upper bound is checked, so 0 or a negative rank also gets the badge; solicit
        // voting hides it for every rank.
        if (this.rank <= 3 && !hasSolicitVote) {
            // 前三名
            badgeView.setVisibility(VISIBLE);
            badgeView.startRotation(3000);
            image.setBorderWidth(DensityUtils.dipToPx(getContext(), 1.5f));
            image.setBorderColor(getResources().getColor(R.color.d));
        } else {
            // 其他情况
            badgeView.setVisibility(GONE);
            badgeView.stopRotation();
            image.setBorderColor(ColorUtils2.getColor(R.color.q));
            // Other ranks get a border of 1 raw pixel, unlike the 1.5 dp value converted above.
            image.setBorderWidth(1);
        }
    }

    public void loadImage(String imageUrl, int placeId) {
        // placeId is passed to the builder as the default drawable.
        new TXImageViewBuilder()
                .url(imageUrl)
                .defaultDrawableId(placeId)
                .skipWarningBitmapConfig(true)
                .build(image);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching again restarts the rotation of a visible badge, with the same 3000 value
        // setRank passes.
        if (badgeView.getVisibility() == VISIBLE) {
            badgeView.startRotation(3000);
        }
    }
}
