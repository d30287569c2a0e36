/*
 * Compound view for editing a user name and submitting it through ModifyUserNameModel, which
 * answers through onLoadFinish. Typing clears earlier feedback, and the Done action submits
 * non-empty text. A successful response shows the status icon, while a rejection shows a message
 * and counts a retry. Once retryCount reaches two, a -60016 response with names shows up to three
 * suggestions, and tapping one fills the field. setNameData can lock the field so taps show a
 * toast, and reset unregisters the view from the model.
 */
package com.tencent.firevideo.modules.personal.view;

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
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.utils.device.AppUtils2;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.imagelib.util.GlideUtils;
import com.tencent.firevideo.modules.personal.model.ModifyUserNameModel;
import com.tencent.firevideo.modules.view.tools.LengthLimitWatcher;
import com.tencent.firevideo.protocol.qqfire_jce.ModifyUserNameResponse;
import com.tencent.qqlive.model.AbstractModel;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

public class UserNameModifyView extends RelativeLayout implements View.OnClickListener, AbstractModel.IModelListener<ModifyUserNameResponse> {
    private EditText editText;
    private ImageView statusIcon;
    private TextView messageView;
    private TextView suggestion1View;
    private TextView suggestion2View;
    private TextView suggestion3View;

    private ModifyUserNameModel modifyModel;

    /**
     * Counts rejected submissions over this view's lifetime. Nothing here resets it, so after it
     * reaches two, every later -60016 response that carries names shows suggestions.
     */
    private int retryCount;

    public UserNameModifyView(Context context) {
        this(context, null);
    }

    public UserNameModifyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserNameModifyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        // Registered once in the constructor; reset() unregisters, and nothing registers the view
        // again.
        registerModel();
    }

    @Override
    public void onClick(View v) {
        // Starts empty so a click from any other view leaves the field untouched.
        CharSequence suggestion = "";
        switch (v.getId()) {
            case R.id.af6:
                suggestion = suggestion1View.getText();
                break;
            case R.id.af7:
                suggestion = suggestion2View.getText();
                break;
            case R.id.af8:
                suggestion = suggestion3View.getText();
                break;
            default:
                break;
        }
        if (!MiscUtils.isEmpty(suggestion)) {
            editText.setText(suggestion);
            // setText has already fired NameTextWatcher, which hid the status icon, so this call
            // makes the icon visible again after the field is filled.
            resetStatus();
        }
        VideoReportAgent.getInstance().onViewClicked(v);
    }

    @Override
    public void onLoadFinish(AbstractModel model, int errCode, boolean isExpectedData, ModifyUserNameResponse response) {
        // Responses that arrive after the activity is destroyed are dropped. Request failures and
        // null responses change nothing and are not counted as retries.
        if (GlideUtils.isActivityDestroyed(getContext())) {
            return;
        }
        if (errCode != 0 || response == null) {
            return;
        }

        if (response.errCode == 0) {
            resetStatus();
        } else if (response.errCode == -60016) {
            AppUiUtils.setVisible(statusIcon, false);
            AppUiUtils.setVisible(messageView, true);
            AppUiUtils.setVisible(suggestion1View, false);
            AppUiUtils.setVisible(suggestion2View, false);
            AppUiUtils.setVisible(suggestion3View, false);
            // after two rejected attempts, offer the server's suggested names
            if (!MiscUtils.isEmpty(response.suggestedNames) && retryCount >= 2) {
                // true sets the height to WRAP_CONTENT, so the suggestion rows are not cut to the
                // fixed height.
                setCompactHeight(true);
                messageView.setText(R.string.no);
                // At most three names are shown and extra names are ignored. Views for missing
                // names stay hidden.
                for (int j = 0; j < response.suggestedNames.size() && j < 3; ++j) {
                    if (j == 0) {
                        AppUiUtils.setVisible(suggestion1View, true);
                        suggestion1View.setText(response.suggestedNames.get(0));
                    } else if (j == 1) {
                        AppUiUtils.setVisible(suggestion2View, true);
                        suggestion2View.setText(response.suggestedNames.get(1));
                    } else {
                        AppUiUtils.setVisible(suggestion3View, true);
                        suggestion3View.setText(response.suggestedNames.get(2));
                    }
                }
            } else {
                setCompactHeight(false);
                messageView.setText(R.string.np);
                // The count grows only when suggestions are not shown.
                retryCount++;
            }
        } else {
            AppUiUtils.setVisible(statusIcon, false);
            AppUiUtils.setVisible(messageView, true);
            setCompactHeight(false);
            // The server's errMsg is shown when present; otherwise a local fallback string is
            // used.
            if (MiscUtils.isEmpty(response.errMsg)) {
                messageView.setText(MiscUtils.getStringSafe(R.string.nq));
            } else {
                AppUiUtils.setTextOrHide(messageView, response.errMsg);
            }
            // Any other non-zero code also counts toward the two retries that unlock suggestions.
            retryCount++;
        }
    }

    /**
     * Fills the field and restores the fixed height. If nextStr or toast is non-empty, the field
     * stops taking focus and taps show a toast instead. With both empty the field stays editable.
     */
    public void setNameData(CharSequence name, String nextStr, String toast) {
        editText.setText(name);
        setCompactHeight(false);
        if (!MiscUtils.isEmpty(nextStr) || !MiscUtils.isEmpty(toast)) {
            editText.setFocusable(false);
            editText.setOnClickListener(new ToastClickListener(nextStr, toast));
        }
    }

    /**
     * Shows nextStr unless it is empty, otherwise toast.
     */
    static final void showToast(String nextStr, String toast, View v) {
        String showToast = MiscUtils.isEmpty(nextStr) ? toast : nextStr;
        ToastHelper.show(showToast);
    }

    public String getName() {
        return editText.getText().toString();
    }

    public void submitName() {
        // The Done action checks for empty text before calling this; any other caller submits the
        // field as it is.
        modifyModel.modifyUserName(editText.getText().toString());
    }

    public void reset() {
        editText.setText(null);
        // Clearing the text fires the watcher and clears the feedback. After unregistering,
        // responses to earlier or later submissions no longer reach onLoadFinish.
        modifyModel.unregister(this);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ni, this);
        editText = findViewById(R.id.af4);
        statusIcon = findViewById(R.id.af5);
        messageView = findViewById(R.id.a9p);
        suggestion1View = findViewById(R.id.af6);
        suggestion2View = findViewById(R.id.af7);
        suggestion3View = findViewById(R.id.af8);

        suggestion1View.setOnClickListener(this);
        suggestion2View.setOnClickListener(this);
        suggestion3View.setOnClickListener(this);

        // Done with empty text shows a toast and returns false, leaving the action unconsumed.
        // Otherwise it submits, hides the keyboard and returns true. Every other action passes
        // through.
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (MiscUtils.objectsEqual(editText.getText().toString(), "")) {
                    ToastHelper.show(R.string.dm);
                    return false;
                }
                submitName();
                AppUtils2.hideSoftInput(getContext(), editText);
                return true;
            }

            return false;
        });
       
        // 16 and 1 go to LengthLimitWatcher as its end and lineCount; the counting rule lives in
        // that class.
        editText.addTextChangedListener(new NameTextWatcher(editText, 16, 1));
    }

    private void registerModel() {
        if (modifyModel == null) {
            modifyModel = new ModifyUserNameModel();
        }
        modifyModel.register(this);
    }

    /**
     * Hides the message and all suggestions, shows the status icon and restores the fixed height.
     */
    private void resetStatus() {
        AppUiUtils.setVisible(messageView, false);
        AppUiUtils.setVisible(suggestion1View, false);
        AppUiUtils.setVisible(suggestion2View, false);
        AppUiUtils.setVisible(suggestion3View, false);
        AppUiUtils.setVisible(statusIcon, true);
        setCompactHeight(false);
    }

    /**
     * Reads the layout params without a null check, so callers must wait until the view has layout
     * params. true gives WRAP_CONTENT and false the fixed dimension resource.
     */
    private void setCompactHeight(boolean compact) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (compact) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            params.height = AppUiUtils.getDimenPixelSize(R.dimen.ei);
        }
    }

    private class NameTextWatcher extends LengthLimitWatcher {
        private NameTextWatcher(EditText editText, int end, int lineCount) {
            super(editText, end, lineCount);
        }

        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);

            // Every edit clears the message and suggestions and also hides the icon, so nothing
            // shows until the next response.
            resetStatus();
            AppUiUtils.setVisible(statusIcon, false);
        }
    }
}
