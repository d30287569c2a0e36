/*
 * Shows a dialog after publishing that offers up to four share buttons, a message and an animated
 * banner. Callers set the message, share data, video id, types and flags before the dialog is
 * shown, because onCreateView reads them once while building the views. Each share button carries
 * its share type as its view tag. share() reads that tag, reports the click using the tag's
 * position in shareTypes, and passes it to ShareManager. ShareListener hears about shares made
 * with dismissAfterShare and about every dismissal.
 */
package com.tencent.firevideo.modules.publish.ui.publishstatus;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.BaseDialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.base.share.ShareManager;
import com.tencent.firevideo.common.base.share.data.ShareData;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.utils.Logger;
import com.tencent.firevideo.common.utils.resource.ResourceUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.pag.view.TxPAGView;
import com.tencent.firevideo.modules.publish.ui.view.ClickGuard;

import java.util.ArrayList;
import java.util.List;

public class PublishShareDialogFragment extends BaseDialogFragment implements DialogInterface.OnKeyListener {

    private static final String TAG = "PublishShareDialogFragment";
    @BindView(R.id.abw)
    TXImageView mDialogBgIv;
    @BindView(R.id.aby)
    TextView mMessageTv;
    @BindView(R.id.abx)
    TxPAGView mPagview;
    @BindView(R.id.abz)
    ImageView mShare1Iv;
    @BindView(R.id.ac1)
    TextView mShare1Tv;
    @BindView(R.id.ac0)
    ImageView mShare2Iv;
    @BindView(R.id.ac3)
    TextView mShare2Tv;
    @BindView(R.id.ac2)
    ImageView mShare3Iv;
    @BindView(R.id.ac5)
    TextView mShare3Tv;
    @BindView(R.id.ac4)
    ImageView mShare4Iv;
    @BindView(R.id.ac6)
    TextView mShare4Tv;
    /**
     * Set in onCreateView and released in onDestroyView.
     */
    private Unbinder unbinder;
    private String shareMessage;
    private ShareData shareData;
    /**
     * False by default, so unless set the dialog stays open and the listener's onClickShare is not
     * called after a share.
     */
    private boolean dismissAfterShare;
    private boolean loggedIn;
    /**
     * No method in this class changes it, so back always dismisses unless the fragment is paused.
     */
    private boolean cancelableOnBack = true;
    private boolean cancelableOnTouchOutside = true;
    /**
     * True between onPause and onResume; onKey ignores back while it is set.
     */
    private boolean paused = false;
    /**
     * Either supplied by the caller or filled with defaults in setupShareItems; reportShareClick
     * uses it to compute a click's position.
     */
    private List<Integer> shareTypes;
    private String videoId;
    private ShareListener shareListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The transparent background lets the layout's own background image define the dialog's
        // shape.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Done before the dialog's content is set, since Android rejects window feature requests
        // after that.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setOnKeyListener(this);
        // Read only here, so setCancelableOnTouchOutside has no effect once the view has been
        // created.
        getDialog().setCanceledOnTouchOutside(cancelableOnTouchOutside);
        View decorView = inflater.inflate(R.layout.publish_share_dialog, null);
        unbinder = ButterKnife.bind(this, decorView);
        setupViews();
        setupShareItems();
        return decorView;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean dismiss = false;
        // Returning true consumes the back key. Returning false leaves it to the dialog's default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && cancelableOnBack && !paused) {
            dismiss();
            dismiss = true;
        }
        return dismiss;
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }

    public void setMessage(String message) {
        this.shareMessage = message;
        Logger.i(TAG, "ShowMessage is " + shareMessage);
    }

    public void setShareData(ShareData shareData) {
        this.shareData = shareData;
        Logger.i(TAG, "ShareData is " + shareData);
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setShareTypes(List<Integer> shareTypes) {
        this.shareTypes = shareTypes;
        Logger.i(TAG, "ShareTypeList is " + shareTypes);
    }

    public void setDismissAfterShare(boolean dismissAfterShare) {
        this.dismissAfterShare = dismissAfterShare;
    }

    public void setCancelableOnTouchOutside(boolean cancelableOnTouchOutside) {
        this.cancelableOnTouchOutside = cancelableOnTouchOutside;
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    // Plays the intro animation once, then loops the second one.
    private void setupViews() {
        mDialogBgIv.updateImageView("https://images.example/share_dialog_bg/0", R.drawable.dl);
        mPagview.playAnimation("pop_newyear_windowtag_01.pag");
        // The listener runs once, when the first animation ends.
        mPagview.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Removed first, so the end events of the looping animation don't restart it
                // again.
                mPagview.removeListener(this);
                mPagview.setLoop(true);
                mPagview.post(() -> {
                    // The posted runnable can run after onDestroyView has unbound and nulled the
                    // view.
                    if (mPagview != null) {
                        mPagview.playAnimCycle("pop_newyear_windowtag_02.pag");
                    }
                });
            }
        });
    }

    // Without explicit share types, the defaults depend on the login state.
    private void setupShareItems() {
        if (!ResourceUtils.isEmpty(shareMessage)) {
            mMessageTv.setText(shareMessage);
        }
        // In the default branch, logged-in users get four slots tagged 103, 104, 101, 102 in
        // layout order, with the icons the layout already has. Logged-out users get only slots 3
        // and 4, set to 101 and 102 and re-anchored to the background's left and right edges.
        if (shareTypes == null || shareTypes.isEmpty()) {
            loggedIn = LoginManager.getInstance().isLogined();
            if (loggedIn) {
                mShare1Iv.setTag(103);
                mShare2Iv.setTag(104);
                mShare3Iv.setTag(101);
                mShare4Iv.setTag(102);
                // An empty list supplied by the caller is filled in place; a new list is made only
                // for null.
                if (shareTypes == null) {
                    shareTypes = new ArrayList<>();
                }
                shareTypes.add(103);
                shareTypes.add(104);
                shareTypes.add(101);
                shareTypes.add(102);
            } else {
                mShare3Iv.setImageResource(R.drawable.nx);
                mShare3Tv.setText(R.string.pj);
                mShare3Iv.setTag(101);
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mShare3Iv.getLayoutParams();
                layoutParams.leftMargin = ResourceUtils.getDimensionPixelSize(R.dimen.gu);
                layoutParams.endToStart = ConstraintLayout.LayoutParams.UNSET;
                layoutParams.goneLeftMargin = 0;
                layoutParams.startToStart = mDialogBgIv.getId();
                mShare3Iv.setLayoutParams(layoutParams);
                mShare4Iv.setImageResource(R.drawable.nu);
                mShare4Tv.setText(R.string.py);
                mShare4Iv.setTag(102);
                ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) mShare4Iv.getLayoutParams();
                layoutParams1.rightMargin = ResourceUtils.getDimensionPixelSize(R.dimen.gu);
                layoutParams1.endToEnd = mDialogBgIv.getId();
                layoutParams1.startToEnd = ConstraintLayout.LayoutParams.UNSET;
                mShare4Iv.setLayoutParams(layoutParams1);
                mShare1Iv.setVisibility(View.GONE);
                mShare1Tv.setVisibility(View.GONE);
                mShare2Iv.setVisibility(View.GONE);
                mShare2Tv.setVisibility(View.GONE);
                if (shareTypes == null) {
                    shareTypes = new ArrayList<>();
                }
                shareTypes.add(101);
                shareTypes.add(102);
            }
        } else {
            // A list longer than four is cut to its first four items and a toast is shown. For
            // example, six types keep indexes 0 to 3. subList returns a view backed by the
            // caller's list.
            if (shareTypes.size() > 4) {
                shareTypes = shareTypes.subList(0, 4);
                ToastHelper.showToast("最多设置4个分享类型！");
            }
            // Only reached with one to four types, so the switch below always matches a case.
            layoutShareItems();
        }
    }

    private void layoutShareItems() {
        // The count picks the slots. One type is centred in slot 1 and the others are hidden. Two
        // types fill slots 3 and 4, and three fill slots 2 to 4. For example, [102, 101, 103] puts
        // 102 in slot 2, 101 in slot 3 and 103 in slot 4.
        switch (shareTypes.size()) {
            case 1:
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mShare1Iv.getLayoutParams();
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = 0;
                layoutParams.startToStart = mDialogBgIv.getId();
                layoutParams.endToEnd = mDialogBgIv.getId();
                mShare1Iv.setLayoutParams(layoutParams);
                bindShareItem(shareTypes.get(0), mShare1Iv, mShare1Tv);
                mShare2Iv.setVisibility(View.GONE);
                mShare2Tv.setVisibility(View.GONE);
                mShare3Iv.setVisibility(View.GONE);
                mShare3Tv.setVisibility(View.GONE);
                mShare4Iv.setVisibility(View.GONE);
                mShare4Tv.setVisibility(View.GONE);
                break;
            case 2:
                mShare1Iv.setVisibility(View.GONE);
                mShare1Tv.setVisibility(View.GONE);
                mShare2Iv.setVisibility(View.GONE);
                mShare2Tv.setVisibility(View.GONE);
                bindShareItem(shareTypes.get(0), mShare3Iv, mShare3Tv);
                bindShareItem(shareTypes.get(1), mShare4Iv, mShare4Tv);
                break;
            case 3:
                mShare1Iv.setVisibility(View.GONE);
                mShare1Tv.setVisibility(View.GONE);
                bindShareItem(shareTypes.get(0), mShare2Iv, mShare2Tv);
                bindShareItem(shareTypes.get(1), mShare3Iv, mShare3Tv);
                bindShareItem(shareTypes.get(2), mShare4Iv, mShare4Tv);
                break;
            case 4:
                bindShareItem(shareTypes.get(0), mShare1Iv, mShare1Tv);
                bindShareItem(shareTypes.get(1), mShare2Iv, mShare2Tv);
                bindShareItem(shareTypes.get(2), mShare3Iv, mShare3Tv);
                bindShareItem(shareTypes.get(3), mShare4Iv, mShare4Tv);
                break;
        }
    }

    private void bindShareItem(int shareType, ImageView shareBtn, TextView shareHint) {
        // The tag is what share() reads back. A type outside 101 to 104 still gets its tag but
        // keeps the layout's own icon and text.
        shareBtn.setTag(shareType);
        switch (shareType) {
            case 101:
                shareBtn.setImageResource(R.drawable.nx);
                shareHint.setText(R.string.pj);
                break;
            case 102:
                shareBtn.setImageResource(R.drawable.nu);
                shareHint.setText(R.string.py);
                break;
            case 103:
                shareBtn.setImageResource(R.drawable.nv);
                shareHint.setText(R.string.pi);
                break;
            case 104:
                shareBtn.setImageResource(R.drawable.nw);
                shareHint.setText(R.string.pq);
                break;
        }
    }

    @OnClick
    public void share(View view) {
        // The tag is an Integer set by bindShareItem or setupShareItems. The report is sent before
        // the share and is not gated by ClickGuard.
        reportShareClick((Integer) view.getTag());
        performShare((Integer) view.getTag());
    }

    private void performShare(int shareType) {
        Logger.i(TAG, "click shareType is " + shareType);
        // The share runs only when ClickGuard.canClick() allows it.
        if (ClickGuard.canClick()) {
            ShareManager.getInstance().share(getActivity(), shareType, shareData);
            if (dismissAfterShare) {
                // The listener hears onClickShare before dismiss(), and dismiss() then leads to
                // its onDismiss.
                if (shareListener != null) {
                    shareListener.onClickShare(shareType);
                }
                dismiss();
            }
        }
    }

    private void reportShareClick(int shareType) {
        // The position is 1-based in shareTypes order. With [103, 104, 101, 102], a click on 101
        // gives index 2, so bigPosition is "3". A type not in the list falls back to "1".
        int index = shareTypes.indexOf(shareType);
        String bigPosition = index != -1 ? String.valueOf(index + 1) : "1";
        ActionReporter.reportUserAction(UserActionParamBuilder.create()
                .area("9999")
                .bigPosition(bigPosition)
                .actionId(100201)
                .type(6)
                .typeExtra("video_id", videoId));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal path: back key, close button or a share with dismissAfterShare.
        super.onDismiss(dialog);
        if (shareListener != null) {
            shareListener.onDismiss();
        }
    }

    @OnClick
    public void close() {
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields, which is why the animation's posted runnable checks
        // mPagview for null.
        unbinder.unbind();
    }

    /**
     * onClickShare fires only for shares that dismiss the dialog, and onDismiss fires whenever the
     * dialog goes away.
     */
    public interface ShareListener {

        void onClickShare(int shareType);

        void onDismiss();
    }
}
