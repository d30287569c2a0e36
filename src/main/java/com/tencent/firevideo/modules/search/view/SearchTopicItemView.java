/*
 * Clickable topic card showing a half-screen-wide 16:9 poster with a caption, a mark-label badge
 * and a corner mark, all filled from a Poster. setData keeps the poster's action, and a click on
 * the card runs it through ActionManager. bindMarkLabels sorts the poster's mark labels by type
 * and position into the badge and the corner views. The poster size is fixed once per class load
 * from the screen width, not from the layout.
 */
package com.tencent.firevideo.modules.search.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.utils.device.DisplayUtils;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.imagelib.view.TXImageViewBuilder;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.view.CommonPosterImageView;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.MarkLabel;
import com.tencent.firevideo.protocol.qqfire_jce.Poster;

public class SearchTopicItemView extends RelativeLayout {
    private static final int horizontalPadding = AppUiUtils.getDimenPixelSize(R.dimen.c2);
    /**
     * Half of the screen width left after subtracting one dimension. For example, a 1080px screen
     * minus 40px gives 520px.
     */
    private static final int posterWidth = (DisplayUtils.getWidthPixels(FireApplication.getInstance()) - AppUiUtils
            .getDimenPixelSize(R.dimen.dt)) / 2;
    private TXImageView cornerMarkImage, markImage;
    private LinearLayout markLabelLayout;
    private TextView primeTextView, firstLineText;
    private CommonPosterImageView posterImage;
    /**
     * Set only by a non-null poster. Until then it stays null and clicks do nothing.
     */
    private Action action;

    public SearchTopicItemView(Context context) {
        this(context, null);
    }

    public SearchTopicItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void setData(Poster poster) {
        // A null poster is ignored, and the view keeps whatever it showed before.
        if (poster != null) {
            action = poster.action;
            ReportUtil2.reportAction(this, action);
            firstLineText.setText(poster.firstLine);
            // A missing or non-positive ratio falls back to 1.7777778, which is 16/9, the same
            // shape as the poster box.
            posterImage.loadPoster(poster.imageUrl, poster.displayRatio > 0 ? poster.displayRatio : 1.7777778F);
            bindMarkLabels(poster);
        }
    }

    /**
     * Later matching labels overwrite earlier ones. Type 1 at position 3 fills the prime text and
     * type 2 at position 3 the mark image, both inside markLabelLayout, while type 2 at position 0
     * fills the corner image. Any other combination is skipped.
     */
    private void bindMarkLabels(Poster poster) {
        // 标签
        boolean hasMarkLabel = false;
        boolean hasCornerMark = false;
        if (poster.markLabelList != null) {
            for (MarkLabel markLabel : poster.markLabelList) {
                if (markLabel == null) {
                    continue;
                }
                if (markLabel.type == 1 && markLabel.position == 3) {
                    primeTextView.setText(markLabel.primeText);
                    hasMarkLabel = true;
                }
                if (markLabel.type == 2 && markLabel.position == 3) {
                    markImage.updateImageView(markLabel.markImageUrl, 0);
                    hasMarkLabel = true;
                }
                if (markLabel.type == 2 && markLabel.position == 0) {
                    new TXImageViewBuilder().url(markLabel.markImageUrl)
                            .scaleType(ImageView.ScaleType.FIT_CENTER)
                            .build(cornerMarkImage);
                    hasCornerMark = true;
                }
            }
        }
        // Visibility is set after the loop on every bind, so a poster with a null list or no
        // matching labels hides both areas.
        AppUiUtils.setVisible(markLabelLayout, hasMarkLabel);
        AppUiUtils.setVisible(cornerMarkImage, hasCornerMark);
    }

    private void initView(final Context context) {
        inflate(context, R.layout.dm, this);
        setPadding(horizontalPadding, 0, horizontalPadding, 0);
        posterImage = findViewById(R.id.pb);
        markLabelLayout = findViewById(R.id.pd);
        markImage = findViewById(R.id.pe);
        primeTextView = findViewById(R.id.pf);
        firstLineText = findViewById(R.id.pg);
        cornerMarkImage = findViewById(R.id.pc);

        markLabelLayout.setBackground(AppUiUtils.createRoundRectDrawable(AppUiUtils.getDimenPixelSize(R.dimen.ca),
                ContextCompat.getColor(context, R.color.ax)));

        // Height is width × 9 / 16 truncated to an int; for example, a width of 520 gives 292.5,
        // stored as 292. setPosterSize receives the same numbers as the layout params.
        LayoutParams layoutParams = (LayoutParams) posterImage.getLayoutParams();
        layoutParams.width = posterWidth;
        layoutParams.height = (int) (posterWidth * 9f / 16f);
        posterImage.setPosterSize(posterWidth, layoutParams.height);
        posterImage.setLayoutParams(layoutParams);

        // The Context captured here is the one passed to ActionManager on every click.
        setOnClickListener(view -> onItemClick(context, view));
    }

    final void onItemClick(final Context context, View v) {
        // With no action, the tap has no effect.
        if (action != null) {
            ActionManager.doAction2(action, context);
        }
    }
}
