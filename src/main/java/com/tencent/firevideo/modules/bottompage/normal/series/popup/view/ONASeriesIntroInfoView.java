/*
 * Shows a series intro in the series popup: the poster's three text lines, then the first actor's
 * avatar, name and follow button, with clickable user info. setData accepts only
 * ONASeriesIntroInfo and rebinds every child view through bindData. The ExposableView reporting
 * and exposure methods are passed on to the shared OnaViewUtils and OnaViewHelper helpers with
 * this view as the argument.
 */
package com.tencent.firevideo.modules.bottompage.normal.series.popup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.global.action.ActionDispatcher;
import com.tencent.firevideo.common.utils.ExtraData;
import com.tencent.firevideo.common.utils.ExposureDataUtils;
import com.tencent.firevideo.common.utils.ReportParam;
import com.tencent.firevideo.common.utils.misc.TextFormatUtils;
import com.tencent.firevideo.imagelib.view.TXImageViewBuilder;
import com.tencent.firevideo.modules.follow.presenter.DefaultFollowButtonPresenter;
import com.tencent.firevideo.modules.follow.presenter.FollowButtonPresenter;
import com.tencent.firevideo.modules.login.LoginSource;
import com.tencent.firevideo.modules.personal.utils.PersonalActorUtils;
import com.tencent.firevideo.modules.view.FollowBtnView;
import com.tencent.firevideo.modules.view.exposure.ExposureTXImageView;
import com.tencent.firevideo.modules.view.onaview.ExposableView;
import com.tencent.firevideo.modules.view.onaview.ItemHolderSupport;
import com.tencent.firevideo.modules.view.onaview.ONAItemHolder;
import com.tencent.firevideo.modules.view.onaview.OnaViewHelper;
import com.tencent.firevideo.modules.view.onaview.OnaViewUtils;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.plugin.publish.proxy.IItemHolder;
import com.tencent.firevideo.plugin.publish.proxy.IPublishViewEventListener;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.ONASeriesIntroInfo;
import com.tencent.firevideo.protocol.qqfire_jce.Poster;
import com.tencent.firevideo.protocol.qqfire_jce.UIStyle;

import java.util.ArrayList;
import java.util.Map;

public class ONASeriesIntroInfoView extends RelativeLayout implements ExposableView {
    private ONASeriesIntroInfo seriesIntroInfo;
    private TextView titleView;
    private TextView subtitleView;
    private ExposureTXImageView avatarView;
    private RelativeLayout userInfoLayout;
    private TextView nameView;
    private FollowBtnView followBtnView;
    private FollowButtonPresenter followHelper;
    private TextView extraTextView;
    private TextView thirdLineView;
    private View thirdLineDivider;

    public ONASeriesIntroInfoView(Context context) {
        this(context, null);
    }

    public ONASeriesIntroInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ONASeriesIntroInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflates the layout and caches child views. This must run before any setData, because
     * bindData dereferences all of them. followHelper is created once, tied to followBtnView, and
     * reused on every bind.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.fj, this);
        titleView = findViewById(R.id.nk);
        subtitleView = findViewById(R.id.xi);
        avatarView = findViewById(R.id.tk);
        userInfoLayout = findViewById(R.id.xj);
        nameView = findViewById(R.id.xk);
        followBtnView = findViewById(R.id.xl);
        followHelper = new DefaultFollowButtonPresenter(getContext(), LoginSource.SERIES_POPUP, followBtnView);
        extraTextView = findViewById(R.id.p5);
        thirdLineView = findViewById(R.id.xm);
        thirdLineDivider = findViewById(R.id.u0);
    }

    /**
     * The listener is ignored; clicks here go straight through ActionDispatcher.
     */
    @Override
    public void setOnActionListener(IActionListener iActionListener) {

    }

    @Override
    public boolean isChildViewNeedReport() {
        return true;
    }

    @Override
    public void setData(Object data) {
        // Data of any other type is ignored, leaving the previous binding on screen.
        if (data instanceof ONASeriesIntroInfo) {
            this.seriesIntroInfo = (ONASeriesIntroInfo) data;
            bindData();
        }
    }

    /**
     * Called only from setData after the instanceof check, so seriesIntroInfo is non-null when
     * actorList is read below.
     */
    private void bindData() {
        Poster poster = ExposureDataUtils.safeGet(seriesIntroInfo, (info) -> info.poster);
        // With no poster, the three text views keep whatever the previous binding put in them.
        if (poster != null) {
            titleView.setText(TextFormatUtils.getOrDefault(poster.firstLine, ""));
            subtitleView.setText(TextFormatUtils.getOrDefault(poster.secondLine, ""));
            
            // 第三行文字
            if(TextFormatUtils.isEmpty(poster.thirdLine)){
                thirdLineDivider.setVisibility(View.GONE);
            } else {
                thirdLineDivider.setVisibility(View.VISIBLE);
            }
            thirdLineView.setText(TextFormatUtils.getOrDefault(poster.thirdLine, ""));
        }
        // Reset before binding the actor, so a reused view does not keep extra text or the
        // previous actor's click handlers. Handlers are added back below only when the actor has
        // an action URL.
        extraTextView.setVisibility(GONE);
        userInfoLayout.setOnClickListener(null);
        nameView.setOnClickListener(null);
        // Only the first actor is shown. With a null or empty list, the avatar, name and follow
        // button keep their previous content.
        if (seriesIntroInfo.actorList != null && seriesIntroInfo.actorList.size() > 0) {
            ActorInfo actorInfo = seriesIntroInfo.actorList.get(0);
            if (actorInfo != null) {
                if (actorInfo.userInfo != null) {
                    new TXImageViewBuilder().defaultDrawableId(R.drawable.hz)
                            .url(actorInfo.userInfo.faceImageUrl).build(avatarView);
                    // Without relationItem the follow button is not rebound and keeps its previous
                    // actor's binding.
                    if (actorInfo.relationItem != null) {
                        followHelper.bindFollowInfo(PersonalActorUtils.getActorId(actorInfo), actorInfo.relationItem.toMe,
                                actorInfo.userInfo.faceImageUrl);
                        // Each follow-state change reports the captured actor and the new status.
                        followHelper.setOnFollowStateChangeListener((view, status) -> ActionReporter.reportUserFollow(actorInfo, "3", status));
                    }
                    nameView.setText(TextFormatUtils.getOrDefault(actorInfo.userInfo.userName, ""));
                }
                // One builder is shared by both click handlers. Each sets its own smallPosition
                // ("1" for the layout, "2" for the name) right before building, so the value left
                // by an earlier click does not leak into the next one.
                UserActionParamBuilder actionBuilder = UserActionParamBuilder.create();
                // Handlers are attached even when userInfo is null, as long as the action has a
                // non-empty URL.
                if (actorInfo.action != null && !TextFormatUtils.isEmpty(actorInfo.action.url)) {
                    userInfoLayout.setOnClickListener((v) -> {
                        ActionDispatcher.doAction(actorInfo.action, getContext(), actionBuilder.smallPosition("1")
                                .buildClientData());
                    });
                    nameView.setOnClickListener((v) -> {
                        ActionDispatcher.doAction(actorInfo.action, getContext(), actionBuilder.smallPosition("2")
                                .buildClientData());
                    });
                }
            }
        }
    }

    @Override
    public ItemHolderSupport.ItemHolderWrapper getItemHolderWrapper() {
        // This view provides no wrapper.
        return null;
    }

    @Override
    public Object getReportData(ReportParam reportParam) {
        // Report data is built by the shared helper from this view.
        return OnaViewUtils.getReportData(this, reportParam);
    }

    @Override
    public Map getReportParams(boolean b) {
        // Report params come from OnaViewHelper, passing b through unchanged.
        return OnaViewHelper.getReportParams(this, b);
    }

    @Override
    public void setExtraData(ExtraData extraData) {
        // Extra data is stored through the shared helper rather than in a field here.
        OnaViewUtils.setExtraData(this, extraData);
    }

    @Override
    public TextView getFirstTextView(boolean b) {
        return OnaViewUtils.getFirstTextView(this, b);
    }

    @Override
    public TextView getSecondTextView(boolean b) {
        return OnaViewUtils.getSecondTextView(this, b);
    }

    @Override
    public void onItemAttached() {
        // Attach and detach handling is left to OnaViewUtils.
        OnaViewUtils.onItemAttached(this);
    }

    /**
     * Not an override; it exposes the helper's action list for this view.
     */
    public ArrayList getActionList() {
        return OnaViewHelper.getActionList(this);
    }

    @Override
    public ArrayList getExposureReportData() {
        return OnaViewHelper.getExposureReportData(this);
    }

    @Override
    public int getReportId() {
        return OnaViewHelper.getReportId(this);
    }

    @Override
    public void onItemDetached() {
        OnaViewUtils.onItemDetached(this);
    }

    @Override
    public void notifyItemDataChanged() {
        OnaViewHelper.notifyItemDataChanged(this);
    }

    @Override
    public void onViewExposure() {
        // Exposure and re-exposure are both passed to OnaViewHelper.
        OnaViewHelper.onViewExposure(this);
    }

    @Override
    public void onViewReExposure() {
        OnaViewHelper.onViewReExposure(this);
    }

    @Override
    public void setConfig(Map map) {
        OnaViewHelper.setConfig(this, map);
    }

    @Override
    public void setIItemHolder(IItemHolder iItemHolder) {
        OnaViewUtils.setIItemHolder(this, iItemHolder);
    }

    @Override
    public void setItemHolder(ONAItemHolder itemHolder) {
        OnaViewUtils.setItemHolder(this, itemHolder);
    }

    @Override
    public void setPublishViewEventListener(IPublishViewEventListener iPublishViewEventListener, int i, String s) {
        OnaViewHelper.setPublishViewEventListener(this, iPublishViewEventListener, i, s);
    }

    public void setThemeStyle(UIStyle uiStyle) {
        // The theme is applied by OnaViewHelper; bindData does not read it.
        OnaViewHelper.setThemeStyle(this, uiStyle);
    }
}
