/*
 * Title bar with back, more, search and message controls, a title text and an unread-message
 * number badge. Construction inflates the layout and registers this view as the click listener on
 * each control. onClick maps the clicked view's id to one callback on the OnTitleBarClickListener
 * given to setListener. Callers choose which buttons show, set the badge number, and control the
 * title's text, visibility and alpha.
 */
package com.tencent.firevideo.personal.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.channel.view.NewMsgNumberTipsView;
import com.tencent.firevideo.utils.ViewUtils;

public class UserTitleBar extends RelativeLayout implements View.OnClickListener {
    private TextView titleView;
    private ImageView backButton;
    private ImageView messageButton;
    private ImageView searchButton;
    private NewMsgNumberTipsView messageTips;

    /**
     * Single receiver for all control clicks; it may stay null, in which case clicks do nothing.
     */
    private OnTitleBarClickListener clickListener;

    public UserTitleBar(Context context) {
        this(context, null);
    }

    public UserTitleBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserTitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before setListener, or after it was given null, are dropped here.
        if (clickListener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.a8l:
                clickListener.onBackClicked();
                break;
            case R.id.a8p:
                clickListener.onMoreClicked();
                break;
            case R.id.a8q:
                clickListener.onSearchClicked();
                break;

            // The message icon and its number badge both report onMessageClicked, so a tap on
            // either gives the same event.
            case R.id.a8n:
            case R.id.a8o:
                clickListener.onMessageClicked();
                break;

            default:
                break;
        }
    }

    /**
     * Message and search share one flag, while back is shown when hideBackButton is false; for
     * example (true, true) shows message and search and hides back. The "more" control is not
     * affected.
     */
    public void updateButtonVisibility(boolean showMessageAndSearch, boolean hideBackButton) {
        ViewUtils.setVisible(backButton, !hideBackButton);
        ViewUtils.setVisible(messageButton, showMessageAndSearch);
        ViewUtils.setVisible(searchButton, showMessageAndSearch);
    }

    public void setMessage(int number) {
        messageTips.setNumber(number);
    }

    public void setTitle(String title) {
        // Forcing VISIBLE here undoes an earlier setTitleVisibility call that hid the title, so
        // setting text always shows it.
        titleView.setVisibility(VISIBLE);
        titleView.setText(title);
    }

    public void setTitleVisibility(int visibility) {
        titleView.setVisibility(visibility);
    }

    public void setTitleAlpha(float alpha) {
        titleView.setAlpha(alpha);
    }

    public void setListener(OnTitleBarClickListener listener) {
        clickListener = listener;
    }

    private void initViews(Context context) {
        inflate(context, R.layout.jd, this);
        backButton = (ImageView) findViewById(R.id.a8l);
        titleView = (TextView) findViewById(R.id.a8m);
        searchButton = (ImageView) findViewById(R.id.a8q);
        // The "more" control is only wired for clicks and not kept in a field, so nothing in this
        // class changes its visibility.
        findViewById(R.id.a8p).setOnClickListener(this);
        messageButton = (ImageView) findViewById(R.id.a8n);
        messageButton.setOnClickListener(this);
        messageTips = (NewMsgNumberTipsView) findViewById(R.id.a8o);
        messageTips.setOnClickListener(this);

        searchButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    /**
     * Each method matches one control's id in onClick; the badge and message icon share
     * onMessageClicked.
     */
    public interface OnTitleBarClickListener {
        void onBackClicked();

        void onSearchClicked();

        void onMoreClicked();

        void onMessageClicked();
    }
}
