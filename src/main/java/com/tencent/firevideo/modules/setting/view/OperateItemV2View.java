/*
 * Poster gallery variant for operation slots in the settings list. setData accepts only a
 * DynamicItemInfo, ignores the same instance passed again, and feeds its poster list to the base
 * gallery. Overridden hooks adjust the base look: side and bottom padding, no background, hidden
 * poster titles, alpha-capable posters, a fixed ratio and zero corner radius. Whenever the window
 * becomes visible, the exposure state of an auto-exposure pager is reset.
 */
package com.tencent.firevideo.modules.setting.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.view.exposure.AutoExposureViewPager;
import com.tencent.firevideo.modules.view.onaview.ONAPosterGalleryView;
import com.tencent.firevideo.modules.view.tools.ViewPaddings;
import com.tencent.firevideo.protocol.qqfire_jce.DynamicItemInfo;

public class OperateItemV2View extends ONAPosterGalleryView {

    /**
     * Last applied item, compared by reference, so binding the same object again skips rebuilding
     * the gallery.
     */
    DynamicItemInfo dataInfo;

    public OperateItemV2View(@NonNull Context context) {
        super(context);
    }


    public OperateItemV2View(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OperateItemV2View(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        setPadding(ViewPaddings.GALLERY_PADDING, 0, ViewPaddings.GALLERY_PADDING, ViewPaddings.ITEM_END_PADDING);
    }

    @Override
    public void setData(Object data) {
        // Anything that is not a DynamicItemInfo, including null, is ignored and the previous
        // posters stay shown.
        if (!(data instanceof DynamicItemInfo) || data == dataInfo) {
            return;
        }
        dataInfo = (DynamicItemInfo)data;
        LogUtils.logDebug("OperateItemV2View", "setData = " + data);
        initData(dataInfo.posterList);

    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            // Only pagers of the auto-exposure type have exposure state to reset; other pagers are
            // left alone.
            if (mViewPager instanceof AutoExposureViewPager) {
                ((AutoExposureViewPager)mViewPager).resetExposure();
                LogUtils.logDebug("OperateItemV2View", "onWindowVisibilityChanged ");
            }

        }
    }

    @Override
    protected void initBackground() {
        //拦截此方法，不做操作
    }

    @Override
    protected void setPosterText(TextView titleTV, String text) {
        // The text is still handed to the base before the title view is hidden.
        super.setPosterText(titleTV, text);
        titleTV.setVisibility(GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.g5;
    }

    @Override
    protected boolean isPosterSupportAlpha() {
        return true;//支持透明运营位
    }

    @Override
    public boolean isChildViewNeedReport() {
        return true;
    }

    @Override
    protected float getGalleryRatio() {
        return 5.4098363F;
    }

    @Override
    protected int getGalleryRadius() {
        return 0;
    }

}
