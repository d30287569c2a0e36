/*
 * Shows a centered tip panel for loading, empty, error and no-network states. Each public show
 * method sets state, calls applyState to fix which children and animations are visible, then fills
 * in the text and starts a PAG animation. Only the error and no-network states make the panel
 * clickable, and the click wrapper repeats that check before reporting and forwarding the click.
 * Hiding the panel or an animation view always stops its playback.
 */
package com.tencent.firevideo.view.tipsview;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.base.FireApplication;
import com.tencent.firevideo.report.ReportBuilder;
import com.tencent.firevideo.report.ReportManager;
import com.tencent.firevideo.utils.PagUtils;
import com.tencent.firevideo.utils.StringUtils2;
import com.tencent.firevideo.utils.callback.ListenerUtils;
import com.tencent.firevideo.view.TxPAGView;

import org.libpag.PAGFile;

public class CommonTipsView extends LinearLayout {
    private TxPAGView pagIcon;
    private TextView titleText;
    private TextView detailText;
    private TextView actionText;
    private TxPAGView loadingPag;

    private final static int NONE = 0;
    private final static int PROGRESS = 1;
    private final static int EMPTY = 2;
    private final static int ERROR = 3;
    private final static int NONET = 4;
    /**
     * One of the five constants above; applyState reads it to pick visibility, and isErrorState
     * reads it to gate clicks.
     */
    private int state = NONE;
    private boolean needReport = true;

    public CommonTipsView(Context context) {
        this(context, null);
    }

    public CommonTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.hm, this);
        pagIcon = findViewById(R.id.a0w);
        titleText = findViewById(R.id.a0x);
        detailText = findViewById(R.id.a0y);
        actionText = findViewById(R.id.a0z);
        loadingPag = findViewById(R.id.a10);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Hops to the UI thread when called from any other thread, since applyLoading changes view
     * visibility.
     */
    public void setLoading(final boolean isLoading) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            FireApplication.runOnUiThread(() -> applyLoading(isLoading));
        } else {
            applyLoading(isLoading);
        }
    }

    private void applyLoading(final boolean isLoading) {
        state = isLoading ? PROGRESS : NONE;
        applyState();
        if (isLoading) {
            // Loading shows only the panel and loadingPag; the animation is played once.
            PAGFile pagFile = PagUtils.loadFile("global_play_loading.pag", true);
            PagUtils.playOnce(loadingPag, pagFile);
        }
    }

    public void showStringTip(@StringRes int resId) {
        showMessageWithPagMode(StringUtils2.getString(resId), "default_empty.pag", false);
    }

    public void showMessage(String msg){
        showMessageWithPag(msg, "default_empty.pag");
    }

    public void showMessageWithPag(final String msg, String pag) {
        showMessageWithPagMode(msg, pag, false);
    }

    /**
     * applyState runs first so the icon is made visible before the animation starts; once picks
     * playOnce over play.
     */
    public void showMessageWithPagMode(final String msg, String pag, boolean once) {
        state = EMPTY;
        applyState();
        titleText.setText(msg);
        PAGFile pagFile = PagUtils.loadFile(pag, true);
        if (once) {
            PagUtils.playOnce(pagIcon, pagFile);
        } else {
            PagUtils.play(pagIcon, pagFile);
        }
    }

    /**
     * Both branches format R.string.d5 with the code; only the error branch also sets the action
     * text.
     */
    public void showFetchError(int errCode) {
        if(isNoNetError(errCode)) {
            showNoNetState(getResources().getString(R.string.d5, errCode));
        }else{
            showErrorState(getResources().getString(R.string.d5, errCode), getResources().getString(R.string.da));
        }
    }

    /**
     * Only the code -800 is treated as the no-network case.
     */
    private boolean isNoNetError(int errCode) {
        return errCode == -800;
    }

    /**
     * The title comes from a fixed resource, while the formatted message goes in the detail line.
     */
    private void showErrorState(String errMsgTxt, String refreshTxt){
        state = ERROR;
        applyState();
        titleText.setText(R.string.d7);
        detailText.setText(errMsgTxt);
        actionText.setText(refreshTxt);
        PAGFile pagFile = PagUtils.loadFile("global_error.pag", true);
        PagUtils.play(pagIcon, pagFile);
    }

    private void showNoNetState(String detailText) {
        state = NONET;
        applyState();
        titleText.setText(R.string.d9);
        this.detailText.setText(detailText);
        // The action view is visible in this state but left empty.
        actionText.setText("");
        PAGFile pagFile = PagUtils.loadFile("global_no_net.pag", true);
        PagUtils.play(pagIcon, pagFile);
    }

    /**
     * ERROR and NONET share one visibility set; NONE hides the whole panel, which also stops both
     * animations through setVisibility.
     */
    private void applyState(){
        switch (state){
            case PROGRESS:
                applyVisibility(true, false, false, false, false, true);
                break;
            case EMPTY:
                applyVisibility(true, true, true, false, false, false);
                break;
            case ERROR:
                applyVisibility(true, true, true, true, true, false);
                break;
            case NONET:
                applyVisibility(true, true, true, true, true, false);
                break;
            case NONE:
            default:
                applyVisibility(false, false, false, false, false, false);
                break;
        }
        // Recomputed on every state change, which overrides the clickable flag that
        // setOnClickListener turns on.
        setClickable(isErrorState());
    }

    /**
     * pb controls the loading animation; hidden text views use GONE, while hidden animation views
     * become INVISIBLE through hidePag.
     */
    private void applyVisibility(boolean visible, boolean iconVisible, boolean textVisible, boolean detailVisible, boolean actionVisible, boolean pb){
        setVisibility(visible ? VISIBLE : GONE);
        titleText.setVisibility(textVisible ? VISIBLE : GONE);
        detailText.setVisibility(detailVisible ? VISIBLE : GONE);
        actionText.setVisibility(actionVisible ? VISIBLE : GONE);
        if (iconVisible) {
            showPag(pagIcon);
        } else {
            hidePag(pagIcon);
        }

        if (pb) {
            showPag(loadingPag);
        } else {
            hidePag(loadingPag);
        }
    }

    private boolean isErrorState() {
        return state == ERROR || state == NONET;
    }

    // 判断是否是空状态view
    public boolean isEmptyState() {
        return state == EMPTY;
    }

    /**
     * The wrapper is installed even when l is null, so clicks outside the error states are
     * swallowed, and a null l only reports.
     */
    @Override
    public void setOnClickListener(@Nullable final OnClickListener l) {
        super.setOnClickListener(v -> {
            if (isErrorState()) {
                reportClick();
                ListenerUtils.runIfNotNull(l, listener -> listener.onClick(v));
            }
        });
    }

    public void setNeedReport(boolean report){
        needReport = report;
    }

    /**
     * Reports action 100903 unless setNeedReport(false) was called.
     */
    private void reportClick() {
        if (needReport) {
            ReportManager.report(ReportBuilder.create().withActionId(100903));
        }
    }

    /**
     * Any non-visible value stops both animations, so nothing keeps playing while the panel is
     * gone.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility != VISIBLE) {
            hidePag(pagIcon);
            hidePag(loadingPag);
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
     * Stops playback first, then uses INVISIBLE so the view keeps its layout space.
     */
    public void hidePag(TxPAGView pag){
        PagUtils.stop(pag);
        if (pag.getVisibility() == View.VISIBLE){
            pag.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only makes the view visible; callers start playback afterwards.
     */
    public void showPag(TxPAGView pag){
        if (pag.getVisibility() != View.VISIBLE){
            pag.setVisibility(View.VISIBLE);
        }
    }
}
