/*
 * Shows a template banner: construction inflates the banner layout into this RelativeLayout and
 * binds its text views, after which setBanner fills them from a TemplateBanner. Title and subtitle
 * are copied straight across. Three label/value rows are picked out of the banner's detail list by
 * item id.
 */
package com.tencent.firevideo.modules.publish.home.template;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.DimenUtils;
import com.tencent.firevideo.common.utils.resource.ResourceUtils;
import com.tencent.firevideo.protocol.qqfire_jce.KVItem;
import com.tencent.firevideo.protocol.qqfire_jce.TemplateBanner;

import java.util.List;

/**
 * 模板Banner，展示标题、简介以及时长、镜头、合集等详细信息
 */

public class TemplateBannerView extends RelativeLayout {
    @BindView(R.id.jz)
    TextView mTitle;
    @BindView(R.id.aiu)
    TextView mIntro;

    @BindView(R.id.aiv)
    TextView mDurationText;

    @BindView(R.id.aiw)
    TextView mDuration;

    @BindView(R.id.aiy)
    TextView mLensText;

    @BindView(R.id.aiz)
    TextView mLens;

    @BindView(R.id.aj1)
    TextView mCollectionText;

    @BindView(R.id.jw)
    TextView mCollection;


    public TemplateBannerView(Context context) {
        this(context, null);
    }

    public TemplateBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so every instance inflates and binds exactly once before
     * setBanner can touch the fields.
     */
    public TemplateBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * A null banner leaves all views as they were. Null items and ids other than "duration",
     * "lens" and "collection" are skipped. If an id repeats, each match overwrites the last, so
     * two "lens" items show only the second.
     */
    public void setBanner(TemplateBanner banner) {
        if (banner != null) {
            mTitle.setText(banner.title);
            mIntro.setText(banner.subTitle);

            List<KVItem> detailInfo = banner.detailInfo;
            // An empty detail list still updates title and intro, but the three rows keep their
            // previous text.
            if (!ResourceUtils.isEmpty(detailInfo)) {
                for (KVItem item : detailInfo) {
                    if (item != null) {
                        String itemId = item.itemId;
                        String itemText = item.itemKey;
                        String itemValue = item.itemValue;
                        if (ResourceUtils.equals(itemId, "duration")) {
                            mDurationText.setText(itemText);
                            mDuration.setText(itemValue);
                        }

                        if (ResourceUtils.equals(itemId, "lens")) {
                            mLensText.setText(itemText);
                            mLens.setText(itemValue);
                        }

                        if (ResourceUtils.equals(item.itemId, "collection")) {
                            mCollectionText.setText(itemText);
                            mCollection.setText(itemValue);
                        }
                    }
                }
            }

        }

    }

    private void initView(Context context) {
        // Binding must come after inflate, because the bound ids are looked up among the children
        // that inflate adds.
        inflate(context, R.layout.template_banner, this);
        ButterKnife.bind(this);
        // mTitle is only non-null once bind has run, so this sizing call has to stay after it.
        DimenUtils.adaptTextSize(mTitle, 65);
    }
}
