/*
 * Renders an actor-recommendation card from the television board inside an
 * ONAActorRcmdTelevisionCard: a poster, the actor's name, first tag, avatar, detail icon, theme
 * colours and follow button. setData stores the card and binds it through bindBoard, which splits
 * the work into bindPoster and bindActor. A click on the poster container reports the poster click
 * through BoardReporter and then notifies the weakly held item listener. Any other click runs the
 * actor's own action through ActionManager. The shared state is actorData, which is bound once per
 * instance, and listenerRef. The reporting and lifecycle methods at the end delegate to
 * ONAViewHelper and ViewMixin.
 */
package com.tencent.firevideo.onaview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.component.login.LoginSource;
import com.tencent.firevideo.follow.controller.FollowController;
import com.tencent.firevideo.helper.PosterHelper;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.manager.ActionListener;
import com.tencent.firevideo.manager.ActionManager;
import com.tencent.firevideo.onaview.board.BoardReporter;
import com.tencent.firevideo.onaview.event.ActionFactory;
import com.tencent.firevideo.onaview.event.ExposureReportable;
import com.tencent.firevideo.onaview.event.ItemEventListener;
import com.tencent.firevideo.personal.utils.PersonalInfoUtils;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.ONAActorRcmdTelevisionCard;
import com.tencent.firevideo.protocol.qqfire_jce.Poster;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.UIStyle;
import com.tencent.firevideo.protocol.qqfire_jce.UserInfo;
import com.tencent.firevideo.utils.StringUtils2;
import com.tencent.firevideo.utils.ViewUtils;
import com.tencent.firevideo.utils.function.Consumer;
import com.tencent.firevideo.utils.function.ItemContext;
import com.tencent.firevideo.utils.function.ListenerUtils;
import com.tencent.firevideo.view.FollowBtnView;
import com.tencent.firevideo.view.layout.ProportionalFrameLayout;
import com.tencent.firevideo.view.layout.RoundRectRelativeLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

/**
 * 台标板块下派的演员海报
 */
public class ONAActorRcmdTelevisionCardView extends RoundRectRelativeLayout implements View.OnClickListener, ExposureReportable, ReportableItem {
    /**
     * Converted from dp to pixels once, at class load; initView casts it to int, which drops any
     * fractional pixel.
     */
    private static final float cornerRadius = ViewUtils.dpToPx(2.7f);

    /**
     * Bottom padding in pixels, applied once in initView so content stays clear of the card's
     * lower edge.
     */
    private static final int bottomPadding = ViewUtils.dpToPx(14.0f);

    private ProportionalFrameLayout posterContainer;
    private TXImageView posterImage;

    private TXImageView detailView;
    private TXImageView avatarImage;
    private TextView nameText;
    private TextView firstTagText;

    /**
     * Last bound card. setData compares it by identity, so passing the same instance again does
     * not rebind.
     */
    private ONAActorRcmdTelevisionCard actorData;

    /**
     * Held weakly so this view does not keep the listener alive. It stays null until
     * setItemEventListener is called, and until then poster clicks are only reported.
     */
    private WeakReference<ItemEventListener> listenerRef;

    public ONAActorRcmdTelevisionCardView(Context context) {
        this(context, null);
    }

    public ONAActorRcmdTelevisionCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ONAActorRcmdTelevisionCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the layout into this view and caches its children. The poster container and the
     * card itself share one click listener, and onClick tells them apart by view id.
     */
    private void initView(Context context) {
        inflate(context, R.layout.dw, this);
        posterContainer = (ProportionalFrameLayout) findViewById(R.id.sz);
        firstTagText = (TextView) findViewById(R.id.t5);
        posterImage = (TXImageView) findViewById(R.id.t0);
        avatarImage = (TXImageView) findViewById(R.id.t2);
        nameText = (TextView) findViewById(R.id.t4);
        detailView = (TXImageView) findViewById(R.id.t3);
        posterContainer.setOnClickListener(this);
        setOnClickListener(this);

        setPadding(0, 0, 0, bottomPadding);
        setRadius((int) cornerRadius);
    }

    /**
     * The listener passed here is ignored; item events reach this view through
     * setItemEventListener instead.
     */
    @Override
    public void setOnActionListener(ActionListener listener) {
    }

    /**
     * Other types and null are ignored. Fields changed in place on the already bound instance are
     * not shown until a different instance is passed.
     */
    @Override
    public void setData(Object data) {
        if (data instanceof ONAActorRcmdTelevisionCard) {
            if (actorData != data) {
                actorData = (ONAActorRcmdTelevisionCard) data;
                bindBoard(actorData.rcmdCard.televisonBoard);
            }
        }
    }

    @Override
    public ItemHolderHelper.ItemHolderWrapper getItemHolderWrapper() {
        return null;
    }

    /**
     * A null board leaves every previously bound value on screen.
     */
    private void bindBoard(TelevisionBoard board) {
        if (board != null) {
            bindPoster(board);
            bindActor(board.user);
        }
    }

    private void bindPoster(@NonNull TelevisionBoard board) {
        Poster poster = board.poster;
        if (poster == null) {
            return;
        }
        PosterHelper.PosterImage posterImageParam = PosterHelper.parse(poster);
        // The ratio is capped at 1, so a displayRatio of 1.5 becomes 1, while 0.75 is kept as is.
        float ratio = poster.displayRatio > 1 ? 1 : poster.displayRatio;
        posterContainer.setAspectRatio(ratio);
        posterContainer.setTagData(board);

        // The image is flagged as a GIF when poster.gifUrl is non-empty. The URL itself comes from
        // PosterHelper's parse result, not straight from the poster.
        posterImage.updateImageView(posterImageParam.url, !StringUtils2.isEmpty((CharSequence) poster.gifUrl), ImageView.ScaleType.CENTER_CROP, R.drawable.ga);
    }

    /**
     * Returns early when actorInfo or its userInfo is null, keeping the old name, tag, avatar and
     * theme. The theme style is computed once and shared by applyTheme and the follow button so
     * both use the same scheme.
     */
    private void bindActor(ActorInfo actorInfo) {
        if (actorInfo == null) {
            return;
        }
        UserInfo userInfo = actorInfo.userInfo;
        if (userInfo != null) {
            // A null name becomes an empty string, so the previous actor's name does not linger on
            // a reused view.
            nameText.setText(StringUtils2.nullToDefault(userInfo.userName, ""));
            setFirstTag(actorInfo);
            String themeStyle = PersonalInfoUtils.getThemeStyle(userInfo);
            applyTheme(themeStyle);

            avatarImage.updateImageView(userInfo.faceImageUrl, false, ImageView.ScaleType.CENTER_CROP, R.drawable.ir);
            ViewUtils.loadIcon(detailView, PersonalInfoUtils.getDetailIcon(userInfo.detailInfo), R.color.fb);

            bindFollowButton(actorInfo, themeStyle);
        }
    }

    /**
     * Builds a new FollowController on each bind for the follow button view. The follow type comes
     * from relationItem.toMe and defaults to 0 when relationItem is null.
     */
    private void bindFollowButton(ActorInfo actorInfo, String themeStyle) {
        FollowController followController = new FollowController(getContext(),
                LoginSource.TELEVISION_BOARD, (FollowBtnView) findViewById(R.id.t6), themeStyle);

        int followType = actorInfo.relationItem == null ? 0 : actorInfo.relationItem.toMe;
        followController.bindFollowState(PersonalInfoUtils.getFollowInfo(actorInfo), followType, actorInfo.userInfo.faceImageUrl);
    }

    // style "2" switches to the alternate color scheme
    private void applyTheme(String themeStyle) {
        // Any other value, including null, takes the default branch. Both branches set the same
        // three properties, so rebinding with a different style fully replaces the earlier scheme.
        if (StringUtils2.isEqual((Object) themeStyle, (Object) "2")) {
            setBackgroundColor(getContext().getResources().getColor(R.color.v));
            findViewById(R.id.t1).setBackground(getResources().getDrawable(R.drawable.a_));
            nameText.setTextColor(getContext().getResources().getColor(R.color.n));
        } else {
            setBackgroundColor(getContext().getResources().getColor(R.color.w));
            findViewById(R.id.t1).setBackground(getResources().getDrawable(R.drawable.aa));
            nameText.setTextColor(getContext().getResources().getColor(R.color.b));
        }
    }

    @Override
    public void onClick(View v) {
        // The poster container's id leads to reporting. Every other click, which here is the
        // card's own listener, opens the actor's action.
        switch (v.getId()) {
            case R.id.sz:
                reportPosterClick();
                break;
            default:
                onActionClick();
                break;
        }
    }

    private void onActionClick() {
        // Guards the whole chain before it is dereferenced below; any missing link makes the click
        // do nothing.
        if (actorData == null
                || actorData.rcmdCard.televisonBoard == null
                || actorData.rcmdCard.televisonBoard.user == null) {
            return;
        }

        ListenerUtils.invoke(actorData.rcmdCard.televisonBoard.user.action, action -> {
            // The action runs only when it is non-null and has a non-empty url.
            if (action != null && !TextUtils.isEmpty(action.url)) {
                ActionManager.doAction(action, getContext(), null);
            }
        });
    }

    private void reportPosterClick() {
        if (actorData == null
                || actorData.rcmdCard.televisonBoard == null
                || actorData.rcmdCard.televisonBoard.poster == null) {
            return;
        }

        // The report is sent before the listener is notified, with zero or null for the remaining
        // arguments.
        BoardReporter.onPosterClick(posterImage, actorData.rcmdCard.televisonBoard, 0L, 0, null);
        notifyItemClicked();
    }

    private void notifyItemClicked() {
        if (listenerRef != null) {
            ItemEventListener listener = listenerRef.get();
            if (listener != null) {
                // The event action is built from code 1003 and the board's video id, then passed
                // to the listener.
                Action action = ActionFactory.create(1003, actorData.rcmdCard.televisonBoard.videoData.vid);
                listener.onItemEvent(action, null, 0);
            }
        }
    }

    @Override
    public void setItemEventListener(ItemEventListener listener, int reportKey, String reportParams) {
        // reportKey and reportParams are not stored. Each call replaces the previous listener.
        listenerRef = new WeakReference<>(listener);
    }

    /**
     * Shows the first label when it is non-empty. Otherwise it shows the count text formatted into
     * a string resource. A count of "0" makes the tag INVISIBLE, which keeps its space. For
     * example, with no labels and a count of "12", the tag shows the formatted string built from
     * "12".
     */
    private void setFirstTag(ActorInfo actorInfo) {
        ArrayList<String> labelList = PersonalInfoUtils.getLabelList(actorInfo.userInfo);
        if (!TextUtils.isEmpty(StringUtils2.getItem(labelList, 0))) {
            firstTagText.setText(StringUtils2.getItem(labelList, 0));
            firstTagText.setVisibility(View.VISIBLE);
        } else {
            String label = PersonalInfoUtils.getCountText(actorInfo.userInfo);
            if (StringUtils2.isEqual((Object) label, (Object) "0")) {
                firstTagText.setVisibility(View.INVISIBLE);
            } else {
                firstTagText.setVisibility(View.VISIBLE);
                firstTagText.setText(getContext().getString(R.string.b0, label));
            }
        }
    }

    /**
     * This method and the ones after it forward to ONAViewHelper or ViewMixin with this view as
     * the subject.
     */
    @Override
    public Object query(ItemContext itemContext) {
        return ONAViewHelper.query(this, itemContext);
    }

    @Override
    public Map getReportMap(boolean detailed) {
        return ViewMixin.getReportMap(this, detailed);
    }

    @Override
    public void visit(Consumer consumer) {
        ONAViewHelper.visit(this, consumer);
    }

    @Override
    public boolean isReportable() {
        return ViewMixin.isReportable(this);
    }

    @Override
    public TextView getTitleView(boolean create) {
        return ONAViewHelper.getTitleView(this, create);
    }

    @Override
    public void onShown() {
        ViewMixin.onShown(this);
    }

    @Override
    public void onHidden() {
        ViewMixin.onHidden(this);
    }

    @Override
    public boolean isActive() {
        return ONAViewHelper.isActive(this);
    }

    @Override
    public void activate() {
        ONAViewHelper.activate(this);
    }

    public ArrayList getActionList() {
        return ViewMixin.getActionList(this);
    }

    @Override
    public ArrayList getExposureReportData() {
        return ViewMixin.getExposureReportData(this);
    }

    @Override
    public int getReportId() {
        return ViewMixin.getReportId(this);
    }

    @Override
    public void deactivate() {
        ONAViewHelper.deactivate(this);
    }

    @Override
    public void setConfig(Map map) {
        ViewMixin.setConfig(this, map);
    }

    @Override
    public void setItemHolder(ItemHolder itemHolder) {
        ONAViewHelper.setItemHolder(this, itemHolder);
    }

    public void setThemeStyle(UIStyle style) {
        ViewMixin.setThemeStyle(this, style);
    }
}
