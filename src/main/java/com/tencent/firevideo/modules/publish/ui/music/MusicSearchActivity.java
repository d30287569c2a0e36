/*
 * Music search screen with a text field, a clear button, and a MusicSearchFragment below that
 * lists results. The keyboard's search action hides the keyboard, shows the fragment's loading
 * state and runs performSearch. performSearch resets the fragment when the network is up, rejects
 * empty text with a toast, and otherwise clears the list, loads results for the keyword with
 * source type 4 and reports the search. A retry from the fragment repeats the search with the
 * current text.
 */
package com.tencent.firevideo.modules.publish.ui.music;

import com.tencent.firevideo.common.component.Toast.ToastHelper;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.component.activity.CommonActivity;
import com.tencent.firevideo.common.utils.device.AppUtils2;
import com.tencent.firevideo.modules.publish.ui.music.data.MusicArgs;
import com.tencent.qqlive.utils.AppNetworkUtils;

/**
 * 音乐搜索Activity
 */
public class MusicSearchActivity extends CommonActivity implements MusicPageFragment.PageStateListener {

    private EditText searchInput;
    private MusicListFragment searchFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.af);
        initSearchViews();
        initFragment();
    }

    private void initSearchViews() {
        searchInput = (EditText) findViewById(R.id.tq);
        final View clearView = findViewById(R.id.tr);
        clearView.setOnClickListener(view -> searchInput.setText(""));
        // The search action is consumed only when the fragment exists; returning false otherwise
        // leaves the key to default handling.
        searchInput.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (searchFragment != null) {
                    AppUtils2.hideSoftInput(getApplicationContext(), searchInput);
                    searchFragment.setShowLoading(true);

                    performSearch(searchInput.getText().toString());
                    handled = true;
                }
            }
            return handled;
        });
        //弹出键盘
        AppUtils2.showSoftInput(getApplicationContext(), searchInput);
        // Keeps the clear button visible only while the field has text.
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (clearView != null) {
                    clearView.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Back hides the keyboard before finishing.
        findViewById(R.id.tp).setOnClickListener(view -> {
            AppUtils2.hideSoftInput(getApplicationContext(), searchInput);
            finish();
        });
    }

    private void initFragment() {
        // Starts with source type 4 and an empty keyword. commitAllowingStateLoss schedules the
        // transaction rather than running it immediately, so the listener is registered before it
        // runs.
        searchFragment = MusicSearchFragment.newSearchInstance(MusicArgs.build(4, ""));
        getSupportFragmentManager().beginTransaction()
                .add(R.id.hm, searchFragment)
                .commitAllowingStateLoss();
        searchFragment.setPageStateListener(this);
    }

    private void performSearch(String input) {
        // With an active network the fragment is reset first, even when the input turns out to be
        // empty.
        if (AppNetworkUtils.isNetworkActive()) {
            ((MusicSearchFragment) searchFragment).resetState();
        }
        // Empty text shows a toast and returns without clearing the list or loading.
        if (TextUtils.isEmpty(input)) {
            ToastHelper.show("\u8bf7\u8f93\u5165\u97f3\u4e50\u540d\u79f0");
            return;
        }

        // Old results are cleared before the new keyword loads, and the search is then reported
        // with -1 for the music id extras.
        searchFragment.clearList();
        searchFragment.loadWithArgs(MusicArgs.build(4, input));
        ActionReporter.reportUserAction(UserActionParamBuilder.create()
                .area("1").bigPosition("1").actionId(100101).type(12)
                .typeExtra("music_cate_id", "-1").typeExtra("music_id", "-1").typeExtra("music_lb_id", "-1")
                .typeExtra("music_lb_id_rank", "-1"));
    }

    @Override
    public void onPageReady() {

    }

    @Override
    public void onRetry() {
        // A retry reuses whatever text is in the field now.
        if (searchInput != null)
            performSearch(searchInput.getText().toString());
    }

    @Override
    protected void overrideEnterAnimation() {
        // Zero resource ids turn off both the enter and the exit transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void overrideExitAnimation() {
        overridePendingTransition(0, 0);
    }

    @Override
    public String getPageId() {
        return "10006007";
    }

    @Override
    public boolean needReport() {
        return true;
    }
}
