/*
 * Shows one of several tip layouts in a centered vertical panel: loading, empty message, server
 * error or no network. Each show or set call first sets state, then refreshState turns that state
 * into a visibility pattern for the children through applyVisibility, and only then are texts and
 * animations filled in. Hiding the panel goes through the setVisibility override, which stops the
 * PAG animation, hides the loading view and tells the visibility listener. Clicks pass through a
 * TipsClickListener wrapper into dispatchClick, which forwards and reports them only when the
 * current state allows.
 */
package com.tencent.firevideo.modules.view.tipsview;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.pag.info.PAGFileInfo;
import com.tencent.firevideo.modules.pag.view.TxPAGView;
import com.tencent.firevideo.modules.view.LoadingView;

/**
 * Help to show different tips for different scenarios specified by 4 states below:<br>
 * <p>
 * - Loading<br>
 * - Empty<br>
 * - Error<br>
 * - Network Error<br>
 * <p>
 * Clicks are only dispatched for Error/Network Error, or after an action text has been shown.<br>
 */
public class CommonTipsView extends LinearLayout {
    // state
    private static final int NORMAL = 0;
    /**
     * State values stored in state; refreshState maps each to a layout, and any unknown value is
     * treated like NORMAL.
     */
    private static final int LOADING = 1;
    private static final int EMPTY = 2;
    private static final int ERROR = 3;
    private static final int NET_ERROR = 4;

    // tip
    private static final String PAG_SERVER_ERROR_NAME = "global_error_host.pag";
    /**
     * Animation file names for the server error and no-network states, each paired with a drawable
     * resource in PAGFileInfo.
     */
    private static final String PAG_NO_NETWORK_NAME = "global_no_net_host.pag";

    // listener & reporter
    private VisibilityListener visibilityListener;
    /**
     * Gates reportClick; setNeedReport turns it off.
     */
    private boolean reportEnabled = true;

    // sub-views
    private TxPAGView pagIcon;
    private ImageView iconView;
    private TextView titleText;
    private TextView messageText;
    private TextView actionText;
    private LoadingView loadingView;

    /**
     * Starts as NORMAL, but the constructors do not run refreshState, so child visibility follows
     * the inflated layout until the first show or set call.
     */
    private int state = NORMAL;
    /**
     * Set only by showMessageWithAction; while true, dispatchClick forwards clicks in any state.
     */
    private boolean actionShown = false;

    public CommonTipsView(Context context) {
        this(context, null);
    }

    public CommonTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.m0, this, true);

        pagIcon = (TxPAGView) findViewById(R.id.aaq);
        iconView = (ImageView) findViewById(R.id.aar);
        titleText = (TextView) findViewById(R.id.aas);
        messageText = (TextView) findViewById(R.id.aat);
        actionText = (TextView) findViewById(R.id.aau);
        loadingView = (LoadingView) findViewById(R.id.aav);

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }

    public void setLoading(boolean loading) {
        // Views may only be changed on the main thread; calls from other threads are posted there,
        // so the state changes after this method returns.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            FireApplication.postToMainThread(() -> applyLoadingState(loading));
        } else {
            applyLoadingState(loading);
        }
    }

    private void applyLoadingState(boolean loading) {
        // false maps to NORMAL, which hides the whole panel rather than leaving it empty.
        state = loading ? LOADING : NORMAL;
        refreshState();
        if (loading && loadingView != null) {
            loadingView.start();
        }
    }

    public void showMessage(@StringRes int resId) {
        showText(MiscUtils.getStringSafe(resId));
    }

    public void showMessageWithAction(@StringRes int messageId, @StringRes int actionId) {
        String text = MiscUtils.getStringSafe(messageId);
        showText(text);
        // showText's refreshState has just hidden actionText and made the view not clickable, so
        // the action text and clickability must be set after it.
        actionText.setText(MiscUtils.getStringSafe(actionId));
        actionText.setVisibility(VISIBLE);
        actionShown = true;
        setClickable(true);
    }

    public void showText(String text) {
        showTextWithIcon(text, R.drawable.hz);
    }

    public void showTextWithIcon(String text, int imageId) {
        state = EMPTY;
        refreshState();
        // When the layout has no icon view the method returns right after setting the title.
        titleText.setText(text);

        if (iconView == null) {
            return;
        }

        iconView.setImageResource(imageId);
    }

    public void showErrorCode(int errorCode) {
        // Only -800 counts as a network error: -800 shows the no-network layout with the code
        // formatted into R.string.cf, while 500 shows the server error layout with that same
        // formatted code plus R.string.ci as action text.
        if (isNetError(errorCode)) {
            final String errorCodeString = getResources().getString(R.string.cf, errorCode);
            showNoNetwork(errorCodeString);
        } else {
            final String errorCodeString = getResources().getString(R.string.cf, errorCode);
            final String tip = getResources().getString(R.string.ci);
            showServerError(errorCodeString, tip);
        }
    }

    private void showServerError(String subTitle, String tips) {
        state = ERROR;
        refreshState();
        titleText.setText(R.string.cg);
        messageText.setText(subTitle);
        actionText.setText(tips);

        // refreshState has already made the PAG view visible before playback starts here.
        if (pagIcon != null) {
            pagIcon.playAnimation(new PAGFileInfo(PAG_SERVER_ERROR_NAME, R.drawable.iz));
        }
    }

    private void showNoNetwork(String message) {
        state = NET_ERROR;
        refreshState();
        titleText.setText(R.string.ch);
        messageText.setText(message);
        // Cleared because both error states keep actionText visible.
        actionText.setText("");

        if (pagIcon != null) {
            pagIcon.playAnimation(new PAGFileInfo(PAG_NO_NETWORK_NAME, R.drawable.j8));
        }
    }

    private void refreshState() {
        // Argument order is panel, PAG, title, message, action, loading, icon: loading shows only
        // the spinner, empty shows title and icon, both errors show PAG, title, message and
        // action, and NORMAL hides the whole panel.
        switch (state) {
            case LOADING:
                applyVisibility(true, false, false, false, false, true, false);
                break;
            case EMPTY:
                applyVisibility(true, false, true, false, false, false, true);
                break;
            case ERROR:
            case NET_ERROR:
                applyVisibility(true, true, true, true, true, false, false);
                break;
            case NORMAL:
            default:
                applyVisibility(false, false, false, false, false, false, false);
                break;
        }
        // Clickability is reset on every state change, so only error states stay clickable unless
        // a caller sets it afterwards.
        setClickable(isErrorState());
    }

    private void applyVisibility(boolean visible, boolean showPag, boolean showTitle, boolean showMessage,
                                 boolean showAction, boolean showLoading, boolean showIcon) {
        // Goes through the setVisibility override, so hiding here also notifies the listener and
        // stops the PAG.
        setVisibility(visible ? VISIBLE : GONE);
        titleText.setVisibility(showTitle ? VISIBLE : GONE);
        messageText.setVisibility(showMessage ? VISIBLE : GONE);
        actionText.setVisibility(showAction ? VISIBLE : GONE);
        iconView.setVisibility(showIcon ? VISIBLE : GONE);
        if (showPag) {
            showPag(pagIcon);
        } else {
            stopPag(pagIcon);
        }
        if (showLoading) {
            loadingView.setVisibility(VISIBLE);
        } else {
            // VISIBILITY.INVISIBLE表示不可见,但是视图还在占据位置,如果设置为GONE,那么视图就被清除了,所以要设置为INVISIBLE,这样就是不可见,但是还在占据其应该有的位置
            loadingView.setVisibility(INVISIBLE);
        }
    }

    private boolean isErrorState() {
        return state == ERROR || state == NET_ERROR;
    }

    public boolean isEmptyState() {
        return state == EMPTY;
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener listener) {
        // Every listener, even null, is wrapped so clicks always pass through dispatchClick;
        // View.setOnClickListener also marks the view clickable until the next refreshState resets
        // it.
        super.setOnClickListener(new TipsClickListener(this, listener));
    }

    /* package */
    final void dispatchClick(@Nullable final OnClickListener listener, final View view) {
        // Reached through TipsClickListener; the click is reported before being forwarded, and is
        // reported even when listener is null.
        if (isErrorState() || actionShown) {
            reportClick();
            NullSafe.ifPresent(listener, (l) -> l.onClick(view));
        }
    }

    public void setNeedReport(boolean needReport) {
        this.reportEnabled = needReport;
    }

    private void reportClick() {
        if (reportEnabled) {
            ActionReporter.reportUserAction(UserActionParamBuilder.create().actionId(100903));
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // 隐藏时通知监听者,并停止动画和加载视图
        if (visibility != VISIBLE) {
            // Becoming visible is never reported; the listener receives the exact GONE or
            // INVISIBLE value passed in.
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChanged(visibility);
            }
            stopPag(pagIcon);
            loadingView.setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public TxPAGView getPAGIcon() {
        return pagIcon;
    }

    public TextView getTextTip() {
        return titleText;
    }

    /**
     * Null-safe; visibility is only changed when currently VISIBLE, and INVISIBLE keeps the PAG
     * view's space in the layout.
     */
    private void stopPag(TxPAGView pagView) {
        if (pagView == null) {
            return;
        }
        pagView.stopAnimation();
        if (pagView.getVisibility() == VISIBLE) {
            pagView.setVisibility(INVISIBLE);
        }
    }

    /**
     * Only toggles visibility; playback is started by showServerError and showNoNetwork.
     */
    private void showPag(TxPAGView pagView) {
        if (pagView.getVisibility() != VISIBLE) {
            pagView.setVisibility(VISIBLE);
        }
    }

    public void setOnVisibilityChangedListener(VisibilityListener listener) {
        this.visibilityListener = listener;
    }

    public interface VisibilityListener {
        void onVisibilityChanged(int visibility);
    }

    private boolean isNetError(int errorcode) {
        // Only -800 returns true; every other code, including 0, is treated as a server error.
        boolean ret = false;
        switch (errorcode) {
            case -800:
                ret = true;
                break;
        }
        return ret;
    }
}
