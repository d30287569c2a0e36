/*
 * Banner with a background image, a title, a subtitle and a big template button; ButterKnife binds
 * the fields after inflation. setBanner fills the views from a TemplateBanner. It shows the button
 * only when the caller's flag is true and the banner carries template info.
 */
package com.tencent.firevideo.publish.home.template;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.firevideo.R;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.protocol.qqfire_jce.TemplateBanner;
import com.tencent.firevideo.utils.ViewUtils;

public class TemplateBannerView extends RelativeLayout {

    @BindView(R.id.a6j)
    TXImageView mBackground;

    @BindView(R.id.a6e)
    TextView mTitle;

    @BindView(R.id.a6k)
    TextView mIntro;

    @BindView(R.id.a6l)
    TemplateBigButton mButton;

    public TemplateBannerView(Context context) {
        this(context, null);
    }

    public TemplateBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TemplateBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setBanner(TemplateBanner banner, boolean barrageHelperVisible) {
        // A null banner leaves the current contents unchanged.
        if (banner != null) {
            // The placeholder drawable shows while the image loads.
            mBackground.updateImageView(banner.imgUrl, R.drawable.ga);
            mTitle.setText(banner.title);
            mIntro.setText(banner.subTitle);
            // If either condition fails, the button is hidden and keeps any template it was given
            // earlier.
            if (barrageHelperVisible && banner.templateInfo != null) {
                mButton.setVisibility(VISIBLE);
                mButton.setTemplateInfo(banner.templateInfo);
            } else {
                mButton.setVisibility(GONE);
            }
        }
    }

    private void initView(Context context) {
        inflate(context, R.layout.iy, this);
        // bind must follow inflate, because the annotated views are looked up among the inflated
        // children. The setBold calls below need those fields to be set.
        ButterKnife.bind(this);
        ViewUtils.setBold(mTitle);
        ViewUtils.setBold(mIntro);
    }
}
