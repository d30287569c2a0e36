/*
 * Builds a share pop-up that shows a message, an animated header and up to four share buttons,
 * then hands the chosen share type to the share manager. The setters must run before the dialog
 * creates its view. onCreateView reads the message, the share list and the outside-touch flag
 * once, while it lays out the buttons. Each button stores its share type as its view tag. A click
 * reads that tag, reports the action with the button's 1-based place in the share list, and shares
 * if the throttle allows. Between onPause and onResume a flag stops the back key from closing the
 * dialog.
 */
package com.tencent.firevideo.plugin.publish.helper;

import android.animation.Animator;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.BaseDialogFragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.base.share.data.ShareData;
import com.tencent.firevideo.common.base.share.ShareManager;
import com.tencent.firevideo.common.global.appinfo.ScanThrottle;
import com.tencent.firevideo.common.global.listener.AnimatorEndListener;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.pag.view.TxPAGView;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;
import com.tencent.qqlive.module.videoreport.inject.fragment.ReportBinder;

import java.util.ArrayList;
import java.util.List;

public class PublishShareDialogFragment extends BaseDialogFragment implements DialogInterface.OnKeyListener {
    private static final String TAG = "PublishShareDialogFragment";
    /**
     * Caps the share list at the number of button slots; a longer list is cut to its first four
     * entries in init.
     */
    private static final int MAX_SHARE_SIZE = 4;
    private static final String BG_URL = "https://yoo.qpic.cn/yoo_img/0/221d2e9bd65fb470927e618cffec13ef/0";

    /**
     * The first asset plays once; when it ends, the second asset plays in a loop.
     */
    private static final String FIRST_PAG = "pop_newyear_windowtag_01.pag";
    private static final String SECOND_PAG = "pop_newyear_windowtag_02.pag";

    TXImageView mDialogBgIv;
    TextView mMessageTv;
    TxPAGView mPagview;

    /**
     * Slots are filled from the highest number down: with fewer types the lower-numbered slots are
     * hidden, so two types use slots three and four, and three types use slots two to four.
     */
    ImageView mShare1Iv;
    ImageView mShare2Iv;
    ImageView mShare3Iv;
    ImageView mShare4Iv;

    TextView mShare1Tv;
    TextView mShare2Tv;
    TextView mShare3Tv;
    TextView mShare4Tv;

    /**
     * By default the back key and an outside touch close the dialog, and clicking a share button
     * does not.
     */
    private boolean mBackDismiss = true;
    private boolean mClickDismiss;
    private boolean mCancelDismiss = true;

    private String mShowMessage;
    private String mVid;
    private ShareData mShareData;
    private List<Integer> mShareTypeList;

    /**
     * True between onPause and onResume; while it is set, the back key is not consumed here, so it
     * falls through to the dialog's own handling.
     */
    private boolean mShareing = false;
    /**
     * Set only when no share list was given, from the login state, and it decides which default
     * buttons appear.
     */
    private boolean mQQLogined;

    public interface OnResultListener {
        /**
         * 关闭
         */
        void onDismiss();

        /**
         * 点击分享平台
         */
        void onClickShare(int shareType);
    }

    private OnResultListener mResultListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The window background is made transparent so only the inflated layout's own background
        // shows; the title feature is dropped before any content is added.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setOnKeyListener(this);
        // Read only here, so setCancelDismiss changes the outside-touch behaviour only when it is
        // called before the view is created.
        getDialog().setCanceledOnTouchOutside(mCancelDismiss);
        View rootView = inflater.inflate(R.layout.lb, null);
        initView(rootView);
        // init depends on the views that initView looked up and on the setters' values, so this
        // order matters.
        init();
        ReportBinder.bind(this, rootView);
        return rootView;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes the back press after dismissing; returning false leaves the key
        // to the dialog's default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && mBackDismiss && !mShareing) {
            dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        this.mShareing = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.mShareing = false;
    }

    /**
     * 设置分享弹框的文字描述
     */
    public void setShowMessage(String showMessage) {
        this.mShowMessage = showMessage;
        LogUtils.log(TAG, "ShowMessage is "+mShowMessage);
    }

    /**
     * 设置分享数据
     */
    public void setShareData(ShareData shareData) {
        this.mShareData = shareData;
        LogUtils.log(TAG, "ShareData is " + mShareData);
    }

    /**
     * 设置视频id,埋点使用
     */
    public void setVid(String vid) {
        this.mVid = vid;
    }

    /**
     * 设置分享类型，最多4种，不传时使用默认分享类型
     */
    public void setShareTypeList(List<Integer> shareTypeList) {
        // Kept as given: init may append the default types to it or replace it with a view of its
        // first four entries.
        this.mShareTypeList = shareTypeList;
        LogUtils.log(TAG, "ShareTypeList is " + mShareTypeList);
    }

    /**
     * 设置点击分享平台后要不要关闭弹窗，默认不会关闭
     */
    public void setClickDismiss(boolean clickDismiss) {
        mClickDismiss = clickDismiss;
    }

    /**
     * 设置点返回键是否可以关闭弹窗，默认会关闭
     */
    public void setBackDismiss(boolean backDismiss) {
        mBackDismiss = backDismiss;
    }

    /**
     * 设置点击空白处可否关闭弹窗，默认关闭
     */
    public void setCancelDismiss(boolean cancelDismiss) {
        mCancelDismiss = cancelDismiss;
    }

    public void setResultListener(OnResultListener resultListener) {
        mResultListener = resultListener;
    }

    private void initView(View rootView) {
        mDialogBgIv = rootView.findViewById(R.id.a_s);
        mMessageTv = rootView.findViewById(R.id.a_u);
        mPagview = rootView.findViewById(R.id.a_t);

        mShare1Iv = rootView.findViewById(R.id.a_v);
        mShare1Tv = rootView.findViewById(R.id.a_x);
        mShare2Iv = rootView.findViewById(R.id.a_w);
        mShare2Tv = rootView.findViewById(R.id.a_z);
        mShare3Iv = rootView.findViewById(R.id.a_y);
        mShare3Tv = rootView.findViewById(R.id.aa1);
        mShare4Iv = rootView.findViewById(R.id.aa0);
        mShare4Tv = rootView.findViewById(R.id.aa2);

        // Each button first runs share and then tells the report agent about the click.
        mShare1Iv.setOnClickListener(v -> {
            share(v);
            VideoReportAgent.getInstance().onViewClicked(v);
        });
        mShare2Iv.setOnClickListener(v -> {
            share(v);
            VideoReportAgent.getInstance().onViewClicked(v);
        });
        mShare3Iv.setOnClickListener(v -> {
            share(v);
            VideoReportAgent.getInstance().onViewClicked(v);
        });
        mShare4Iv.setOnClickListener(v -> {
            share(v);
            VideoReportAgent.getInstance().onViewClicked(v);
        });

        mDialogBgIv.updateImageView(BG_URL, R.drawable.dj);
        // The listener removes itself on the first end, so the switch to the looping second asset
        // happens only once; the posted task checks the view again before it plays.
        mPagview.playAnimation(FIRST_PAG);
        mPagview.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mPagview.removeListener(this);
                mPagview.setLoop(true);
                mPagview.post(() -> {
                    if (mPagview != null) {
                        mPagview.playAnimCycle(SECOND_PAG);
                    }
                });
            }
        });

        // Close button; dismissing also reaches the listener through onDismiss.
        rootView.findViewById(R.id.aa3).setOnClickListener(v -> {
            dismiss();
            VideoReportAgent.getInstance().onViewClicked(v);
        });
    }

    private void init() {
        if (!TextUtils.isEmpty(mShowMessage)) {
            mMessageTv.setText(mShowMessage);
        }
        // A null or empty list falls back to defaults chosen by login state, and those defaults
        // are written into mShareTypeList so doReport can still find each button's position.
        if (mShareTypeList == null || mShareTypeList.isEmpty()) {
            mQQLogined = LoginManager.getInstance().isQQLogined();
            if (mQQLogined) {
                // Slots one, three and four get types 103, 101 and 102 by tag only; no icon or
                // label is set here, and slot two is hidden, so doReport positions follow the list
                // order 103, 101, 102.
                mShare1Iv.setTag(103);
                mShare3Iv.setTag(101);
                mShare4Iv.setTag(102);
                mShare2Iv.setVisibility(View.GONE);
                mShare2Tv.setVisibility(View.GONE);
                if (mShareTypeList == null) {
                    mShareTypeList = new ArrayList<>();
                }
                mShareTypeList.add(103);
                mShareTypeList.add(101);
                mShareTypeList.add(102);
            } else {
                // Otherwise only slots three and four remain: slot three gets the 101 icon and
                // label and is anchored to the background's start, and slot four gets the 102 ones
                // and is anchored to its end, both with the same fixed margin.
                mShare3Iv.setImageResource(R.drawable.ma);
                mShare3Tv.setText(R.string.la);
                mShare3Iv.setTag(101);
                ConstraintLayout.LayoutParams shareThreeLayoutParams = (ConstraintLayout.LayoutParams) mShare3Iv.getLayoutParams();
                shareThreeLayoutParams.leftMargin = AppUiUtils.getDimenPixelSize(R.dimen.ev);
                shareThreeLayoutParams.endToStart = ConstraintLayout.LayoutParams.UNSET;
                shareThreeLayoutParams.goneLeftMargin = 0;
                shareThreeLayoutParams.startToStart = mDialogBgIv.getId();
                mShare3Iv.setLayoutParams(shareThreeLayoutParams);

                mShare4Iv.setImageResource(R.drawable.m8);
                mShare4Tv.setText(R.string.lm);
                mShare4Iv.setTag(102);

                ConstraintLayout.LayoutParams shareFourLayoutParams = (ConstraintLayout.LayoutParams) mShare4Iv.getLayoutParams();
                shareFourLayoutParams.rightMargin = AppUiUtils.getDimenPixelSize(R.dimen.ev);
                shareFourLayoutParams.endToEnd = mDialogBgIv.getId();
                shareFourLayoutParams.startToEnd = ConstraintLayout.LayoutParams.UNSET;
                mShare4Iv.setLayoutParams(shareFourLayoutParams);


                mShare1Iv.setVisibility(View.GONE);
                mShare1Tv.setVisibility(View.GONE);

                mShare2Iv.setVisibility(View.GONE);
                mShare2Tv.setVisibility(View.GONE);

                if (mShareTypeList == null) {
                    mShareTypeList = new ArrayList<>();
                }
                mShareTypeList.add(101);
                mShareTypeList.add(102);
            }
        } else {
            if (mShareTypeList.size() > MAX_SHARE_SIZE) {
                // subList returns a view of the first four entries, so a six-type list keeps types
                // one to four, and a toast tells the user about the limit.
                mShareTypeList = mShareTypeList.subList(0, MAX_SHARE_SIZE);
                ToastHelper.showToast("最多设置4个分享类型！");
            }
            initShareType();
        }
    }

    private void initShareType() {
        // Sizes here run from 1 to 4, because empty lists took the default path and longer ones
        // were cut in init.
        switch (mShareTypeList.size()) {
            case 1:
                // A single button is centred by anchoring both of its sides to the background with
                // zero margins.
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mShare1Iv.getLayoutParams();
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = 0;
                layoutParams.startToStart = mDialogBgIv.getId();
                layoutParams.endToEnd = mDialogBgIv.getId();
                mShare1Iv.setLayoutParams(layoutParams);
                setShareIcon(mShareTypeList.get(0), mShare1Iv, mShare1Tv);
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
                setShareIcon(mShareTypeList.get(0), mShare3Iv, mShare3Tv);
                setShareIcon(mShareTypeList.get(1), mShare4Iv, mShare4Tv);
                break;
            case 3:
                mShare1Iv.setVisibility(View.GONE);
                mShare1Tv.setVisibility(View.GONE);
                setShareIcon(mShareTypeList.get(0), mShare2Iv, mShare2Tv);
                setShareIcon(mShareTypeList.get(1), mShare3Iv, mShare3Tv);
                setShareIcon(mShareTypeList.get(2), mShare4Iv, mShare4Tv);
                break;
            case 4:
                setShareIcon(mShareTypeList.get(0), mShare1Iv, mShare1Tv);
                setShareIcon(mShareTypeList.get(1), mShare2Iv, mShare2Tv);
                setShareIcon(mShareTypeList.get(2), mShare3Iv, mShare3Tv);
                setShareIcon(mShareTypeList.get(3), mShare4Iv, mShare4Tv);
                break;
        }
    }

    private void setShareIcon(int shareType, ImageView imageView, TextView textView) {
        // The tag is set for every type, but the icon and label only for 101, 102 and 103; any
        // other type keeps whatever the slot already shows.
        imageView.setTag(shareType);
        switch (shareType) {
            case 103:
                imageView.setImageResource(R.drawable.m9);
                textView.setText(R.string.l_);
                break;
            case 101:
                imageView.setImageResource(R.drawable.ma);
                textView.setText(R.string.la);
                break;
            case 102:
                imageView.setImageResource(R.drawable.m8);
                textView.setText(R.string.lm);
                break;
        }
    }

    void close() {
        dismiss();
    }

    void share(View view) {
        // The tag is the Integer set in init or setShareIcon. The report runs before the share, so
        // a click is logged even when the throttle rejects the share.
        int shareType = (int) view.getTag();
        doReport(shareType);
        doShare(shareType);
    }

    private void doShare(int shareType) {
        LogUtils.log(TAG, "click shareType is " + shareType);
        // When the throttle denies the click, nothing happens beyond the report; onClickShare
        // fires only when mClickDismiss is set, just before the dialog closes.
        if (ScanThrottle.tryAcquire()) {
            ShareManager.getInstance().share(getActivity(), shareType, mShareData);
            if (mClickDismiss) {
                if (mResultListener != null) {
                    mResultListener.onClickShare(shareType);
                }
                dismiss();
            }
        }
    }

    private void doReport(int shareType) {
        // The position is the 1-based index in mShareTypeList, so type 102 in [103, 101, 102]
        // gives index 2 and position "3"; a type not in the list falls back to "1".
        int index = mShareTypeList.indexOf(shareType);
        String position = "1";
        if (index != -1) {
            //从1开始
            index++;
            position = String.valueOf(index);
        }
        ActionReporter.reportUserAction(UserActionParamBuilder.create()
                .area("9999")
                .bigPosition(position)
                .actionId(100201)
                .type(6)
                .typeExtra("video_id", mVid));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mResultListener != null) {
            mResultListener.onDismiss();
        }
    }
}
