/*
 * Shows up to three picked actors, each with an avatar and a rank badge, under a title taken from
 * the left tip bar, and runs the tip bar's action when the container is tapped. Data arrives
 * through setData and is drawn by fillDataToView. While the view is visible, visibleChanged also
 * registers on a YooHomePickedActorModel and loads; a successful response replaces actorInfos and
 * redraws, and turning invisible unregisters and cancels. An empty actor list collapses the view
 * to zero height, and a later non-empty list restores wrap_content.
 */
package com.tencent.firevideo.modules.view.onaview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ExposureReporterHelper;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.imagelib.view.TXImageViewBuilder;
import com.tencent.firevideo.modules.track.model.YooHomePickedActorModel;
import com.tencent.firevideo.modules.view.exposure.ExposureTXImageView;
import com.tencent.firevideo.modules.view.layout.RoundRectRelativeLayout;
import com.tencent.firevideo.modules.view.onaview.listener.VisibleChangeListener;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.ONAMyPickActors;
import com.tencent.firevideo.protocol.qqfire_jce.PickInfo;
import com.tencent.firevideo.protocol.qqfire_jce.YooHomePickedActorResponse;
import com.tencent.qqlive.exposure_report.ExposureData;
import com.tencent.qqlive.exposure_report.ExposureRelativeLayout;
import com.tencent.qqlive.exposure_report.ExposureReporter;
import com.tencent.qqlive.exposure_report.ITagExposureReportView;
import com.tencent.qqlive.model.AbstractModel;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

import java.util.ArrayList;

/**
 * 记录最多三个我Pick的明星Actor.
 * ONAMyPickActorsView
 */

public class ONAMyPickActorsView extends RoundRectRelativeLayout implements View.OnClickListener, IONAView,
        VisibleChangeListener {

    /**
     * Tag used for every log line written by this view.
     */
    private static String TAG = "ONAMyPickActorsView";

    private TextView mTitle;
    /**
     * Container that receives clicks, exposure callbacks and the bound data as tag data.
     */
    private ExposureRelativeLayout mRlOnaMyPicks;

    /**
     * Slots are filled in reverse order: the first actor goes to mActorLayoutThree, the second to
     * mActorLayoutTwo and any further actor to mActorLayoutOne.
     */
    private ExposureRelativeLayout mActorLayoutOne;
    private ExposureRelativeLayout mActorLayoutTwo;
    private ExposureRelativeLayout mActorLayoutThree;

    private TextView mActorRankOne;
    private TextView mActorRankTwo;
    private TextView mActorRankThree;

    private ExposureTXImageView mUserProfileOne;
    private ExposureTXImageView mUserProfileTwo;
    private ExposureTXImageView mUserProfileThree;

    /**
     * Last bound data; setData compares against it by identity, and the model callback writes a
     * new actor list into it.
     */
    private ONAMyPickActors mJceData;
    private ONAViewTools.ItemHolderWrapper mWrapper;

    /**
     * Created on the first visibleChanged call and then kept, so unregister removes the same
     * listener instance that register added.
     */
    private AbstractModel.IModelListener<YooHomePickedActorResponse> mYooHomeActorCallback;
    private YooHomePickedActorModel mYooHomePickedActorModel;

    public ONAMyPickActorsView(Context context) {
        this(context, null);
    }

    public ONAMyPickActorsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(getContext());
    }

    /**
     * Sets a 1dp corner radius, inflates the layout into this view, looks up the rank text and
     * avatar inside each slot, and makes the container the click target.
     */
    private void initView(Context context) {
        setRadius(DensityUtils.dipToPx(getContext(), 1.0f));

        inflate(context, R.layout.fz, this);

        mTitle = (TextView) findViewById(R.id.aj);
        mRlOnaMyPicks = (ExposureRelativeLayout) findViewById(R.id.z1);

        mActorLayoutOne = (ExposureRelativeLayout) findViewById(R.id.z5);
        mActorLayoutTwo = (ExposureRelativeLayout) findViewById(R.id.z4);
        mActorLayoutThree = (ExposureRelativeLayout) findViewById(R.id.z3);

        // Each slot holds children with the same ids, so lookups are scoped to the slot rather
        // than to this view.
        mActorRankOne = (TextView) mActorLayoutOne.findViewById(R.id.pj);
        mActorRankTwo = (TextView) mActorLayoutTwo.findViewById(R.id.pj);
        mActorRankThree = (TextView) mActorLayoutThree.findViewById(R.id.pj);

        mUserProfileOne = (ExposureTXImageView) mActorLayoutOne.findViewById(R.id.pi);
        mUserProfileTwo = (ExposureTXImageView) mActorLayoutTwo.findViewById(R.id.pi);
        mUserProfileThree = (ExposureTXImageView) mActorLayoutThree.findViewById(R.id.pi);

        mRlOnaMyPicks.setOnClickListener(this);
        mWrapper = new ONAViewTools.ItemHolderWrapper();
    }

    @Override
    public void setData(Object data) {
        // Only a different instance triggers a redraw; an equal but distinct object is still
        // redrawn.
        if (!(data instanceof ONAMyPickActors) || mJceData == data) {
            return;
        }
        mJceData = (ONAMyPickActors) data;
        fillDataToView();
    }

    @Override
    public ArrayList<ExposureData> getExposureReportData() {
        // Without data or a tip bar there is nothing to report.
        if (mJceData == null || mJceData.leftTipBar == null) {
            return new ArrayList<>();
        }
        // Report data comes from the tip bar's action, with no extra client data.
        return ExposureReporterHelper.getReportData(mJceData.leftTipBar.action, null);
    }

    @Override
    public ONAViewTools.ItemHolderWrapper getItemHolderWrapper() {
        return mWrapper;
    }

    @Override
    public void onClick(View v) {
        // Only the container's id runs the tip bar action, while the click is reported to
        // VideoReportAgent for any view.
        int viewId = v.getId();
        if (viewId == R.id.z1) {
            if (mJceData.leftTipBar == null) {
                LogUtils.logInfoFormat(TAG, "danger!danger! leftTipBar is null");
            } else {
                ActionManager.doAction2(mJceData.leftTipBar.action, getContext());
            }
        }

        VideoReportAgent.getInstance().onViewClicked(v);
    }

    private void fillDataToView() {
        if (mJceData == null) {
            LogUtils.logError(TAG, "jcedata is null");
            return;
        }

        // An empty list hides the whole view, but a null list keeps it shown, sets the title and
        // stops at the null check below without touching the slots.
        if (mJceData.actorInfos != null && mJceData.actorInfos.size() == 0) {
            hideSelf();
            return;
        } else {
            showSelf();
        }

        if (mJceData.leftTipBar != null) {
            mTitle.setText(mJceData.leftTipBar.title);
        }

        if (mJceData.actorInfos == null) {
            LogUtils.logError(TAG, "actorInfos is null");
            return;
        }

        // Resetting all slots first means a list shorter than the previous one leaves no stale
        // slot visible.
        mActorLayoutOne.setVisibility(GONE);
        mActorLayoutTwo.setVisibility(GONE);
        mActorLayoutThree.setVisibility(GONE);

        // Every index from 2 on writes into slot One; with four actors, index 0 fills Three, 1
        // fills Two, 2 fills One and 3 then overwrites One.
        for (int i = 0; i < mJceData.actorInfos.size(); ++i) {
            ActorInfo actorInfo = mJceData.actorInfos.get(i);
            // A null entry ends the method, so slots filled so far stay visible and the exposure
            // callback and tag data below are not set.
            if (actorInfo == null) {
                LogUtils.logError(TAG, "actorInfo is null");
                return;
            }

            if (i == 0) {
                mActorLayoutThree.setVisibility(VISIBLE);
                updateUserProfileFile(mUserProfileThree, actorInfo);
                updateRankText(mActorRankThree, actorInfo.pickInfo);
            } else if (i == 1) {
                mActorLayoutTwo.setVisibility(VISIBLE);
                updateUserProfileFile(mUserProfileTwo, actorInfo);
                updateRankText(mActorRankTwo, actorInfo.pickInfo);
            } else {
                mActorLayoutOne.setVisibility(VISIBLE);
                updateUserProfileFile(mUserProfileOne, actorInfo);
                updateRankText(mActorRankOne, actorInfo.pickInfo);
            }
        }

        // Exposure data is built at report time from the current mJceData; without a tip bar, null
        // is passed to NullSafe.listOf.
        mRlOnaMyPicks.setExposureDataCallback(new ITagExposureReportView.IExposureDataCallback() {
            @Override
            public ArrayList<ExposureData> getExposureData(Object extra) {
                return NullSafe.listOf((mJceData != null && mJceData.leftTipBar != null) ? ExposureReporterHelper
                        .getBasicData(null, mJceData.leftTipBar.action.reportParams, null) : null);
            }

            @Override
            public int getReportId(Object extra) {
                return ExposureReporter.getReportId(extra);
            }
        });

        mRlOnaMyPicks.setTagData(mJceData);
    }

    /**
     * A rank of 0 or less hides the badge, a rank above the threshold shows the formatted
     * threshold string, and anything else shows "No." plus the rank; with threshold 99, rank 150
     * shows the threshold text, rank 7 shows "No.7". A null pickInfo leaves the text view
     * unchanged.
     */
    private void updateRankText(TextView textView, PickInfo pickInfo) {
        if (pickInfo == null) {
            LogUtils.logError(TAG, "danger! danger! danger! pickInfo is null.");
            return;
        }
        int rankThreshold = pickInfo.rankThreshold;
        if (pickInfo.rank <= 0) {
            textView.setVisibility(GONE);
        } else if (pickInfo.rank > rankThreshold) {
            textView.setVisibility(VISIBLE);
            textView.setText(MiscUtils.getFormattedString(R.string.gt, rankThreshold));
        } else {
            textView.setVisibility(VISIBLE);
            textView.setText(NullSafe.mapNonNull(pickInfo.rank, rank -> "No." + String.valueOf(rank)));
        }
    }

    /**
     * Loads the actor's face image from userInfo, with R.drawable.js as the default drawable.
     */
    private void updateUserProfileFile(ExposureTXImageView imageView, ActorInfo actorInfo) {
        imageView.updateImageView(new TXImageViewBuilder()
                .url(actorInfo.userInfo.faceImageUrl)
                .skipWarningBitmapConfig(true)
                .defaultDrawableId(R.drawable.js));
    }

    /**
     * Sets the view GONE before zeroing its height.
     */
    private void hideSelf() {
        setVisibility(GONE);

        //将自身的高度置为0,将自己隐藏
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = 0;
        setLayoutParams(lp);
    }

    /**
     * The visibility check means repeated fills on an already visible view do not reset its layout
     * params.
     */
    private void showSelf() {
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);

            //将自身的高度设置为wrap_content
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.height = LayoutParams.WRAP_CONTENT;
            setLayoutParams(lp);
        }
    }

    @Override
    public void visibleChanged(boolean visible) {
        // The model is created once and reused for every later visibility change.
        if (mYooHomePickedActorModel == null) {
            mYooHomePickedActorModel = new YooHomePickedActorModel();
        }

        if (mYooHomeActorCallback == null) {
            // Only errCode 0 updates the view; cached and fresh responses are treated alike since
            // isCacheRet is not checked.
            mYooHomeActorCallback = (model, errCode, isCacheRet, response) -> {
                if (errCode == 0) {
                    mJceData.actorInfos = response.actorInfos;
                    fillDataToView();
                }
            };
        }

        // Registering before loadData lets the listener receive the first response; hiding
        // unregisters and then cancels any pending load.
        if (visible) {
            mYooHomePickedActorModel.register(mYooHomeActorCallback);
            mYooHomePickedActorModel.loadData();
        } else {
            mYooHomePickedActorModel.unregister(mYooHomeActorCallback);
            mYooHomePickedActorModel.cancel();
        }
    }

    /**
     * Listener is ignored; this view handles its own clicks.
     */
    @Override
    public void setOnActionListener(IActionListener listener) {
    }
}
