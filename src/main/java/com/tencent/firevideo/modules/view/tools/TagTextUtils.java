package com.tencent.firevideo.modules.view.tools;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.protocol.qqfire_jce.TopicTag;

/**
 * Titles led by their topic tag: "#topic " as a link that opens the tag's action, then the title.
 */
public class TagTextUtils {

    /**
     * Without a tag (or with a tag without text) the title is returned as it is. The tag label
     * is drawn at six tenths of tagHeight, the height in px given for the tag.
     */
    public static CharSequence buildTopicTitle(TextView titleView, TopicTag topicTag, CharSequence title, int tagHeight) {
        if (topicTag == null || TextUtils.isEmpty(topicTag.text)) {
            return title;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("#").append(topicTag.text).append(" ");
        int end = builder.length();
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (topicTag.action != null) {
                    ActionManager.doAction2(topicTag.action, widget.getContext());
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(titleView.getCurrentTextColor());
                ds.setFakeBoldText(true);
            }
        }, 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (tagHeight > 0) {
            builder.setSpan(new AbsoluteSizeSpan(tagHeight * 6 / 10), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (title != null) {
            builder.append(title);
        }
        return builder;
    }

    public static void applyTopicTag(TextView titleView, TopicTag topicTag, CharSequence title, int tagHeight) {
        titleView.setText(buildTopicTitle(titleView, topicTag, title, tagHeight));
    }
}
