/*
 * Shows a section title row in one of two modes chosen by titleType. Type 0 is a plain primary
 * title. Any other type is a secondary title with a right arrow, and tapping it dispatches the
 * title's action to the registered ActionListener. setData rebinds only for a new ONATitle object;
 * updateTitle then switches visibility and also writes this view's own layout height. The other
 * BoardView methods forward to the shared default helpers.
 */
package com.tencent.firevideo.onaview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.manager.ActionListener;
import com.tencent.firevideo.protocol.qqfire_jce.ONATitle;
import com.tencent.firevideo.protocol.qqfire_jce.UIStyle;
import com.tencent.firevideo.utils.StringUtils2;
import com.tencent.firevideo.utils.ViewUtils;
import com.tencent.firevideo.utils.function.Consumer;
import com.tencent.firevideo.utils.function.ItemContext;

import java.util.ArrayList;
import java.util.Map;

public class ONATitleView extends RelativeLayout implements View.OnClickListener, BoardView {

    /**
     * Used as the row height when titleType is 0.
     */
    private static final int horizontalPadding = ViewUtils.getDimenPixels(R.dimen.f0);
    /**
     * Row height for every titleType other than 0.
     */
    private static final int fixedHeight = ViewUtils.getDimenPixels(R.dimen.fb);

    private TextView primaryTitleView; // 一级标题的textview
    private TextView secondaryTitleView; //二级带右箭头的textview

    /**
     * Set through setOnActionListener; while it is null, taps on the secondary title are ignored.
     */
    private ActionListener actionListener;

    private ONATitle titleData;

    public ONATitleView(Context context) {
        this(context, null);
    }

    public ONATitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ONATitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View.inflate(getContext(), R.layout.ea, this);
        primaryTitleView = (TextView) findViewById(R.id.uc);
        secondaryTitleView = (TextView) findViewById(R.id.ud);
        // setCompoundDrawables draws using the drawable's own bounds, so the bounds must be set to
        // its minimum size first or the arrow would have no size.
        Drawable rightDrawable = getResources().getDrawable(R.drawable.i8);
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
        secondaryTitleView.setCompoundDrawables(null, null, rightDrawable, null);
        // Only the secondary title is clickable; the primary title has no listener.
        secondaryTitleView.setOnClickListener(this);
    }


    @Override
    public void setOnActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    public void setData(Object data) {
        // Identity check: rebinding the same object is skipped, and non-ONATitle data is ignored.
        if (data instanceof ONATitle && titleData != data) {
            titleData = (ONATitle) data;
            updateTitle();
        }
    }

    @Override
    public ItemHolderWrappers.ItemHolderWrapper getItemHolderWrapper() {
        return null;
    }

    private void updateTitle() {
        // Writes the height into the existing layout params, so this view must already have layout
        // params from its parent before setData is called.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Any titleType other than 0, for example 1 or 2, takes the secondary branch with the
        // taller fixed height.
        if (titleData.titleType == 0) {
            layoutParams.height = horizontalPadding;
            // A missing title object or title string is shown as an empty string.
            primaryTitleView.setText(StringUtils2.defaultString(titleData.title != null ? titleData.title.title : null, ""));
            primaryTitleView.setVisibility(VISIBLE);
            secondaryTitleView.setVisibility(GONE);
        } else {
            layoutParams.height = fixedHeight;
            primaryTitleView.setVisibility(GONE);
            secondaryTitleView.setVisibility(VISIBLE);
            secondaryTitleView.setText(StringUtils2.defaultString(titleData.title != null ? titleData.title.title : null, ""));
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ud:
                // Dispatches only when a listener, bound data, a title and its action all exist,
                // and passes the whole ONATitle as the source data.
                if (actionListener != null && titleData != null && titleData.title != null && titleData.title.action != null) {
                    actionListener.onAction(titleData.title.action, v, titleData);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public Object getContextData(ItemContext itemContext) {
        return ItemViewDefaults.getContextData(this, itemContext);
    }

    @Override
    public Map getConfig(boolean refresh) {
        return BoardViewDefaults.getConfig(this, refresh);
    }

    @Override
    public void applyConsumer(Consumer consumer) {
        ItemViewDefaults.applyConsumer(this, consumer);
    }

    @Override
    public boolean shouldReportExposure() {
        return BoardViewDefaults.shouldReportExposure(this);
    }

    @Override
    public TextView getTitleTextView(boolean create) {
        return ItemViewDefaults.getTitleTextView(this, create);
    }

    @Override
    public void onShow() {
        BoardViewDefaults.onShow(this);
    }

    @Override
    public void onHide() {
        BoardViewDefaults.onHide(this);
    }

    @Override
    public boolean isItemHolderValid() {
        return ItemViewDefaults.isItemHolderValid(this);
    }

    @Override
    public void onItemHolderAttached() {
        ItemViewDefaults.onItemHolderAttached(this);
    }

    public ArrayList getActionList() {
        return BoardViewDefaults.getActionList(this);
    }

    @Override
    public ArrayList getExposureReportData() {
        return BoardViewDefaults.getExposureReportData(this);
    }

    @Override
    public int getReportId() {
        return BoardViewDefaults.getReportId(this);
    }

    @Override
    public void onItemHolderDetached() {
        ItemViewDefaults.onItemHolderDetached(this);
    }

    @Override
    public void setConfig(Map map) {
        BoardViewDefaults.setConfig(this, map);
    }

    @Override
    public void setItemHolder(ItemHolder itemHolder) {
        ItemViewDefaults.setItemHolder(this, itemHolder);
    }

    public void setThemeStyle(UIStyle style) {
        BoardViewDefaults.setThemeStyle(this, style);
    }
}
