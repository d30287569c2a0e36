/*
 * Edits the user's name with a tips line, a clear button and up to three suggested names.
 * submitName passes the text to UserNamePresenter, which reports back to onLoadFinish because this
 * view is its listener; the response decides which of the tips, suggestions and clear button show
 * and whether the view uses a fixed or wrap-content height. Every edit of the text returns the
 * view to its plain state through the length watcher.
 */
package com.tencent.firevideo.personal.view;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.personal.presenter.UserNamePresenter;
import com.tencent.firevideo.protocol.qqfire_jce.ModifyUserNameResponse;
import com.tencent.firevideo.utils.KeyboardUtils;
import com.tencent.firevideo.utils.StringUtils2;
import com.tencent.firevideo.utils.ViewUtils;
import com.tencent.firevideo.utils.toast.ToastUtils;
import com.tencent.firevideo.view.tools.TextLengthWatcher;
import com.tencent.qqlive.loader.DataLoader;

public class UserNameModifyView extends RelativeLayout implements View.OnClickListener, DataLoader.DataLoaderListener<ModifyUserNameResponse> {

    private EditText nameInput;
    private ImageView clearButton;
    private TextView tipsText;
    private TextView suggestion1View;
    private TextView suggestion2View;
    private TextView suggestion3View;

    private UserNamePresenter presenter;

    /**
     * Counts failed submissions over this view's lifetime and is never reset; it decides when the
     * suggested names may first appear.
     */
    private int failCount;

    public UserNameModifyView(Context context) {
        this(context, null);
    }

    public UserNameModifyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserNameModifyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

        initPresenter();
    }

    @Override
    public void onClick(View v) {
        // Only the three suggestion views set a name; an empty suggestion or any other id leaves
        // the input alone.
        CharSequence name = "";
        switch (v.getId()) {
            case R.id.a8c:
                name = suggestion1View.getText();
                break;
            case R.id.a8d:
                name = suggestion2View.getText();
                break;
            case R.id.a8e:
                name = suggestion3View.getText();
                break;
        }
        if (!StringUtils2.isEmpty(name)) {
            // setText fires the length watcher first, which hides the clear button; the resetState
            // call after it shows the button again.
            nameInput.setText(name);
            resetState();
        }
    }

    @Override
    public void onLoadFinish(DataLoader dataLoader, int errType, boolean isCacheFirst, ModifyUserNameResponse rsp) {
        // A load error or a null response leaves the current tips and suggestions as they are.
        if (errType != 0 || rsp == null) {
            return;
        }
        if (rsp.errCode == 0) {
            resetState();
        } else if (rsp.errCode == -60016) {
            ViewUtils.setVisible(clearButton, false);
            ViewUtils.setVisible(tipsText, true);
            ViewUtils.setVisible(suggestion1View, false);
            ViewUtils.setVisible(suggestion2View, false);
            ViewUtils.setVisible(suggestion3View, false);
            // Suggestions show only once failCount has reached 2 and the list is non-empty; for
            // example a first and a second -60016 show R.string.mt and raise failCount to 1 and
            // then 2, and a third shows the suggestions. Failures with other codes also count.
            if (StringUtils2.isCollectionEmpty(rsp.suggestedNames) || failCount < 2) {
                setCompactLayout(false);
                tipsText.setText(R.string.mt);
                failCount++;
            } else {
                setCompactLayout(true);
                tipsText.setText(R.string.ms);
                // At most three names are shown, in list order; views past the list size stay
                // hidden from the hiding above.
                for (int i = 0; i < rsp.suggestedNames.size() && i < 3; i++){
                    if (i == 0){
                        ViewUtils.setVisible(suggestion1View, true);
                        suggestion1View.setText(rsp.suggestedNames.get(0));
                    } else if (i == 1){
                        ViewUtils.setVisible(suggestion2View, true);
                        suggestion2View.setText(rsp.suggestedNames.get(1));
                    } else{
                        ViewUtils.setVisible(suggestion3View, true);
                        suggestion3View.setText(rsp.suggestedNames.get(2));
                    }
                }
            }
        } else {
            // Any other error shows the server message, or R.string.mu when that message is empty.
            ViewUtils.setVisible(clearButton, false);
            ViewUtils.setVisible(tipsText, true);
            setCompactLayout(false);
            if (StringUtils2.isEmpty(rsp.errMsg)) {
                tipsText.setText(StringUtils2.getString(R.string.mu));
            } else {
                ViewUtils.setText(tipsText, rsp.errMsg);
            }
            failCount++;
        }
    }

    /**
     * When a hint or message is given, the input cannot take focus and a tap toasts the hint, or
     * the message if the hint is empty.
     */
    public void bindInput(CharSequence sequence, String nameHint, String message) {
        nameInput.setText(sequence);
        setCompactLayout(false);
        if (!StringUtils2.isEmpty(nameHint) || !StringUtils2.isEmpty(message)) {
            nameInput.setFocusable(false);
            nameInput.setOnClickListener(v -> ToastUtils.show(StringUtils2.isEmpty(nameHint) ? message : nameHint));
        }

    }

    public String getName() {
        return nameInput.getText().toString();
    }

    /**
     * Sends the raw text with no empty check, unlike the keyboard Done path.
     */
    public void submitName() {
        presenter.submit(nameInput.getText().toString());
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.jb, this);
        nameInput = findViewById(R.id.a8_);
        clearButton = findViewById(R.id.a8a);
        tipsText = findViewById(R.id.a8b);
        suggestion1View = findViewById(R.id.a8c);
        suggestion2View = findViewById(R.id.a8d);
        suggestion3View = findViewById(R.id.a8e);

        suggestion1View.setOnClickListener(this);
        suggestion2View.setOnClickListener(this);
        suggestion3View.setOnClickListener(this);

        // On Done, empty text shows R.string.e1 and returns false, so the action is not consumed;
        // otherwise the name is submitted and the keyboard hidden.
        nameInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (StringUtils2.isEqual(nameInput.getText().toString(), "")) {
                    ToastUtils.showRes(R.string.e1);
                    return false;
                }

                submitName();
                KeyboardUtils.hideKeyboard(nameInput);
                return true;
            }
            return false;

        });
        // Limits input to a maximum length of 16 using length mode 1 of TextLengthWatcher.
        nameInput.addTextChangedListener(new LengthLimitWatcher(nameInput, 16, 1));
    }

    private void initPresenter() {
        if (presenter == null) {
            presenter = new UserNamePresenter();
        }
        // The presenter's results arrive in onLoadFinish.
        presenter.setListener(this);
    }

    private void resetState() {
        ViewUtils.setVisible(tipsText, false);
        ViewUtils.setVisible(suggestion1View, false);
        ViewUtils.setVisible(suggestion2View, false);
        ViewUtils.setVisible(suggestion3View, false);
        ViewUtils.setVisible(clearButton, true);
        setCompactLayout(false);
    }

    private void setCompactLayout(boolean compactLayout) {
        // Needs layout params, so it works only after this view has been added to a parent;
        // compact means wrap-content height, otherwise the fixed height R.dimen.fb.
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        if (compactLayout) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            layoutParams.height = ViewUtils.getDimen(R.dimen.fb);
        }
    }

    private class LengthLimitWatcher extends TextLengthWatcher {

        private LengthLimitWatcher(EditText textView, int maxLength, int lengthMode) {
            super(textView, maxLength, lengthMode);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every change clears the tips and suggestions and restores the fixed height, then
            // hides the clear button that resetState had just shown.
            super.afterTextChanged(s);

            resetState();
            ViewUtils.setVisible(clearButton, false);
        }
    }
}
