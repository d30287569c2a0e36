/*
 * Search box that forwards its events to a listener held only through a weak reference, so the box
 * never keeps that listener alive. Each callback is dropped silently if no listener was set or it
 * has been collected. A text watcher drives suggestions: emptying the text hides them, and other
 * edits report the new query only when the previous text was non-empty. The hint is blanked after
 * base setup, and searching hides the soft keyboard before the listener is notified.
 */
package com.tencent.firevideo.modules.search.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.tencent.firevideo.common.utils.DebugLog;
import com.tencent.firevideo.common.utils.device.KeyboardUtils;
import com.tencent.firevideo.common.utils.view.ViewUtils;

import java.lang.ref.WeakReference;

public class SearchSmartBoxView extends SearchBoxView {
    /**
     * Replaced on every setOnSearchBoxListener call, and it stays null until the first call.
     */
    private WeakReference<OnSearchBoxListener> listenerRef;

    public SearchSmartBoxView(Context context) {
        this(context, null);
    }

    public SearchSmartBoxView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchSmartBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnSearchBoxListener(OnSearchBoxListener onSearchBoxListener) {
        listenerRef = new WeakReference<>(onSearchBoxListener);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        // Runs after super so any hint set by the base view is overwritten.
        editText.setHint("");
    }

    @Override
    protected void setupTextWatcher() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                DebugLog.log("xyz_search_SearchSmartBoxView", " afterTextChanged 当前内容： " + ((editable == null ? "null" : editable.toString()) + " 上次内容： " + lastText));
                // The clear button is shown only while there is at least one character.
                ViewUtils.setVisible(clearView, editable != null && editable.length() > 0);
                //完全删除时，不触发查询
                if (TextUtils.isEmpty(editable)) {
                    showSuggestions(false);
                } else if (!TextUtils.isEmpty(lastText)) {
                    onQueryTextChanged(editable.toString());
                }
                // Updated after the checks so the next edit compares against this text, and null
                // is stored as "".
                lastText = editable == null ? "" : editable.toString();
            }
        });
    }


    @Override
    protected void onBackClick() {
        if (listenerRef != null) {
            OnSearchBoxListener onSearchBoxListener = listenerRef.get();
            if (onSearchBoxListener != null)
                onSearchBoxListener.onBackClicked();
        }
    }

    @Override
    protected void doSearch(String query, String reportParam, String query_from) {
        // The keyboard is hidden even when there is no listener to receive the search.
        KeyboardUtils.hideKeyboard(getContext(), editText);
        if (listenerRef != null) {
            OnSearchBoxListener onSearchBoxListener = listenerRef.get();
            // The arguments are reordered so that query_from comes first, as the listener's
            // signature requires.
            if (onSearchBoxListener != null)
                onSearchBoxListener.onSearch(query_from, query, reportParam);
        }
    }

    @Override
    protected void onClearClick() {
        if (listenerRef != null) {
            OnSearchBoxListener onSearchBoxListener = listenerRef.get();
            if (onSearchBoxListener != null)
                onSearchBoxListener.onClearClicked();
        }
    }

    @Override
    protected void onQueryTextChanged(String query) {
        if (listenerRef != null) {
            OnSearchBoxListener onSearchBoxListener = listenerRef.get();
            if (onSearchBoxListener != null)
                onSearchBoxListener.onQueryChanged(query);
        }
    }

    public void hideKeyboard() {
        KeyboardUtils.hideKeyboard(getContext(), editText);
    }

    /**
     * Starts as null, which TextUtils.isEmpty treats as empty, so the first edit never reports a
     * query.
     */
    private String lastText;

    public interface OnSearchBoxListener {
        void onQueryChanged(String query);

        void onSearch(String query_from, String query, String reportParam);

        void onBackClicked();

        void onClearClicked();
    }
}
