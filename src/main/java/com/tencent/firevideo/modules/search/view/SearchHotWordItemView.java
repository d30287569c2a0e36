/*
 * Fixed-height row for one ranked hot word, made of a rank badge, a title, an optional mark icon
 * and a cover image. bindData fills these views from an IconTagText and keeps it for getTagText.
 * It also passes the IconTagText to setTagData, so the exposure callback set in initView can build
 * report data from its action. setRank draws a new rounded badge on every bind, coloring ranks 0
 * to 2 in their own cases and every later rank alike.
 */
package com.tencent.firevideo.modules.search.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ExposureReporterHelper;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.protocol.qqfire_jce.IconTagText;
import com.tencent.qqlive.exposure_report.ExposureData;
import com.tencent.qqlive.exposure_report.ExposureRelativeLayout;
import com.tencent.qqlive.exposure_report.ExposureReporter;
import com.tencent.qqlive.exposure_report.ITagExposureReportView;
import com.tencent.qqlive.utils.BaseUtils;

import java.util.ArrayList;

public class SearchHotWordItemView extends ExposureRelativeLayout {
    private static final int itemHeight = AppUiUtils.getDimenPixelSize(R.dimen.ec);
    /**
     * Same radius in pixels for every badge corner.
     */
    private static final int rankCornerRadius = AppUiUtils.getDimenPixelSize(R.dimen.c2);

    private TextView rankText;
    private TextView titleText;
    private TXImageView markImage;
    private TXImageView coverImage;
    private IconTagText tagText;

    public SearchHotWordItemView(Context context) {
        this(context, null);
    }

    public SearchHotWordItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is replaced, so every item is exactly itemHeight tall; the
        // width still follows the parent.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
    }

    public void bindData(int rank, IconTagText tagText) {
        setRank(rank);

        this.tagText = tagText;
        // A null title shows as empty text.
        titleText.setText(BaseUtils.emptyAs(tagText.text, ""));

        // Only the first mark label is used. A null list, an empty list or a null first entry
        // hides the mark image, so an icon from an earlier bind does not linger.
        if (tagText.markLabelList != null && tagText.markLabelList.size() > 0 && tagText.markLabelList.get(0) != null) {
            markImage.setVisibility(VISIBLE);
            markImage.updateImageView(tagText.markLabelList.get(0).markImageUrl, 0);
        } else {
            markImage.setVisibility(GONE);
        }
        coverImage.updateImageView(tagText.imgUrl, 0);

        ReportUtil2.reportAction(this, tagText.action);
        // Comes after the field update. The exposure callback receives this object and returns
        // report data only for an IconTagText.
        setTagData(tagText);
    }

    public IconTagText getTagText() {
        return tagText;
    }

    private void initView(Context context) {
        inflate(context, R.layout.ml, this);

        rankText = (TextView) findViewById(R.id.p_);
        titleText = (TextView) findViewById(R.id.pa);
        markImage = (TXImageView) findViewById(R.id.ad4);
        coverImage = (TXImageView) findViewById(R.id.ad3);

        // Any object that is not an IconTagText yields null exposure data. The report id comes
        // from ExposureReporter for the same object.
        setExposureDataCallback(new ITagExposureReportView.IExposureDataCallback() {
            @Override
            public ArrayList<ExposureData> getExposureData(Object object) {
                if (object instanceof IconTagText) {
                    return ExposureReporterHelper.getReportData(((IconTagText) object).action,
                            UserActionParamBuilder.create().actionId(100201).buildClientData());
                }
                return null;
            }

            @Override
            public int getReportId(Object object) {
                return ExposureReporter.getReportId(object);
            }
        });
    }

    private void setRank(int rank) {
        // The eight values are the x and y radii of the four corners. All are equal, which gives
        // uniform rounded corners, and the null inset and inner radii make the shape solid.
        float[] radii = {rankCornerRadius, rankCornerRadius, rankCornerRadius, rankCornerRadius,
                rankCornerRadius, rankCornerRadius, rankCornerRadius, rankCornerRadius};
        RoundRectShape roundRectShape = new RoundRectShape(radii, null, null);
        // Built fresh on every bind, so setting this Paint's color cannot affect another row's
        // badge.
        ShapeDrawable drawable = new ShapeDrawable(roundRectShape);
        Paint paint = drawable.getPaint();
        paint.setStyle(Paint.Style.FILL);

        int textColorId;
        // rank is zero-based. Ranks 0, 1 and 2 each set a background in their own case with
        // R.color.n text, while rank 3 and above all share R.color.dr with R.color.j text.
        switch (rank) {
            case 0:
                paint.setColor(ContextCompat.getColor(getContext(), R.color.e));
                textColorId = R.color.n;
                break;
            case 1:
                paint.setColor(ContextCompat.getColor(getContext(), 2131689634));
                textColorId = R.color.n;
                break;
            case 2:
                paint.setColor(ContextCompat.getColor(getContext(), R.color.dp));
                textColorId = R.color.n;
                break;
            default:
                paint.setColor(ContextCompat.getColor(getContext(), R.color.dr));
                textColorId = R.color.j;
                break;
        }

        rankText.setBackground(drawable);
        rankText.setTextColor(ContextCompat.getColor(getContext(), textColorId));
        // Shown one-based: rank 0 reads "1" and rank 9 reads "10".
        rankText.setText(String.valueOf(rank + 1));
    }
}
