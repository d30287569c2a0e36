/*
 * Renders one card from a TelevisionBoardHolder as one of five looks: a first-line-only "more"
 * card, an account bar, a live panel with a looping PAG animation, a user card with rank and pick
 * count, or a follow panel. setData stores the holder and its board, then updateContent picks the
 * look from board.dataType, the topic actor's track status and the live item's status. It inflates
 * the matching ViewStub on first use and hides the other panels. onClick routes taps by view id.
 * The follow button opens a multi-select dialog, and the chosen entries go one at a time through a
 * LiveAttentModel whose responses, via onLoadFinish, start the next request until none remain and
 * the button text is recounted.
 */
package com.tencent.firevideo.modules.track.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.ExposureReporterHelper;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.component.dialog.ListDialogFragment;
import com.tencent.firevideo.common.component.span.ColoredTextSpan;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.common.utils.Consumer;
import com.tencent.firevideo.common.utils.Function;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.StringFormatUtils;
import com.tencent.firevideo.common.utils.helper.StringUtils2;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.imagelib.view.TXImageViewBuilder;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.login.LoginSource;
import com.tencent.firevideo.modules.pag.info.PAGFileInfo;
import com.tencent.firevideo.modules.pag.view.TxPAGView;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.track.LiveAttentCache;
import com.tencent.firevideo.modules.track.model.LiveAttentModel;
import com.tencent.firevideo.modules.track.model.TelevisionBoardHolder;
import com.tencent.firevideo.modules.view.FollowBtnView;
import com.tencent.firevideo.modules.view.exposure.ExposureTXImageView;
import com.tencent.firevideo.modules.view.layout.RoundRectRelativeLayout;
import com.tencent.firevideo.modules.view.onaview.IONABaseViewDefaults;
import com.tencent.firevideo.modules.view.onaview.IONAView;
import com.tencent.firevideo.modules.view.onaview.IONAViewDefaults;
import com.tencent.firevideo.modules.view.onaview.ItemHolder;
import com.tencent.firevideo.modules.view.onaview.ONAViewTools;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.plugin.publish.proxy.IItemHolder;
import com.tencent.firevideo.plugin.publish.proxy.IPublishViewEventListener;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.ElementReportData;
import com.tencent.firevideo.protocol.qqfire_jce.LiveAttentInfo;
import com.tencent.firevideo.protocol.qqfire_jce.LiveAttentResponse;
import com.tencent.firevideo.protocol.qqfire_jce.LiveVideoItemData;
import com.tencent.firevideo.protocol.qqfire_jce.Poster;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.TrackTopicActor;
import com.tencent.firevideo.protocol.qqfire_jce.UIStyle;
import com.tencent.qqlive.exposure_report.ExposureConstraintLayout;
import com.tencent.qqlive.exposure_report.ExposureData;
import com.tencent.qqlive.exposure_report.ExposureRelativeLayout;
import com.tencent.qqlive.exposure_report.ExposureReporter;
import com.tencent.qqlive.exposure_report.ITagExposureReportView;
import com.tencent.qqlive.model.AbstractModel;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ONAYooTrackCardItem extends RoundRectRelativeLayout implements View.OnClickListener, IONAView, AbstractModel.IModelListener {

    /**
     * Each stub is inflated at most once, by the bind path that first needs it; its matching
     * layout field stays null until then, which is why every panel hide below is null-guarded.
     */
    private ViewStub livingStub;
    private ViewStub userStub;
    private ViewStub accountBarStub;
    private ViewStub followStub;
    private ExposureConstraintLayout livingLayout;
    private ExposureConstraintLayout userLayout;
    private ExposureConstraintLayout accountBarLayout;
    private RelativeLayout followLayout;
    private View userBar;
    private TXImageView coverImage;
    private TxPAGView livingAnim;
    private TextView liveTagView;
    private TextView titleView;
    private ExposureTXImageView avatarImage;
    private TextView rankView;
    private TextView nameView;
    private TextView countView;
    private TextView tagView;
    private TextView accountName;
    /**
     * Board of the last accepted holder; the exposure callbacks read this field when they run, so
     * they report the current board rather than the one bound when they were created.
     */
    private TelevisionBoard board;
    private TextView playCountView;
    private TextView firstLineView;
    /**
     * Poster action of the current board, shared by the cover and first-line clicks, exposure data
     * and the small_position lookup; it is only reassigned when the board has a poster.
     */
    private Action action;
    private TelevisionBoardHolder cardData;
    /**
     * Created on the first living bind and reused in onAttachedToWindow to restart the loop.
     */
    private PAGFileInfo anim;
    private ONAViewTools.ItemHolderWrapper itemHolderWrapper;
    private IActionListener actionListener;
    private ExposureTXImageView accountAvatar;
    private View accountBar;
    /**
     * Supplied from outside through setTopicActor; updateContent reads its trackInfo when dataType
     * is 0.
     */
    private TrackTopicActor topicActor;
    /**
     * Created lazily on the first dialog confirmation and registered once with this view as its
     * listener.
     */
    private LiveAttentModel attentLoader;
    /**
     * Follow entries; status 1 counts as followed, both for the dialog's preselection and for
     * updateFollowCount.
     */
    private ArrayList<LiveAttentInfo> attentInfos;
    private FollowBtnView followBtn;
    /**
     * Queue of dialog selections still to be sent; handleAttentResponse removes the head after
     * each response.
     */
    private List<ListDialogFragment.ListItem> attentItems;
    private int selectedCount;

    public ONAYooTrackCardItem(Context context) {
        this(context, null);
    }

    public ONAYooTrackCardItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ONAYooTrackCardItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();

    }

    /**
     * Only the cover and the stubs are looked up here; views inside the stubs are found when each
     * stub is inflated.
     */
    private void initView() {
        setRadius(DensityUtils.dipToPx(getContext(), 1.0F));
        LayoutInflater.from(getContext()).inflate(R.layout.ja, this);
        ReportUtil2.setNonePolicy(this);
        coverImage = (TXImageView) findViewById(R.id.a02);
        ReportUtil2.reportElementId(coverImage, "cover_video");
        livingStub = (ViewStub) findViewById(R.id.a6z);
        userStub = (ViewStub) findViewById(R.id.a70);
        accountBarStub = (ViewStub) findViewById(R.id.a71);
        followStub = (ViewStub) findViewById(R.id.a72);
        firstLineView = (TextView) findViewById(R.id.a73);
        // The cover's click reaches onClick under id R.id.a02, which runs the card's action.
        coverImage.setOnClickListener(this);
        itemHolderWrapper = new ONAViewTools.ItemHolderWrapper();
    }

    /**
     * A looping PAG view can stop when its card leaves the window, so re-attaching restarts it,
     * but only if the living panel exists, is visible and the loop is not already running.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (livingAnim == null) {
            return;
        }
        // Posted so the check runs after attachment finishes rather than during it.
        livingAnim.post(() -> {
            if (!livingAnim.isPlaying() && livingLayout != null
                    && livingLayout.getVisibility() == VISIBLE) {
                livingAnim.playAnimCycle(anim);
            }
        });
    }

    @Override
    public void setOnActionListener(IActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public ONAViewTools.ItemHolderWrapper getItemHolderWrapper() {
        return itemHolderWrapper;
    }

    /**
     * Built from the poster action, so it reflects whatever action the last bind with a poster
     * left.
     */
    @Override
    public ArrayList<ExposureData> getExposureReportData() {
        return ExposureReporterHelper.getReportData(action);
    }

    /**
     * Ignores the parent's specs and forces an exact size from R.dimen.cl by R.dimen.d0, so every
     * card measures the same.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(AppUiUtils.getDimenPixelSize(R.dimen.cl), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(AppUiUtils.getDimenPixelSize(R.dimen.d0), MeasureSpec.EXACTLY)
        );
    }

    /**
     * Input that is not a TelevisionBoardHolder is dropped without touching the current content.
     */
    @Override
    public void setData(Object data) {
        if (!(data instanceof TelevisionBoardHolder) || board == data) {
            return;
        }

        cardData = (TelevisionBoardHolder) data;
        board = cardData.getBoard();
        // The card reports the poster action's element data, or clears it with null when any link
        // of board, poster or action is missing.
        if (board != null && board.poster != null && board.poster.action != null) {
            ReportUtil2.reportElement(this, board.poster.action.elementData);
        } else {
            ReportUtil2.reportElement(this, (ElementReportData) null);
        }
        updateContent();
    }

    /**
     * Every branch ends by passing the view to VideoReportAgent, including the login redirect and
     * the default case.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.a02:
                ActionManager.doAction2(action, getContext());
                VideoReportAgent.getInstance().onViewClicked(v);
                break;
            // R.id.a7b (user bar) and R.id.a75 (account bar) both launch the board user's action
            // with the application context, and do nothing beyond reporting if that action is
            // absent.
            case R.id.a7b:
            case R.id.a75:
                if (board != null && board.user != null && board.user.action != null) {
                    ActionManager.doAction2(board.user.action, FireApplication.getInstance());
                }
                VideoReportAgent.getInstance().onViewClicked(v);
                break;
            // Follow button: a logged-out user gets the login flow instead of the dialog.
            case R.id.a74: {
                if (!LoginManager.getInstance().isLogined()) {
                    LoginManager.getInstance().doLoginWithCallback(getContext(), LoginSource.YOO_HOME);
                    VideoReportAgent.getInstance().onViewClicked(v);
                    return;
                }
                // Each follow entry becomes a dialog row with black text, preselected when its
                // status is 1 and tagged with its dataKey; hasAttent turns true if any row is
                // preselected.
                List<ListDialogFragment.ListItem> list = new ArrayList<>();
                boolean hasAttent = false;
                if (attentInfos != null) {
                    for (int i = 0; i < attentInfos.size(); i++) {
                        LiveAttentInfo info = attentInfos.get(i);
                        boolean isSelected = info.status == 1;
                        hasAttent |= isSelected;
                        list.add(new ListDialogFragment.ListItem(info.name, 0xff000000, isSelected, info.dataKey));
                    }
                }
                // actionStatus is 2 when at least one entry is already followed, else 1.
                ActionReporter.reportUserAction(UserActionParamBuilder.create()
                        .area("3")
                        .smallPosition(getSmallPosition(action))
                        .actionId(100201)
                        .actionStatus(hasAttent ? 2 : 1)
                        .type(14)
                        , action);
                // Runs when the dialog returns its rows; only rows in items are sent, each with
                // state 1 when selected and 2 otherwise.
                ListDialogFragment.ItemsCallback itemsCallback = items -> {
                    if (attentLoader == null) {
                        attentLoader = new LiveAttentModel();
                        attentLoader.register(this);
                    }
                    selectedCount = items.size();
                    // Only the first row is requested here; handleAttentResponse sends the rest
                    // one by one, so requests never overlap, and an empty result starts nothing.
                    if (selectedCount > 0) {
                        attentLoader.setParams(((ListDialogFragment.ListItem) items.get(0)).getTag(),
                                ((ListDialogFragment.ListItem) items.get(0)).isSelected() ? 1 : 2);
                        attentLoader.loadData();
                    }
                    // handleAttentResponse reads this list, which is assigned after loadData has
                    // been called.
                    attentItems = items;

                    ActionReporter.reportUserAction(UserActionParamBuilder.create()
                            .area("94")
                            .actionId(100201)
                            .type(14)
                    );
                };
                // Title R.string.pd is used when the dialog lists more than one entry, R.string.pc
                // for zero or one.
                String tip = MiscUtils.getStringSafe(list.size() > 1 ? R.string.pd : R.string.pc);
                ListDialogFragment.newBuilder(AppUiUtils.getActivity(this))
                        .setTitle(tip)
                        .setItems(list)
                        .setMultiSelect(true)
                        .setItemsCallback(itemsCallback)
                        .setStyle(1)
                        .show();
                VideoReportAgent.getInstance().onViewClicked(v);
                break;
            }
            // The first line of a "more" card runs the same action as the cover.
            case R.id.a73:
                ActionManager.doAction2(action, getContext());
                VideoReportAgent.getInstance().onViewClicked(v);
                break;
            default:
                VideoReportAgent.getInstance().onViewClicked(v);
        }
    }

    public void setTopicActor(TrackTopicActor topicActor) {
        this.topicActor = topicActor;
    }

    /**
     * Replaces the entries and refreshes the follow button at once.
     */
    public void setAttentInfos(ArrayList<LiveAttentInfo> attentInfos) {
        this.attentInfos = attentInfos;
        updateFollowCount();
    }

    /**
     * Counts entries whose status is 1, skipping nulls; for example statuses 1, 0, 1 give 2.
     * Nothing changes when attentInfos is null.
     */
    public void updateFollowCount() {
        if (attentInfos == null) {
            return;
        }
        int followCount = 0;
        for (int i = 0; i < attentInfos.size(); i++) {
            if (attentInfos.get(i) != null && attentInfos.get(i).status == 1) {
                followCount++;
            }
        }
        updateFollowButton(followCount);
    }

    /**
     * Until the follow stub is inflated there is no button, so the count is dropped and bindFollow
     * later shows the default text.
     */
    private void updateFollowButton(int followCount) {
        if (followBtn == null) {
            return;
        }
        // A positive count formats it into R.string.or on background R.color.a2; zero restores
        // R.string.oq on R.color.d, the same look bindFollow starts with.
        if (followCount > 0) {
            followBtn.setBoldText(MiscUtils.getFormattedString(R.string.or, followCount));
            followBtn.setBackgroundResource(R.color.a2);
            followBtn.setTextColor(R.color.n);
        } else {
            followBtn.setBoldText(MiscUtils.getStringSafe(R.string.oq));
            followBtn.setBackgroundResource(R.color.d);
            followBtn.setTextColor(R.color.n);
        }
    }

    /**
     * Branches are tried in order and each returns or dispatches once: a "more" card, then a user
     * with no account id, then an account bar for track status 3, then living, user card or
     * follow. A board matching none leaves panel visibility as the previous bind set it.
     */
    private void updateContent() {
        Poster poster = board.poster;
        ActorInfo user = board.user;
        if (poster != null) {
            CommonHelper.PosterData posterData = CommonHelper.buildPosterData(poster);
            coverImage.setImageShape(TXImageView.TXImageShape.FOCUS_CROP);
            coverImage.updateImageView(new TXImageViewBuilder()
                    .defaultDrawableId(R.drawable.ep)
                    .url(posterData.imageUrl)
                    .config(Bitmap.Config.RGB_565)
                    .exposurePlay(true)
                    .scaleType(ImageView.ScaleType.CENTER_CROP)
                    .pointF(CommonHelper.getFaceCenter(posterData)));
            coverImage.setOnClickListener(this);
            // A board without a poster keeps the previous board's action.
            action = poster.action;
            // A "more" card hides every stub panel and shows only the first line, skipping the
            // dataType logic below.
            if (cardData.isMoreCard()) {
                firstLineView.setText(poster.firstLine);
                firstLineView.setOnClickListener(this);
                if (accountBarLayout != null) {
                    accountBarLayout.setVisibility(GONE);
                }
                if (livingLayout != null) {
                    livingLayout.setVisibility(GONE);
                }
                if (userLayout != null) {
                    userLayout.setVisibility(GONE);
                }
                if (followLayout != null) {
                    followLayout.setVisibility(GONE);
                }
                firstLineView.setVisibility(VISIBLE);
                return;
            }
        }
        // dataType 0 carries a user, 1 carries live item data
        int dataType = board.dataType;
        // A user card whose account id is a null string shows nothing beyond the cover: every
        // panel and the first line are hidden.
        if (dataType == 0 && user != null && StringUtils2.isNullString(user.userInfo.account.id)) {
            if (accountBarLayout != null) {
                accountBarLayout.setVisibility(GONE);
            }
            if (livingLayout != null) {
                livingLayout.setVisibility(GONE);
            }
            if (userLayout != null) {
                userLayout.setVisibility(GONE);
            }
            if (followLayout != null) {
                followLayout.setVisibility(GONE);
            }
            firstLineView.setVisibility(GONE);
            return;
        }
        // Reads topicActor directly, so setTopicActor must run before data with dataType 0 is
        // bound.
        if (dataType == 0 && topicActor.trackInfo != null
                && topicActor.trackInfo.trackStatus == 3) {
            // Inflated on first use; the bar's click goes to onClick under R.id.a75.
            if (accountBarLayout == null) {
                accountBarLayout = (ExposureConstraintLayout) accountBarStub.inflate();
                accountBar = findViewById(R.id.a75);
                accountAvatar = (ExposureTXImageView) findViewById(R.id.a76);
                accountName = (TextView) findViewById(R.id.a77);
                accountBar.setOnClickListener(this);
            }
            if (user != null && user.userInfo != null) {
                accountAvatar.updateImageView(new TXImageViewBuilder()
                        .defaultDrawableId(R.drawable.js)
                        .url(user.userInfo.faceImageUrl)
                        .skipWarningBitmapConfig(true)
                        .scaleType(ImageView.ScaleType.CENTER_INSIDE));
                accountName.setText(user.userInfo.userName);
            }

            ReportUtil2.reportElementId(accountBar, "account_bar");
            accountBarLayout.setVisibility(VISIBLE);
            if (livingLayout != null) {
                livingLayout.setVisibility(GONE);
            }
            if (userLayout != null) {
                userLayout.setVisibility(GONE);
            }
            if (followLayout != null) {
                followLayout.setVisibility(GONE);
            }
            firstLineView.setVisibility(GONE);
            // Exposure data comes from the user action's report params, or a list built from null
            // when the user or action is missing.
            accountBarLayout.setExposureDataCallback(new ITagExposureReportView.IExposureDataCallback() {
                @Override
                public ArrayList<ExposureData> getExposureData(Object tag) {
                    return NullSafe.listOf(
                            board != null && board.user != null && board.user.action != null
                                    ? ExposureReporterHelper.getBasicData(null, board.user.action.reportParams, null) : null
                    );
                }

                @Override
                public int getReportId(Object tag) {
                    return ExposureReporter.getReportId(tag);
                }
            });
            // Tag data is handed to the exposure callback and to ExposureReporter.getReportId.
            accountBarLayout.setTagData(board);
            return;
        }
        // liveStatus 2 selects the living panel and 1 the follow panel; with dataType 0 the user
        // card wins when the earlier checks did not return.
        LiveVideoItemData liveItemData = board.liveItemData;
        if (dataType == 1 && liveItemData != null
                && liveItemData.liveStatus == 2) {
            bindLiving();
        } else if (dataType == 0) {
            bindUserCard();
        } else if (dataType == 1 && liveItemData != null
                && liveItemData.liveStatus == 1) {
            bindFollow();
        }
    }

    /**
     * Called only when board.liveItemData is non-null, which the title line depends on.
     */
    private void bindLiving() {
        Poster poster = board.poster;
        // First use inflates the panel, finds its views, builds the PAG info and starts the loop
        // after layout; later calls only refresh the texts.
        if (livingLayout == null) {
            livingLayout = (ExposureConstraintLayout) livingStub.inflate();
            livingAnim = (TxPAGView) livingLayout.findViewById(R.id.a78);
            anim = new PAGFileInfo("yoo_home_living.pag", R.drawable.oj);
            livingAnim.post(() -> livingAnim.playAnimCycle(anim));
            liveTagView = (TextView) findViewById(R.id.a7_);
            AppUiUtils.clearTextView(liveTagView);
            playCountView = (TextView) findViewById(R.id.a7a);
            titleView = (TextView) findViewById(R.id.a79);
        }
        // Play count is formatted by formatCountWithW; without a poster the previous text stays.
        if (poster != null) {
            playCountView.setText(StringFormatUtils.formatCountWithW(poster.playCountL));
        }
        LiveVideoItemData liveItemData = board.liveItemData;
        titleView.setText(liveItemData.title);
        if (accountBarLayout != null) {
            accountBarLayout.setVisibility(GONE);
        }
        livingLayout.setVisibility(VISIBLE);
        if (userLayout != null) {
            userLayout.setVisibility(GONE);
        }
        if (followLayout != null) {
            followLayout.setVisibility(GONE);
        }
        if (firstLineView != null) {
            firstLineView.setVisibility(GONE);
        }
    }

    /**
     * The stub is inflated on first call and the user bar's click goes to onClick under R.id.a7b.
     */
    private void bindUserCard() {
        ActorInfo user = board.user;
        if (userLayout == null) {
            userLayout = (ExposureConstraintLayout) userStub.inflate();
            avatarImage = (ExposureTXImageView) ((ExposureRelativeLayout) userLayout.findViewById(R.id.a7c)).findViewById(R.id.pi);
            userBar = userLayout.findViewById(R.id.a7b);
            rankView = (TextView) userLayout.findViewById(R.id.pj);
            nameView = (TextView) userLayout.findViewById(R.id.a7d);
            countView = (TextView) userLayout.findViewById(R.id.lh);
            tagView = (TextView) userLayout.findViewById(R.id.a7e);
            AppUiUtils.clearTextView(tagView);
            userBar.setOnClickListener(this);
        }
        // Panel visibility switches only when user info is present; otherwise the other panels
        // keep whatever state they had.
        if (user != null && user.userInfo != null) {
            avatarImage.updateImageView(new TXImageViewBuilder()
                    .defaultDrawableId(R.drawable.js)
                    .url(user.userInfo.faceImageUrl)
                    .skipWarningBitmapConfig(true)
                    .scaleType(ImageView.ScaleType.CENTER_INSIDE));
            nameView.setText(user.userInfo.userName);
            if (accountBarLayout != null) {
                accountBarLayout.setVisibility(GONE);
            }
            if (livingLayout != null) {
                livingLayout.setVisibility(GONE);
            }
            userLayout.setVisibility(VISIBLE);
            if (followLayout != null) {
                followLayout.setVisibility(GONE);
            }
            firstLineView.setVisibility(GONE);
        }
        // Reported as "account_bar", the same element id as the account bar.
        ReportUtil2.reportElementId(userBar, "account_bar");
        // Rank and count are refreshed only when pickInfo exists, so a user without it keeps the
        // previous card's values.
        if (user != null && user.pickInfo != null) {
            setRankText(user.pickInfo.rank, user.pickInfo.rankThreshold);
            countView.setText(StringFormatUtils.formatCountWithW(user.pickInfo.count));
        }
        userLayout.setExposureDataCallback(new ITagExposureReportView.IExposureDataCallback() {
            @Override
            public ArrayList<ExposureData> getExposureData(Object tag) {
                return NullSafe.listOf(
                        board != null && board.user != null && board.user.action != null
                                ? ExposureReporterHelper.getBasicData(null, board.user.action.reportParams, null) : null
                );
            }

            @Override
            public int getReportId(Object tag) {
                return ExposureReporter.getReportId(tag);
            }
        });
        userLayout.setTagData(board);
    }

    /**
     * The button starts with the "not followed" text R.string.oq on R.color.d; updateFollowCount
     * only restyles it after this inflation.
     */
    private void bindFollow() {
        if (followLayout == null) {
            followLayout = (RelativeLayout) followStub.inflate();
            followBtn = (FollowBtnView) findViewById(R.id.a74);
            followBtn.setBoldText(R.string.oq);
            followBtn.setOnClickListener(this);
            followBtn.setBackgroundResource(R.color.d);
        }

        if (accountBarLayout != null) {
            accountBarLayout.setVisibility(GONE);
        }
        if (livingLayout != null) {
            livingLayout.setVisibility(GONE);
        }
        if (userLayout != null) {
            userLayout.setVisibility(GONE);
        }
        followLayout.setVisibility(VISIBLE);
        firstLineView.setVisibility(GONE);
    }

    /**
     * Rank 0 or below hides the view. A rank above the threshold shows the capped form, e.g. rank
     * 150, threshold 99 gives "No.99+" with the span over "99" only (indices 3 to 5, the "+" left
     * plain). Otherwise rank 5 gives "No.5" with "5" colored. Called before bindUserCard ever
     * inflated the view, it does nothing.
     */
    public void setRankText(int rank, int rankThreshold) {
        if (rankView == null) {
            return;
        }
        if (rank <= 0) {
            rankView.setVisibility(GONE);
        } else if (rank > rankThreshold) {
            SpannableString sp = new SpannableString("No." + String.valueOf(rankThreshold) + "+");
            sp.setSpan(new ColoredTextSpan(9, getResources().getColor(R.color.ez)),
                    "No.".length(), sp.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            rankView.setVisibility(VISIBLE);
            rankView.setText(sp);
        } else {
            SpannableString sp = new SpannableString("No." + String.valueOf(rank));
            sp.setSpan(new ColoredTextSpan(9, getResources().getColor(R.color.ez)),
                    "No.".length(), sp.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            rankView.setVisibility(VISIBLE);
            rankView.setText(sp);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Only attentLoader registers this view, so the payload is cast to LiveAttentResponse.
     */
    @Override
    public void onLoadFinish(AbstractModel observable, int retCode, boolean isSucceed, Object data) {
        handleAttentResponse(observable, retCode, isSucceed, (LiveAttentResponse) data);
    }

    /**
     * Handles one reply in the chain the dialog callback started, using the queue head as the
     * entry just sent. Code 0 stores the new status in LiveAttentCache and reloads attentInfos
     * from it, -800 shows the network error, and any other code shows R.string.cg. In each case
     * the head is dropped and the next entry is sent, or the button is recounted when the queue is
     * empty.
     */
    public void handleAttentResponse(AbstractModel model, int retCode, boolean isSucceed, LiveAttentResponse response) {
        ListDialogFragment.ListItem tempItem = attentItems.get(0);
        if (retCode == 0) {
            LiveAttentCache.getInstance().setStatus(tempItem.getTag(), response.status);
            // The list is rebuilt from the cache so the next dialog and the follow count see the
            // new status.
            attentInfos = LiveAttentCache.getInstance().getAttentInfos((List) attentInfos);

        } else if (retCode == -800) {
            CommonHelper.showNetworkError();
        } else {
            ToastHelper.show(R.string.cg);
        }
        attentItems.remove(0);
        // Each entry is sent with 1 when selected, 2 otherwise, the same rule the dialog callback
        // uses for the first entry.
        if (attentItems.size() > 0) {
            tempItem = attentItems.get(0);
            attentLoader.setParams(tempItem.getTag(), tempItem.isSelected() ? 1 : 2);
            attentLoader.loadData();
        } else {
            updateFollowCount();
        }
    }

    /**
     * Reads small_position from the action's report params and adds one, so "2" gives "3". A null
     * action, unparsable params, a missing key or a non-number all end in the catch and give "0".
     */
    private String getSmallPosition(Action action) {
        int smallPosition = 0;
        try {
            smallPosition = Integer.parseInt(Objects.requireNonNull(ActionManager.parseQueryParams(action.reportParams)).get("small_position")) + 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.valueOf(smallPosition);
    }

    /**
     * This and the interface methods below delegate to the IONABaseViewDefaults and IONAViewDefaults
     * helpers, apart from isChildViewNeedReport.
     */
    @Override
    public TextView createDebugView() {
        return IONABaseViewDefaults.createDebugView(this);
    }

    @Override
    public ArrayList getActionList() {
        return IONAViewDefaults.getActionList(this);
    }

    @Override
    public Object getConfig(Object key) {
        return IONAViewDefaults.getConfig(this, key);
    }

    @Override
    public Map getConfigMap(boolean create) {
        return IONAViewDefaults.getConfigMap(this, create);
    }

    @Override
    public TextView getDebugView(boolean create) {
        return IONABaseViewDefaults.getDebugView(this, create);
    }

    @Override
    public TextView getONAViewNameView(boolean create) {
        return IONABaseViewDefaults.getONAViewNameView(this, create);
    }

    @Override
    public int getReportId() {
        return IONAViewDefaults.getReportId(this);
    }

    @Override
    public void hideDebugInfo() {
        IONABaseViewDefaults.hideDebugInfo(this);
    }

    @Override
    public boolean isChildViewNeedReport() {
        return true;
    }

    @Override
    public void notifyItemDataChanged() {
        IONAViewDefaults.notifyItemDataChanged(this);
    }

    @Override
    public void onViewExposure() {
        IONAViewDefaults.onViewExposure(this);
    }

    @Override
    public void onViewReExposure() {
        IONAViewDefaults.onViewReExposure(this);
    }

    @Override
    public void setConfig(Map map) {
        IONAViewDefaults.setConfig(this, map);
    }

    @Override
    public void setIItemHolder(IItemHolder holder) {
        IONABaseViewDefaults.setIItemHolder(this, holder);
    }

    @Override
    public void setItemHolder(ItemHolder holder) {
        IONABaseViewDefaults.setItemHolder(this, holder);
    }

    @Override
    public void setPublishViewEventListener(IPublishViewEventListener listener, int code, String extra) {
        IONAViewDefaults.setPublishViewEventListener(this, listener, code, extra);
    }

    @Override
    public void setThemeStyle(UIStyle style) {
        IONAViewDefaults.setThemeStyle(this, style);
    }

    @Override
    public void showDebugInfo() {
        IONABaseViewDefaults.showDebugInfo(this);
    }

    @Override
    public Object transformWrapper(Function function) {
        return IONABaseViewDefaults.transformWrapper(this, function);
    }

    @Override
    public void withWrapper(Consumer consumer) {
        IONABaseViewDefaults.withWrapper(this, consumer);
    }
}
