/*
 * Shows a fixed-height poster with a background image and one line of text taken from an
 * ONAAttentEmptyPoster. setData accepts only that type and only a new instance, then
 * fillDataToView clears the text, fills it from the first mark label and loads the poster image
 * into the background view.
 */
package com.tencent.firevideo.modules.view.onaview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.StringUtils2;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.imagelib.view.TXImageViewBuilder;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.protocol.qqfire_jce.MarkLabel;
import com.tencent.firevideo.protocol.qqfire_jce.ONAAttentEmptyPoster;

public class ONAAttentEmptyPosterView extends RelativeLayout implements IONAView {

    /**
     * Read once when the class loads and used for every instance's measured height.
     */
    private static final int HEIGHT = AppUiUtils.getDimenPixelSize(R.dimen.ew);

    private TXImageView mPosterBgView;
    private TextView mFirstLineView;
    private ONAAttentEmptyPoster mJceData;

    public ONAAttentEmptyPosterView(Context context) {
        // Both shorter constructors chain to the three-argument one, so init runs once whichever
        // is used.
        this(context, null);
    }

    public ONAAttentEmptyPosterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ONAAttentEmptyPosterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.fn, this);
        mFirstLineView = (TextView) findViewById(R.id.y9);
        mPosterBgView = (TXImageView) findViewById(R.id.y8);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is always fixed, whatever the parent asks for
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(HEIGHT, MeasureSpec.EXACTLY));
    }

    @Override
    public void setData(Object data) {
        // A null argument fails the instanceof test, so it is ignored along with other types and a
        // repeat of the current instance.
        if (data instanceof ONAAttentEmptyPoster && mJceData != data) {
            mJceData = (ONAAttentEmptyPoster) data;
            fillDataToView();
        }
    }

    private void fillDataToView() {
        // Without a poster, the text and image shown before stay unchanged.
        if (mJceData.poster != null) {
            // The text is cleared first so a previous poster's label does not remain when the new
            // one has no usable label.
            mFirstLineView.setText("");
            if (!MiscUtils.isEmpty(mJceData.poster.markLabelList)) {
                // Only the first label is shown. An empty list or null label leaves the text
                // empty.
                MarkLabel label = mJceData.poster.markLabelList.get(0);
                if (label != null) {
                    // An empty primeText falls back to a string resource.
                    mFirstLineView.setText(StringUtils2.defaultIfEmpty(label.primeText, StringUtils2.getResString(R.string.hf)));
                }
            }
            // A transparent colour shows until the image loads; RGB_565 stores two bytes per pixel
            // and keeps no alpha channel.
            new TXImageViewBuilder().url(mJceData.poster.imageUrl)
                    .defaultDrawable(new ColorDrawable(0))
                    .config(Bitmap.Config.RGB_565)
                    .build(mPosterBgView);
        }
    }

    @Override
    public void setOnActionListener(IActionListener l) {

    }

    @Override
    public ONAViewTools.ItemHolderWrapper getItemHolderWrapper() {
        return null;
    }
}
