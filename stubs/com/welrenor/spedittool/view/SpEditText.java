// Stand-in for the SpEditTool edit field: inserts "special" text (such as @mentions) that carries
// its own data and styles, reacts to trigger keys, deletes a special run as a whole, and drops
// the special mark of a run once its text is edited. Its text is a TypedSpannableBuilder.
package com.welrenor.spedittool.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.SpanWatcher;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;

import java.util.Arrays;

public class SpEditText extends AppCompatEditText {
    public interface KeyReactListener {
        void onKeyReact(String key);
    }

    /** One special run: a() its start, b() its end, c() the data it carries. */
    public static class b {
        private final SpEditText owner;
        private final String text;
        private final Object data;
        private final Object[] styles;

        b(SpEditText owner, String text, Object data, Object[] styles) {
            this.owner = owner;
            this.text = text;
            this.data = data;
            this.styles = styles;
        }

        public int a() {
            return owner.getEditableText().getSpanStart(this);
        }

        public int b() {
            return owner.getEditableText().getSpanEnd(this);
        }

        public Object c() {
            return data;
        }
    }

    private String reactKeys = "";
    private KeyReactListener keyReactListener;

    public SpEditText(Context context) {
        super(context);
        init();
    }

    public SpEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SpEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setEditableFactory(new Editable.Factory() {
            @Override
            public Editable newEditable(CharSequence source) {
                TypedSpannableBuilder text = TypedSpannableBuilder.of(RunWatcher.class, source);
                text.setSpan(new RunWatcher(), 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                return text;
            }
        });
        setText(getText());
    }

    public void setReactKeys(String keys) {
        reactKeys = keys == null ? "" : keys;
    }

    public void setKeyReactListener(KeyReactListener listener) {
        keyReactListener = listener;
    }

    public b[] getSpDatas() {
        final Editable text = getEditableText();
        b[] runs = text.getSpans(0, text.length(), b.class);
        Arrays.sort(runs, (x, y) -> text.getSpanStart(x) - text.getSpanStart(y));
        return runs;
    }

    /**
     * Inserts a special run at the cursor. With rollBack the trigger key just typed before the
     * cursor is replaced by the run.
     */
    public void a(String show, boolean rollBack, Object data, Object... styles) {
        Editable text = getEditableText();
        int at = getSelectionStart() < 0 ? text.length() : getSelectionStart();
        if (rollBack && at > 0 && reactKeys.indexOf(text.charAt(at - 1)) >= 0) {
            text.delete(at - 1, at);
            at--;
        }
        text.insert(at, show);
        int end = at + show.length();
        b run = new b(this, show, data, styles);
        text.setSpan(run, at, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        for (Object style : styles) {
            text.setSpan(style, at, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setSelection(end);
    }

    /** Deletes the special run that ends at the cursor; false when there is none. */
    public boolean a() {
        int at = getSelectionStart();
        if (at != getSelectionEnd()) {
            return false;
        }
        Editable text = getEditableText();
        for (b run : getSpDatas()) {
            if (run.b() == at) {
                int start = run.a();
                unmark(text, run);
                text.delete(start, at);
                return true;
            }
        }
        return false;
    }

    private static void unmark(Spannable text, b run) {
        for (Object style : run.styles) {
            text.removeSpan(style);
        }
        text.removeSpan(run);
    }

    /** Watches the text: reacts to trigger keys and unmarks runs whose text was changed. */
    private class RunWatcher implements TextWatcher, SpanWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (count == 1 && keyReactListener != null && reactKeys.indexOf(s.charAt(start)) >= 0) {
                keyReactListener.onKeyReact(String.valueOf(s.charAt(start)));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            for (b run : s.getSpans(0, s.length(), b.class)) {
                int start = s.getSpanStart(run);
                int end = s.getSpanEnd(run);
                if (start < 0 || end > s.length() || !run.text.contentEquals(s.subSequence(start, end).toString())) {
                    unmark(s, run);
                }
            }
        }

        @Override
        public void onSpanAdded(Spannable text, Object what, int start, int end) {
        }

        @Override
        public void onSpanRemoved(Spannable text, Object what, int start, int end) {
        }

        @Override
        public void onSpanChanged(Spannable text, Object what, int ostart, int oend, int nstart, int nend) {
        }
    }
}
