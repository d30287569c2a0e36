/*
 * Publish bar that inflates its layout into itself, hands out the text field, publish button,
 * mention button and limit hint view for the caller to wire up, and caps its own height. Every
 * constructor runs initViews, so the getters return the views found there once construction has
 * finished.
 */
package com.tencent.firevideo.comment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrenor.spedittool.view.SpEditText;
import com.tencent.firevideo.R;
import com.tencent.firevideo.utils.ViewUtils;

public class CommentPublishBar extends RelativeLayout {
    /**
     * 128 dp converted to pixels once, when the class loads.
     */
    private static final int maxHeight = ViewUtils.dpToPx(128.0F);
    private SpEditText editText;
    private TextView limitHintView;
    private View publishBtn, mentionBtn;

    public CommentPublishBar(Context context) {
        super(context);
        initViews(context);
    }

    public CommentPublishBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CommentPublishBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with this as the root attaches the layout's views as children, so the lookups
        // below search inside them.
        inflate(context, R.layout.d3, this);
        editText = (SpEditText) findViewById(R.id.qe);
        publishBtn = findViewById(R.id.qb);
        mentionBtn = findViewById(R.id.qd);
        limitHintView = (TextView) findViewById(R.id.qc);
    }

    public SpEditText getEditText() {
        return editText;
    }

    public View getPublishBtn() {
        return publishBtn;
    }

    public View getMentionBtn() {
        return mentionBtn;
    }

    public TextView getLimitHintView() {
        return limitHintView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // cap the height when the parent only gives an upper bound
        if (heightMode == MeasureSpec.AT_MOST) {
            // Example: a parent offering at most 1000 px on a 3x screen, where the cap is 384 px,
            // gets 384. EXACTLY and UNSPECIFIED specs pass through unchanged.
            heightSize = Math.min(heightSize, maxHeight);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, heightMode);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
