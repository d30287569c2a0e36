/*
 * Shows the topic detail header as an icon, a title and an intro line, all taken from the
 * response's banner tag. When the banner, its tag or the tag's text is missing, the view collapses
 * to zero height instead of hiding. A later response that has text restores wrap-content height
 * and fills in the icon, title and intro.
 */
package com.tencent.firevideo.modules.topic.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.protocol.qqfire_jce.TopicDetailResponse;
import com.tencent.firevideo.protocol.qqfire_jce.TopicTagBanner;
import com.tencent.qqlive.utils.AppUtils;

/**
 * 话题纯文字背景样式
 */
public class TopicTextBannerView extends RelativeLayout implements TopicTagBannerSetter {

    /**
     * The same 12dp value pads both the left and right edges.
     */
    private static final int PADDING_DP = AppUtils.dip2px(12.0F);

    private TXImageView iconView;
    private TextView titleView, introView;

    public TopicTextBannerView(Context context) {
        this(context, null);
    }

    public TopicTextBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopicTextBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.n4, this);
        // The top padding equals the status bar height, and the bottom padding is 15dp.
        setPadding(PADDING_DP, AppUiUtils.getStatusBarHeight(), PADDING_DP, AppUtils.dip2px(15.0F));
        titleView = (TextView) findViewById(R.id.ae2);
        introView = (TextView) findViewById(R.id.ae3);
        iconView = (TXImageView) findViewById(R.id.ae1);
    }

    @Override
    public void setTopicTagBanner(TopicDetailResponse response) {
        // The response must be non-null; only its banner is read.
        TopicTagBanner topicTagBanner = response.banner;
        if (topicTagBanner == null || topicTagBanner.topicTag == null || TextUtils.isEmpty(topicTagBanner.topicTag.text)) {
            // Requires layout params that are already set, such as those from a parent; otherwise
            // the cast result is null and the height assignment throws.
            MarginLayoutParams layoutParams = (MarginLayoutParams) getLayoutParams();
            // Collapsing by height keeps the view in the layout and leaves its previous text and
            // icon untouched.
            layoutParams.height = 0;
            setLayoutParams(layoutParams);
        } else {
            // A banner collapsed by an earlier response without text opens again.
            getLayoutParams().height = LayoutParams.WRAP_CONTENT;
            // The params object is changed in place rather than passed back through
            // setLayoutParams, so a layout pass has to be requested explicitly.
            requestLayout();
            // The icon is shown only when the tag has an icon URL.
            AppUiUtils.setVisible(iconView, !TextUtils.isEmpty(topicTagBanner.topicTag.iconUrl));
            CommonHelper.loadTopicTagIcon(iconView, topicTagBanner.topicTag);
            AppUiUtils.setTextOrHide(titleView, topicTagBanner.topicTag.text);
            // An empty intro clears the text as well as hiding the view, so the intro from an
            // earlier response does not remain behind it.
            if (TextUtils.isEmpty(topicTagBanner.intro)) {
                introView.setText("");
                introView.setVisibility(GONE);
            } else {
                introView.setText(topicTagBanner.intro);
                introView.setVisibility(VISIBLE);
            }
        }
    }
}
