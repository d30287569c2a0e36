/*
 * Shows an ONATitle's text next to an icon taken from its first mark label, in a row whose height
 * is fixed by a dimension resource. setData skips other types and the instance it already holds.
 */
package com.tencent.firevideo.modules.view.onaview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.protocol.qqfire_jce.MarkLabel;
import com.tencent.firevideo.protocol.qqfire_jce.ONATitle;

public class ONAIconTitleView extends LinearLayout implements IONAView {
    /**
     * Read once when the class loads.
     */
    private static final int HEIGHT = AppUiUtils.getDimenPixelSize(R.dimen.e7);

    public ONAIconTitleView(Context context) {
        this(context, null);
    }

    public ONAIconTitleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ONAIconTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.kc, this);
        mIcon = (TXImageView) findViewById(R.id.a9_);
        mTitle = (TextView) findViewById(R.id.oc);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to HEIGHT whatever the parent offers; only the width follows the
        // parent's spec.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(HEIGHT, MeasureSpec.EXACTLY));
    }

    private TXImageView mIcon;
    private TextView mTitle;
    /**
     * Set before the title is checked, so a struct with a null title is still remembered and a
     * repeat of it is skipped.
     */
    private ONATitle mJceData;

    @Override
    public void setData(Object struct) {
        if (!(struct instanceof ONATitle) || mJceData == struct) {
            return;
        }
        mJceData = (ONATitle) struct;
        // With no title, both views keep whatever they showed before.
        if (mJceData.title == null) {
            return;
        }
        mTitle.setText(mJceData.title.title);
        // Only the first label is used; an empty list or a null first label leaves the previous
        // icon in place.
        if (!MiscUtils.isEmpty(mJceData.title.markLabelList)) {
            MarkLabel label = mJceData.title.markLabelList.get(0);
            if (label != null) {
                mIcon.updateImageView(label.markImageUrl, -1);
            }
        }
    }

    @Override
    public ONAViewTools.ItemHolderWrapper getItemHolderWrapper() {
        return null;
    }

    @Override
    public void setOnActionListener(IActionListener listener) {
    }
}
