/*
 * Cover item that adds a duration label and bolds the first line of the title; the base class
 * inflates the layout and binds the image before this class fills in the text.
 */
package com.tencent.firevideo.modules.series.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.StringFormatUtils;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;

public class DurationCoverItemView extends DetailCoverItemView {
    /**
     * This field has no initializer because initView assigns it inside the superclass constructor,
     * and an initializer would then reset it afterwards.
     */
    private TextView durationView;

    public DurationCoverItemView(Context context) {
        super(context);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        durationView = (TextView) findViewById(R.id.s7);
    }

    @Override
    public void setData(TelevisionBoard detail) {
        super.setData(detail);
        if (detail == null || detail.poster == null) {
            return;
        }
        String title = TextUtils.isEmpty(detail.poster.firstLine) ? "" : detail.poster.firstLine + " ";
        String content = title + (TextUtils.isEmpty(detail.poster.secondLine) ? "" : detail.poster.secondLine);
        SpannableString spannableString = new SpannableString(content);
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        // The span covers firstLine plus its trailing space; with an empty firstLine the title is
        // "" and the span has zero length, so nothing is bold.
        spannableString.setSpan(styleSpan, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleView.setText(spannableString);
        durationView.setText(StringFormatUtils.formatDuration(detail.duration, true, false));
    }
}
