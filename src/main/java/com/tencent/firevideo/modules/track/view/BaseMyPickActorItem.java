/*
 * Base list row for the picked-actors list. setData accepts a PickItem, keeps it in item and calls
 * bindData, which subclasses override to fill their views. In this class initViews, bindData and
 * the action listener do nothing, and the holder wrapper is null.
 */
package com.tencent.firevideo.modules.track.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.tencent.firevideo.modules.track.model.PickItem;
import com.tencent.firevideo.modules.view.onaview.IONAView;
import com.tencent.firevideo.modules.view.onaview.ONAViewTools;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.qqlive.exposure_report.ExposureLinearLayout;

public class BaseMyPickActorItem extends ExposureLinearLayout implements IONAView {
    protected PickItem item;

    public BaseMyPickActorItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    protected void initViews() {
        // do nothing
    }

    @Override
    public void setData(Object data) {
        // Data that is not a PickItem is ignored, and so is the very instance already bound, so
        // binding the same object twice does not redraw; a different object with equal contents
        // still rebinds.
        if (!(data instanceof PickItem) || item == data) {
            return;
        }

        item = (PickItem) data;
        bindData();
    }

    protected void bindData() {
        // do nothing
    }

    @Override
    public ONAViewTools.ItemHolderWrapper getItemHolderWrapper() {
        return null;
    }

    @Override
    public void setOnActionListener(IActionListener listener) {

    }
}
