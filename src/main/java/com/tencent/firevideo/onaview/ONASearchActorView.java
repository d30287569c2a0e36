/*
 * Shows one actor search result: avatar, background image, name, a formatted display name, a tag
 * line and a follow button. setData binds only when a new ONASearchActor instance arrives;
 * bindActorInfo then fills the views and hands the user to the follow controller, whose state
 * listener reports each follow change. A click on the item runs the actor's action, and
 * getExposureReportData builds exposure data from that same action. The other board and holder
 * callbacks pass this view to the shared defaults helpers.
 */
package com.tencent.firevideo.onaview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.component.login.LoginSource;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.interaction.follow.FollowController2;
import com.tencent.firevideo.interaction.follow.FollowStateListener;
import com.tencent.firevideo.manager.ActionListener;
import com.tencent.firevideo.manager.ActionManager;
import com.tencent.firevideo.personal.utils.PersonalInfoUtils;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.ONASearchActor;
import com.tencent.firevideo.protocol.qqfire_jce.UIStyle;
import com.tencent.firevideo.protocol.qqfire_jce.UserInfo;
import com.tencent.firevideo.report.ExposureDataBuilder;
import com.tencent.firevideo.report.ReportBuilder;
import com.tencent.firevideo.report.ReportManager;
import com.tencent.firevideo.utils.StringUtils2;
import com.tencent.firevideo.utils.ViewUtils;
import com.tencent.firevideo.utils.functional.Consumer;
import com.tencent.firevideo.utils.functional.ItemContext;
import com.tencent.firevideo.view.FollowBtnView;
import com.tencent.qqlive.exposure_report.ExposureData;

import java.util.ArrayList;
import java.util.Map;

/**
 * 搜索演员结果
 *
 */
public class ONASearchActorView extends FrameLayout implements View.OnClickListener, BoardView {
    private TXImageView avatarView;
    private TXImageView backgroundImage;
    private TextView nameView;
    private TextView descView;
    private TextView tagView;

    /**
     * Created once in initViews around the follow button; bindActorInfo rebinds its user and
     * replaces its listener for each actor.
     */
    private FollowStateListener followHelper;
    /**
     * Current result; replaced only by a different ONASearchActor instance.
     */
    private ONASearchActor actor;

    private ItemHolderHelper.ItemHolderWrapper itemHolder;

    public ONASearchActorView(Context context) {
        this(context, null);
    }

    public ONASearchActorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ONASearchActorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(getContext(), R.layout.e4, this);
        avatarView = (TXImageView) findViewById(R.id.tm);
        backgroundImage = (TXImageView) findViewById(R.id.tn);
        nameView = (TextView) findViewById(R.id.to);
        descView = (TextView) findViewById(R.id.tp);
        tagView = (TextView) findViewById(R.id.tq);
        followHelper = new FollowController2(context, LoginSource.TELEVISION_BOARD, (FollowBtnView) findViewById(R.id.tr));
        // A no-op listener stays in place until bindActorInfo installs the reporting one.
        followHelper.setStateListener((followBtn, follow) -> {
        });
        setOnClickListener(this);
        itemHolder = new ItemHolderHelper.ItemHolderWrapper();
    }


    @Override
    public void onClick(View v) {
        // Only clicks on the item itself are handled, and they need both the result and its actor
        // info.
        if (v == this) {
            if (actor != null && actor.actor != null) {
                ActionManager.handleAction(actor.actor.action, getContext(),
                        ReportBuilder.builder().withPosition("1").build());
            }
        }
    }

    @Override
    public void setOnActionListener(ActionListener actionListener) {

    }

    @Override
    public void setData(Object data) {
        if (data instanceof ONASearchActor) {
            // The same instance skips rebinding, and data of any other type is ignored, keeping
            // the old actor.
            if (actor != data) {
                actor = (ONASearchActor) data;
                bindActorInfo();
            }
        }
    }

    @Override
    public ItemHolderHelper.ItemHolderWrapper getItemHolderWrapper() {
        return itemHolder;
    }

    @Override
    public ArrayList<ExposureData> getExposureReportData() {
        // An empty list, not null, comes back when there is no actor info.
        if (actor == null || actor.actor == null) {
            return new ArrayList<>();
        }
        return ExposureDataBuilder.build(actor.actor.action, ReportBuilder
                .builder()
                .withPosition("1")
                .withId(100201).build());
    }

    private void bindActorInfo() {
        // Needs the actor, its actor info and its user info; if any is null, the views keep the
        // previous actor's content.
        if (actor != null && actor.actor != null && actor.actor.userInfo != null) {
            ActorInfo actorInfo = actor.actor;
            UserInfo user = actor.actor.userInfo;

            ViewUtils.setText(nameView, user.userName);
            avatarView.updateImageView(user.faceImageUrl, false, R.drawable.ir);
            ViewUtils.setImage(backgroundImage, PersonalInfoUtils.getBackgroundImage(user.detailInfo), R.color.fb);
            descView.setText(getContext().getString(R.string.ko, PersonalInfoUtils.getDisplayName(user)));
            // toMe stays 0 when the actor has no relation item.
            int toMe = 0;
            if (actorInfo.relationItem != null)
                toMe = actorInfo.relationItem.toMe;
            followHelper.bindUser(PersonalInfoUtils.getUserId(actorInfo), toMe, actorInfo.userInfo.faceImageUrl);
            // Each follow toggle reports status 1 for follow and 2 for unfollow, together with the
            // actor's action.
            followHelper.setStateListener((followBtn, follow) -> {
                ReportBuilder builder = ReportBuilder.builder()
                        .withPosition("2")
                        .withStatus(follow ? 1 : 2)
                        .withId(100701);
                ReportManager.report(builder, actorInfo.action);
            });
            bindTags(user);
        }
    }


    private void bindTags(UserInfo userInfo) {
        ArrayList<String> tags = PersonalInfoUtils.getTags(userInfo);
        // Hides the tag line when there are no tags; otherwise joins every tag with " / ", e.g.
        // [a, b, c] gives "a / b / c", with no two-tag cap like the cinema board's.
        if (StringUtils2.isEmpty(tags)) {
            tagView.setVisibility(GONE);
        } else {
            StringBuilder s = new StringBuilder();
            for (int i = 0; i < tags.size(); i++) {
                s.append(tags.get(i));
                if (i < tags.size() - 1) {
                    s.append(" / ");
                }
            }
            tagView.setVisibility(VISIBLE);
            tagView.setText(s);
        }
    }

    @Override
    public Object getItemData(ItemContext itemContext) {
        return HolderViewDefaults.getItemData(this, itemContext);
    }

    @Override
    public Map getParamMap(boolean z) {
        return BoardViewDefaults.getParamMap(this, z);
    }

    @Override
    public void addConsumer(Consumer consumer) {
        HolderViewDefaults.addConsumer(this, consumer);
    }

    @Override
    public boolean isExposable() {
        return BoardViewDefaults.isExposable(this);
    }

    @Override
    public TextView getTextView(boolean z) {
        return HolderViewDefaults.getTextView(this, z);
    }

    @Override
    public void onViewRecycled() {
        BoardViewDefaults.onViewRecycled(this);
    }

    @Override
    public void reportPageContext() {
        BoardViewDefaults.reportPageContext(this);
    }

    @Override
    public boolean isInFullscreen() {
        return HolderViewDefaults.isInFullscreen(this);
    }

    @Override
    public void onItemAttached() {
        HolderViewDefaults.onItemAttached(this);
    }

    public ArrayList getActionList() {
        return BoardViewDefaults.getActionList(this);
    }

    @Override
    public int getReportId() {
        return BoardViewDefaults.getReportId(this);
    }

    @Override
    public void onItemDetached() {
        HolderViewDefaults.onItemDetached(this);
    }

    @Override
    public void setConfig(Map map) {
        BoardViewDefaults.setConfig(this, map);
    }

    @Override
    public void setItemHolder(ItemHolder holder) {
        HolderViewDefaults.setItemHolder(this, holder);
    }

    public void setThemeStyle(UIStyle style) {
        BoardViewDefaults.setThemeStyle(this, style);
    }
}
