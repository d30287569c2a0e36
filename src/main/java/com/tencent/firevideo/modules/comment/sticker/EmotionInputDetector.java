/*
 * Coordinates the soft keyboard and an emoji panel that take turns occupying the bottom of a
 * window. An instance comes from create and is then configured through chained setters; the
 * content view, edit text, toggle button and panel view all have to be set before the user touches
 * the edit text or the toggle, because the handlers use them without null checks. The keyboard
 * height is measured from the window's visible frame, cached in SharedPreferences and used to size
 * the panel, so the panel appears at the keyboard's height. During a swap the content view is
 * pinned to its current pixel height with weight 0, and its weight is set back to 1 after a 200 ms
 * delay, so it does not jump while one input area replaces the other.
 */
package com.tencent.firevideo.modules.comment.sticker;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.modules.FireApplication;

public class EmotionInputDetector {

    /**
     * Values written to panelState: FLAG_SHOW_PANEL when the keyboard is requested and
     * FLAG_HIDE_PANEL when it is hidden.
     */
    private static final int FLAG_SHOW_PANEL = 1;
    private static final int FLAG_HIDE_PANEL = 2;

    private EditText editText;

    private ImageView toggleButton;

    private Window window;

    private View contentView;

    private View panelView;

    private InputMethodManager inputMethodManager;

    private SharedPreferences preferences;

    private int panelState;

    /**
     * Fallback panel height of 233.7 dp, converted to pixels once at class load using the
     * application context.
     */
    private static final int defaultKeyboardHeight = DensityUtils.dipToPxRounded(
            FireApplication.getInstance(), 233.7f);

    /**
     * Instances are built only through create.
     */
    private EmotionInputDetector() {

    }

    public static EmotionInputDetector create(Context context, Window window) {
        EmotionInputDetector emotionInputDetector = new EmotionInputDetector();
        emotionInputDetector.window = window;
        emotionInputDetector.inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Private preferences file that persists the last measured keyboard height under
        // "soft_input_height".
        emotionInputDetector.preferences = context
                .getSharedPreferences("com.example.emotioninputdetector", Context.MODE_PRIVATE);
        return emotionInputDetector;
    }

    public EmotionInputDetector setContentView(View contentView) {
        this.contentView = contentView;
        return this;
    }

    public EmotionInputDetector setEditText(EditText editText) {
        this.editText = editText;
        this.editText.requestFocus();
        // A tap on the edit text while the panel is showing swaps the panel for the keyboard.
        // Returning false lets the EditText still handle the touch itself, for example to place
        // the cursor.
        this.editText.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP && panelView.isShown()) {
                resetContentWeight();
                hidePanel(true);
                // restoreContentWeight posts with its own 200 ms delay, so here the weight returns
                // to 1 about 400 ms after the tap.
                EmotionInputDetector.this.editText.postDelayed(() -> restoreContentWeight(), 200);
            }
            return false;
        });
        return this;
    }

    public EmotionInputDetector setToggleButton(ImageView toggleButton) {
        this.toggleButton = toggleButton;
        this.toggleButton.setOnClickListener(new ToggleClickListener(this));
        return this;
    }

    /**
     * Panel showing: hide it and bring back the keyboard. Keyboard showing: replace it with the
     * panel. Neither showing: the panel simply opens. In that last case the content is not pinned,
     * because no other input area is being swapped out.
     */
    final void onSwitchClick(View view) {
        if (panelView.isShown()) {
            resetContentWeight();
            hidePanel(true);
            restoreContentWeight();
        } else {
            if (isKeyboardShowing()) {
                resetContentWeight();
                showPanel();
                restoreContentWeight();
            } else {
                showPanel();
            }
        }
    }

    public EmotionInputDetector setPanelView(View panelView) {
        this.panelView = panelView;
        return this;
    }

    /**
     * Panel height comes from the live keyboard height; if that is 0 or negative it falls back to
     * the cached value, then the default, and is never below 184 dp. Example: at density 2, a
     * cached 400 px stays 400, while a cached 300 px is raised to 368 px.
     */
    public void showPanel() {
        int softInputHeight = getKeyboardHeight();
        if (softInputHeight <= 0) {
            softInputHeight = preferences.getInt("soft_input_height", defaultKeyboardHeight);
        }
        softInputHeight = Math.max(DensityUtils.dipToPx(panelView.getContext(), 184), softInputHeight);
        // The keyboard is hidden before the panel takes its height and becomes visible, so the two
        // are not on screen together.
        hideKeyboard();
        panelView.getLayoutParams().height = softInputHeight;
        panelView.setVisibility(View.VISIBLE);
        toggleButton.setImageResource(R.drawable.lb);
    }

    private void hidePanel(boolean showKeyboard) {
        hidePanelInternal(showKeyboard, false);
    }

    /**
     * With force false (the only value hidePanel passes), nothing happens unless the panel is
     * shown, and the keyboard request is posted without delay.
     */
    private void hidePanelInternal(boolean showKeyboard, boolean force) {
        if (panelView.isShown() || force) {
            toggleButton.setImageResource(R.drawable.n8);
            panelView.setVisibility(View.GONE);
            if (showKeyboard) {
                showKeyboard(force);
            }
        }
    }

    /**
     * Turns the content's weighted height into a fixed pixel height, so that shrinking or growing
     * the bottom area during the swap does not resize it.
     */
    private void resetContentWeight() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        layoutParams.height = contentView.getHeight();
        layoutParams.weight = 0F;
        contentView.requestLayout();
    }

    /**
     * Posting gives the keyboard or panel 200 ms to settle before the content becomes flexible
     * again and fills the space that remains.
     */
    private void restoreContentWeight() {
        editText.postDelayed(() -> {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
            layoutParams.weight = 1F;
            contentView.requestLayout();
        }, 200);
    }

    private void showKeyboard(boolean delay) {
        panelState = FLAG_SHOW_PANEL;
        // ADJUST_RESIZE lets the window shrink for the keyboard; ALWAYS_VISIBLE asks the system to
        // keep it shown when the window gets focus.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams
                .SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        editText.requestFocus();
        if (delay) {
            editText.postDelayed(() -> inputMethodManager.showSoftInput(editText, 0), 200);
        } else {
            // Posted so that the focus request and the soft input mode change take effect before
            // showSoftInput runs.
            editText.post(() -> inputMethodManager.showSoftInput(editText, 0));
        }
    }

    private void hideKeyboard() {
        panelState = FLAG_HIDE_PANEL;
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams
                .SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    private boolean isKeyboardShowing() {
        // Any nonzero result counts as showing, a negative one included.
        return getKeyboardHeight() != 0;
    }

    /**
     * Height of the root view minus the bottom of the visible frame. Example: root 1920, visible
     * bottom 1100 and a 120 px navigation bar give 1920 - 1100 - 120 = 700. Positive results are
     * saved as the cached height each time this runs.
     */
    private int getKeyboardHeight() {
        Rect r = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(r);
        int softInputHeight = window.getDecorView().getRootView().getHeight() - r.bottom;

        if (Build.VERSION.SDK_INT >= 20) {
            // When SDK Level >= 20 (Android L), the softInputHeight will contain the height of softButtonsBar (if has)
            softInputHeight -= getNavigationBarHeight();
        }
        if (softInputHeight < 0) {
            LogUtils.logWarn("EmotionInputDetector", "Warning: value of softInputHeight is below zero!");
        }
        if (softInputHeight > 0) {
            preferences.edit().putInt("soft_input_height", softInputHeight).apply();
        }
        return softInputHeight;
    }

    /**
     * Real display height minus usable height, or 0 if the real height is not larger.
     * getRealMetrics needs API 17, and this is only called on API 20 and above.
     */
    @TargetApi(17)
    private int getNavigationBarHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        window.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        } else {
            return 0;
        }
    }

    public EmotionInputDetector build() {
        return this;
    }

    public void release() {
    }
}
