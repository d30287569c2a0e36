package com.tencent.firevideo.modules.view.tools;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.tencent.firevideo.common.utils.helper.StringUtils2;

/**
 * Keeps an edit box within a text width (CJK characters count 2, others 1, as StringUtils2
 * measures) and a number of lines: what is typed past either limit is dropped.
 */
public class LengthLimitWatcher implements TextWatcher {
    protected final EditText editText;
    private final int maxWidth;
    private final int maxLines;

    public LengthLimitWatcher(EditText editText, int maxWidth, int maxLines) {
        this.editText = editText;
        this.maxWidth = maxWidth;
        this.maxLines = maxLines;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int lines = 1;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == '\n') {
                if (lines >= maxLines) {
                    s.delete(i, i + 1);
                    return;
                }
                lines++;
            }
        }
        if (StringUtils2.getWidth(s) > maxWidth) {
            s.delete(StringUtils2.getCutIndex(s, maxWidth), s.length());
        }
    }
}
