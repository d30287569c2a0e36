/*
 * Shows a title above a horizontally scrolling strip of actor cards, built from one
 * ONAActorRcmdCardList. setData stores a new list instance and bindCards installs a fresh
 * CardAdapter for it. The adapter fills a recycled CardViewHolder for each card and tags the item
 * view with its position, which each card's exposure callback reads back to find its card. Avatar,
 * name, follow state and description are set at once; a blurred copy of the face image becomes the
 * card background later, once the blur completes. Exposure is reported through the stored
 * ItemEventListener each time scrolling comes to rest.
 */
package com.tencent.firevideo.onaview;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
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
import com.tencent.firevideo.base.FireApplication;
import com.tencent.firevideo.component.login.LoginSource;
import com.tencent.firevideo.follow.controller.FollowController2;
import com.tencent.firevideo.follow.controller.FollowStateListener;
import com.tencent.firevideo.imagelib.loader.ImageLoadCallback;
import com.tencent.firevideo.imagelib.loader.ImageLoader;
import com.tencent.firevideo.imagelib.loader.ImageResult;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.manager.ActionListener;
import com.tencent.firevideo.manager.ActionManager;
import com.tencent.firevideo.onaview.report.ExposureReportHelper;
import com.tencent.firevideo.onaview.report.ExposureReportable;
import com.tencent.firevideo.onaview.report.ItemEventListener;
import com.tencent.firevideo.personal.utils.PersonalInfoUtils;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.ONAActorRcmdCardList;
import com.tencent.firevideo.protocol.qqfire_jce.RcmdActorCard;
import com.tencent.firevideo.protocol.qqfire_jce.UIStyle;
import com.tencent.firevideo.protocol.qqfire_jce.UserInfo;
import com.tencent.firevideo.report.ExposureDataBuilder;
import com.tencent.firevideo.report.ReportBuilder;
import com.tencent.firevideo.report.ReportManager;
import com.tencent.firevideo.utils.ColorUtils;
import com.tencent.firevideo.utils.OverlapDecoration;
import com.tencent.firevideo.utils.StringUtils2;
import com.tencent.firevideo.utils.ViewUtils;
import com.tencent.firevideo.utils.function.Consumer;
import com.tencent.firevideo.utils.function.ItemContext;
import com.tencent.firevideo.utils.function.ListenerUtils;
import com.tencent.firevideo.utils.scroll.ScrollIdleListener;
import com.tencent.firevideo.view.FollowBtnView;
import com.tencent.firevideo.view.layout.RoundRectExposureRelativeLayout;
import com.tencent.qqlive.exposure_report.ExposureData;
import com.tencent.qqlive.exposure_report.ExposureReporter;
import com.tencent.qqlive.exposure_report.ExposureUtils;
import com.tencent.qqlive.ona.utils.blur.BlurHelper;

import java.util.ArrayList;
import java.util.Map;

/**
 * 演员推荐卡片列表
 *
 * @see ONAActorRcmdCardList
 */
public class ONAActorRcmdCardListView extends LinearLayout implements ExposureReportable, ReportableItem {
    private TextView titleView;
    private RecyclerView recyclerView;

    /**
     * This is the last list bound. setData compares it by reference, so passing the same object
     * again does not rebuild the adapter.
     */
    private ONAActorRcmdCardList cardList;
    /**
     * This stays null until setReporter is called; the scroll-idle handler in initView reports
     * through it.
     */
    private ItemEventListener reporter;

    public ONAActorRcmdCardListView(Context context) {
        this(context, null);
    }

    public ONAActorRcmdCardListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ONAActorRcmdCardListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Runs once from the constructor chain, before any data arrives, so the RecyclerView is fully
     * configured by the time bindCards sets an adapter on it.
     */
    private void initView() {
        inflate(getContext(), R.layout.e3, this);
        titleView = (TextView) findViewById(R.id.td);
        recyclerView = (RecyclerView) findViewById(R.id.tl);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // Declares that adapter changes do not alter the RecyclerView's own size, so it can skip
        // re-measuring itself when content changes.
        recyclerView.setHasFixedSize(true);
        // The same cq dimension is used for this decoration and for both side paddings below.
        OverlapDecoration decoration = new OverlapDecoration(ViewUtils.getDimen(R.dimen.cq));
        recyclerView.addItemDecoration(decoration);
        setOrientation(LinearLayout.VERTICAL);
        // With the side padding and clipToPadding off, the first and last cards start inset but
        // can still scroll into the padded area up to the edges.
        recyclerView.setPadding(ViewUtils.getDimen(R.dimen.cq), 0, ViewUtils.getDimen(R.dimen.cq), 0);
        recyclerView.setClipToPadding(false);
        // Exposure is reported each time a scroll comes to rest, because cards that were
        // off-screen may now be visible; the call passes this view and the code 1004.
        recyclerView.addOnScrollListener(new ScrollIdleListener() {
            @Override
            protected void onScrollIdle() {
                ExposureReportHelper.report(reporter, ONAActorRcmdCardListView.this, 1004);
            }
        });
    }

    @Override
    public void setOnActionListener(ActionListener actionListener) {
    }

    /**
     * Input that is not an ONAActorRcmdCardList, including null, is ignored and the current cards
     * stay. Only a different instance triggers a rebind.
     */
    @Override
    public void setData(Object data) {
        if (data instanceof ONAActorRcmdCardList && cardList != data) {
            cardList = (ONAActorRcmdCardList) data;
            bindCards();
        }
    }

    @Override
    public ItemHolderHelper.ItemHolderWrapper getItemHolderWrapper() {
        return null;
    }

    /**
     * Each bind creates a new adapter instead of updating the old one. A null group title shows as
     * empty text, and a null or empty card list yields zero items.
     */
    private void bindCards() {
        titleView.setText(StringUtils2.textOrDefault(cardList.groupTitle, ""));
        CardAdapter adapter = new CardAdapter(cardList.cardList, getContext());
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean isReportable() {
        return true;
    }

    @Override
    public ArrayList<ExposureData> getExposureReportData() {
        return null;
    }

    /**
     * Stores the listener that the scroll-idle handler in initView reports through.
     */
    @Override
    public void setReporter(ItemEventListener reporter, int reportLogo, String businessPageId) {
        this.reporter = reporter;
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

    /**
     * Adapter over the card list reference given to its constructor. getCard and getItemCount
     * treat a null or empty list as having no items.
     */
    private class CardAdapter extends RecyclerView.Adapter {
        private ArrayList<RcmdActorCard> cards;
        private Context context;
        /**
         * Computed once per adapter as the cw dimension minus twice cb. bindCard compares a name's
         * measured width against it to choose one-line or two-line layout.
         */
        private final int itemWidth = ViewUtils.getDimen(R.dimen.cw) - ViewUtils.getDimen(R.dimen.cb) * 2;

        CardAdapter(ArrayList<RcmdActorCard> cards, Context context) {
            this.cards = cards;
            this.context = context;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createCardHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindCard((CardViewHolder) holder, position);
        }

        /**
         * The e2 layout's root is cast to RoundRectExposureRelativeLayout, so it must be that
         * type. Its exposure callback finds its card through the Integer position that bindCard
         * stores as the view's tag data.
         */
        @NonNull
        public CardViewHolder createCardHolder(@NonNull ViewGroup parent, int viewType) {
            RoundRectExposureRelativeLayout cardLayout = (RoundRectExposureRelativeLayout) LayoutInflater.from(
                    context).inflate(R.layout.e2, parent, false);
            cardLayout.setRadius(ViewUtils.dip2px(parent.getContext(), 2.7f));
            cardLayout.setExposureDataCallback(new ExposureReporter.ExposureDataCallback() {
                @Override
                public ArrayList<ExposureData> getExposureData(Object o) {
                    // Any tag that is not an Integer becomes -1, which yields no exposure data.
                    int position = getPosition(o);
                    if (position == -1)
                        return null;
                    // The report key uses the 1-based position followed by "1". For example,
                    // position 0 gives "11" and position 2 gives "31", the same string the click
                    // report uses for that card.
                    return resolveCard(position, card -> ExposureDataBuilder.build(card.actorInfo,
                            ReportBuilder.buildKey((position + 1) + "1", 8)));
                }

                @Override
                public int getReportId(Object o) {
                    // A null id from the lookup is reported as 0.
                    Integer id = resolveCard(getPosition(o), ExposureUtils::getExposureId);
                    return id == null ? 0 : id;
                }

                private int getPosition(Object o) {
                    return o instanceof Integer ? (Integer) o : -1;
                }

                // Fetches the card at the index with StringUtils2.getItem and applies the function
                // to it with ListenerUtils.apply.
                private <T> T resolveCard(int index, ItemContext<RcmdActorCard, T> function) {
                    return ListenerUtils.apply(StringUtils2.getItem(cards, index), function);
                }
            });
            return new CardViewHolder(cardLayout);
        }

        /**
         * The position tag is set before any checks, so the exposure callback can find the index
         * even if the card turns out to be incomplete. In that case nothing else is updated, and
         * the views keep whatever this recycled holder showed last.
         */
        public void bindCard(@NonNull CardViewHolder holder, int position) {
            RcmdActorCard card = getCard(position);
            ((ExposureReporter) holder.itemView).setTagData(position);
            // Clearing the face URL first means a blur still pending from this holder's previous
            // card sees a mismatch and is discarded.
            holder.boundFaceUrl = null;
            if (card != null && card.actorInfo != null && card.actorInfo.userInfo != null) {
                ActorInfo actorInfo = card.actorInfo;
                UserInfo userInfo = actorInfo.userInfo;
                holder.boundFaceUrl = userInfo.faceImageUrl;
                holder.avatarImage.updateImageView(userInfo.faceImageUrl, false, R.drawable.ir);
                ViewUtils.updateImage(holder.backgroundImage, PersonalInfoUtils.getIconUrl(userInfo.detailInfo), R.color.fb);
                // The face image is loaded a second time so that it can be blurred into the card
                // background. The URL check drops results that belong to some other request.
                ImageLoader.getInstance().loadImage(userInfo.faceImageUrl, new ImageLoadCallback() {
                    @Override
                    public void requestCompleted(ImageResult imageResult) {
                        if (imageResult.image != null && StringUtils2.isEqual((Object) imageResult.url, (Object) userInfo
                                .faceImageUrl)) {
                            // The blur result is applied on the UI thread. The holder may have
                            // been rebound to another card while the blur ran, so the result is
                            // applied only if boundFaceUrl still equals this card's face URL.
                            BlurHelper.blur(imageResult.getBitmap(), 25, (src, result) -> FireApplication.runOnUiThread(() -> {
                                if (!StringUtils2.isEqual((Object) holder.boundFaceUrl, (Object) userInfo.faceImageUrl)) {
                                    return;
                                }
                                Drawable foregroundDrawable = new BitmapDrawable(ONAActorRcmdCardListView.this.getResources(),
                                        result);
                                // An alpha of 15 out of 255 leaves the blurred image as a faint
                                // tint over the solid colour layer below it.
                                foregroundDrawable.setAlpha(15);
                                holder.itemView.setBackground(new LayerDrawable(
                                        new Drawable[]{new ColorDrawable(ColorUtils.getColor(R.color.j)),
                                                foregroundDrawable}));
                            }));
                        }
                    }

                    @Override
                    public void requestCancelled(String url) {

                    }

                    @Override
                    public void requestFailed(String url) {

                    }
                });
                // The name is measured at the single-line text size d3. For example, with
                // itemWidth 280px, a name measuring 300px gets the taller two-line layout with the
                // smaller cg text and cq side margins, while a 200px name gets one line at d3.
                // Both branches set every property, because a recycled holder may still carry the
                // other branch's settings.
                String userName = StringUtils2.valueOrDefault(userInfo.userName, "");
                TextPaint paint = new TextPaint();
                paint.setTextSize(ViewUtils.getDimen(R.dimen.d3));
                float wide = paint.measureText(userName);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.nameView.getLayoutParams();
                if (wide > itemWidth) {
                    params.height = ViewUtils.getDimen(R.dimen.ei);
                    holder.nameView.setLayoutParams(params);
                    holder.nameView.setLineSpacing(ViewUtils.getDimen(R.dimen.c5), 1.0f);
                    holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimen(R.dimen.cg));
                    holder.nameView.setMaxLines(2);
                    params.leftMargin = ViewUtils.getDimen(R.dimen.cq);
                    params.rightMargin = ViewUtils.getDimen(R.dimen.cq);
                } else {
                    params.height = ViewUtils.getDimen(R.dimen.dx);
                    holder.nameView.setLayoutParams(params);
                    holder.nameView.setLineSpacing(0, 1.0f);
                    holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimen(R.dimen.d3));
                    holder.nameView.setMaxLines(1);
                    params.leftMargin = 0;
                    params.rightMargin = 0;
                }
                // Applies the margins again, because they were changed after the first
                // setLayoutParams call in each branch.
                holder.nameView.setLayoutParams(params);
                holder.nameView.setText(userName);
                // Built fresh for each bind; a tap adds the same "position plus 1, then 1" key
                // that the exposure callback uses and passes it to openAction.
                ReportBuilder builder = ReportBuilder.create().setPageType(8).put("owner_id", userInfo.account.id);
                holder.itemView.setOnClickListener(view -> openAction(builder.setPosition((position + 1) + "1").build(),
                        card));
                // The follow button is shown only when the actor carries relation data, and the
                // controller is given that relation's toMe value.
                if (actorInfo.relationItem != null) {
                    holder.followButton.setVisibility(VISIBLE);
                    holder.followReporter.setFollowData(PersonalInfoUtils.toFollowData(actorInfo), actorInfo
                            .relationItem.toMe, userInfo.faceImageUrl);
                } else {
                    holder.followButton.setVisibility(GONE);
                }
                // Starts INVISIBLE rather than GONE, so the space is kept, and becomes visible
                // only when the description has text.
                holder.detailView.setVisibility(View.INVISIBLE);
                String detailText = PersonalInfoUtils.getDescription(userInfo);
                if (!StringUtils2.isEmptyText((CharSequence) detailText)) {
                    holder.detailView.setVisibility(View.VISIBLE);
                    holder.detailView.setText(detailText);
                }
                // Follow taps are reported with the key "position plus 1, then 2"; for example,
                // position 0 reports "12".
                holder.followReporter.setOnFollowClickListener((view, select) -> ReportManager.reportFollow(actorInfo, (position + 1) +
                        "2", select));
            }
        }

        /**
         * The action runs only when one exists and its URL is non-empty. Otherwise the tap does
         * nothing.
         */
        private void openAction(String reportKey, RcmdActorCard card) {
            if (card.actorInfo.action != null && !StringUtils2.isEmptyText((CharSequence) card.actorInfo.action.url)) {
                ActionManager.doAction(card.actorInfo.action, context, reportKey);
            }
        }

        /**
         * Returns null for a null or empty list, or for a position outside 0 to size minus 1.
         */
        private RcmdActorCard getCard(int position) {
            return StringUtils2.isEmptyList(cards) || position < 0 || position >= cards.size() ? null : cards.get(position);
        }

        @Override
        public int getItemCount() {
            int size = StringUtils2.isEmptyList(cards) ? 0 : cards.size();
            return size;
        }
    }

    /**
     * Item views are looked up once per holder. The FollowController2 is also built once, for this
     * holder's follow button, with the ACTOR_RCMD_CARD_LIST login source.
     */
    private class CardViewHolder extends RecyclerView.ViewHolder {
        public TXImageView avatarImage;
        public TXImageView backgroundImage;
        public TextView nameView;
        public FollowBtnView followButton;
        public TextView detailView;
        public FollowStateListener followReporter;
        /**
         * Face URL of the card currently bound to this holder, or null if it is unbound or
         * incomplete. Blur callbacks compare against it to avoid painting a stale background.
         */
        private String boundFaceUrl;

        CardViewHolder(RoundRectExposureRelativeLayout itemView) {
            super(itemView);
            avatarImage = (TXImageView) itemView.findViewById(R.id.tk);
            backgroundImage = (TXImageView) itemView.findViewById(R.id.pw);
            nameView = (TextView) itemView.findViewById(R.id.p8);
            followButton = (FollowBtnView) itemView.findViewById(R.id.p9);
            detailView = (TextView) itemView.findViewById(R.id.p_);
            followReporter = new FollowController2(ONAActorRcmdCardListView.this.getContext(), LoginSource.ACTOR_RCMD_CARD_LIST,
                    followButton);
        }
    }
}
