/*
 * Binds the like state of one AttentItem to an optional count TextView and an ImageView whose
 * selected flag marks "liked". Clicks go through ClickDispatcher to handleClick. handleClick
 * checks the network, mAuditStatus and mPrivacy, then performClick toggles the state through
 * setAttent, handleAttent and AttentModel.updateAttent. Redraws run in updateView, which is called
 * on bind and on model callbacks. It recomputes mAttentResult, then refreshes the text, color and
 * size, and plays or clears the PAG animation. mIsClicked carries the fact that a click happened
 * into the next updateView. Subclasses pick the PAG file, the animation size and the animation
 * style.
 */
package com.tencent.firevideo.modules.attent.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.common.global.listener.ClickDispatcher;
import com.tencent.firevideo.common.global.listener.HandledClickListener;
import com.tencent.firevideo.common.global.config.RemoteConfig;
import com.tencent.firevideo.common.global.debug3.InteractionReporter;
import com.tencent.firevideo.common.global.eventbus.GlobalEventBus;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.StringFormatUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.attent.model.AttentModel;
import com.tencent.firevideo.modules.bottompage.normal.base.state.FlagState;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.login.LoginSource;
import com.tencent.firevideo.modules.pag.info.PAGFileInfo;
import com.tencent.firevideo.modules.pag.view.TxPAGView;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.protocol.qqfire_jce.AttentItem;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;

public abstract class AttentButtonController extends BaseAttentController implements HandledClickListener {

    /**
     * Reused buffer that queryAttent refills on each updateView; isAttented and getAttentCount
     * return the last computed values.
     */
    protected final AttentResult mAttentResult = new AttentResult();
    protected final View mClickView;
    protected TextView mAttentText;
    private ImageView mAttentImage;
    private TxPAGView mPagView;
    private AttentAnimation mAttentAnimation;
    /**
     * Defaults to 22dp; subclasses that override getLottieSize ignore it.
     */
    private int mPagSize = LOTTIE_SIZE;
    private static final int LOTTIE_SIZE = DensityUtils.dipToPx(FireApplication.getInstance(), 22);
    private static final String TAG = "SimpleAttentController";
    private String mPageIdentifier;
    private int mInitTextColor;
    private float mInitTextSize;
    private int mAuditStatus;
    private int mSmallSize;
    private long mMaxCount;
    private boolean mShowSmallText;
    private boolean isInSelf;
    private int mPrivacy;
    private OnAttentClickListener mOnAttentListener;
    private boolean mIsUpdateVisibleByAttentStatus;
    private boolean mIsUpdateColorByAttentStatus;
    /**
     * Final state after playback. It is also called directly with null when the PAG view is not
     * dynamic, so both paths end with a visible, selected image, liked text color and no PAG view.
     */
    private Animator.AnimatorListener mAnimatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(@Nullable Animator animation) {
            mAttentImage.setVisibility(View.VISIBLE);
            mAttentImage.setSelected(true);
            updateAttentTextColor(true);
            removePagView();
        }
    };
    private String mVid;
    private Context mContext;

    /**
     * Set by performClick and cleared by the next updateView, so only that redraw treats the
     * change as user-driven.
     */
    private boolean mIsClicked;

    /**
     * Initial text size in px and text color are saved so updateView can restore them. A null
     * clickView gets no click listener.
     */
    public AttentButtonController(Context context, TextView attentText, ImageView attentImage, String pageIdentifier, View clickView) {
        super(context);
        mContext = context;
        mClickView = clickView;
        if (clickView != null) {
            mClickView.setOnClickListener(this);
        }
        mAttentText = attentText;
        if (mAttentText != null) {
            mInitTextSize = mAttentText.getTextSize();
            mInitTextColor = mAttentText.getCurrentTextColor();
        }
        mAttentImage = attentImage;
        mPageIdentifier = pageIdentifier;
    }

    /**
     * Created lazily once and reused; stays null while there is no image.
     */
    private AttentAnimation getAttentAnimation() {
        if (mAttentAnimation == null && mAttentImage != null) {
            mAttentAnimation = onCreateAttentAnimation(mAttentImage);
        }

        return mAttentAnimation;
    }

    protected AttentAnimation onCreateAttentAnimation(ImageView anchorView) {
        return new ReplaceAttentAnimation(anchorView);
    }

    public void setPageIdentifier(String pageIdentifier) {
        mPageIdentifier = pageIdentifier;
    }

    public void setOnAttentListener(OnAttentClickListener attentListener) {
        mOnAttentListener = attentListener;
    }

    protected int getLottieSize() {
        return mPagSize;
    }

    public void setPagSize(int size) {
        mPagSize = size;
    }

    @Override
    protected void updateView() {
        queryAttent(mAttentItem, mAttentResult);

        boolean isAttentedLocal = mAttentResult.isAttented;
        updateAttentTextVisible();
        updateAttentTextColor(isAttentedLocal);
        if (mAttentImage != null) {
            updateAttentImage();
            // A liked item redrawn without a click, for example on rebinding, is just shown
            // selected without replaying the animation. A click or an unliked state goes through
            // updateAttendPag, which plays or clears.
            if (mIsClicked || !isAttentedLocal) {
                //用户点击事件导致的，或者非点亮状态，统一处理pag播放或者关闭
                mIsClicked = false;
                LogUtils.logDebug(TAG, "attendedLocal=" + isAttentedLocal);
                updateAttendPag(isAttentedLocal);
            } else {
                mAttentImage.setSelected(true);
            }
        }

        if (mAttentText == null) {
            return;
        }

        mAttentText.setText(getAttentText());

        // Example: with showSmall on, mMaxCount 9999 and a count of 12000, the text switches to
        // mSmallSize dip. Otherwise the saved size is restored in PX, since getTextSize returned
        // pixels.
        boolean isCountLtzLargeMax = mAttentResult.attentCount > mMaxCount;
        if (mShowSmallText && isCountLtzLargeMax) {
            mAttentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mSmallSize);
        } else if (mAttentText.getTextSize() != mInitTextSize) {
            mAttentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mInitTextSize);
        }

        // Reporting is posted to the main thread after the view updates.
        FireApplication.postToMainThread(() -> {
            reportLikeOrUnlike(isAttentedLocal);
        });
    }

    protected void reportLikeOrUnlike(boolean isAttentedLocal) {
        // A liked state clears the unlike_type param; an unliked state sets it to "normal".
        ReportUtil2.reportElementId(mClickView, isAttentedLocal ? "like" : "unlike");
        if (isAttentedLocal) {
            ReportUtil2.setElementParam(mClickView, "unlike_type", null);
        } else {
            ReportUtil2.setElementParam(mClickView, "unlike_type", "normal");
        }
    }

    protected void updateAttentImage() {
        // for sub class
    }

    protected void queryAttent(AttentItem item, AttentResult result) {
        AttentCalculator.computeResult(item, result);
    }

    protected void updateAttendPag(boolean isAttentedLocal) {
        // Any earlier PAG view is torn down first so two animations never stack on the icon.
        removePagView();
        if (isAttentedLocal) {
            playAttendPagAnim();
        } else {
            mAttentImage.setSelected(false);
        }
    }

    private void updateAttentTextVisible() {
        // Hides the count only when enabled via shouldUpdateCountTextVisible and the count is
        // exactly 0.
        if (mAttentText != null && mIsUpdateVisibleByAttentStatus) {
            if (mAttentResult.attentCount == 0) {
                mAttentText.setVisibility(View.GONE);
            } else {
                mAttentText.setVisibility(View.VISIBLE);
            }
        }
    }

    private void playAttendPagAnim() {
        // A new TxPAGView is created for every play; getAttentAnimation attaches it at
        // getLottieSize before playback starts.
        mPagView = new TxPAGView(mContext);
        if (mPagView.isDynamic()) {
            NullSafe.ifPresent(getAttentAnimation(), (AttentAnimation animation) -> {
                animation.attach(mPagView, getLottieSize());
            });
            PAGFileInfo pagFileInfo = getPAGFileInfo();

            mPagView.setFileInfo(pagFileInfo);
            mPagView.setProgress(0d);
            mPagView.flush();
            mPagView.playAnimation(pagFileInfo);
            mPagView.addListener(mAnimatorListener);
        } else {
            mAnimatorListener.onAnimationEnd(null);
        }
    }

    private void updateAttentTextColor(boolean isAttentedLocal) {
        // Only applies when shouldUpdateCountTextColor(true) was called; liked uses R.color.d,
        // otherwise the saved initial color.
        if (mAttentText != null && mIsUpdateColorByAttentStatus) {
            mAttentText.setTextColor(isAttentedLocal ? mContext.getResources().getColor(R.color.d) : mInitTextColor);
        }
    }

    @NonNull
    protected PAGFileInfo getPAGFileInfo() {
        return new PAGFileInfo(getPagFilePath(), null);
    }

    protected String getPagFilePath() {
        return "global_like.pag";
    }

    protected String getAttendCountZero2OnePagFilePath() {
        return "global_like_new.pag";
    }

    protected String getAttendCountLargeOnePagFilePath() {
        return "global_like_new2.pag";
    }

    public String getAttentText() {
        // A zero count shows the fixed R.string.fr text; any other count goes through
        // formatCountWithW.
        return mAttentResult.attentCount == 0.0 ? MiscUtils.getStringSafe(R.string.fr)
                : StringFormatUtils.formatCountWithW(mAttentResult.attentCount);
    }

    private void removePagView() {
        // The image is made visible again because ReplaceAttentAnimation hides it while playing.
        // Only a dynamic view was attached, so only it needs detaching.
        if (mPagView != null) {
            mAttentImage.setVisibility(View.VISIBLE);
            if (mPagView.isDynamic()) {
                mPagView.removeListener(mAnimatorListener);
                NullSafe.ifPresent(getAttentAnimation(), AttentAnimation::detach);
            }
            mPagView = null;
        }
    }

    @Override
    public void handleClick(View v) {
        onAttentClick(v);

        if (!CommonHelper.checkNetworkForPage()) {
            return;
        }

        if (mAuditStatus == 5) {
            if (selected()) {
                performClick(v);
                if (ActivityListManager.getTopActivity() != null && isInSelf) {
                    GlobalEventBus.post(new FlagState(true));
                    ActivityListManager.getTopActivity().finish();
                }
            } else {
                ToastHelper.showToast(R.string.ar);
            }
        } else if (mAuditStatus == 3 || mAuditStatus == 1) {
            ToastHelper.showToast(R.string.ax);
        } else if (mAuditStatus == 4 || mAuditStatus == 2) {
            ToastHelper.showToast(R.string.au);
        } else {
            if (mPrivacy != 0) {
                ToastHelper.showToast(R.string.ib);
            } else {
                performClick(v);
                if (selected()) {
                    GlobalEventBus.post(new FlagState(false));
                }
            }

        }
    }

    @Override
    public void setAttent(final boolean attent) {
        if (!LoginManager.getInstance().isLogined()) {
            CommonHelper.requireLogin(mContext, LoginSource.ATTENT, () -> handleAttent(attent));
        } else {
            handleAttent(attent);
        }
    }

    protected void handleAttent(boolean attent) {
        // The remote switch blocks every like change with a toast before the model is touched.
        if (!RemoteConfig.globalAllowLike()){
            ToastHelper.showToast(R.string.e5);
            return;
        }
        AttentModel.getInstance().updateAttent(mAttentItem, attent);
        if (attent) {
            checkIsFirstLikeAndToast();
            InteractionReporter.reportLike(mPageIdentifier, mVid);
        } else {
            InteractionReporter.retractLike(mPageIdentifier, mVid);
        }
    }

    private void onAttentClick(View v) {
        // The pre-click state, taken from the image's selected flag, is passed on as 1 or 0.
        int oldAttented = selected() ? 1 : 0;

        if (mOnAttentListener != null) {
            mOnAttentListener.onAttentClicked(v, oldAttented);
        }
    }

    private void performClick(View v) {
        // mIsClicked must be set before setAttent so the redraw that follows plays the animation.
        // The new state is the inverse of the image's selected flag, not of mAttentResult.
        mIsClicked = true;
        boolean oldAttented = selected();

        setAttent(!oldAttented);

        if (mOnAttentListener != null) {
            mOnAttentListener.onAttentPerformed(v, oldAttented ? 1 : 0);
        }
    }

    public boolean selected() {
        // Returns false when there is no image, so clicks on such a controller always request a
        // like.
        return mAttentImage != null && mAttentImage.isSelected();
    }

    @Override
    public void onClick(View view) {
        // Passes this controller to ClickDispatcher as the HandledClickListener, then reports the
        // click to the video report agent.
        ClickDispatcher.dispatch(this, view);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(view);
    }

    public boolean isAttented() {
        return mAttentResult.isAttented;
    }

    public View getAttentView() {
        return mAttentImage;
    }

    public long getAttentCount() {
        return mAttentResult.attentCount;
    }

    public void setAuditStatus(int status) {
        mAuditStatus = status;
    }

    public void setPrivacy(int privacy) {
        mPrivacy = privacy;
    }

    public void setIsInSelf(boolean isInSelf) {
        this.isInSelf = isInSelf;
    }

    public void setVid(String vid) {
        mVid = vid;
    }

    /**
     * Stored only here; read by updateView on the next redraw. smallSize is in dip.
     */
    public void requestShowSmallAttendText(boolean showSmall, int smallSize, long maxCountAllowDisplay) {
        mSmallSize = smallSize;
        mMaxCount = maxCountAllowDisplay;
        mShowSmallText = showSmall;
    }

    public void shouldUpdateCountTextVisible(boolean flag) {
        mIsUpdateVisibleByAttentStatus = flag;
    }

    public void shouldUpdateCountTextColor(boolean flag) {
        mIsUpdateColorByAttentStatus = flag;
    }

    /**
     * selected is 1 or 0 and is the state before the click.
     */
    public interface OnAttentClickListener {
        void onAttentPerformed(View v, int selected);

        void onAttentClicked(View v, int selected);
    }
}
