/*
 * Wraps WebViewDialog in a fragment that carries the URL and message key in its arguments and
 * reports to the host's popup manager when it shows and when it closes. The lifecycle order
 * matters: onAttach looks up the popup state, onCreate reads the arguments and reports the show,
 * and onCreateDialog passes the values into a new dialog.
 */
package com.tencent.firevideo.modules.player.interact.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.BaseDialogFragment;
import android.support.v4.app.FragmentActivity;

import com.tencent.firevideo.common.component.popup.PopupManager;
import com.tencent.firevideo.common.component.popup.PopupState;
import com.tencent.firevideo.common.utils.NullSafe;

public class WebViewDialogFragment extends BaseDialogFragment {
    private static final String KEY_URL = "key_url";
    private static final String KEY_MSG_KEY = "key_msg_key";
    private PopupState mParentInfo;
    private String mUrl;
    private String mMsgKey;
    private OnDismissListener mOnDismissListener;

    /**
     * Stores both values in the arguments bundle so that onCreate can read them back.
     */
    public static WebViewDialogFragment newInstance(String url, String msgKey) {
        Bundle bundle = new Bundle(2);
        bundle.putString(KEY_URL, url);
        bundle.putString(KEY_MSG_KEY, msgKey);
        WebViewDialogFragment fragment = new WebViewDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Popup tracking is set up only for a FragmentActivity host; otherwise show and close are
        // not reported.
        if (context instanceof FragmentActivity) {
            mParentInfo = PopupManager.getPopupState((FragmentActivity) context, this);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NullSafe.ifPresent(getArguments(), bundle -> {
            // Missing keys fall back to empty strings, but if there are no arguments at all, both
            // fields stay null.
            mUrl = bundle.getString(KEY_URL, "");
            mMsgKey = bundle.getString(KEY_MSG_KEY, "");
        });

        NullSafe.ifPresent(mParentInfo, state -> state.callback.onPopupShow(WebViewDialogFragment.this));
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        WebViewDialog webViewDialog = new WebViewDialog(getActivity());
        webViewDialog.setUrl(mUrl);
        webViewDialog.setMessageKey(mMsgKey);

        return webViewDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        NullSafe.ifPresent(mParentInfo, state -> state.callback.onPopupClose(WebViewDialogFragment.this));
        // The popup manager hears of the close before the optional dismiss listener runs.
        NullSafe.ifPresent(mOnDismissListener, OnDismissListener::onDismiss);
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
