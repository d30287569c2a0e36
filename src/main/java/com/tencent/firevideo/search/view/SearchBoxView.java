/*
 * Search bar with a back button, a text input, a search button and a clear button, which reports
 * user actions to one listener held through a weak reference. Searches come from the search
 * button, the keyboard search action or searchKeyword, and each goes through submitSearch, which
 * forwards only non-empty text. Clearing is tied to the text watcher. Whenever the input becomes
 * empty, whether by the clear button, clearInput or the user deleting every character, clearInput
 * runs on the empty text and tells the listener onClear. Callbacks are skipped when no listener is
 * set, it was cleared, or it has been garbage collected.
 */
package com.tencent.firevideo.search.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.report.ReportManager;
import com.tencent.firevideo.search.SearchReporter;
import com.tencent.firevideo.utils.Logger;
import com.tencent.firevideo.utils.KeyboardUtils;
import com.tencent.firevideo.utils.StringUtils;
import com.tencent.firevideo.utils.ViewUtils;
import com.tencent.firevideo.utils.toast.ToastUtils;

import java.lang.ref.WeakReference;

public class SearchBoxView extends RelativeLayout implements View.OnClickListener {
    private EditText searchInput;
    private ImageView clearButton;
    private String hintText;

    /**
     * Weak so this view never keeps the listener alive; it becomes null after clearListener.
     */
    private WeakReference<OnSearchBoxListener> listenerRef;

    public SearchBoxView(Context context) {
        this(context, null);
    }

    public SearchBoxView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchBoxView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.a5q://返回按钮
                onBackClick();
                break;
            case R.id.a5r://搜索按钮
                // The search button reports with data id "1"; the built key is sent to the report
                // manager even when the input is empty and no search happens.
                String reportKey = SearchReporter.buildReportKey("1", "4", 100201);
                submitSearch("1", reportKey);
                ReportManager.report(reportKey);
                break;
            case R.id.a5s://搜索输入框
                SearchReporter.reportClick("1", "2");
                break;
            case R.id.a0v://清除按钮
                clearInput();
                break;
        }
    }

    /**
     * 设置监听器。
     * Note: 会持有{@link OnSearchBoxListener}的WeakReference
     *
     * @param listener 回调监听器
     */
    public void setOnSearchBoxListener(OnSearchBoxListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    /**
     * 清除回调监听器
     */
    public void clearListener() {
        if (listenerRef != null) {
            listenerRef = null;
        }
    }

    /**
     * 设置焦点。弹出/收起键盘
     *
     * @param focusable 是否获取焦点
     */
    public void setFocus(boolean focusable) {
        // Posting defers the keyboard call until the input's queued runnable runs, so a call made
        // while the screen is still being created acts once the view is attached.
        searchInput.post(() -> {
            if (focusable) {
                KeyboardUtils.showKeyboard(searchInput);
            } else {
                KeyboardUtils.hideKeyboard(searchInput);
            }
        });

    }

    /**
     * 设置搜索提示字段
     *
     * @param hint 字段
     */
    public void setSearchHint(String hint) {
        this.hintText = hint;
        searchInput.setHint(hintText);
    }

    /**
     * 更新并搜索
     *
     * @param keyword        搜索内容
     * @param searchDataAttr 上报关键字
     */
    public void searchKeyword(String keyword, String searchDataAttr) {
        // setText fires the text watcher first, so an empty keyword triggers onClear and then
        // submitSearch shows the empty-input toast.
        searchInput.setText(keyword);
        submitSearch("3", searchDataAttr);
    }

    private void initView(Context context) {
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(context, R.layout.io, this);

        findViewById(R.id.a5q).setOnClickListener(this);
        findViewById(R.id.a5r).setOnClickListener(this);
        searchInput = findViewById(R.id.a5s);
        clearButton = findViewById(R.id.a0v);
        clearButton.setOnClickListener(this);

        searchInput.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            boolean result = false;
            // Only the keyboard's search action is consumed; returning false for other actions
            // leaves them to the default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                submitSearch("1", null);
                result = true;
            }
            return result;
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button shows only while there is text, e.g. it is hidden again after
                // the last character is deleted.
                ViewUtils.setVisible(clearButton, s != null && s.length() > 0);
                // Reaching empty text by any route, including manual deletion, runs clearInput so
                // the listener is told to leave the result page.
                if (TextUtils.isEmpty(s)) {
                    clearInput();
                }
            }
        });

        searchInput.setOnClickListener(this);
    }

    private void onBackClick() {
        // The keyboard is hidden whether or not a listener is still there.
        KeyboardUtils.hideKeyboard(searchInput);

        if (listenerRef != null) {
            OnSearchBoxListener listener = listenerRef.get();
            if (listener != null) {
                listener.onBack2();
            }
        }
    }

    private void submitSearch(String reportDataId, String reportKey) {
        String searchKey = searchInput.getText().toString();
        Logger.log("SearchBoxView", "SearchBoxView -> onSearch: searchKey = " + searchKey);
        // Empty input never reaches the listener; a toast is shown instead and the keyboard is
        // left as it is.
        if (StringUtils.isNotEmpty(searchKey)) {
            KeyboardUtils.hideKeyboard(searchInput);
            if (listenerRef != null) {
                OnSearchBoxListener listener = listenerRef.get();
                if (listener != null) {
                    listener.onSearch(searchKey, reportDataId, reportKey);
                }
            }
        } else {
            ToastUtils.showToast(R.string.kt);
        }
    }

    /**
     * 清除搜索输入框内容
     */
    public void clearInput() {
        // The listener call and the report below run only on the empty-text pass, so one clear
        // produces one onClear and one click report, not two.
        if (searchInput.getText().length() > 0) {
            // The text watcher calls this method again once the text is empty.
            searchInput.getText().clear();
            return;
        }
        ViewUtils.setVisible(clearButton, false);

        if (listenerRef != null) {
            OnSearchBoxListener listener = listenerRef.get();
            if (listener != null) {
                listener.onClear();
            }
        }

        SearchReporter.reportClick("1", "3");
    }

    /**
     * 搜索输入框回调接口
     * Note：该回调接口的实现类应该由Activity实现，使用结束后请注意取消监听
     */
    public interface OnSearchBoxListener {
        void onBack2();

        /**
         * reportDataId is "1" for the button or keyboard and "3" for searchKeyword; reportKey may
         * be null.
         */
        void onSearch(String search, String reportDataId, String reportKey);

        void onClear();
    }
}
