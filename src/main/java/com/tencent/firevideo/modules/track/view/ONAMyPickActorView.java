/*
 * Shows a rounded card with up to three picked-actor avatars and rank labels under a tappable tip
 * bar. Data comes in through setData or through a PickedActorModel. When the model is registered
 * it loads, and each successful response replaces actorsData.actorInfos and rebinds. bindData
 * collapses the card to zero height when the actor list is empty. Otherwise it shows the card and
 * fills the first, second and third slots by list index. Tapping the tip bar runs its action
 * through ActionManager, and every click is passed on to the report agent.
 */
package com.tencent.firevideo.modules.track.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ExposureReporterHelper;
import com.tencent.firevideo.common.global.action.ActionManager;
import com.tencent.firevideo.common.utils.LogHelper;
import com.tencent.firevideo.common.utils.ObjectUtils;
import com.tencent.firevideo.common.utils.ui.DensityUtil;
import com.tencent.firevideo.common.utils.ui.ResUtil;
import com.tencent.firevideo.imagelib.view.TXImageViewBuilder;
import com.tencent.firevideo.modules.track.model.PickedActorModel;
import com.tencent.firevideo.modules.view.exposure.ExposureTXImageView;
import com.tencent.firevideo.modules.view.layout.RoundRectRelativeLayout;
import com.tencent.firevideo.modules.view.onaview.IONAView;
import com.tencent.firevideo.modules.view.onaview.ItemHolderWrappers;
import com.tencent.firevideo.modules.view.onaview.callback.IModelRegisterView;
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

import java.util.ArrayList;

public class ONAMyPickActorView extends RoundRectRelativeLayout implements View.OnClickListener, IModelRegisterView, IONAView {

    private static String TAG = ONAMyPickActorView.class.getSimpleName();
    private TextView titleView;
    private ExposureRelativeLayout tipBarLayout;
    private ExposureRelativeLayout thirdContainer;
    private ExposureRelativeLayout secondContainer;
    private ExposureRelativeLayout firstContainer;
    private ExposureTXImageView thirdAvatar;
    private ExposureTXImageView secondAvatar;
    private ExposureTXImageView firstAvatar;
    private TextView thirdRankText;
    private TextView secondRankText, firstRankText;
    /**
     * Created lazily on the first setModelRegistered call and reused for every later register or
     * unregister.
     */
    private PickedActorModel actorModel;
    /**
     * Built only once, so unregister removes the same listener instance that register added.
     */
    private AbstractModel.IModelListener<YooHomePickedActorResponse> modelListener;
    /**
     * Set by setData and changed in place by the model listener, which swaps in a new actor list.
     */
    private ONAMyPickActors actorsData;
    private ItemHolderWrappers.ItemHolderWrapper itemHolderWrapper;

    public ONAMyPickActorView(Context context) {
        this(context, null);
    }

    public ONAMyPickActorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(getContext());
    }

    private void initView(Context context) {
        // A 1dp corner radius is applied before the layout is inflated into this view.
        setRadius(DensityUtil.dp2px(getContext(), 1.0f));
        inflate(context, R.layout.f7, this);
        titleView = (TextView) findViewById(R.id.al);
        tipBarLayout = (ExposureRelativeLayout) findViewById(R.id.w9);
        thirdContainer = (ExposureRelativeLayout) findViewById(R.id.wc);
        secondContainer = (ExposureRelativeLayout) findViewById(R.id.wb);
        firstContainer = (ExposureRelativeLayout) findViewById(R.id.wa);

        // Every slot container uses the same child ids, so each search is scoped to its own
        // container to get that slot's own text and avatar.
        thirdRankText = (TextView) thirdContainer.findViewById(R.id.oj);
        secondRankText = (TextView) secondContainer.findViewById(R.id.oj);
        firstRankText = (TextView) firstContainer.findViewById(R.id.oj);

        thirdAvatar = (ExposureTXImageView) thirdContainer.findViewById(R.id.oi);
        secondAvatar = (ExposureTXImageView) secondContainer.findViewById(R.id.oi);
        firstAvatar = (ExposureTXImageView) firstContainer.findViewById(R.id.oi);

        // Only the tip bar listens for clicks, and onClick matches its id.
        tipBarLayout.setOnClickListener(this);
        itemHolderWrapper = new ItemHolderWrappers.ItemHolderWrapper();
    }

    @Override
    public void setOnActionListener(IActionListener onActionListener) {
    }

    @Override
    public void setData(Object data) {
        // A repeat call with the same object is ignored, so no rebind happens.
        if (data instanceof ONAMyPickActors && actorsData != data) {
            actorsData = (ONAMyPickActors) data;
            bindData();
        }
    }

    @Override
    public ArrayList<ExposureData> getExposureReportData() {
        // Without data or a tip bar there is nothing to report.
        if (actorsData == null || actorsData.leftTipBar == null) {
            return new ArrayList<>();
        }
        // No client data is added to the tip bar's action report.
        return ExposureReporterHelper.getReportData(actorsData.leftTipBar.action, null);
    }

    @Override
    public ItemHolderWrappers.ItemHolderWrapper getItemHolderWrapper() {
        return itemHolderWrapper;
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.w9:
                    // When the tip bar is missing, the click is only logged, and the finally block
                    // still reports it.
                    if (actorsData.leftTipBar == null) {
                        LogHelper.logFormatted(TAG, "danger!danger! leftTipBar is null");
                        break;
                    }
                    ActionManager.doAction(actorsData.leftTipBar.action, getContext());
                    break;
            }
        } finally {
            com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
        }
    }

    private void bindData() {
        if (actorsData == null) {
            LogHelper.log(TAG, "jcedata is null");
            return;
        }
        // A null actorInfos is logged below. An empty list collapses the whole card to zero
        // height.
        if (actorsData.actorInfos != null && actorsData.actorInfos.size() == 0) {
            hide();
            return;
        }
        // Restores WRAP_CONTENT height if an earlier bind collapsed the card.
        show();
        // Without a tip bar, the title keeps its earlier text.
        if (actorsData.leftTipBar != null) {
            titleView.setText(actorsData.leftTipBar.title);
        }
        if (actorsData.actorInfos != null) {
            // All three slots are hidden first, so a slot with no entry stays gone. For example,
            // two actors leave the third slot hidden.
            thirdContainer.setVisibility(GONE);
            secondContainer.setVisibility(GONE);
            firstContainer.setVisibility(GONE);
            for (int i = 0; i < actorsData.actorInfos.size(); i++) {
                ActorInfo actorInfo = actorsData.actorInfos.get(i);
                // A null entry stops the pass. Earlier slots stay filled, later slots stay hidden,
                // and the tip bar's exposure callback and tag are not set on this pass.
                if (actorInfo == null) {
                    LogHelper.log(TAG, "actorInfo is null");
                    return;
                }
                // Index 0 fills the first slot and index 1 fills the second. Index 2 and every
                // later index bind into the third slot, so the last entry is the one left there.
                if (i == 0) {
                    firstContainer.setVisibility(VISIBLE);
                    bindAvatar(firstAvatar, actorInfo);
                    bindRankText(firstRankText, actorInfo.pickInfo);
                } else if (i == 1) {
                    secondContainer.setVisibility(VISIBLE);
                    bindAvatar(secondAvatar, actorInfo);
                    bindRankText(secondRankText, actorInfo.pickInfo);
                } else {
                    thirdContainer.setVisibility(VISIBLE);
                    bindAvatar(thirdAvatar, actorInfo);
                    bindRankText(thirdRankText, actorInfo.pickInfo);
                }
            }
            // The callback reads actorsData when the report runs, not when it is created, so later
            // data changes show up in the report. It returns the basic data built from the tip bar
            // action's reportParams.
            tipBarLayout.setExposureDataCallback(new ITagExposureReportView.IExposureDataCallback() {
                @Override
                public ArrayList<ExposureData> getExposureData(Object o) {
                    return ObjectUtils.toList(actorsData != null && actorsData.leftTipBar != null ? ExposureReporterHelper.getBasicData(null, actorsData.leftTipBar.action.reportParams, null) : null);
                }

                @Override
                public int getReportId(Object o) {
                    return ExposureReporter.getReportId(o);
                }
            });
            // The card data becomes the tag object that getReportId receives.
            tipBarLayout.setTagData(actorsData);
        } else {
            LogHelper.log(TAG, "actorInfos is null");
        }
    }

    private void bindRankText(TextView textView, PickInfo pickInfo) {
        if (pickInfo == null) {
            LogHelper.log(TAG, "danger! danger! danger! pickInfo is null.");
            return;
        }
        // With a threshold of 100: a rank of 0 or below hides the label, a rank of 150 shows the
        // R.string.ir text formatted with 100, and a rank of 7 or of exactly 100 shows "No.7" or
        // "No.100".
        int pickRank = pickInfo.rankThreshold;
        if (pickInfo.rank <= 0) {
            textView.setVisibility(GONE);
        } else if (pickInfo.rank > pickRank) {
            textView.setVisibility(VISIBLE);
            textView.setText(ResUtil.getString(R.string.ir, pickRank));
        } else {
            textView.setVisibility(VISIBLE);
            textView.setText(ObjectUtils.mapIfNotNull(pickInfo.rank, rank -> "No." + rank));
        }
    }

    /**
     * The avatar loads into the exposure-aware image view through updateImageView, with a
     * placeholder drawable set.
     */
    private void bindAvatar(ExposureTXImageView avatar, ActorInfo actorInfo) {
        avatar.updateImageView(new TXImageViewBuilder()
                .url(actorInfo.userInfo.faceImageUrl)
                .skipWarningBitmapConfig(true)
                .defaultDrawableId(R.drawable.hz));
    }

    /**
     * Both GONE and a height of 0 are set, so the slot takes no space. This relies on the parent
     * having already assigned layout params.
     */
    private void hide() {
        setVisibility(GONE);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = 0;
        setLayoutParams(layoutParams);
    }

    private void show() {
        // Layout params are changed only when the card was hidden, so a normal rebind does not
        // request a new layout.
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            setLayoutParams(layoutParams);
        }
    }

    @Override
    public void setModelRegistered(boolean register) {
        if (actorModel == null) {
            actorModel = new PickedActorModel();
        }
        if (modelListener == null) {
            // isLocal is ignored. Any non-zero errCode leaves the current binding as it is.
            modelListener = (model, errCode, isLocal, response) -> {
                if (errCode == 0) {
                    // Only the actor list is replaced. The tip bar and the rest of actorsData stay
                    // as they are.
                    actorsData.actorInfos = response.actorInfos;
                    bindData();
                }
            };
        }
        if (register) {
            // The listener is registered before loadData so the load's result can reach it.
            actorModel.register(modelListener);
            actorModel.loadData();
        } else {
            // Unregistering first means a response still in flight is not delivered after cancel.
            actorModel.unregister(modelListener);
            actorModel.cancel();
        }
    }
}
