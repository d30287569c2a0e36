package com.tencent.firevideo.modules.publish.ui.publish;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps a text within a number of characters (what is typed past it is dropped) and hands each
 * change on to its callback.
 */
public class TextLimitWatcher implements TextWatcher {
    private final int maxLength;
    private final Callback callback;

    public interface Callback {
        void beforeTextChanged(CharSequence s, int start, int before, int count);

        void onTextChanged(CharSequence s, int start, int before, int count);

        void afterTextChanged(Editable s);
    }

    public TextLimitWatcher(int maxLength, Callback callback) {
        this.maxLength = maxLength;
        this.callback = callback;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        callback.beforeTextChanged(s, start, count, after);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        callback.onTextChanged(s, start, before, count);
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > maxLength) {
            s.delete(maxLength, s.length());
            return;
        }
        callback.afterTextChanged(s);
    }
}
