/*
 * A list footer that inflates one layout holding loading, error and end-of-list views, and shows
 * at most one of them according to a Status value. setStatus stores the value and updates
 * visibility at once. Clicks on the error view are forwarded to an optional retry listener.
 */
package com.tencent.videonative.vncomponent.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.videonative.vncomponent.R;

/**
 * 列表刷新加载底部
 */

public class VNRefreshFooterView extends FrameLayout {

    /**
     * GONE removes the whole footer from layout, while INVISIBLE keeps the footer visible with all
     * three children hidden.
     */
    public enum Status {
        GONE,
        INVISIBLE,
        LOADING,
        ERROR,
        THE_END
    }

    private OnRetryListener retryListener;
    private Status status;
    private View loadingView;
    private View errorView;
    private View theEndView;

    public VNRefreshFooterView(Context context) {
        this(context, null);
    }

    public VNRefreshFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VNRefreshFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The inflated children are attached to this view, so the findViewById calls below must
        // find all three ids in that layout.
        LayoutInflater.from(context).inflate(R.layout.layout_irecyclerview_load_more_footer_view, this, true);
        loadingView = findViewById(R.id.loadingView);
        errorView = findViewById(R.id.errorView);
        theEndView = findViewById(R.id.theEndView);

        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, taps on the error view do nothing.
                if (retryListener != null) {
                    retryListener.onRetry(VNRefreshFooterView.this);
                }
            }
        });

        // Starts the footer hidden and gives status a value. setStatus must not be passed null,
        // since updateViews switches on it.
        setStatus(Status.GONE);
    }

    public void setOnRetryListener(OnRetryListener listener) {
        this.retryListener = listener;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
        updateViews();
    }

    /**
     * Each case sets all three children and the footer itself, so no child stays visible from an
     * earlier status.
     */
    private void updateViews() {
        switch (status) {
            case GONE:
                loadingView.setVisibility(GONE);
                errorView.setVisibility(GONE);
                theEndView.setVisibility(GONE);
                setVisibility(GONE);
                break;
            case INVISIBLE:
                loadingView.setVisibility(GONE);
                errorView.setVisibility(GONE);
                theEndView.setVisibility(GONE);
                setVisibility(VISIBLE);
                break;
            case LOADING:
                loadingView.setVisibility(VISIBLE);
                errorView.setVisibility(GONE);
                theEndView.setVisibility(GONE);
                setVisibility(VISIBLE);
                break;

            case THE_END:
                loadingView.setVisibility(GONE);
                errorView.setVisibility(GONE);
                theEndView.setVisibility(VISIBLE);
                setVisibility(VISIBLE);
                break;

            case ERROR:
                loadingView.setVisibility(GONE);
                errorView.setVisibility(VISIBLE);
                theEndView.setVisibility(GONE);
                setVisibility(VISIBLE);
                break;
        }

    }

    public interface OnRetryListener {
        void onRetry(VNRefreshFooterView view);
    }

}
