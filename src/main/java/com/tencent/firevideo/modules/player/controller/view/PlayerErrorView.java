/*
 * Shows an error panel centred over the player, with a title, an optional detail line and a retry
 * button. playVideo fills the texts from the error values and makes the panel visible. Retry taps
 * reach notifyRetry, which calls the RetryListener set through setErrorListener.
 */
package com.tencent.firevideo.modules.player.controller.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;

public class PlayerErrorView extends InteractableLinearLayout implements PlayerViewCallbacks.Marker, VideoPlayerView {

    private TextView titleView;
    private TextView messageView;

    private RetryListener retryListener;

    public PlayerErrorView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public PlayerErrorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PlayerErrorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        inflate(context, R.layout.gw, this);
        titleView = (TextView) findViewById(R.id.a28);
        messageView = (TextView) findViewById(R.id.a29);
        View retryButton = findViewById(R.id.a2_);
        // Retry taps are handled by a PlayerErrorClickListener that holds this view.
        retryButton.setOnClickListener(new PlayerErrorClickListener(this));

        setInteractListener(this);
    }

    final void onRetryClicked(View v) {
        notifyRetry();
    }

    public void showDefaultError() {
        titleView.setText(R.string.ch);
    }

    public void showErrorText(String errorMsg) {
        titleView.setText(errorMsg);
    }

    @Override
    public void playVideo(String errorMsg, int errorType, int errorCode, boolean showMoreErrorMsg) {
        // An error code of 0 shows the default R.string.ch title. Any other code shows the given
        // message.
        if (errorCode == 0) {
            showDefaultError();
        } else {
            showErrorText(errorMsg);
        }
        if (!showMoreErrorMsg) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
            // errorType and errorCode are both turned into strings and formatted into R.string.i3.
            // For example, type 2 and code 1004 pass "2" and "1004".
            messageView.setText(MiscUtils.getFormattedString(R.string.i3, new Object[]{String.valueOf(errorType), String.valueOf(errorCode)}));
        }
        setVisibility(VISIBLE);
    }

    @Override
    public void setErrorListener(RetryListener listener) {
        retryListener = listener;
    }

    /**
     * Overload taking a boolean, separate from View.setVisibility(int).
     */
    public void setVisibility(boolean visible) {
        AppUiUtils.setVisible(this, visible);
    }

    private void notifyRetry() {
        // With no listener set, a retry tap does nothing.
        if (retryListener != null) {
            retryListener.onRetryClick();
        }
    }
}
