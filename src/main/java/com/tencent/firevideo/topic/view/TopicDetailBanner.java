/*
 * Inflates a fixed layout into this RelativeLayout and fills a background image, a topic icon, a
 * title and an intro line from a TopicTagBanner. The child views are looked up once in initView,
 * so setTopicTagBanner can be called any number of times to rebind the same views.
 */
package com.tencent.firevideo.topic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.helper.PosterHelper;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.protocol.qqfire_jce.TopicTagBanner;
import com.tencent.firevideo.utils.StringUtils2;
import com.tencent.firevideo.utils.ViewUtils;

public class TopicDetailBanner extends RelativeLayout {
    private TXImageView backgroundImage;
    private TextView titleView;
    private TextView introView;
    private TXImageView tagIcon;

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

    /**
     * Reached from every constructor through the three-argument one; the casts assume the inflated
     * layout holds views of these types under these ids.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.j6, this);
        backgroundImage = (TXImageView) findViewById(R.id.a7j);
        titleView = (TextView) findViewById(R.id.a7m);
        introView = (TextView) findViewById(R.id.a7n);
        tagIcon = (TXImageView) findViewById(R.id.a7l);
    }

    public void setTopicTagBanner(TopicTagBanner topicTagBanner) {
        // A null banner leaves whatever was bound before on screen.
        if (topicTagBanner == null) {
            return;
        }

        backgroundImage.updateImageView(topicTagBanner.imgUrl, false, R.drawable.ga);
        ViewUtils.setVisible(tagIcon, true);
        PosterHelper.bindTopicIcon(tagIcon, topicTagBanner.topicTag);
        // A banner without a topic tag shows an empty title instead of keeping the previous one.
        ViewUtils.setText(titleView, topicTagBanner.topicTag != null? topicTagBanner.topicTag.text : "");
        ViewUtils.applyTextStyle(titleView);
        // The shadow blur radius is the dimension value capped at 25, with no horizontal offset
        // and a 0.7 vertical offset.
        titleView.setShadowLayer(Math.min(ViewUtils.getDimen(R.dimen.c2), 25), 0, 0.7f, StringUtils2.getColor(R.color.f2));
        introView.setText(topicTagBanner.intro);
    }

}
