/*
 * Shows one image inside a frame whose aspect ratio can be set for each image. Each constructor
 * runs initView, which inflates the layout from getLayoutId into this view and keeps the image
 * view and the ratio frame. A subclass can override getLayoutId to supply another layout, which
 * must then hold the same two ids. bindImage sets the ratio when one is given and loads the url
 * with no placeholder drawable.
 */
package com.tencent.firevideo.modules.setting.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.device.DisplayUtils;
import com.tencent.firevideo.common.utils.helper.ColorUtils2;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.imagelib.view.TXImageViewBuilder;
import com.tencent.firevideo.modules.view.layout.ProportionalFrameLayout;

public class OperateItemView extends RelativeLayout {

    private TXImageView imageView;
    private ProportionalFrameLayout ratioLayout;

    public OperateItemView(Context context) {
        super(context);
        initView(context, null);
    }

    public OperateItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public OperateItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(ColorUtils2.getColor(R.color.dy));
        // getLayoutId is called from the constructor, so an override runs before the subclass's
        // own fields are initialized.
        inflate(context, getLayoutId(), this);
        imageView = (TXImageView) findViewById(R.id.zn);
        ratioLayout = (ProportionalFrameLayout) findViewById(R.id.a9t);
    }


    protected int getLayoutId() {
        return R.layout.kg;
    }


    /**
     * A ratio of zero or below keeps whatever ratio the frame already has, such as the one from an
     * earlier bind. Nothing happens if the image view was not found.
     */
    public void bindImage(String url, float ration) {
        if (null != imageView) {
            int width = DisplayUtils.getWidthPixels(getContext()) - DensityUtils.dipToPx(this.getContext(), 24.0F);
            LogUtils.info("OperateItemView", " ratio=" + ration);
            LogUtils.info("OperateItemView", " width=" + width);
            if (ration > 0) {
                ratioLayout.setAspectRatio(ration);
            }
            imageView.updateImageView(new TXImageViewBuilder()
                    .url(url)
                    .defaultDrawable(null));
        }
    }
}
