/*
 * A full-screen comment input dialog with a text field, a sticker panel and a send button, and it
 * reports its result to a CommentInputCallback. Tapping send sets the submitted flag, passes
 * publish data built from the field to onSubmit, then dismisses. Any other dismissal hands the
 * current text to apply with a null second argument instead. Two global layout listeners,
 * installed in order, close the dialog when the soft keyboard closes. The show listener waits for
 * the edit container's bottom to rise above its first measured value, then hands over to the hide
 * listener, which dismisses once the bottom is back at that value.
 */
package com.tencent.firevideo.modules.player.controller.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.BaseDialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.welrenor.spedittool.view.SpEditText;
import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.listener.ClickDispatcher;
import com.tencent.firevideo.common.global.listener.HandledClickListener;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.modules.comment.publish.input.CommentInputCallback;
import com.tencent.firevideo.modules.comment.publish.PublishDataCreator;
import com.tencent.firevideo.modules.comment.sticker.EmotionInputDetector;
import com.tencent.firevideo.modules.comment.sticker.view.StickerPanelFragment;
import com.tencent.firevideo.modules.view.tools.SimpleTextWatcher;
import com.tencent.moka.statusbarcompat.StatusBarCompat;

public class CommentInputDialog extends BaseDialogFragment implements HandledClickListener {
    private SpEditText editText;
    private CommentInputCallback commentListener;
    /**
     * Guards against delivering the result twice: handleClick sets it before calling dismiss, so
     * the onDismiss that follows skips apply.
     */
    private boolean submitted = false;
    private Button sendButton;
    private View editContainer;
    /**
     * Bottom of the edit container at the first layout pass after the view exists, used as the
     * keyboard-closed baseline; 0 means not measured yet.
     */
    private int baseHeight;
    /**
     * Text to prefill, read once in onViewCreated and then cleared, so it must be set before the
     * view is created.
     */
    private String pendingText;

    public static CommentInputDialog newInstance() {
        CommentInputDialog dialog = new CommentInputDialog();
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The text is read from editText, so this relies on onViewCreated having run.
        if (!submitted) {
            NullSafe.ifPresent(commentListener, listener -> listener.apply(getInputText(), null));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ek, container);
        com.tencent.qqlive.module.videoreport.inject.fragment.ReportBinder.bind(this, view);
        return view;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Resetting these lets a reused fragment measure a fresh baseline and report a fresh
        // result.
        baseHeight = 0;
        submitted = false;
        editContainer = view.findViewById(R.id.v2);
        // A touch that starts on this view closes the dialog; returning true consumes every event
        // so nothing beneath it reacts.
        view.findViewById(R.id.v1).setOnTouchListener((v, event) -> {
            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
                dismiss();
            }
            return true;
        });

        editText = view.findViewById(R.id.v3);
        sendButton = view.findViewById(R.id.v4);
        sendButton.setOnClickListener(this);

        // Prefills once; pendingText is nulled so a later view creation does not restore stale
        // text.
        if (!TextUtils.isEmpty(pendingText)) {
            editText.setText(pendingText);
            pendingText = null;
        }
        Editable editable = editText.getText();
        int len;
        if (editable == null) {
            len = 0;
        } else {
            len = editable.length();
        }
        // Puts the cursor after any prefilled text; a null Editable is treated as length 0.
        editText.setSelection(len);

        editText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Switches the send button between color d (field has text) and color j (field
                // empty) on every edit.
                if (editText.getText().length() > 0) {
                    sendButton.setTextColor(getResources().getColor(R.color.d));
                } else {
                    sendButton.setTextColor(getResources().getColor(R.color.j));
                }
            }
        });

        // The sticker panel writes into the same editText, with large stickers turned off.
        StickerPanelFragment stickerFragment = new StickerPanelFragment();
        stickerFragment.bindInput(editText, 25);
        stickerFragment.setShowLargeStickers(false);
        stickerFragment.showIn(getChildFragmentManager());
        // The detector gets the panel, the content view, the edit text and the toggle button, all
        // from this layout.
        EmotionInputDetector.create(getContext(), getWindow())
                .setPanelView(view.findViewById(R.id.v5))
                .setContentView(view.findViewById(R.id.v1))
                .setEditText(editText)
                .setToggleButton(view.findViewById(R.id.rv))
                .build();
    }

    public Editable getInputText() {
        return editText.getText();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // The dialog fills the screen with animation style cq.
            window.setWindowAnimations(R.style.cq);
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            // ADJUST_RESIZE makes the layout shrink when the keyboard opens, which is what moves
            // the edit container's bottom for the keyboard listeners; ALWAYS_VISIBLE asks for the
            // keyboard as the dialog opens.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            //添加全局监听事件
            window.getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardShowListener());
            // Color 0 is fully transparent, so the status bar area shows the dialog content.
            StatusBarCompat.setStatusBarColor(window, 0, false);
        }
        return dialog;
    }

    public void setCommentListener(CommentInputCallback commentListener) {
        this.commentListener = commentListener;
    }

    public void setPendingText(String pendingText) {
        this.pendingText = pendingText;
    }

    @Override
    public void handleClick(View v) {
        // Only the send button is handled; submitted is set before dismiss so onDismiss does not
        // also call apply.
        if (v.getId() == R.id.v4) {
            submitted = true;
            NullSafe.ifPresent(commentListener, listener -> {
                listener.onSubmit(PublishDataCreator.createPublishData(editText, null));
            });
            dismiss();
        }
    }

    /**
     * 获取软键盘的高度
     */
    private int getKeyboardDelta() {
        // The first call only records the baseline and returns 0. Later calls return how far the
        // bottom has risen: baseline 1800 and current 1000 gives 800.
        int currentHeight = getEditBottom();
        if (baseHeight == 0) {
            baseHeight = currentHeight;
            return 0;
        }
        return baseHeight - currentHeight;
    }

    private int getEditBottom() {
        // A container that is not bound yet reads as 0, so baseHeight stays unset during layouts
        // that run before onViewCreated.
        Integer res = NullSafe.mapNonNull(editContainer, View::getBottom);
        return res == null ? 0 : res;
    }

    private View getDecorView() {
        return NullSafe.mapNonNull(getWindow(), Window::getDecorView);
    }

    //监听软键盘关闭
    private class KeyboardHideListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public void onGlobalLayout() {
            // An exact match with the baseline counts as keyboard closed; the listener removes
            // itself before dismissing so it fires only once.
            if (getEditBottom() == baseHeight) {
                getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                dismiss();
            }
        }
    }

    //监听软键盘开启
    private class KeyboardShowListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public void onGlobalLayout() {
            // A positive delta means the keyboard has pushed the container up. Only then is this
            // listener swapped for the hide listener, so a layout pass before the keyboard appears
            // cannot dismiss the dialog.
            if (getKeyboardDelta() > 0 && getWindow() != null) {
                ViewTreeObserver viewTreeObserver = getDecorView().getViewTreeObserver();
                viewTreeObserver.removeOnGlobalLayoutListener(this);
                viewTreeObserver.addOnGlobalLayoutListener(new KeyboardHideListener());
            }
        }
    }

    @Override
    public int getTheme() {
        return R.style.f0;
    }

    @Override
    public void onClick(View v) {
        // Sends the click through ClickDispatcher with this listener, then reports it to the video
        // report agent.
        ClickDispatcher.dispatch(this, v);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
    }
}
