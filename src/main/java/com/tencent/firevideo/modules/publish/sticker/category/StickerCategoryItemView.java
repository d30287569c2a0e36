/*
 * A single category tile in the sticker picker, showing an image and a text label filled from a
 * StickerCategory, with a highlight background when focused. Every constructor funnels into the
 * three-argument one, which inflates the layout and looks up both child views, so setData and
 * setFocus can always use them.
 */
package com.tencent.firevideo.modules.publish.sticker.category;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.resource.ResourceUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.protocol.qqfire_jce.StickerCategory;
import com.tencent.qqlive.exposure_report.ExposureRelativeLayout;

public class StickerCategoryItemView extends ExposureRelativeLayout {
    private TXImageView iconView;
    private TextView nameView;

    public StickerCategoryItemView(Context context) {
        this(context, null);
    }

    public StickerCategoryItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerCategoryItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.sticker_category_item, this);
        iconView = findViewById(R.id.aio);
        nameView = findViewById(R.id.aip);
    }

    /**
     * A null category changes nothing, so whatever icon and name were shown before stay on screen.
     */
    public void setData(StickerCategory stickerCategory) {
        if (stickerCategory != null) {
            iconView.updateImageView(stickerCategory.iconUrl, R.drawable.oq);
            nameView.setText(stickerCategory.categoryName);
        }
    }

    /**
     * Focused tiles take the color resource as background; unfocused ones go transparent, so the
     * caller must clear focus on the previous tile itself.
     */
    public void setFocus(boolean isFocus) {
        if (isFocus) {
            setBackgroundColor(ResourceUtils.getColor(R.color.j));
        } else {
            setBackgroundColor(Color.TRANSPARENT);
        }
    }

}
