/*
 * Holds the content settings of an alert dialog and applies them to the dialog's window: title,
 * message, PAG animation, two buttons, custom view, background and margins. Setters only store
 * values. Nothing reaches the screen until setupWindow inflates the layout, sets it as the window
 * content, sizes the window and runs every bind step, so a setter called afterwards shows no
 * change unless setupWindow runs again. Button clicks come back through the click listener classes
 * to onPositiveClick or onNegativeClick, which call the stored listener with the dialog. The
 * back-key and cancelable flags are only stored here and read back through shouldConsumeBack and
 * isCancelable.
 */
package com.tencent.firevideo.common.component.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.pag.info.PAGFileInfo;
import com.tencent.firevideo.modules.pag.view.TxPAGView;

import java.lang.ref.WeakReference;

/**
 * AlertDialog可以使用的辅助类，为AlertDialog的window设置布局以及控件点击
 */

class AlertController {

    /**
     * Application context, used only to read the display density in setupWindowSize; the passed
     * context itself is not stored.
     */
    private final Context appContext;
    /**
     * Weak reference to the owning dialog. onPositiveClick and onNegativeClick pass
     * dialogRef.get() to the listeners, so a listener receives null once the dialog has been
     * collected.
     */
    private final WeakReference<DialogInterface> dialogRef;
    private final Window window;

    private CharSequence title;
    private CharSequence message;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    private CharSequence positiveText;
    private CharSequence negativeText;
    private boolean cancelable;
    private boolean backKeyAllowed;
    private Drawable background;
    /**
     * -1 means the title view keeps its margin from the layout; setupWindow applies only values of
     * 0 or more.
     */
    private int topMargin = -1;
    private int bottomMargin = -1;
    /**
     * Applied to the title TextView on every bindTitle, even when the title is hidden.
     */
    private int gravity = Gravity.START | Gravity.TOP;

    private PAGFileInfo animation;

    /**
     * Package-visible so code in this package can set it directly. bindCustomView places it in the
     * custom container, or hides the container when it is null.
     */
    View customView;

    AlertController(Context context, DialogInterface dialog, Window window) {
        this.appContext = context.getApplicationContext();
        dialogRef = new WeakReference<>(dialog);
        this.window = window;
    }

    /**
     * Hides the PAG view when PAGFileInfo.isEmpty(animation) is true. Otherwise it shows the view
     * and starts playback 100 ms later through the view's postDelayed, rather than during binding.
     */
    private void bindAnimation() {
        TxPAGView pagView = (TxPAGView) window.findViewById(R.id.aae);
        if (PAGFileInfo.isEmpty(animation)) {
            if (pagView.getVisibility() != View.GONE) {
                pagView.setVisibility(View.GONE);
            }
        } else {
            if (pagView.getVisibility() != View.VISIBLE) {
                pagView.setVisibility(View.VISIBLE);
            }
            pagView.postDelayed(() -> pagView.playAnimation(animation), 100);
        }
    }

    void setAnimation(PAGFileInfo pagFileInfo) {
        animation = pagFileInfo;
    }

    /**
     * Only a null message hides the view. An empty but non-null message still shows the view with
     * empty text, unlike the button checks, which use TextUtils.isEmpty.
     */
    private void bindMessage() {
        TextView messageView = (TextView) window.findViewById(R.id.i8);
        if (message == null) {
            if (messageView.getVisibility() != View.GONE) {
                messageView.setVisibility(View.GONE);
            }
        } else {
            if (messageView.getVisibility() != View.VISIBLE) {
                messageView.setVisibility(View.VISIBLE);
            }
            messageView.setText(message);
        }
    }

    void setMessage(CharSequence message) {
        this.message = message;
    }

    /**
     * Same null rule as bindMessage; the stored gravity is set on the view whether or not the
     * title shows.
     */
    private void bindTitle() {
        TextView titleView = (TextView) window.findViewById(R.id.ix);
        if (title == null) {
            if (titleView.getVisibility() != View.GONE) {
                titleView.setVisibility(View.GONE);
            }
        } else {
            if (titleView.getVisibility() != View.VISIBLE) {
                titleView.setVisibility(View.VISIBLE);
            }
            titleView.setText(title);
        }
        titleView.setGravity(gravity);
    }

    void setTitle(CharSequence title) {
        this.title = title;
    }

    /**
     * Each button is null-checked, so a layout without one of them still binds. Empty text hides a
     * button. Text together with a listener sets the label and wires the click: the positive
     * button through PositiveClickListener and the negative one through DialogClickListener.
     */
    private void bindButtons() {
        Button positiveButton = (Button) window.findViewById(R.id.iw);
        Button negativeButton = (Button) window.findViewById(R.id.iv);

        if (positiveButton != null) {
            if (TextUtils.isEmpty(positiveText)) {
                positiveButton.setVisibility(View.GONE);
            } else if (positiveListener != null) {
                positiveButton.setText(positiveText);
                positiveButton.setOnClickListener(new PositiveClickListener(this));
            }
        }

        if (negativeButton != null) {
            if (TextUtils.isEmpty(negativeText)) {
                negativeButton.setVisibility(View.GONE);
            } else if (negativeListener != null) {
                negativeButton.setText(negativeText);
                negativeButton.setOnClickListener(new DialogClickListener(this));
            }
        }
    }

    /**
     * Called from PositiveClickListener. positiveListener is non-null here because bindButtons
     * attaches the click handler only when a listener was set.
     */
    final void onPositiveClick(View v) {
        positiveListener.onClick(dialogRef.get(), DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Same contract as onPositiveClick: the negative click handler is attached only when
     * negativeListener is set.
     */
    final void onNegativeClick(View v) {
        negativeListener.onClick(dialogRef.get(), DialogInterface.BUTTON_NEGATIVE);
    }

    /**
     * 设置按钮状态
     */
    void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener) {
        // Only BUTTON_POSITIVE and BUTTON_NEGATIVE are stored. Any other constant, such as
        // BUTTON_NEUTRAL, is ignored without error.
        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                positiveListener = listener;
                positiveText = text;
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                negativeListener = listener;
                negativeText = text;
                break;
        }
    }

    /**
     * 插入自定义的View
     */
    private void bindCustomView() {
        ViewGroup customParent = (ViewGroup) window.findViewById(R.id.aaf);
        // Clearing first keeps repeated binds from stacking views. customView must have no other
        // parent when bound, or addView throws IllegalStateException.
        customParent.removeAllViews();

        if (customView == null) {
            customParent.setVisibility(View.GONE);
        } else {
            customParent.setVisibility(View.VISIBLE);

            // A view without its own layout params fills the container's width and wraps its
            // height.
            if (customView.getLayoutParams() == null) {
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                customParent.addView(customView, layoutParams);
            } else {
                customParent.addView(customView);
            }
        }
    }



    /**
     * 调整Window大小以及设置布局
     */
    void setupWindow() {
        // The same value is passed as flag and mask, so only the FLAG_ALT_FOCUSABLE_IM bit
        // changes.
        window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        // Inflated with no parent, so the inflater does not apply the root's XML layout params to
        // content.
        View content = LayoutInflater.from(FireApplication.getInstance()).inflate(R.layout.ls, null);

        if (background != null) {
            content.findViewById(R.id.aag).setBackground(background);
        }

        View view = content.findViewById(R.id.ix);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Margins are written only when the title's params are LinearLayout params; otherwise
        // topMargin and bottomMargin are ignored.
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            if (topMargin >= 0) {
                ((LinearLayout.LayoutParams) layoutParams).topMargin = topMargin;
            }
            if (bottomMargin >= 0) {
                ((LinearLayout.LayoutParams) layoutParams).bottomMargin = bottomMargin;
            }
        }

        window.setContentView(content); // 自定义布局
        window.getAttributes().windowAnimations = R.style.er; // 窗口动画

        // 先设置窗口大小再绑定
        setupWindowSize();

        // Binding must follow setContentView, because every bind step finds its views through
        // window.findViewById and would find none before the content is set.
        bindAll();
    }

    /**
     * Each step reads only its own fields, so all setters must run before setupWindow.
     */
    private void bindAll() {
        bindAnimation();
        bindMessage();
        bindTitle();
        bindButtons();
        bindCustomView();
    }


    // 宽度为296dp，高度自适应，居中显示
    private void setupWindowSize() {
        WindowManager.LayoutParams params = window.getAttributes();
        // 296 dp is converted to pixels and truncated; at density 3.0 the window is 888 px wide.
        params.width = (int) (296 * appContext.getResources().getDisplayMetrics().density);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    /**
     * True tells the caller to swallow the key. backKeyAllowed defaults to false, so BACK is
     * consumed until setBackKeyAllowed(true) is called.
     */
    boolean shouldConsumeBack(int keyCode) {
        return !backKeyAllowed && keyCode == KeyEvent.KEYCODE_BACK;
    }

    boolean isCancelable() {
        return cancelable;
    }

    void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    void setBackKeyAllowed(boolean allowed) {
        backKeyAllowed = allowed;
    }

    void setBackground(Drawable background) {
        this.background = background;
    }

    void setMargins(int topMargin, int bottomMargin) {
        this.topMargin = topMargin;
        this.bottomMargin = bottomMargin;
    }

    void setGravity(int gravity) {
        this.gravity = gravity;
    }
}
