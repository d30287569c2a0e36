/*
 * Shows the first actor of an ONADetailActorList. It displays the actor's name, a subtitle built
 * from the fan count and identity description, a circular avatar, and a follow button driven by
 * DetailFollowButtonPresenter. Exposure tracking starts for the avatar and for the whole view
 * during construction, and setData reports actor exposure after binding. Clicks on the avatar zone
 * report a user action, open the actor's action URL when one is present, and always notify
 * VideoReportAgent. Follow toggles are reported through a listener installed on each bind. The
 * remaining interface methods pass this view to OnaViewHelper or OnaViewUtils.
 */
package com.tencent.firevideo.modules.bottompage.videodetail.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.global.action.ActionDispatcher;
import com.tencent.firevideo.common.utils.ReportParam;
import com.tencent.firevideo.common.utils.ExtraData;
import com.tencent.firevideo.common.utils.text.StringUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.imagelib.view.TXImageViewBuilder;
import com.tencent.firevideo.modules.follow.presenter.DetailFollowButtonPresenter;
import com.tencent.firevideo.modules.follow.presenter.FollowButtonPresenter;
import com.tencent.firevideo.modules.exposure.ExposureUtils;
import com.tencent.firevideo.modules.login.LoginSource;
import com.tencent.firevideo.modules.personal.utils.PersonalActorUtils;
import com.tencent.firevideo.modules.view.FollowBtnView;
import com.tencent.firevideo.modules.view.onaview.ExposableView;
import com.tencent.firevideo.modules.view.onaview.ItemHolderHost;
import com.tencent.firevideo.modules.view.onaview.ONAItemHolder;
import com.tencent.firevideo.modules.view.onaview.OnaViewHelper;
import com.tencent.firevideo.modules.view.onaview.OnaViewUtils;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.plugin.publish.proxy.IItemHolder;
import com.tencent.firevideo.plugin.publish.proxy.IPublishViewEventListener;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.ONADetailActorList;
import com.tencent.firevideo.protocol.qqfire_jce.UIStyle;
import com.tencent.firevideo.protocol.qqfire_jce.UserInfo;
import com.tencent.qqlive.exposure_report.ExposureData;

import java.util.ArrayList;
import java.util.Map;

public class ONADetailActorListView extends FrameLayout implements View.OnClickListener, ExposableView {

    /**
     * Created once in initViews and returned unchanged by getItemHolderWrapper.
     */
    private ItemHolderHost.ItemHolderWrapper itemHolderWrapper;

    private TextView nameText;
    private TextView descText;
    private TXImageView avatarImage;

    /**
     * Wraps the follow button views. It is created in initViews and rebound with new data on every
     * successful setData.
     */
    private FollowButtonPresenter followHelper;
    /**
     * The first entry of the last non-empty actor list passed to setData. It stays null until
     * then, and onClick does nothing while it is null.
     */
    private ActorInfo actorInfo;

    public ONADetailActorListView(Context context) {
        this(context, null);
    }

    public ONADetailActorListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so initViews runs exactly once per instance.
     */
    public ONADetailActorListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(getContext(), R.layout.f2, this);
        ViewGroup avatarZone = findViewById(R.id.vv);
        nameText = findViewById(R.id.vx);
        descText = findViewById(R.id.vy);
        avatarImage = findViewById(R.id.vw);
        // The avatar is bound under the key account_bar. onClick later reports its click against
        // this same view.
        ExposureUtils.bindExposure(avatarImage, "account_bar");
        ExposureUtils.startExposure(avatarImage);
        followHelper = new DetailFollowButtonPresenter(context, LoginSource.TELEVISION_BOARD,
                (FollowBtnView) findViewById(R.id.w0),
                findViewById(R.id.vz));
        // This no-op listener stays in place until bindActorInfo installs the reporting one.
        followHelper.setOnFollowListener((btnView, followed) -> {
        });
        // Only the avatar zone sends clicks to onClick; the rest of the card has no click handling
        // here.
        avatarZone.setOnClickListener(this);
        itemHolderWrapper = new ItemHolderHost.ItemHolderWrapper();

        // The whole card is tracked for exposure in addition to the avatar.
        ExposureUtils.startExposure(this);
    }

    private void bindActorInfo() {
        // Nothing is bound until setData has supplied an actor.
        if (actorInfo == null) {
            return;
        }
        UserInfo userInfo = actorInfo.userInfo;

        String name = userInfo.userName;
        String desc = buildSubtitle(userInfo);

        nameText.setText(name);
        descText.setText(desc);

        // An empty name or subtitle hides its view rather than leaving a blank line. For example,
        // an empty name sets nameText to GONE.
        nameText.setVisibility(TextUtils.isEmpty(name) ? GONE : VISIBLE);
        descText.setVisibility(TextUtils.isEmpty(desc) ? GONE : VISIBLE);

        new TXImageViewBuilder()
                .url(userInfo.faceImageUrl)
                .defaultDrawableId(R.drawable.hz)
                .imageShape(TXImageView.TXImageShape.Circle)
                .build(avatarImage);

        // The follow status comes from relationItem.toMe and falls back to 0 when there is no
        // relation item.
        int fstatus = actorInfo.relationItem != null ? actorInfo.relationItem.toMe : 0;
        followHelper.bind(PersonalActorUtils.getFollowInfo(actorInfo), fstatus, actorInfo.userInfo.faceImageUrl);

        // Each bind replaces the listener. A follow reports action status 1 and an unfollow
        // reports 2, both tied to the actor's action.
        followHelper.setOnFollowListener((view, fstatus1) -> {
            ActionReporter.reportUserAction(UserActionParamBuilder.create().area("4").bigPosition("1").smallPosition("2").actionStatus(fstatus1 ? 1 : 2).type(6).actionId(100701), actorInfo.action);
        });
    }

    private void bindActionReport() {
        Action action = actorInfo == null ? null : actorInfo.action;
        ExposureUtils.reportActorExposure(actorInfo, action);
    }

    /**
     * The fan part is added only when the fan text is non-empty and the count text parses to more
     * than 0. A count that does not parse as an integer throws, is caught here, and the fan part
     * is dropped. An identity description is appended after it, joined with " I " when both exist.
     * If both parts are empty, the default description is used. For example, fans text 1.2k, count
     * 1200 and description Singer give string p4 formatted with 1.2k, then " I Singer".
     */
    private String buildSubtitle(UserInfo info) {
        String fansText = "";
        try {
            if (!StringUtils.isEmpty(PersonalActorUtils.getFansText(info)) && Integer.parseInt(PersonalActorUtils.getFansCountText(info)) > 0) {
                fansText = getContext().getString(R.string.p4, PersonalActorUtils.getFansText(info));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        StringBuilder stringBuilder = new StringBuilder();
        if (fansText.length() > 0) {
            stringBuilder.append(fansText);
        }
        String desc = PersonalActorUtils.getIdentityDesc(info);
        if (desc.length() > 0) {
            if (fansText.length() > 0) {
                stringBuilder.append(" I ");
            }
            stringBuilder.append(desc);
        }
        if (stringBuilder.length() <= 0) {
            stringBuilder.append(PersonalActorUtils.getDefaultDesc(info));
        }
        return stringBuilder.toString();
    }

    @Override
    public void setOnActionListener(IActionListener listener) {

    }

    @Override
    public void setData(Object obj) {
        // The instanceof test also rejects null. An empty or null list keeps the earlier binding.
        if (obj instanceof ONADetailActorList) {
            ArrayList<ActorInfo> infos = ((ONADetailActorList) obj).actorList;
            if (infos != null && infos.size() > 0) {
                // Only the first actor is shown, and any further entries are ignored.
                actorInfo = infos.get(0);
                bindActorInfo();
                bindActionReport();
            }
        }
    }

    @Override
    public ItemHolderHost.ItemHolderWrapper getItemHolderWrapper() {
        return itemHolderWrapper;
    }

    /**
     * This view supplies no exposure report data of its own.
     */
    @Override
    public ArrayList<ExposureData> getExposureReportData() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // The finally block ensures VideoReportAgent is told of the click even if the reporting or
        // dispatch above throws.
        try {
            if (actorInfo != null) {
                ActionReporter.reportUserAction(UserActionParamBuilder.create().area("4").bigPosition("1").smallPosition("1").actionId(100201), actorInfo.action);
                // The action is dispatched only for a non-empty URL. The click is still reported
                // either way.
                if (!StringUtils.isEmpty(actorInfo.action.url)) {
                    ActionDispatcher.doActionByUrl(actorInfo.action.url, getContext());
                }
                ExposureUtils.reportClick("clck", avatarImage, null);
            }
        } finally {
            com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
        }
    }

    @Override
    public Object getExtraData(ExtraData extraData) {
        // This method and the overrides below have no logic of their own; they pass this view to
        // the shared helpers.
        return OnaViewHelper.getExtraData(this, extraData);
    }

    @Override
    public Map getReportParams(boolean flag) {
        return OnaViewUtils.getReportParams(this, flag);
    }

    @Override
    public void setReportParam(ReportParam reportParam) {
        OnaViewHelper.setReportParam(this, reportParam);
    }

    @Override
    public TextView getTitleView(boolean flag) {
        return OnaViewHelper.getTitleView(this, flag);
    }

    @Override
    public TextView getSubtitleView(boolean flag) {
        return OnaViewHelper.getSubtitleView(this, flag);
    }

    @Override
    public void onItemShow() {
        OnaViewHelper.onItemShow(this);
    }

    /**
     * Not marked as an override, but it delegates in the same way as the interface methods.
     */
    public ArrayList getActionList() {
        return OnaViewUtils.getActionList(this);
    }

    @Override
    public int getReportId() {
        return OnaViewUtils.getReportId(this);
    }

    @Override
    public void onItemHide() {
        OnaViewHelper.onItemHide(this);
    }

    @Override
    public boolean isChildViewNeedReport() {
        return OnaViewUtils.isChildViewNeedReport(this);
    }

    @Override
    public void notifyItemDataChanged() {
        OnaViewUtils.notifyItemDataChanged(this);
    }

    @Override
    public void onViewExposure() {
        OnaViewUtils.onViewExposure(this);
    }

    @Override
    public void onViewReExposure() {
        OnaViewUtils.onViewReExposure(this);
    }

    @Override
    public void setConfig(Map map) {
        OnaViewUtils.setConfig(this, map);
    }

    @Override
    public void setIItemHolder(IItemHolder holder) {
        OnaViewHelper.setIItemHolder(this, holder);
    }

    @Override
    public void setItemHolder(ONAItemHolder itemHolder) {
        OnaViewHelper.setItemHolder(this, itemHolder);
    }

    @Override
    public void setPublishViewEventListener(IPublishViewEventListener listener, int position, String key) {
        OnaViewUtils.setPublishViewEventListener(this, listener, position, key);
    }

    /**
     * Applies a UI style through the same shared helper, with this view as the target.
     */
    public void setThemeStyle(UIStyle style) {
        OnaViewUtils.setThemeStyle(this, style);
    }
}
