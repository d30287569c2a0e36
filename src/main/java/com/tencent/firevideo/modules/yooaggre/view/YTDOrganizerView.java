/*
 * Shows a track's organizer: an avatar, a formatted name, a tag line and a follow button. bind is
 * the entry point and hides the whole view unless the organizer's actor has both a name and tags.
 * When the actor passes, bind fills the avatar, the text and the follow button in turn. An avatar
 * tap runs the actor's action through OrganizerActorClickListener. The follow button is driven by
 * a FollowBtnStyle kept in followController, which also answers getFollowStatus.
 */
package com.tencent.firevideo.modules.yooaggre.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.bumptech.glide.signature.ObjectKey;
import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.imagelib.view.TXImageViewBuilder;
import com.tencent.firevideo.modules.login.LoginSource;
import com.tencent.firevideo.modules.view.FollowBtnView;
import com.tencent.firevideo.modules.view.fontview.TencentTextView;
import com.tencent.firevideo.modules.yooaggre.FollowBtnStyle;
import com.tencent.firevideo.modules.yooaggre.perf.EventReporter;
import com.tencent.firevideo.modules.yooaggre.util.ActorInfoUtils;
import com.tencent.firevideo.modules.yooaggre.util.TrackUtils;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInTrackInfo;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.ONATrackDetailOrganizer;

import java.util.HashMap;

public class YTDOrganizerView extends FrameLayout {

    private ViewSwitcher avatarSwitcher;
    private TencentTextView nameText;
    private TextView descText;
    private FollowBtnView followBtn;

    /**
     * Replaced by a new instance on every bindFollow. It stays null until the first bind of
     * organizer type 0, which is why getFollowStatus checks it.
     */
    private FollowBtnStyle followController;

    public YTDOrganizerView(Context context) {
        this(context, null);
    }

    public YTDOrganizerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YTDOrganizerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the layout into this view itself, so the four children below are found on this
        // FrameLayout.
        inflate(context, R.layout.nq, this);

        avatarSwitcher = (ViewSwitcher) findViewById(R.id.agd);
        nameText = (TencentTextView) findViewById(R.id.age);
        descText = (TextView) findViewById(R.id.agg);
        followBtn = (FollowBtnView) findViewById(R.id.agh);
    }

    public void bind(ONATrackDetailOrganizer organizer) {
        if (hasContent(organizer)) {
            setVisibility(VISIBLE);
            bindAvatar(organizer);
            bindActor(organizer.organizer);
            bindFollowBtn(organizer);
        } else {
            // A null organizer or actor info, an empty name or empty tags all end here, so the
            // view takes no space.
            setVisibility(GONE);
        }
    }

    private boolean hasContent(ONATrackDetailOrganizer organizer) {
        if (organizer == null || organizer.organizer == null || organizer.organizer.actorInfo == null) {
            return false;
        }
        ActorInfo actor = organizer.organizer.actorInfo;
        // Both texts must be non-empty: an actor with a name but no tags is hidden just like a
        // missing actor.
        boolean hasName = !ActorInfoUtils.getUserName(actor).isEmpty();
        boolean hasTags = !ActorInfoUtils.getUserTagsText(actor).isEmpty();
        return hasName && hasTags;
    }

    private void bindAvatar(ONATrackDetailOrganizer organizer) {
        if (organizer == null || organizer.organizer == null || organizer.organizer.actorInfo == null) {
            return;
        }
        ActorInTrackInfo actorInTrackInfo = organizer.organizer;
        ActorInfo actor = actorInTrackInfo.actorInfo;

        // Status 0 shows the switcher's first child and any other value shows the second. This
        // must run before getCurrentView below, which returns the child chosen here.
        if (actorInTrackInfo.actorAvatarstatus == 0) {
            avatarSwitcher.setDisplayedChild(0);
        } else {
            avatarSwitcher.setDisplayedChild(1);
        }

        // The default border color goes with the in-progress background. Otherwise both the color
        // and the background switch to the other resources.
        int color = getResources().getColor(R.color.d);
        if (TrackUtils.isTrackInProgress(actorInTrackInfo.trackInfo)) {
            avatarSwitcher.setBackgroundResource(R.drawable.ow);
        } else {
            color = getResources().getColor(R.color.n);
            avatarSwitcher.setBackgroundResource(R.drawable.ox);
        }

        // Null when the switcher has no child at the chosen index; the image, border and click
        // listener are then left unset.
        TXImageView imageView = (TXImageView) avatarSwitcher.getCurrentView();
        if (imageView == null) {
            return;
        }
        String url = ActorInfoUtils.getFaceImageUrl(actor);
        imageView.setBorderColor(color);
        // the border color is part of the signature so the cached image is refreshed when it changes
        imageView.updateImageView(new TXImageViewBuilder()
                .url(url)
                .scaleType(ImageView.ScaleType.CENTER_CROP)
                .signature(new ObjectKey(String.valueOf(color)))
                .defaultDrawableId(R.drawable.js)
                .skipWarningBitmapConfig(true));
        // Each bind attaches a fresh listener that carries the current actor, so a tap acts on the
        // latest data.
        imageView.setOnClickListener(new OrganizerActorClickListener(this, actor));
    }

    /**
     * Does nothing when the actor has no action; the clicked view is not used.
     */
    void onActorClick(ActorInfo actor, View v) {
        NullSafe.ifPresent(actor.action, action -> {
            ActionManager.doAction2(action, getContext());
        });
    }

    private void bindFollowBtn(ONATrackDetailOrganizer organizer) {
        // Only organizerType 0 gets a follow button. Other types set it INVISIBLE, so it still
        // keeps its space in the layout.
        if (isOrganizer(organizer)) {
            followBtn.setVisibility(VISIBLE);
            int padding = AppUiUtils.getDimenPixelSize(R.dimen.cx);
            AppUiUtils.expandHitArea(followBtn, padding, padding, padding, padding);
            bindFollow(organizer.organizer.actorInfo);
        } else {
            followBtn.setVisibility(INVISIBLE);
        }
    }

    /**
     * Public, so callers can fill the name and tags directly. Unlike bind, it checks only that
     * actor info exists, not that the texts are non-empty, before showing the view.
     */
    public void bindActor(ActorInTrackInfo actorInTrackInfo) {
        if (actorInTrackInfo == null || actorInTrackInfo.actorInfo == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        ActorInfo actor = actorInTrackInfo.actorInfo;
        // The user name is inserted into a formatted string resource rather than shown as is.
        nameText.setText(MiscUtils.getFormattedString(R.string.hi, ActorInfoUtils.getUserName(actor)));
        descText.setText(ActorInfoUtils.getUserTagsText(actor));
    }

    private void bindFollow(ActorInfo actor) {
        followBtn.setVisibility(VISIBLE);

        // Both relation flags default to 0 when the actor carries no relation item.
        int fromMe = 0;
        int toMe = 0;
        if (actor.relationItem != null) {
            fromMe = actor.relationItem.fromMe;
            toMe = actor.relationItem.toMe;
        }

        // Builds a new controller tied to followBtn, so a rebind drops the previous controller and
        // the follow state it held.
        followController = new FollowBtnStyle(getContext(), LoginSource.USER_PROFILE, followBtn);
        followController.bindWithState(ActorInfoUtils.getAccountId(actor), toMe, fromMe, ActorInfoUtils.getFaceImageUrl(actor));
        // Runs on follow-button clicks. isFollow true reports actionStatus 1 and false reports 2,
        // together with the ids parsed from the actor's report parameters.
        followController.setClickListener((v, isFollow) -> {
            HashMap<String, String> actionParams = new HashMap<>();
            // Without an action the map stays empty, so each typeExtra below receives null. The
            // empty string is used only when parsing itself returns null.
            if (actor.action != null) {
                actionParams = ActionManager.parseQueryParams(actor.action.reportParams);
            }
            String clientData = UserActionParamBuilder.create()
                    .area("1")
                    .bigPosition("2")
                    .actionId(100701)
                    .actionStatus(isFollow ? 1 : 2)
                    .type(14)
                    .typeExtra("activity_id", actionParams != null ? actionParams.get("activity_id") : "")
                    .typeExtra("rank_cate_id", actionParams != null ? actionParams.get("rank_cate_id") : "")
                    .typeExtra("subject_id", actionParams != null ? actionParams.get("subject_id") : "")
                    .typeExtra("owner_id", actionParams != null ? actionParams.get("owner_id") : "")
                    .buildClientData();
            // The same client data goes to EventReporter under a fixed label and to
            // ActionReporter.
            EventReporter.report("发起人关注按钮被点击", clientData);
            ActionReporter.reportUserAction(clientData);
        });
    }

    private boolean isOrganizer(ONATrackDetailOrganizer organizer) {
        // Checks no actor info; bindFollowBtn runs only after hasContent has confirmed it exists.
        return organizer != null && organizer.organizer != null && organizer.organizerType == 0;
    }

    public int getFollowStatus() {
        // Returns 0 while no follow button has been bound.
        if (followController == null) {
            return 0;
        }
        return followController.getFollowState();
    }
}
