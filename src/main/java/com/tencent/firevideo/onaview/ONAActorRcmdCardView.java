/*
 * Shows a single actor recommendation card in a rounded-corner layout: cover, avatar, badge, name,
 * a count, up to three tags and a follow button. setData binds only a new ONAActorRcmdCard
 * instance. bindCard first derives the user relation, because the follow controller, the tag
 * colours and the cover placeholder all depend on it. Tapping anywhere on the card runs the
 * actor's action once PosterHelper accepts it.
 */
package com.tencent.firevideo.onaview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.component.login.LoginSource;
import com.tencent.firevideo.follow.controller.FollowController;
import com.tencent.firevideo.helper.PosterHelper;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.manager.ActionListener;
import com.tencent.firevideo.manager.ActionManager;
import com.tencent.firevideo.personal.utils.PersonalInfoUtils;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.ONAActorRcmdCard;
import com.tencent.firevideo.protocol.qqfire_jce.UIStyle;
import com.tencent.firevideo.protocol.qqfire_jce.UserInfo;
import com.tencent.firevideo.utils.StringUtils2;
import com.tencent.firevideo.utils.ViewUtils;
import com.tencent.firevideo.utils.function.Consumer;
import com.tencent.firevideo.utils.function.ItemContext;
import com.tencent.firevideo.view.FollowBtnView;
import com.tencent.firevideo.view.layout.RoundRectRelativeLayout;

import java.util.ArrayList;
import java.util.Map;

/**
 * 演员推荐卡片
 *
 * @see ONAActorRcmdCard
 */
public class ONAActorRcmdCardView extends RoundRectRelativeLayout implements View.OnClickListener, ReportableItem {
    /**
     * Computed once when the class loads; setRadius truncates it to an int, so 3.9px, for
     * instance, becomes 3.
     */
    private static final float cornerRadius = ViewUtils.dpToPx(1.3f);
    private TXImageView backgroundImage;
    private TXImageView avatarImage;
    private TXImageView badgeImage;
    private TextView nameView;
    private TextView tagOne;
    private TextView tagTwo;
    private TextView tagThree;
    private TextView countView;

    private ONAActorRcmdCard card;
    /**
     * Filled by bindCard from the bound user before bindFollowButton reads this field. A relation
     * of "2" selects the alternate tag colour and cover placeholder.
     */
    private String userRelation;

    public ONAActorRcmdCardView(Context context) {
        this(context, null);
    }

    public ONAActorRcmdCardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ONAActorRcmdCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Sets the corner radius before inflating the children and registers this view as its own
     * click listener, which onClick checks for.
     */
    private void initView() {
        setRadius((int) cornerRadius);
        inflate(getContext(), R.layout.dv, this);
        backgroundImage = (TXImageView) findViewById(R.id.sp);
        avatarImage = (TXImageView) findViewById(R.id.sr);
        badgeImage = (TXImageView) findViewById(R.id.ss);
        nameView = (TextView) findViewById(R.id.st);
        tagOne = (TextView) findViewById(R.id.su);
        tagTwo = (TextView) findViewById(R.id.sv);
        tagThree = (TextView) findViewById(R.id.sw);
        countView = (TextView) findViewById(R.id.sy);
        ViewUtils.applyTextStyle(tagOne);
        ViewUtils.applyTextStyle(tagTwo);
        ViewUtils.applyTextStyle(tagThree);
        setOnClickListener(this);
    }

    @Override
    public void setOnActionListener(ActionListener actionListener) {
    }

    @Override
    public void setData(Object data) {
        // Null, other types and the already bound instance are ignored, so the current content
        // stays.
        if (data instanceof ONAActorRcmdCard && card != data) {
            card = (ONAActorRcmdCard) data;
            bindCard();
        }
    }

    @Override
    public ItemHolderHelper.ItemHolderWrapper getItemHolderWrapper() {
        return null;
    }

    private void bindCard() {
        // If any link from card to user info is missing, the method returns early and the views
        // keep whatever was bound before.
        if (card == null
                || card.rcmdActorCard == null
                || card.rcmdActorCard.actorInfo == null
                || card.rcmdActorCard.actorInfo.userInfo == null) {
            return;
        }
        ActorInfo actorInfo = card.rcmdActorCard.actorInfo;
        UserInfo userInfo = actorInfo.userInfo;
        userRelation = PersonalInfoUtils.getRelation(userInfo);
        avatarImage.updateImageView(userInfo.faceImageUrl, false, R.drawable.ir);
        ViewUtils.updateImage(badgeImage, PersonalInfoUtils.getBadgeUrl(userInfo.detailInfo), R.color.fb);
        nameView.setText(StringUtils2.textOrDefault(userInfo.userName, ""));
        String count = PersonalInfoUtils.getCountText(userInfo);
        // A count of exactly "0" hides the view but keeps its space; any other value is formatted
        // into string resource b0.
        if (StringUtils2.isEqual((Object) count, (Object) "0")) {
            countView.setVisibility(INVISIBLE);
        } else {
            countView.setVisibility(VISIBLE);
            countView.setText(getContext().getString(R.string.b0, count));
        }
        // Relation-dependent steps run after userRelation has been assigned above, because
        // bindFollowButton reads the field rather than taking it as an argument.
        bindTags(userInfo);
        bindFollowButton(actorInfo);
        setTagColor(userRelation);
        loadCoverImage(userRelation, card.imageUrl);
    }

    /**
     * All three tags get colour n when the relation is "2", and colour b otherwise.
     */
    private void setTagColor(String userRelation) {
        if (StringUtils2.isEqual((Object) userRelation, (Object) "2")) {
            tagOne.setTextColor(getContext().getResources().getColor(R.color.n));
            tagTwo.setTextColor(getContext().getResources().getColor(R.color.n));
            tagThree.setTextColor(getContext().getResources().getColor(R.color.n));
        } else {
            tagOne.setTextColor(getContext().getResources().getColor(R.color.b));
            tagTwo.setTextColor(getContext().getResources().getColor(R.color.b));
            tagThree.setTextColor(getContext().getResources().getColor(R.color.b));
        }
    }

    /**
     * Tag views are filled from the first three tag entries only. A view is set to GONE, freeing
     * its space, when TextUtils.isEmpty holds for its entry, and shown with that text otherwise.
     */
    private void bindTags(UserInfo userInfo) {
        ArrayList<String> taskTags = PersonalInfoUtils.getTags(userInfo);
        if (TextUtils.isEmpty(StringUtils2.getItem(taskTags, 0))) {
            tagOne.setVisibility(GONE);
        } else {
            tagOne.setVisibility(VISIBLE);
            tagOne.setText(StringUtils2.getItem(taskTags, 0));
        }
        if (TextUtils.isEmpty(StringUtils2.getItem(taskTags, 1))) {
            tagTwo.setVisibility(GONE);
        } else {
            tagTwo.setVisibility(VISIBLE);
            tagTwo.setText(StringUtils2.getItem(taskTags, 1));
        }
        if (TextUtils.isEmpty(StringUtils2.getItem(taskTags, 2))) {
            tagThree.setVisibility(GONE);
        } else {
            tagThree.setVisibility(VISIBLE);
            tagThree.setText(StringUtils2.getItem(taskTags, 2));
        }
    }

    /**
     * A new FollowController is created on each bind for the button with id sx, using the
     * TELEVISION_BOARD login source. The follow state is the relation's toMe value, or 0 when the
     * actor has no relation data.
     */
    private void bindFollowButton(ActorInfo actorInfo) {
        FollowController followController = new FollowController(getContext(),
                LoginSource.TELEVISION_BOARD, (FollowBtnView) findViewById(R.id.sx), userRelation);
        int opState = actorInfo.relationItem == null ? 0 : actorInfo.relationItem.toMe;
        followController.bind(PersonalInfoUtils.toFollowData(actorInfo), opState, actorInfo.userInfo.faceImageUrl);
    }

    /**
     * The cover placeholder colour is v for relation "2" and w otherwise; the same image URL is
     * loaded in both cases.
     */
    private void loadCoverImage(String userRelation, String imageUrl) {
        if (StringUtils2.isEqual((Object) userRelation, (Object) "2")) {
            backgroundImage.updateImageView(imageUrl, false, R.color.v);
        } else {
            backgroundImage.updateImageView(imageUrl, false, R.color.w);
        }
    }

    @Override
    public void onClick(View v) {
        // Reacts only to clicks on the card itself, with a complete card and actor and an action
        // that PosterHelper accepts; the action runs with no report key.
        if (v == this
                && card != null
                && card.rcmdActorCard != null
                && card.rcmdActorCard.actorInfo != null
                && PosterHelper.isActionValid(card.rcmdActorCard.actorInfo.action)) {
            ActionManager.doAction(card.rcmdActorCard.actorInfo.action, getContext(), null);
        }
    }

    /**
     * This method and the ReportableItem methods after it delegate to ONAViewHelper or
     * ONAViewUtils with this view, so their behaviour is defined there.
     */
    @Override
    public Object applyFunction(ItemContext itemContext) {
        return ONAViewHelper.applyFunction(this, itemContext);
    }

    @Override
    public Map getReportMap(boolean isInflate) {
        return ONAViewUtils.getReportMap(this, isInflate);
    }

    @Override
    public void runConsumer(Consumer consumer) {
        ONAViewHelper.runConsumer(this, consumer);
    }

    @Override
    public boolean isReportable() {
        return ONAViewUtils.isReportable(this);
    }

    @Override
    public TextView getTextView(boolean isInflate) {
        return ONAViewHelper.getTextView(this, isInflate);
    }

    @Override
    public void onViewShow() {
        ONAViewUtils.onViewShow(this);
    }

    @Override
    public void onViewHide() {
        ONAViewUtils.onViewHide(this);
    }

    @Override
    public boolean canPlay() {
        return ONAViewHelper.canPlay(this);
    }

    @Override
    public void startPlay() {
        ONAViewHelper.startPlay(this);
    }

    public ArrayList getActionList() {
        return ONAViewUtils.getActionList(this);
    }

    @Override
    public ArrayList getExposureReportData() {
        return ONAViewUtils.getExposureReportData(this);
    }

    @Override
    public int getReportId() {
        return ONAViewUtils.getReportId(this);
    }

    @Override
    public void stopPlay() {
        ONAViewHelper.stopPlay(this);
    }

    @Override
    public void setConfig(Map map) {
        ONAViewUtils.setConfig(this, map);
    }

    @Override
    public void setItemHolder(ItemHolder itemHolder) {
        ONAViewHelper.setItemHolder(this, itemHolder);
    }

    public void setThemeStyle(UIStyle uiStyle) {
        ONAViewUtils.setThemeStyle(this, uiStyle);
    }
}
