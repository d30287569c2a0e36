/*
 * Header search box: an edit field plus a box area, a back button and a clear button, which
 * forwards input to one weakly held listener and posts submissions to the event bus. Typing while
 * the field has focus sends live searches to the listener, unless remote config turns the smart
 * box off. Emptying the field sends onCleared. The IME search key or the back button posts a
 * SearchEvent. The view subscribes to the bus in its constructor: incoming SearchEvents write the
 * keyword back into the field, and SearchStateEvents show or hide the keyboard. unregister() must
 * be called to detach it.
 */
package com.tencent.firevideo.modules.search.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.global.config.RemoteConfig;
import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.global.eventbus.EventBus;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.device.AppUtils2;
import com.tencent.firevideo.common.utils.helper.StringUtils2;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.modules.search.SearchHelper;
import com.tencent.firevideo.modules.search.event.SearchEvent;
import com.tencent.firevideo.modules.search.event.SearchStateEvent;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.Subscribe;

/**
 * 头部搜索框View
 */
public class SearchBoxView extends RelativeLayout implements View.OnClickListener {

    protected EditText searchEditText;
    protected ImageView clearButton;
    private FrameLayout searchFrame;

    /**
     * Mirrors the edit field's focus; live searches are only sent while this is true.
     */
    private boolean focused;
    /**
     * One-shot flag set before a programmatic text change and consumed by the next
     * afterTextChanged.
     */
    private boolean ignoreTextChange;
    /**
     * Raw hot word, kept even when empty; it is used as the hint and as the fallback query in
     * submitKeyword.
     */
    private String hotWord;
    /**
     * Held weakly, so every notify checks both the reference and its target for null.
     */
    private WeakReference<SearchBoxListener> listenerRef;

    public SearchBoxView(Context context) {
        this(context, null);

    }

    public SearchBoxView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        // This registration stays active until unregister() is called.
        EventBus.register(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.acs:
                SearchHelper.reportSearchClick("1", "1");
                notifyBoxClicked();
                break;
            case R.id.act:
                // The back button submits with click-tracking client data, while the IME search
                // key submits with null client data.
                String clientData = SearchHelper.buildSearchClientData("1", "4", 100201);
                ActionReporter.reportUserAction(clientData);
                submitKeyword(clientData);
                break;
            // A tap on the edit field is only reported here; live searching is driven by the focus
            // and text listeners.
            case R.id.acv:
                SearchHelper.reportSearchExposure("1", "2");
                break;
            case R.id.acw:
                SearchHelper.reportSearchExposure("1", "3");
                clearSearch();
                break;
        }

        VideoReportAgent.getInstance().onViewClicked(v);
    }

    @Subscribe
    public void onSearchEvent(SearchEvent event) {
        if (event == null) {
            return;
        }
        LogUtils.logDebugArgs("SearchBoxView", "onSearchEvent: event = " + event.toString());
        setSearchKeyword(event.keyword);
    }

    @Subscribe
    public void onSearchShowInputMethodEvent(SearchStateEvent event) {
        if (event == null) {
            return;
        }
        // A loading value of true shows the keyboard and false hides it.
        setKeyboardVisible(event.loading);
    }
    //-----------------------------------------
    //以下是公开接口

    public void setOnSearchBoxListener(SearchBoxListener listener) {

        // Replaces any earlier listener; because it is held weakly, the caller must keep its own
        // strong reference or callbacks stop.
        listenerRef = new WeakReference<>(listener);
    }

    /**
     * 设置搜索软键盘弹起
     */
    public void setKeyboardVisible(boolean isVisible) {
        if (isVisible) {
            AppUtils2.showSoftInput(getContext(), searchEditText);
        } else {
            AppUtils2.hideSoftInput(getContext(), searchEditText);
        }
    }

    /**
     * 设置SearchBox的输入提示，如果hotWord为空，使用本地默认字符串，
     * 如果不为空则使用hotWord
     */
    public void setHotWord(String hotWord) {
        this.hotWord = hotWord;
        // A null or empty hot word shows the default string resource, but the raw value is stored
        // so submitKeyword still sees it as empty.
        String actualShow = TextUtils.isEmpty(hotWord) ? getResources().getString(R.string.kn) : hotWord;
        this.searchEditText.setHint(actualShow);
    }

    /**
     * 设置搜索背景
     *
     * @param isHeader 是否是header
     */
    public void setSearchBackground(boolean isHeader) {
        if (isHeader) {
            searchFrame.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.br));
        } else {
            searchFrame.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bq));
        }
    }

    public void unregister() {
        EventBus.unregister(this);
    }

    //以上是公开接口
    //-----------------------------------------
    //以下是内部方法

    private void initView(final Context context) {
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(context, R.layout.mi, this);
        findViewById(R.id.acs).setOnClickListener(this);

        View searchBackButton = findViewById(R.id.act);
        searchBackButton.setOnClickListener(this);

        searchFrame = (FrameLayout) findViewById(R.id.acu);

        searchEditText = (EditText) findViewById(R.id.acv);
        clearButton = (ImageView) findViewById(R.id.acw);
        clearButton.setOnClickListener(this);

        // Consuming the IME search action returns true so the editor's default handling is
        // skipped; other actions pass through.
        searchEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                submitKeyword(null);
                return true;
            }
            return false;
        });

        // Regaining focus while text is present sends a live search for that text again.
        searchEditText.setOnFocusChangeListener((v, hasFocus) -> {
            SearchBoxView.this.focused = hasFocus;
            String keyword = searchEditText.getText().toString();
            if (focused && !TextUtils.isEmpty(keyword)) {
                notifySearch(keyword);
            }
        });
        bindTextWatcher();
        searchEditText.setOnClickListener(this);
    }

    private void bindTextWatcher() {
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clear button visibility is updated before the flag check, so it also follows
                // programmatic changes.
                AppUiUtils.setVisible(clearButton, s != null && s.length() > 0);
                // Example: setSearchKeyword("cat") sets the flag, setText triggers this callback,
                // and the flag is reset with no search sent.
                if (ignoreTextChange) {
                    ignoreTextChange = false;
                    return;
                }
                // Text the user deletes down to empty goes through clearSearch, so the listener
                // gets onCleared.
                if (TextUtils.isEmpty(s)) {
                    clearSearch();
                } else {
                    String keyword = s.toString();
                    if (focused && !TextUtils.isEmpty(keyword)) {
                        notifySearch(s.toString());
                    }
                }

            }
        });
    }



    /**
     * 清除现有输入框的文字，并通知监听者
     */
    public void clearSearch() {
        // The flag is set only when there is text to remove; the watcher then skips its own
        // clearSearch branch, so onCleared comes from this call alone.
        if (searchEditText.getText().length() > 0) {
            // 程序清空文字时不再由文本监听重复通知
            ignoreTextChange = true;
        }
        searchEditText.getText().clear();
        AppUiUtils.setVisible(clearButton, false);
        if (listenerRef != null) {
            SearchBoxListener listener = listenerRef.get();
            if (listener != null) {
                listener.onCleared();
            }
        }
    }

    private void notifySearch(String trueWord) {
        // A remote config value of 0 turns off live searches only; onBoxClicked and onCleared are
        // not affected.
        if (isSearchDisabled()) {
            return;
        }

        // Live searches carry their own client data, separate from what the back button passes.
        String clientData = SearchHelper.buildSearchClientData("3", "4", 100201);
        if (listenerRef != null) {
            SearchBoxListener listener = listenerRef.get();
            if (listener != null) {
                listener.onSearch(trueWord, clientData);
            }
        }
    }

    private void notifyBoxClicked() {
        if (listenerRef != null) {
            SearchBoxListener listener = listenerRef.get();
            if (listener != null) {
                listener.onBoxClicked();
            }
        }
    }

    /**
     * Example: a blank field with hot word "news" searches "news" with type 2; an empty field with
     * an empty hot word leaves the keyword empty, shows a toast and posts nothing.
     */
    private void submitKeyword(String clientData) {
        int searchType;
        String keyword = searchEditText.getText().toString();
        if (StringUtils2.isNotBlank(keyword)) {
            // 直接搜索输入框的内容
            searchType = 1;
        } else if (StringUtils2.isNotBlank(hotWord)) {
            // 直接搜索热词
            keyword = hotWord;
            searchType = 2;
        } else {
            // 搜索内容为空
            searchType = 1;
        }
        if (TextUtils.isEmpty(keyword)) {
            ToastHelper.show(R.string.kr);
            return;
        }
        // A keyword that opens the debug entry is consumed there and no search event is posted.
        if (DebugConfig.tryEnterDebug(getContext(), keyword)) {
            return;
        }
        EventBus.post(new SearchEvent(keyword, searchType, clientData));
    }

    /**
     * The flag is set only for non-empty text, because only then does setText follow; the keyboard
     * is hidden once the field is filled.
     */
    private void setSearchKeyword(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            // 程序设置文字时不触发搜索通知
            ignoreTextChange = true;
            searchEditText.setText(keyword);
            setKeyboardVisible(false);
        } else {
            ToastHelper.show(R.string.kr);
        }
    }


    private static boolean isSearchDisabled() {
        return RemoteConfig.searchSmartBoxOn() == 0;
    }

    /**
     * SearchBox的监听接口
     */
    public interface SearchBoxListener {
        /**
         * 当SearchBox被点击时，调用这个方法
         */
        void onBoxClicked();

        /**
         * 触发搜索时
         *
         * @param word       搜索的词
         * @param clientData 搜索的数据统计项
         */
        void onSearch(String word, String clientData);

        /**
         * 当输入框被清空时
         */
        void onCleared();
    }
}
