/*
 * Shows a fixed-size poster for a TelevisionBoard on top of CommonPosterImageView, with a
 * selection overlay and exposure reporting. initView finds the overlay and registers a callback
 * that turns a TelevisionBoard tag into exposure report data. setData stores the board with
 * setTagData and then loads its poster image, and onMeasure overrides whatever size the superclass
 * computes.
 */
package com.tencent.firevideo.modules.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ExposureReporterHelper;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.view.CommonPosterImageView;
import com.tencent.firevideo.protocol.qqfire_jce.Poster;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.qqlive.exposure_report.ExposureData;
import com.tencent.qqlive.exposure_report.ExposureReporter;
import com.tencent.qqlive.exposure_report.ITagExposureReportView;

import java.util.ArrayList;

public class TelevisionPosterImageView extends CommonPosterImageView {
    /**
     * The dp sizes are converted to pixels once, at class loading, from the application context.
     */
    private static final int WIDTH = DensityUtils.dipToPx(FireApplication.getInstance(), 140f);
    private static final int HEIGHT = DensityUtils.dipToPx(FireApplication.getInstance(), 78.7f);

    private ImageView selectView;

    public TelevisionPosterImageView(Context context) {
        super(context);
    }

    public TelevisionPosterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TelevisionPosterImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass measures first so its children are laid out; the result is then replaced
        // by the fixed size, and the inherited posterWidth and posterHeight fields are updated to
        // match.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        posterWidth = WIDTH;
        posterHeight = HEIGHT;
        setMeasuredDimension(posterWidth, posterHeight);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        selectView = (ImageView) findViewById(R.id.adp);
        // Only a TelevisionBoard yields report data, built with action id 100201; any other object
        // yields null.
        setExposureDataCallback(new ITagExposureReportView.IExposureDataCallback() {
            @Override
            public ArrayList<ExposureData> getExposureData(Object o) {
                if (o instanceof TelevisionBoard) {
                    return ExposureReporterHelper.getReportData(((TelevisionBoard) o), UserActionParamBuilder.create()
                        .actionId(100201)
                        .buildClientData());
                }
                return null;
            }

            @Override
            public int getReportId(Object o) {
                return ExposureReporter.getReportId(o);
            }
        });
    }

    public void setData(TelevisionBoard board) {
        // A null board or a null poster returns before anything changes, so the tag and image
        // already shown stay in place.
        if (board == null) return;
        Poster poster = board.poster;
        if (poster == null) return;

        // The board is stored as tag data before the image load starts.
        setTagData(board);
        loadPoster(poster.imageUrl, poster.displayRatio);
    }

    public void setDefaultPosteResId(int resId) {
        // Does nothing when posterView has not been set.
        if (posterView != null) posterView.updateImageView(resId);
    }

    public void setSelect(boolean isSelect) {
        // selectView is looked up in initView, so this must not be called before initView has run;
        // deselecting uses GONE rather than INVISIBLE.
        selectView.setVisibility(isSelect ? VISIBLE : GONE);
    }

    @Override
    protected int getLayoutId() {
        // initView looks up R.id.adp, so this layout is expected to contain that view.
        return R.layout.my;
    }
}
