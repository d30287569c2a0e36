package com.tencent.firevideo.modules.player.controller.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.common.utils.helper.StringFormatUtils;

/**
 * Title bar of a live room: a back button, the room title and the number of viewers. The title
 * shows only in landscape, and the formal style leaves the viewer count out.
 */
public class PlayerFireLiveTitleBarView extends LinearLayout {

    public interface IFireLiveTitleBarListener {
        void onBackClick();
    }

    private final TextView titleText;
    private final TextView onlineText;
    private IFireLiveTitleBarListener listener;
    private boolean formalStyle;

    public PlayerFireLiveTitleBarView(Context context) {
        this(context, null);
    }

    public PlayerFireLiveTitleBarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerFireLiveTitleBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtils.dipToPx(context, 12);
        setPadding(padding, padding, padding, padding);
        TextView backButton = createText(context);
        backButton.setText(R.string.player_live_title_back);
        backButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onBackClick();
            }
        });
        titleText = createText(context);
        titleText.setSingleLine(true);
        titleText.setPadding(padding, 0, padding, 0);
        onlineText = createText(context);
        addView(backButton);
        addView(titleText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(onlineText);
    }

    private static TextView createText(Context context) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        return textView;
    }

    public void setIFireLiveTitleBarListener(IFireLiveTitleBarListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setOnlineNumber(long onlineNumber) {
        onlineText.setText(getResources().getString(R.string.p4, StringFormatUtils.formatCountWithWan(onlineNumber)));
        onlineText.setVisibility(formalStyle ? GONE : VISIBLE);
    }

    public void setFormalStyle(boolean formalStyle) {
        this.formalStyle = formalStyle;
        onlineText.setVisibility(formalStyle ? GONE : VISIBLE);
    }

    public void setHorizontal(boolean horizontal) {
        titleText.setVisibility(horizontal ? VISIBLE : INVISIBLE);
    }

    /**
     * Animated changes fade over 250 ms; the view turns GONE only when the fade-out ends.
     */
    public void setVisibleAnimated(boolean visible, boolean animated) {
        animate().cancel();
        if (!animated) {
            setAlpha(1f);
            setVisibility(visible ? VISIBLE : GONE);
        } else if (visible) {
            setVisibility(VISIBLE);
            animate().alpha(1f).setDuration(250).start();
        } else {
            animate().alpha(0f).setDuration(250).withEndAction(() -> setVisibility(GONE)).start();
        }
    }
}
