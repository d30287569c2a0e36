/*
 * Overlay content with a status icon, a verified-count text and an error-count text, inflated from
 * layout_verify_float. The three show methods pick a status icon and hide both texts. The count
 * setters show their text only for a non-zero count. FloatWindowController calls both kinds.
 */
package com.tencent.qqlive.module.videoreport.validation.target;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqlive.module.videoreport.validation.R2;

/**
 * 描述：校验过程中悬浮窗的视图
 */
public class FloatWindowView extends FrameLayout {

    /**
     * Looked up once in initView; every setter assumes the layout supplied all three ids.
     */
    private TextView statusText;
    private TextView errorCountText;
    private ImageView statusIcon;

    public FloatWindowView(@NonNull Context context) {
        this(context, null);
    }

    public FloatWindowView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatWindowView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R2.layout.layout_verify_float, this);

        statusText = (TextView) findViewById(R2.id.tv_verify_status);
        errorCountText = (TextView) findViewById(R2.id.tv_verify_error);
        statusIcon = (ImageView) findViewById(R2.id.iv_page_status);
    }

    public void showLoading() {
        statusIcon.setImageResource(R2.drawable.loading);
        hideCounters();
    }

    public void showSuccess() {
        statusIcon.setImageResource(R2.drawable.load_suc);
        hideCounters();
    }

    public void showFailure() {
        statusIcon.setImageResource(R2.drawable.load_fail);
        hideCounters();
    }

    private void hideCounters() {
        statusText.setVisibility(GONE);
        errorCountText.setVisibility(GONE);
    }

    public void setVerifiedCount(int count) {
        // The icon switches to load_verify on every call, zero included, replacing whatever a show
        // method set before.
        statusIcon.setImageResource(R2.drawable.load_verify);
        if (count == 0) {
            statusText.setVisibility(GONE);
        } else {
            statusText.setVisibility(VISIBLE);
            // The count is formatted into the verified_count string resource.
            statusText.setText(getContext().getString(R2.string.verified_count, count));
        }
    }

    public void setErrorCount(int count) {
        // Zero hides the text rather than showing 0.
        if (count == 0) {
            errorCountText.setVisibility(GONE);
        } else {
            errorCountText.setText(String.valueOf(count));
            errorCountText.setVisibility(VISIBLE);
        }
    }
}
