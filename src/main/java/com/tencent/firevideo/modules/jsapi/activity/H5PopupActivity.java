/*
 * Shows a web page as a popup in a transparent window instead of full screen. The launching
 * intent's actionUrl query supplies showCloseBtn, showCloseBtnLocation and ratio.
 * parseIntentParams stores them, and adjustContentPadding later calls setupCloseButtons and
 * updateWebViewSize, which read those fields. A positive ratio shrinks the web view to 80% of the
 * screen width at that shape; otherwise it fills its parent. The close buttons finish the activity
 * through the two click listener classes, and the web view plays an entry animation once, when
 * first attached.
 */
package com.tencent.firevideo.modules.jsapi.activity;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.global.debug.DebugConfig;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.modules.login.LoginUtils;

import java.util.HashMap;

public class H5PopupActivity extends H5Activity {
    /**
     * Stays 0 when ratio is missing or rejected, which makes updateWebViewSize use MATCH_PARENT.
     */
    private float aspectRatio = 0;// 0:无效，否则 width/height 长宽比
    /**
     * "1" enables a close button; any other non-empty query value hides both buttons.
     */
    private String mShowCloseBtn = "1";
    /**
     * "0" selects the bottom button; any other value selects the corner button, which
     * updateCloseButtonLayout positions.
     */
    private String mShowCloseBtnLocation = "0";

    private View bottomCloseButton;
    private View cornerCloseButton;

    /**
     * Keeps a later attach to a window from replaying the entry animation.
     */
    private boolean hasAnimated = false;

    @Override
    protected boolean canSlideBack() {
        return false;
    }

    /**
     * Overridden with an empty body, so whatever the base class does here is skipped for the
     * popup.
     */
    @Override
    protected void convertActivityFromTranslucent() {
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (webView == null) {
            return;
        }
        if (!hasAnimated) {
            hasAnimated = true;
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.s);
            webView.startAnimation(animation);
        }
    }

    /**
     * Returns false only when actionUrl yields no query map. An invalid ratio is logged but still
     * returns true, which leaves aspectRatio at 0 so the page opens full size.
     */
    @Override
    protected boolean parseIntentParams() {
        // The base result is ignored; only the actionUrl parse decides the return value.
        super.parseIntentParams();
        String actionUrl = getIntent() == null ? null : getIntent().getStringExtra("actionUrl");
        HashMap<String, String> map = ActionManager.parseQuery(actionUrl);
        if (map == null) {
            return false;
        }
        parseParams(map);

        String ratio = map.get("ratio");
        if (parseAspectRatio(ratio)) {
            return true;
        }
        LogUtils.logError("H5PopupActivity", "illegal arguments ratio:" + ratio);
        return true;
    }

    private void parseParams(HashMap<String, String> params) {
        String showCloseBtn = params.get("showCloseBtn");
        if (!TextUtils.isEmpty(showCloseBtn)) {
            this.mShowCloseBtn = showCloseBtn;
        }

        String showCloseBtnLocation = params.get("showCloseBtnLocation");
        if (!TextUtils.isEmpty(showCloseBtnLocation)) {
            this.mShowCloseBtnLocation = showCloseBtnLocation;
        }
    }

    /**
     * Accepts "WxH" strings: "16x9" splits into 16 and 9, giving 16/9 ≈ 1.78. Pieces after the
     * second are ignored, and non-numeric pieces become 0 through parseLongOrDefault.
     */
    private boolean parseAspectRatio(String ratio) {
        if (!TextUtils.isEmpty(ratio)) {
            String[] ratios = ratio.split("x");
            if (ratios.length >= 2) {
                long ratio_width = LoginUtils.parseLongOrDefault(ratios[0], 0);
                long ratio_height = LoginUtils.parseLongOrDefault(ratios[1], 0);
                // Height must be positive so the division never divides by zero. Width 0 is
                // accepted but yields aspectRatio 0, which is the full-size case.
                if (ratio_width >= 0 && ratio_height > 0) {
                    aspectRatio = ratio_width / (float) ratio_height;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Zeroes the window transition on enter; the visible entry effect is the web view animation
     * started in onAttachedToWindow.
     */
    @Override
    protected void overrideEnterAnimation() {
        overridePendingTransition(0, 0);
    }

    @Override
    protected void overrideExitAnimation() {
        overridePendingTransition(0, 0);
    }

    @Override
    protected void adjustContentPadding() {
        super.adjustContentPadding();
        // 初始化关闭按钮
        setupCloseButtons();
        // 除了展示方式外弹窗，其余的类似全屏webView
        updateWebViewSize();
    }

    /**
     * Wires both close buttons and picks which one is visible. When mShowCloseBtn is "1", location
     * "0" shows only the bottom button and any other location shows only the corner one; in every
     * other case both are GONE.
     */
    private void setupCloseButtons() {
        if (webView == null) {
            return;
        }
        // A transparent web view background lets the window background set in setWindowBackground
        // show through around the page.
        webView.setWebViewBackgroundColor(Color.TRANSPARENT);

        // 底部按钮
        bottomCloseButton = findViewById(R.id.oi);
        bottomCloseButton.setOnClickListener(new BottomCloseClickListener(this));
        boolean showBottomBtn = TextUtils.equals(mShowCloseBtn, "1") &&
                TextUtils.equals(mShowCloseBtnLocation, "0");
        bottomCloseButton.setVisibility(showBottomBtn ? View.VISIBLE : View.GONE);

        // 角落按钮
        cornerCloseButton = findViewById(R.id.oh);
        cornerCloseButton.setOnClickListener(new CornerCloseClickListener(this));
        boolean showCornerBtn = TextUtils.equals(mShowCloseBtn, "1") &&
                !TextUtils.equals(mShowCloseBtnLocation, "0");
        cornerCloseButton.setVisibility(showCornerBtn ? View.VISIBLE : View.GONE);

        updateCloseButtonLayout();
    }

    final void onBottomCloseClick(View view) {
        finish();
    }

    final void onCornerCloseClick(View view) {
        finish();
    }

    /**
     * Adds alignment rules only to the corner button, and only when its parent layout is a
     * RelativeLayout.
     */
    private void updateCloseButtonLayout() {
        // 不需要处理底部按钮
        if (cornerCloseButton.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            // 设置按钮的位置
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cornerCloseButton.getLayoutParams();
            switch (mShowCloseBtnLocation) {
                case "1":// left top
                    params.addRule(RelativeLayout.ALIGN_PARENT_START);
                    break;
                case "2":// top right
                    params.addRule(RelativeLayout.ALIGN_PARENT_END);
                    break;
                case "3":// left bottom
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    break;
                case "4":// right bottom
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    params.addRule(RelativeLayout.ALIGN_PARENT_END);
                    break;
                // "0" and unknown values fall back to end alignment; with "0" the corner button is
                // hidden by setupCloseButtons anyway.
                case "0":// bottom
                default:
                    params.addRule(RelativeLayout.ALIGN_PARENT_END);
                    break;
            }
            cornerCloseButton.requestLayout();
        }
    }

    /**
     * Example: a screen 1080 px wide gives a margin of 108, a width of 864 and, with ratio 16x9, a
     * height of 864 / 1.78 = 486. Without a ratio, both dimensions become MATCH_PARENT. This runs
     * at setup and on every configuration change, so the size follows the current screen width.
     */
    private void updateWebViewSize() {
        if (webView == null) {
            return;
        }
        ViewGroup.LayoutParams params = webView.getLayoutParams();
        if (params == null) {
            return;
        }
        if (aspectRatio > 0) {
            int margin = (int) (getResources().getDisplayMetrics().widthPixels * 0.1f);
            params.width = getResources().getDisplayMetrics().widthPixels - 2 * margin;
            params.height = (int) (params.width / aspectRatio);
        } else {
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        }
        if (DebugConfig.isDebugEnabled()) {
            LogUtils.logDebug("H5PopupActivity", "initWebView width:" + params.width + " height:" + params.height);
        }
    }

    /**
     * Returns early unless isRequestError is true. In that case it makes visible the same button
     * setupCloseButtons would choose, and the bottom one also needs a positive aspectRatio.
     * NullSafe covers buttons that have not been looked up yet.
     */
    @Override
    public void onPageFinished(Message msg, boolean isRequestError) {
        super.onPageFinished(msg, isRequestError);
        if (!isRequestError) {
            return;
        }

        // 加载完毕再将按钮显示出
        if (TextUtils.equals(mShowCloseBtn, "1") &&
                TextUtils.equals(mShowCloseBtnLocation, "0") &&
                aspectRatio > 0) {
            NullSafe.ifPresent(bottomCloseButton, view -> view.setVisibility(View.VISIBLE));
        } else if (TextUtils.equals(mShowCloseBtn, "1") &&
                !TextUtils.equals(mShowCloseBtnLocation, "0")) {
            NullSafe.ifPresent(cornerCloseButton, view -> view.setVisibility(View.VISIBLE));
        }
    }

    @Override
    protected void setWindowBackground() {
        // Colors the decor view's first child with the ax color rather than setting a window
        // drawable.
        ViewGroup decorView = ((ViewGroup) getWindow().getDecorView());
        decorView.getChildAt(0).setBackgroundColor(getResources().getColor(R.color.ax));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateWebViewSize();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.d8;
    }

    @Override
    protected int getStatusBarColor() {
        return Color.TRANSPARENT;
    }
}
