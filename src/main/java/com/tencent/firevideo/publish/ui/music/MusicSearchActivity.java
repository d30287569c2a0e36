/*
 * Music search screen: a text box with a clear button and a cancel button, above a result
 * fragment. Pressing the keyboard's search action calls search. search gives the fragment new
 * arguments for the typed keyword, then loads and shows it. The fragment is reused if the
 * container already holds one, and this activity is set as its callback. onClear runs the search
 * again with the current text.
 */
package com.tencent.firevideo.publish.ui.music;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.tencent.firevideo.R;
import com.tencent.firevideo.base.CommonActivity;
import com.tencent.firevideo.publish.ui.music.args.MusicArgs;
import com.tencent.firevideo.publish.ui.view.toast.Toaster;
import com.tencent.firevideo.utils.KeyboardUtils;
import com.tencent.videonative.utils.f;

public class MusicSearchActivity extends CommonActivity implements MusicCallbacks.ActivityCallback {

    private EditText searchInput;
    private ItemHolder resultFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aa);

        setupSearchBox();

        initResultFragment();
    }

    private void setupSearchBox() {
        searchInput = (EditText) findViewById(R.id.oq);
        View clearButton = findViewById(R.id.or);
        // Clearing the text also hides this button through the text watcher below.
        clearButton.setOnClickListener(v -> this.searchInput.setText(""));

        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            // The search key is handled only once the result fragment exists; returning true keeps
            // the default editor action from running as well.
            if (actionId == EditorInfo.IME_ACTION_SEARCH && resultFragment != null) {
                KeyboardUtils.hideKeyboard(searchInput);
                resultFragment.setExpanded(true);
                search(searchInput.getText().toString());
                return true;
            }
            return false;
        });

        // The keyboard opens as soon as the screen does.
        KeyboardUtils.showKeyboard(searchInput);

        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (clearButton != null) {
                    // The clear button shows only while there is text, for example after typing
                    // "a", and hides again when the box is emptied.
                    clearButton.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        findViewById(R.id.op).setOnClickListener(v -> {
            // The keyboard is hidden before the screen closes.
            KeyboardUtils.hideKeyboard(searchInput);
            finish();
        });
    }

    private void initResultFragment() {
        // Reuses a fragment already in the container, for example after the activity is recreated,
        // rather than adding a second one.
        Object existing = getSupportFragmentManager().findFragmentById(R.id.gb);
        if (existing instanceof ItemHolder) {
            resultFragment = (ItemHolder) existing;
        } else {
            // The first fragment starts with an empty keyword until a search is run.
            resultFragment = SearchResultFragment.newInstance(MusicArgs.create(4, ""));
            getSupportFragmentManager().beginTransaction().add(R.id.gb, resultFragment).commitAllowingStateLoss();
        }

        // The callback is attached in both branches, so a reused fragment also reports to this
        // instance.
        resultFragment.setCallback(this);
    }

    private void search(String keyword) {

        if (f.a()) {
            ((SearchResultFragment) resultFragment).refresh();
        }

        // An empty keyword only shows a toast asking for a music name; nothing is loaded.
        if (TextUtils.isEmpty(keyword)) {
            Toaster.showShort("请输入音乐名称");
        } else {
            // Each search replaces the fragment's arguments with the new keyword before loading
            // and showing it.
            Bundle bundle = MusicArgs.create(4, keyword);
            resultFragment.setArguments(bundle);
            resultFragment.load();
            resultFragment.show();
        }
    }

    @Override
    public void onBack2() {

    }

    @Override
    public void onClear() {
        // Repeats the search with whatever text is in the box; an empty box leads to the toast.
        if (searchInput != null) {
            search(searchInput.getText().toString());
        }
    }

    @Override
    protected void applyEnterAnimation() {
        // Both entering and leaving happen without a transition animation.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void applyExitAnimation() {
        overridePendingTransition(0, 0);
    }

    @Override
    public String getPageId() {
        // Page id used for reporting, which shouldReport turns on.
        return "10006007";
    }

    @Override
    public boolean shouldReport() {
        return true;
    }
}
