/*
 * Lays out a vertical section with a bold group title above a horizontal RecyclerView of
 * recommended actor cards. setData takes an ONAActorRcmdCardList and builds a fresh Adapter over
 * its cardList. The adapter binds each card's avatar, nickname, follow button and tags text. It
 * also reports exposure through a callback that maps each item view's integer tag back to its
 * card. Whenever scrolling settles, an event is sent to the listener last passed to
 * setViewEventListener, which may still be null.
 */
package com.tencent.firevideo.modules.view.onaview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.ExposureReporterHelper;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.component.decoration.RightSpacingDecoration;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.global.listener.OnScrollIdleListener;
import com.tencent.firevideo.common.utils.Function;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.StringUtils2;
import com.tencent.firevideo.modules.follow.btn.FollowBtnStyleText;
import com.tencent.firevideo.modules.login.LoginSource;
import com.tencent.firevideo.modules.personal.binding.UserProfileUtils;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.view.FollowBtnView;
import com.tencent.firevideo.modules.view.layout.RoundRectExposureRelativeLayout;
import com.tencent.firevideo.modules.view.onaview.listener.ViewEventDispatcher;
import com.tencent.firevideo.modules.view.onaview.listener.ViewEventListener;
import com.tencent.firevideo.modules.view.onaview.listener.ViewEventListenerSetter;
import com.tencent.firevideo.modules.view.person.CommonHeadView;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.ElementReportData;
import com.tencent.firevideo.protocol.qqfire_jce.ONAActorRcmdCardList;
import com.tencent.firevideo.protocol.qqfire_jce.RcmdActorCard;
import com.tencent.firevideo.protocol.qqfire_jce.UserInfo;
import com.tencent.qqlive.exposure_report.ExposureData;
import com.tencent.qqlive.exposure_report.ExposureReporter;
import com.tencent.qqlive.exposure_report.ITagExposureReportView;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;
import com.tencent.qqlive.utils.AppUtils;

import java.util.ArrayList;

public class ONAActorRcmdCardListView extends LinearLayout implements IONAView, ViewEventListenerSetter {

    private TextView mGroupTitle;
    private RecyclerView mRecyclerView;
    /**
     * The last list bound by setData, compared by reference to skip rebinding the same object.
     */
    private ONAActorRcmdCardList mStruct;
    private ViewEventListener mViewEventListener;

    public ONAActorRcmdCardListView(Context context) {
        this(context, null);
    }

    public ONAActorRcmdCardListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ONAActorRcmdCardListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.g2, this);
        // Adds 15dp of top padding above the title.
        setPadding(0, AppUtils.dip2px(15), 0, 0);
        mGroupTitle = findViewById(R.id.ye);
        mGroupTitle.getPaint().setFakeBoldText(true);
        mRecyclerView = findViewById(R.id.z8);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        // The same ck dimension is used as the gap after each item and as the RecyclerView's left
        // and right padding. Because clipToPadding is false, items can scroll into that padding.
        RightSpacingDecoration itemDecoration = new RightSpacingDecoration(
                (int) AppUiUtils.getDimenPixelSize(R.dimen.ck));
        mRecyclerView.addItemDecoration(itemDecoration);
        setOrientation(LinearLayout.VERTICAL);
        mRecyclerView.setPadding((int) AppUiUtils.getDimenPixelSize(R.dimen.ck),
                0, (int) AppUiUtils.getDimenPixelSize(R.dimen.ck), 0);
        mRecyclerView.setClipToPadding(false);
        mRecyclerView.addOnScrollListener(new OnScrollIdleListener() {
            @Override
            protected void onScrollIdle() {
                // Sends event 1004 to whatever listener is stored at the moment scrolling goes
                // idle, not the one present when this scroll listener was attached.
                ViewEventDispatcher.dispatchEvent(mViewEventListener,
                        1004);
            }
        });
    }

    /**
     * Returns true. Per-item exposure comes from the adapter's callback, and getExposureReportData
     * below returns null.
     */
    @Override
    public boolean isChildViewNeedReport() {
        return true;
    }

    @Override
    public void setData(Object data) {
        if (!(data instanceof ONAActorRcmdCardList)) {
            return;
        }

        // This is a reference check. Passing the same object again does nothing, while a different
        // object with equal content still rebuilds the adapter.
        if (mStruct == data) {
            return;
        }

        mStruct = (ONAActorRcmdCardList) data;
        fillDataToUI();
    }

    private void fillDataToUI() {
        // groupTitle goes through defaultIfEmpty with an empty-string fallback before being shown.
        mGroupTitle.setText(StringUtils2.defaultIfEmpty(mStruct.groupTitle, ""));
        // Each new list gets a new Adapter. The card list itself is handed over, not a copy, so
        // later changes to it show up only after a notify.
        Adapter adapter = new Adapter(mStruct.cardList, getContext());
        mRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public ArrayList<ExposureData> getExposureReportData() {
        return null;
    }

    @Override
    public void setOnActionListener(IActionListener listener) {

    }

    @Override
    public ONAViewTools.ItemHolderWrapper getItemHolderWrapper() {
        return null;
    }

    @Override
    public void setViewEventListener(ViewEventListener viewEventListener, int position, String tag) {
        // Only the listener is kept, replacing any earlier one. position and tag are ignored.
        mViewEventListener = viewEventListener;
    }

    /**
     * Binds RcmdActorCard items. A null or empty list yields zero items, and any index outside the
     * list gives a null card.
     */
    class Adapter extends RecyclerView.Adapter<MyViewHolder> {

        private ArrayList<RcmdActorCard> mRcmdActorCards;
        private Context mContext;
        /**
         * Used as the width limit for a nickname: the cp dimension minus twice the c_ dimension.
         */
        private final int CARD_WIDTH = (int) AppUiUtils.getDimenPixelSize(R.dimen.cp)
                - (int) AppUiUtils.getDimenPixelSize(R.dimen.c_) * 2;

        Adapter(ArrayList<RcmdActorCard> rcmdActorCards, Context context) {
            mRcmdActorCards = rcmdActorCards;
            mContext = context;
        }

        @Override
        @NonNull
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The cast requires the root of layout g1 to be a RoundRectExposureRelativeLayout. The
            // radius set below is 2.7dp.
            RoundRectExposureRelativeLayout layout = (RoundRectExposureRelativeLayout) LayoutInflater.from(
                    mContext).inflate(R.layout.g1, parent, false);
            layout.setRadius(DensityUtils.dipToPx(parent.getContext(), 2.7f));
            // The callback turns the tag set in onBindViewHolder back into a position and looks
            // the card up in the adapter's current list at report time.
            layout.setExposureDataCallback(new ITagExposureReportView.IExposureDataCallback() {
                @Override
                public ArrayList<ExposureData> getExposureData(Object tag) {
                    // A tag that is not an Integer gives -1, and no exposure data is returned for
                    // it.
                    int position = getPosition(tag);
                    if (position == -1) {
                        return null;
                    }

                    // The client data's position string is position + 1 followed by "1", with type
                    // 8. For example, position 0 gives "11" and position 2 gives "31".
                    return transformCard(position, card -> ExposureReporterHelper.getReportData(
                            card.actorInfo, UserActionParamBuilder.createClientData((position + 1) + "1",
                                    8)
                    ));
                }

                @Override
                public int getReportId(Object tag) {
                    // Returns 0 whenever transformCard yields null, for example when no card is
                    // found for the tag.
                    Integer reportId = transformCard(getPosition(tag),ExposureReporter::getReportId);
                    return reportId==null?0:reportId;
                }

                private int getPosition(Object tag){
                    return tag instanceof Integer ? (int) tag : -1;
                }

                // getOrNull fetches the card, and mapNonNull applies the function to it. A missing
                // card gives null instead of calling the function.
                private <T> T transformCard(int position, Function<RcmdActorCard, T> function) {
                    return NullSafe.mapNonNull(MiscUtils.getOrNull(mRcmdActorCards, position), function);
                }
            });
            return new MyViewHolder(layout);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            // The tag is set before the null check, so even a null card's view carries its
            // position for the exposure callback.
            RcmdActorCard rcmdActorCard = getItem(position);
            ((ITagExposureReportView) holder.itemView).setTagData(position);
            if (rcmdActorCard != null) {
                if (rcmdActorCard.actorInfo != null && rcmdActorCard.actorInfo.action != null) {
                    // Reports the actor action's element data, or an explicit null when there is
                    // no actor info or action. This way a recycled view does not keep the previous
                    // card's element data.
                    ReportUtil2.reportElement(holder.itemView, rcmdActorCard.actorInfo.action.elementData);
                } else {
                    ReportUtil2.reportElement(holder.itemView, (ElementReportData) null);
                }
                ReportUtil2.setNonePolicy(holder.itemView);
                // With no actorInfo or userInfo, the holder's head, name, follow button and detail
                // are hidden or cleared so a recycled holder shows nothing from its previous card.
                if (rcmdActorCard.actorInfo != null && rcmdActorCard.actorInfo.userInfo != null) {

                    ActorInfo rcmdActor = rcmdActorCard.actorInfo;
                    UserInfo userInfo = rcmdActor.userInfo;
                    holder.userHead.setUserInfo(userInfo);
                    holder.userHead.setVisibility(View.VISIBLE);

                    // A null user name becomes "", which then measures as zero width and takes the
                    // one-line branch.
                    String nickName = MiscUtils.getStringOrDefault(userInfo.userName, "");
                    // Measures the nickname at the one-line text size ct and compares it with
                    // CARD_WIDTH. A longer name switches to two lines with the smaller cc size,
                    // height dt, ck side margins and top margin c7. Otherwise the name gets one
                    // line at size ct, height d7, no side margins and top margin c_. Both branches
                    // set every one of these properties, so a recycled holder never keeps the
                    // other style.
                    TextPaint textPaint = new TextPaint();
                    textPaint.setTextSize(AppUiUtils.getDimenPixelSize(R.dimen.ct));
                    float length = textPaint.measureText(nickName);
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.userName.getLayoutParams();
                    /**
                     * 针对长昵称的适配
                     */
                    if (length > CARD_WIDTH) {
                        layoutParams.height = (int) AppUiUtils.getDimenPixelSize(R.dimen.dt);
                        holder.userName.setLayoutParams(layoutParams);
                        holder.userName.setLineSpacing(AppUiUtils.getDimenPixelSize(R.dimen.c4), 1.0f);
                        holder.userName.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUiUtils.getDimenPixelSize(R.dimen.cc));
                        holder.userName.setMaxLines(2);
                        ((MarginLayoutParams) layoutParams).leftMargin = (int) AppUiUtils.getDimenPixelSize(R.dimen.ck);
                        ((MarginLayoutParams) layoutParams).rightMargin = (int) AppUiUtils.getDimenPixelSize(R.dimen.ck);
                        ((MarginLayoutParams) layoutParams).topMargin = (int) AppUiUtils.getDimenPixelSize(R.dimen.c7);
                    } else {
                        layoutParams.height = (int) AppUiUtils.getDimenPixelSize(R.dimen.d7);
                        holder.userName.setLayoutParams(layoutParams);
                        holder.userName.setLineSpacing(0, 1.0f);
                        holder.userName.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUiUtils.getDimenPixelSize(R.dimen.ct));
                        holder.userName.setMaxLines(1);
                        ((MarginLayoutParams) layoutParams).leftMargin = 0;
                        ((MarginLayoutParams) layoutParams).rightMargin = 0;
                        ((MarginLayoutParams) layoutParams).topMargin = (int) AppUiUtils.getDimenPixelSize(R.dimen.c_);
                    }
                    // The margins above are changed after the earlier setLayoutParams calls, so
                    // this call applies them.
                    holder.userName.setLayoutParams(layoutParams);
                    holder.userName.setText(nickName);
                    
                    // The click data uses type 8, the user's account id as owner_id, and position
                    // + 1 followed by "1". For example, the third card gives "31".
                    String clickDataStr = UserActionParamBuilder.create()
                            .type(8)
                            .typeExtra("owner_id", userInfo.account.id)
                            .smallPosition((position + 1) + "1")
                            .buildClientData();
                    // The lambda captures this bind's click data and card. Rebinding replaces it,
                    // and the no-user branch clears it.
                    holder.userHead.setOnClickListener(v ->
                    {
                        actionJump(clickDataStr, rcmdActorCard);
                        VideoReportAgent.getInstance().onViewClicked(v);
                    });
                    // The follow button is shown only when the actor has a relation item. It is
                    // bound with the actor's account id, the relation's toMe value and the user's
                    // face image URL.
                    if (rcmdActor.relationItem != null) {
                        holder.followBtnView.setVisibility(VISIBLE);
                        holder.baseFollowController.bind(
                                UserProfileUtils.getAccountId(rcmdActor),
                                rcmdActor.relationItem.toMe, userInfo.faceImageUrl);
                    } else {
                        holder.followBtnView.setVisibility(GONE);
                    }
                    // The detail line stays INVISIBLE, keeping its space, unless the user tags
                    // text is non-empty.
                    holder.userDetail.setVisibility(View.INVISIBLE);
                    String signature = UserProfileUtils.getUserTagsText(userInfo);
                    if (!StringUtils2.isNullString(signature)) {
                        holder.userDetail.setVisibility(View.VISIBLE);
                        holder.userDetail.setText(signature);
                    }
                    // A follow click is reported with position + 1 followed by "2". For example,
                    // the first card gives "12".
                    holder.baseFollowController.setClickListener((followView, bindStyle) ->
                            ActionReporter.reportUserFollow(rcmdActor,
                                    (position + 1) + "2", bindStyle));
                } else {
                    holder.userHead.setVisibility(View.INVISIBLE);
                    holder.userHead.setOnClickListener(null);
                    holder.userName.setText("");
                    holder.followBtnView.setVisibility(GONE);
                    holder.userDetail.setVisibility(View.INVISIBLE);
                }
            }
            // Called for every bound position, including those whose card is null.
            VideoReportAgent.getInstance().onBindViewHolder(holder, position, getItemId(position));
        }

        /**
         * Clicks can only reach here from the branch where actorInfo is non-null. The jump happens
         * only if the action exists and its url is non-empty.
         */
        private void actionJump(String clickDataStr, RcmdActorCard rcmdActorCard) {
            if (rcmdActorCard.actorInfo.action != null
                    && !StringUtils2.isNullString(rcmdActorCard.actorInfo.action.url)) {
                ActionManager.doActionWithClientData(rcmdActorCard.actorInfo.action, mContext, clickDataStr);
            }
        }

        private RcmdActorCard getItem(int index) {
            if (MiscUtils.isEmpty(mRcmdActorCards) || index < 0 || index >= mRcmdActorCards.size()) {
                return null;
            }
            return mRcmdActorCards.get(index);
        }

        @Override
        public int getItemCount() {
            return MiscUtils.isEmpty(mRcmdActorCards) ? 0 : mRcmdActorCards.size();
        }
    }

    /**
     * Looks up the card's child views once per holder. It also creates a FollowBtnStyleText around
     * the follow button, tagged with the ACTOR_RCMD_CARD_LIST login source.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        public CommonHeadView userHead;
        public TextView userName;
        public FollowBtnView followBtnView;
        public TextView userDetail;
        public FollowBtnStyleText baseFollowController;

        MyViewHolder(RoundRectExposureRelativeLayout itemView) {
            super(itemView);
            userHead = itemView.findViewById(R.id.z7);
            userName = itemView.findViewById(R.id.p1);
            userName.getPaint().setFakeBoldText(true);
            followBtnView = itemView.findViewById(R.id.pr);
            userDetail = itemView.findViewById(R.id.ps);
            // getContext() here is the outer list view's context, since this holder is an inner
            // class of that view.
            baseFollowController = new FollowBtnStyleText(getContext(),
                    LoginSource.ACTOR_RCMD_CARD_LIST, followBtnView);
            initReportElement();
        }

        private void initReportElement() {
            // Both the avatar and the nickname carry the element id "account_bar". Only the
            // nickname is given a click policy here.
            ReportUtil2.reportElementId(userHead, "account_bar");
            ReportUtil2.reportElementId(userName, "account_bar");
            ReportUtil2.setClickPolicy(userName);
        }
    }
}
