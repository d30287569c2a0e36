/*
 * Title bar for H5 pages that inflates its children, reads optional XML attributes, and routes
 * clicks through small listener classes back into its package-level on*Click methods, which
 * forward to a single OnTitleBarClickListener. A guide mode, set by applyGuideState from the page
 * scheme, swaps the back and close texts for the guide view, and the visibility setters respect
 * it. On API 19 the status bar height is added to both the measured height and the top padding.
 */
package com.tencent.firevideo.modules.jsapi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.AppStyleables;
import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.appinfo.NewUserHelper;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.view.NewUserGuideView;
import com.tencent.qqlive.utils.BaseUtils;

public class H5TitleBar extends RelativeLayout {

    /**
     * Height requested when the parent measures with AT_MOST, before any API 19 status bar offset
     * is added.
     */
    private static final int defaultHeight = AppUiUtils.getDimenPixelSize(R.dimen.g_);
    /**
     * Used as the bottom padding as is, and as the top padding plus the API 19 status bar offset.
     */
    private static final int topPadding = AppUiUtils.getDimenPixelSize(R.dimen.ck);
    private TextView titleText;
    private ImageView backBtn, moreBtn;
    private TextView backText, closeText;
    private OnTitleBarClickListener listener;
    private ImageView moreShadow, backShadow;
    private NewUserGuideView guideView;
    /**
     * Set only by applyGuideState; while true, setBackTextVisible is ignored and setCloseVisible
     * toggles between the guide view and the back text.
     */
    private boolean guideMode;

    public H5TitleBar(Context context) {
        this(context, null);
    }

    public H5TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public H5TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        // Without attributes nothing is applied and the layout defaults remain. Indices are
        // positions in the styleable array: 0 is the title text, 1 is title visibility (shown by
        // default), 2 is the more button (hidden by default).
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, AppStyleables.ResourceStyleable.H5TitleBar);
            boolean titleVisible = a.getBoolean(1, true);
            titleText.setVisibility(titleVisible ? VISIBLE : GONE);
            String title = a.getString(0);
            // getString returns null when the attribute is absent, so an empty string is passed as
            // the fallback.
            titleText.setText(BaseUtils.emptyAs(title, ""));
            setMoreBtnVisible(a.getBoolean(2, false));
            a.recycle();
        }
    }

    private void initViews() {
        // Inflation must come first, because every findViewById below looks up children of the
        // inflated layout.
        inflate(getContext(), R.layout.m7, this);
        titleText = (TextView) findViewById(R.id.abw);
        backBtn = (ImageView) findViewById(R.id.abt);
        backText = (TextView) findViewById(R.id.abu);
        guideView = (NewUserGuideView) findViewById(R.id.a4q);
        moreShadow = (ImageView) findViewById(R.id.abx);
        backShadow = (ImageView) findViewById(R.id.abs);
        closeText = (TextView) findViewById(R.id.abv);
        moreBtn = (ImageView) findViewById(R.id.aby);
        setBackgroundColor(MiscUtils.getColorSafe(R.color.n));
        AppUiUtils.setFontFamily(backText, "NORMAL");
        AppUiUtils.setFontFamily(closeText, "NORMAL");

        // Each listener calls one on*Click method below and then reports the click to
        // VideoReportAgent.
        guideView.setOnClickListener(new TitleBarGuideClickListener(this));
        backText.setOnClickListener(new TitleBarBackTextClickListener(this));
        backBtn.setOnClickListener(new TitleBarBackBtnClickListener(this));
        closeText.setOnClickListener(new TitleBarCloseClickListener(this));
        moreBtn.setOnClickListener(new TitleBarMoreClickListener(this));
        // Only the top padding gets the status bar offset; the bottom keeps the plain value.
        setPadding(0, addStatusBarOffset(topPadding), 0, topPadding);
    }

    /**
     * Clicks are dropped while no listener is set; the guide view counts as a back action.
     */
    final void onGuideClick(View view) {
        if (listener != null) {
            listener.onBackClick();
        }
    }

    final void onBackTextClick(View view) {
        if (listener != null) {
            listener.onBackClick();
        }
    }

    final void onBackBtnClick(View view) {
        if (listener != null) {
            listener.onBackClick();
        }
    }

    final void onCloseClick(View view) {
        if (listener != null) {
            listener.onCloseClick();
        }
    }

    final void onMoreClick(View view) {
        if (listener != null) {
            listener.onMoreClick();
        }
    }

    /**
     * Only AT_MOST is replaced, keeping that mode; EXACTLY and UNSPECIFIED pass through unchanged.
     * The parent's offered size is discarded: on API 19 the bar asks for defaultHeight plus the
     * status bar height, on other levels for defaultHeight alone.
     */
    private int adjustHeightSpec(int heightSpec) {
        final int mode = MeasureSpec.getMode(heightSpec);
        return mode == MeasureSpec.AT_MOST ? MeasureSpec.makeMeasureSpec(addStatusBarOffset(defaultHeight), mode) : heightSpec;
    }

    private int addStatusBarOffset(int heightPixels) {
        // Applies only when SDK_INT equals KITKAT (19); every other level gets the input back
        // unchanged.
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT ? heightPixels + AppUiUtils.getStatusBarHeight() : heightPixels;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        heightMeasureSpec = adjustHeightSpec(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setListener(OnTitleBarClickListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setTitle(int titleResId) {
        titleText.setText(titleResId);
    }

    public void setCloseVisible(boolean visible) {
        // In guide mode, close and guide are exclusive: showing close hides the guide and shows
        // the back text, and hiding close restores the guide and hides the back text.
        if (guideMode) {
            guideView.setVisibility(visible ? GONE : VISIBLE);
            backText.setVisibility(visible ? VISIBLE : GONE);
        }
        AppUiUtils.setVisible(closeText, visible);
    }

    public void setBackTextVisible(boolean visible) {
        // Ignored in guide mode, so the back text stays under the control of setCloseVisible.
        if (guideMode) {
            return;
        }
        AppUiUtils.setVisible(backText, visible);
    }

    public void setBackBtnVisible(boolean visible) {
        AppUiUtils.setVisible(backBtn, visible);
    }

    public void setMoreBtnVisible(boolean visible) {
        AppUiUtils.setVisible(moreBtn, visible);
    }

    public void setMoreBtnDrawable(@DrawableRes int drawableRes) {
        // Setting a drawable also shows the button, even if it was hidden.
        moreBtn.setVisibility(VISIBLE);
        moreBtn.setImageResource(drawableRes);
    }

    /**
     * 修改所有图标的颜色
     * @param color 图标颜色
     */
    public void setIconColor(int color) {
        moreBtn.setColorFilter(color);
        backBtn.setColorFilter(color);
        backText.setTextColor(color);
        closeText.setTextColor(color);
        titleText.setTextColor(color);
        // Reapplied so the shadow images follow the buttons' current visibility.
        applyShadows();
    }

    /**
     * 设置H5标题栏的按钮阴影
     */
    public void applyShadows() {
        // Shadow images copy the buttons' visibility at this moment, so this must run again after
        // button visibility changes. Texts get a blur radius of 18 with no offset.
        moreShadow.setVisibility(moreBtn.getVisibility());
        backShadow.setVisibility(backBtn.getVisibility());
        backText.setShadowLayer(18, 0, 0, getResources().getColor(R.color.as));
        closeText.setShadowLayer(18, 0, 0, getResources().getColor(R.color.as));
        titleText.setShadowLayer(18, 0, 0, getResources().getColor(R.color.as));
    }

    /**
     * 根据{@param scheme}处理新人关注标签的显示
     * @param scheme H5的url scheme
     */
    public void applyGuideState(String scheme) {
        // Recomputed on every call; when it turns false, views hidden by an earlier guide-mode
        // call are not shown again here.
        guideMode = NewUserHelper.isNewUserScheme(scheme);
        if (guideMode) {
            backText.setVisibility(GONE);
            closeText.setVisibility(GONE);
            guideView.setVisibility(VISIBLE);
        }
    }

    /**
     * Receiver of the bar's clicks; back button, back text and guide clicks all arrive as
     * onBackClick.
     */
    public interface OnTitleBarClickListener {

        void onBackClick();

        void onCloseClick();

        void onMoreClick();

    }
}
