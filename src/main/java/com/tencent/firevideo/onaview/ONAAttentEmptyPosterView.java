/*
 * Shows a fixed-height poster for an ONAAttentEmptyPoster, optionally with the text and icon of
 * its first mark label. setData binds each new instance once through bindData, and onMeasure
 * forces the height whatever the layout asks for. The reporting and lifecycle methods delegate to
 * ONAViewHelper and ViewMixin.
 */
package com.tencent.firevideo.onaview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.manager.ActionListener;
import com.tencent.firevideo.protocol.qqfire_jce.MarkLabel;
import com.tencent.firevideo.protocol.qqfire_jce.ONAAttentEmptyPoster;
import com.tencent.firevideo.protocol.qqfire_jce.UIStyle;
import com.tencent.firevideo.utils.StringUtils;
import com.tencent.firevideo.utils.StringUtils2;
import com.tencent.firevideo.utils.ViewUtils;
import com.tencent.firevideo.utils.function.Consumer;
import com.tencent.firevideo.utils.function.ItemContext;

import java.util.ArrayList;
import java.util.Map;

public class ONAAttentEmptyPosterView extends RelativeLayout implements ReportableItem {
    /**
     * Read once at class load and applied to both left and right in initView.
     */
    private static final int horizontalPadding = ViewUtils.getDimension(R.dimen.cq);
    /**
     * The exact height, in pixels, that onMeasure imposes on every measure pass.
     */
    private static final int fixedHeight = ViewUtils.getDimension(R.dimen.fs);

    private TXImageView posterImage, labelImage;

    private TextView labelText;

    /**
     * Last bound data. It is compared by identity so the same instance is not rebound.
     */
    private ONAAttentEmptyPoster posterData;

    public ONAAttentEmptyPosterView(Context context) {
        this(context, null);
    }

    public ONAAttentEmptyPosterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ONAAttentEmptyPosterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.dx, this);
        setPadding(horizontalPadding, 0, horizontalPadding, 0);
        labelText = (TextView) findViewById(R.id.t9);
        labelImage = (TXImageView) findViewById(R.id.t8);
        posterImage = (TXImageView) findViewById(R.id.t7);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Replaces the parent's height spec with an EXACTLY spec, so layout params and parent
        // constraints cannot change the height. The width spec passes through unchanged.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(fixedHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setOnActionListener(ActionListener listener) {

    }

    @Override
    public void setData(Object data) {
        // Non-matching types and null are ignored, leaving the current content.
        if (data instanceof ONAAttentEmptyPoster) {
            if (posterData != data) {
                posterData = (ONAAttentEmptyPoster) data;
                bindData();
            }
        }
    }

    @Override
    public ItemHolderHelper.ItemHolderWrapper getItemHolderWrapper() {
        return null;
    }

    private void bindData() {
        // With a null poster nothing is touched, so a reused view keeps its earlier image and
        // label.
        if (posterData.poster != null) {
            // Both label views are hidden first so a reused view drops a stale label. They are
            // shown again only when the list is non-empty and its first entry is non-null.
            labelText.setVisibility(GONE);
            labelImage.setVisibility(GONE);
            if (!StringUtils2.isEmptyList(posterData.poster.markLabelList)) {
                // Only the first mark label is used; any further entries are not shown.
                MarkLabel markLabel = posterData.poster.markLabelList.get(0);
                if (markLabel != null) {
                    labelText.setVisibility(VISIBLE);
                    labelImage.setVisibility(VISIBLE);
                    // An empty primeText falls back to a string resource, so the label text is
                    // never left blank.
                    labelText.setText(StringUtils2.emptyToDefault(markLabel.primeText, StringUtils.getString(R.string.gd)));
                    labelImage.updateImageView(markLabel.markImageUrl, false, R.drawable.i7);
                }
            }

            // A transparent placeholder shows while the image loads or if it fails.
            posterImage.updateImageView(posterData.poster.imageUrl, false, new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * This method and the ones after it forward to ONAViewHelper or ViewMixin with this view as
     * the subject.
     */
    @Override
    public Object query(ItemContext itemContext) {
        return ONAViewHelper.query(this, itemContext);
    }

    @Override
    public Map getReportMap(boolean detailed) {
        return ViewMixin.getReportMap(this, detailed);
    }

    @Override
    public void visit(Consumer consumer) {
        ONAViewHelper.visit(this, consumer);
    }

    @Override
    public boolean isReportable() {
        return ViewMixin.isReportable(this);
    }

    @Override
    public TextView getTitleView(boolean create) {
        return ONAViewHelper.getTitleView(this, create);
    }

    @Override
    public void onShown() {
        ViewMixin.onShown(this);
    }

    @Override
    public void onHidden() {
        ViewMixin.onHidden(this);
    }

    @Override
    public boolean isActive() {
        return ONAViewHelper.isActive(this);
    }

    @Override
    public void activate() {
        ONAViewHelper.activate(this);
    }

    public ArrayList getActionList() {
        return ViewMixin.getActionList(this);
    }

    @Override
    public ArrayList getExposureReportData() {
        return ViewMixin.getExposureReportData(this);
    }

    @Override
    public int getReportId() {
        return ViewMixin.getReportId(this);
    }

    @Override
    public void deactivate() {
        ONAViewHelper.deactivate(this);
    }

    @Override
    public void setConfig(Map map) {
        ViewMixin.setConfig(this, map);
    }

    @Override
    public void setItemHolder(ItemHolder itemHolder) {
        ONAViewHelper.setItemHolder(this, itemHolder);
    }

    public void setThemeStyle(UIStyle style) {
        ViewMixin.setThemeStyle(this, style);
    }
}
