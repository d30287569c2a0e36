/*
 * Shows a full-screen dialog of user interest tags, hosted in a dialog fragment. Callers set the
 * tags, the source string and the callback on the fragment before it is shown. When the fragment
 * has no builder, onCreateDialog copies those three values into a private InterestContentDialog.
 * On creation, that dialog inflates its layout, stretches its window to match the parent in both
 * directions, and hands the tags, source, window and callback to the UserInterestTagView found in
 * the layout. The values are copied only in onCreateDialog, so values set after the dialog exists
 * are not passed on.
 */
package com.tencent.firevideo.modules.home.interest;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.dialog.BaseDialog;
import com.tencent.firevideo.common.component.dialog.CommonDialogFragment;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.protocol.qqfire_jce.UserInterestTag;

import java.util.List;

public class InterestDialog extends CommonDialogFragment {
    private String source;
    private UserInterestTagView.InterestCallback callback;

    private List<UserInterestTag> tags;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The tag content dialog is used only when no builder is set; otherwise the base
        // fragment's dialog is returned and the stored tags, source and callback go unused.
        if (builder == null) {
            InterestContentDialog dialog = new InterestContentDialog(getContext());
            dialog.setData(tags, source);
            dialog.setCallback(callback);
            return dialog;
        }
        return super.onCreateDialog(savedInstanceState);
    }

    public void setTagsAndSource(List<UserInterestTag> tags, String source) {
        this.tags = tags;
        this.source = source;
    }

    public void setCallback(UserInterestTagView.InterestCallback callback) {
        this.callback = callback;
    }

    /**
     * Plain dialog that holds its own copies of the tags, source and callback until onCreate
     * passes them to the tag view.
     */
    private static class InterestContentDialog extends BaseDialog {
        private List<UserInterestTag> tags;
        private String tagSource;
        private UserInterestTagView.InterestCallback callback;

        InterestContentDialog(Context context) {
            super(context, R.style.hy);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The layout must be set before initView, because findViewById looks up the tag view
            // inside this content.
            setContentView(R.layout.bn);
            setWindowAttributes();
            initView();
        }

        private void setWindowAttributes() {
            Window window = getWindow();
            // getWindow can return null here, and in that case the default window size is kept.
            if(window == null) {
                return;
            }
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }

        private void initView() {
            UserInterestTagView view = (UserInterestTagView) findViewById(R.id.jb);
            view.setTags(tags, tagSource);
            view.setWindow(getWindow());
            view.setCallback(callback);
            // Tags the tag view with a fixed page id for reporting.
            ReportUtil2.setPageId(view, "page_interest_survey");
        }

        public void setData(List<UserInterestTag> tags, String tagSource) {
            this.tags = tags;
            this.tagSource = tagSource;
        }

        public void setCallback(UserInterestTagView.InterestCallback callback) {
            this.callback = callback;
        }
    }

}
