package com.tencent.firevideo.modules.publish.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;

/**
 * Search box of the publish pages: the keyword goes to the listener when the keyboard's search
 * key is pressed; the cancel button (or clearing the text) ends the search.
 */
public class CommonSearchView extends LinearLayout {
    private final EditText input;
    private final TextView cancel;
    private SearchListener searchListener;
    private boolean searching;

    public CommonSearchView(Context context) {
        this(context, null);
    }

    public CommonSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        input = new EditText(context);
        input.setSingleLine(true);
        input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        cancel = new TextView(context);
        cancel.setText(R.string.bh);
        cancel.setVisibility(GONE);
        addView(cancel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        input.setOnEditorActionListener((v, actionId, event) -> {
            boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN;
            if (actionId == EditorInfo.IME_ACTION_SEARCH || enter) {
                search();
                return true;
            }
            return false;
        });
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                cancel.setVisibility(s.length() > 0 || searching ? VISIBLE : GONE);
                if (s.length() == 0 && searching) {
                    cancelSearch();
                }
            }
        });
        cancel.setOnClickListener(v -> {
            input.setText("");
            cancelSearch();
        });
    }

    public void setSearchListener(SearchListener listener) {
        searchListener = listener;
    }

    private void search() {
        String keyword = input.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        searching = true;
        cancel.setVisibility(VISIBLE);
        hideKeyboard();
        if (searchListener != null) {
            searchListener.onSearch(keyword);
        }
    }

    private void cancelSearch() {
        boolean wasSearching = searching;
        searching = false;
        cancel.setVisibility(GONE);
        hideKeyboard();
        if (wasSearching && searchListener != null) {
            searchListener.onCancelSearch();
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
    }

    public interface SearchListener {
        void onSearch(String keyword);

        void onCancelSearch();
    }
}
