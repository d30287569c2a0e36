/*
 * Shows a topic banner. A layout is inflated into this RelativeLayout and its child views are
 * cached once, at construction; setTopicTagBanner later fills them. Every constructor chains to
 * the three-argument one, so initView runs exactly once.
 */
package com.tencent.firevideo.modules.topic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.helper.TopicTagImageLoader;
import com.tencent.firevideo.common.utils.view.ViewUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.protocol.qqfire_jce.TopicTagBanner;

public class TopicDetailBanner extends RelativeLayout {
    private TXImageView bannerImage;
    private TextView tagText;
    private TextView introText;
    private TXImageView tagImage;

    public TopicDetailBanner(Context context) {
        this(context, null);
    }

    public TopicDetailBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopicDetailBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // This view is passed as root, so the inflated views become its children and the
        // findViewById lookups below can find them.
        LayoutInflater.from(context).inflate(R.layout.l8, this);
        bannerImage = (TXImageView) findViewById(R.id.a9m);
        tagText = (TextView) findViewById(R.id.a9p);
        introText = (TextView) findViewById(R.id.a9q);
        tagImage = (TXImageView) findViewById(R.id.a9o);
    }

    public void setTopicTagBanner(TopicTagBanner tagBanner) {
        // A null banner is ignored, and the views keep what they showed before.
        if (tagBanner != null) {
            bannerImage.updateImageView(tagBanner.imgUrl, R.drawable.hs);
            ViewUtils.setVisible(tagImage, true);
            TopicTagImageLoader.bindTopicTag(tagImage, tagBanner.topicTag);
            // A banner without a topicTag gets an empty label instead of a null dereference.
            ViewUtils.setText(tagText, (tagBanner.topicTag != null ? tagBanner.topicTag.text : ""));
            introText.setText(tagBanner.intro);
        }
    }
}
