/*
 * Shows a single TelevisionBoard as a cinema-style card: a poster view that can hand off to an
 * inline player, plus an expand container of player views. setData reads the board and the
 * holder's flags, then bindData derives a stream layout and a player builder config, creates the
 * FireVideoInfo, rebuilds the expand container and takes the shared event bus in initPlayer.
 * Playback goes through the PlayerInfoHolder given to setViewPlayController, and play builds its
 * launch params from the state bindData left behind. The host callbacks onPlayerStopped and
 * onPlayerRelease take the expand container out of this layout and put it back. bindData has to
 * run before play, onUiInit or those callbacks, since they use the bus and fields it sets.
 */
package com.tencent.firevideo.onaview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.bottompage.views.CinemaPlayerView;
import com.tencent.firevideo.helper.PosterHelper;
import com.tencent.firevideo.manager.ActionListener;
import com.tencent.firevideo.onaview.layout.BoardReporter;
import com.tencent.firevideo.personal.utils.PersonalInfoUtils;
import com.tencent.firevideo.player.IFirePlayerInfo;
import com.tencent.firevideo.player.PlaybackNetworkHelper;
import com.tencent.firevideo.player.PlayerInfo;
import com.tencent.firevideo.player.PlayerStarter;
import com.tencent.firevideo.player.UIType;
import com.tencent.firevideo.player.controller.PlayerControllerFactory;
import com.tencent.firevideo.player.event.playerevent.InitUIEvent;
import com.tencent.firevideo.player.event.playerevent.ReleaseEvent;
import com.tencent.firevideo.player.info.FireVideoInfo;
import com.tencent.firevideo.player.info.PlayerInfoFactory;
import com.tencent.firevideo.player.playback.PlayerHost;
import com.tencent.firevideo.player.playback.PlayerHostDefaults;
import com.tencent.firevideo.player.playback.PlayerInfoHolder;
import com.tencent.firevideo.player.playback.PlayerLaunchParams;
import com.tencent.firevideo.player.playback.item.PlayerItem;
import com.tencent.firevideo.player.playback.option.PlaybackFlags;
import com.tencent.firevideo.player.playback.state.PlayState;
import com.tencent.firevideo.protocol.qqfire_jce.Poster;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.UIStyle;
import com.tencent.firevideo.protocol.qqfire_jce.UserInfo;
import com.tencent.firevideo.report.ReportBuilder;
import com.tencent.firevideo.utils.ExceptionUtils;
import com.tencent.firevideo.utils.Logger;
import com.tencent.firevideo.utils.StringUtils2;
import com.tencent.firevideo.utils.functional.Consumer;
import com.tencent.firevideo.utils.functional.ItemContext;
import com.tencent.firevideo.utils.functional.NullSafe;
import com.tencent.firevideo.view.tools.ExposureDataCallback;
import com.tencent.qqlive.exposure_report.ExposureData;
import com.tencent.qqlive.exposure_report.ExposureRelativeLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 电影大线板
 *
 */
public class ONACinemaBoardView extends RelativeLayout implements ExposableView, PlayerHost {


    /**
     * Bound data, replaced only when setData gets a different TelevisionBoard instance; read by
     * bindData, startPlay, getData and reportPageContext.
     */
    private TelevisionBoard board;
    private CinemaPlayerView playerView;
    /**
     * Holds the layout from getExpandLayoutId; removed from this view when a player stops and
     * re-added on release, so its parent shows which of the two states the card is in.
     */
    private ExposureRelativeLayout expandContainer;

    /**
     * Built from board in createPlayer; stays null when PlayerInfoFactory returns null, and then
     * startPlay returns false.
     */
    private FireVideoInfo player;

    /**
     * Passed to the launch params; setData resets it from the holder extra, and onPlayerStopped
     * clears it.
     */
    private boolean isFirstItem = true;

    /**
     * Taken from PlaybackNetworkHelper in initPlayer, so it is null until the first bindData,
     * which is why onDetachedFromWindow checks it.
     */
    private EventBus eventBus;
    /**
     * Layout mode and video size derived in bindData; startPlay copies them into PlaybackFlags.
     */
    private BoardReporter.BoardConfig streamLayout;
    /**
     * Filled from the board in bindData and applied to each new player in createPlayer.
     */
    private FireVideoInfo.PlayerInfoBuilder playerConfig;
    private boolean isSingleColumn;
    /**
     * These two defaults are restored by setData before the holder extras are read.
     */
    private boolean hasNextPage = true;
    private boolean hasOnlyOneItem = false;
    private ItemHolderHelper.ItemHolderWrapper itemHolder = new ItemHolderHelper.ItemHolderWrapper();
    private PageContextReporter reporter = new PageContextReporter();
    /**
     * Set by the host through setViewPlayController; without it startPlay never launches and the
     * return transition falls back to the poster.
     */
    private PlayerInfoHolder playController;

    public ONACinemaBoardView(Context context) {
        this(context, null);
    }

    public ONACinemaBoardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ONACinemaBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflates into this view, so the findViewById lookups below search the inflated children.
        LayoutInflater.from(context).inflate(R.layout.e0, this);
        playerView = (CinemaPlayerView) findViewById(R.id.tf);
        // Every poster exposure from this card reports the type, positions and id fixed in this
        // builder.
        ExposureDataCallback callback = new ExposureDataCallback(ReportBuilder.builder()
                .withType("2")
                .withPosition("4")
                .withId(100400)
                .withPosition(2)
                .build());
        playerView.getPosterView().setExposureDataCallback(callback);

        expandContainer = (ExposureRelativeLayout) findViewById(R.id.tg);
        // The container is marked before refreshExpandLayout inflates children into it.
        expandContainer.setChildViewNeedReport(true);
    }

    /**
     * Targets the poster when no controller holds a player for this card; otherwise it uses the
     * first item that has a player view, returning that player view once the video is prepared and
     * the item's poster view before that.
     */
    public View getReturnTransitionView() {
        if (playController == null || !playController.hasPlayer(this)) {
            return playerView.getPosterView();
        }

        Iterator<PlayerItem> iterator = playController.getItems().iterator();
        PlayerItem item;
        while (iterator.hasNext()) {
            item = iterator.next();
            if (item.getPlayerView() != null) {
                if (item.getPlayerInfo().getPlayerState() == IFirePlayerInfo.PlayerState.VIDEO_PREPARED) {
                    return item.getPlayerView();
                } else {
                    return item.getPosterView();
                }
            }

        }
        // Reached when no item in the controller has a player view.
        return playerView.getPosterView();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.log("ONACinemaBoardView", "onDetachedFromWindow", new Object[0]);
        // The ReleaseEvent is handed to the bus only once initPlayer has set it.
        if (eventBus != null)
            eventBus.d(new ReleaseEvent());
    }

    @Override
    public void onPlayerRelease() {
        // A null parent means onPlayerStopped or removeExpandView took the container out; the
        // check runs this block once per removal, so a second release with the container attached
        // does nothing.
        if (expandContainer.getParent() == null) {
            addView(expandContainer);
            eventBus.d(new InitUIEvent(player));
            eventBus.d(new ReleaseEvent());
            Logger.log("ONACinemaBoardView", "onPlayerRelease", new Object[0]);
        }
    }

    @Override
    public void onPlayerStopped(FireVideoInfo lastPlayer) {
        // After a stop, later launches from this card are not flagged as the first item until
        // setData reads the holder extra again.
        isFirstItem = false;
        eventBus.d(new ReleaseEvent());
        // onPlayerRelease adds this container back.
        removeView(expandContainer);
    }

    @Override
    public void setViewPlayController(PlayerInfoHolder viewPlayController) {
        playController = viewPlayController;
    }

    @Override
    public boolean play() {
        return startPlay();
    }

    private void createPlayer() {
        // Replaces any earlier player; the builder config is applied only when the factory returns
        // one.
        player = PlayerInfoFactory.create(board);
        if (null != player) {
            player.applyConfig(playerConfig);
        }
    }

    private boolean startPlay() {
        // Needs bindData (for player and streamLayout) and setViewPlayController to have run;
        // otherwise it returns false without launching.
        if (board != null && playController != null && player != null) {
            // Marks the config pending for this launch; bindData sets it back to false on each
            // rebuild.
            player.getPlayerConfig().pending = true;
            player.bindData(getWatchProgress(), board);
            PlaybackFlags flags = new PlaybackFlags();
            // Multi-column is the inverse of the single-column value bindData took from
            // streamLayout.
            flags.multiColumn = !isSingleColumn;
            flags.layoutMode = streamLayout.layoutMode;
            flags.videoWidth = streamLayout.videoWidth;
            flags.videoHeight = streamLayout.videoHeight;
            // The card's current poster drawable is passed along, and autoStart is always true for
            // this card.
            PlayerLaunchParams playerLaunchParams = PlayerLaunchParams.builder()
                    .setPlayer(player)
                    .setUiType(UIType.Cinema)
                    .setBoard(board)
                    .setHasNextPage(hasNextPage)
                    .setPoster(playerView.getPosterView().getDrawable())
                    .setHasOnlyOneItem(hasOnlyOneItem)
                    .setAutoStart(true)
                    .setFirstItem(isFirstItem)
                    .setSingleColumn(isSingleColumn)
                    .setFlags(flags)
                    .build();
            // play reports whatever startPlayer returns.
            return playController.startPlayer(playerLaunchParams, getContext());
        }
        return false;
    }

    @Override
    public Object getData() {
        return board;
    }

    @Override
    public View getPlayerReferenceView() {
        return this;
    }

    @Override
    public void setOnActionListener(ActionListener actionListener) {

    }

    @Override
    public float getPlayableExposureRate() {
        return 0;
    }

    @Override
    public void unbindController() {
        if (playController != null) {
            playController.unbind(this);
        }
    }

    @Override
    public void setData(Object data) {
        // Only a TelevisionBoard replaces board, and the same instance returns early with no flag
        // reset or rebind; any other data keeps the old board but still resets the flags and
        // rebinds.
        if ((data != null) && (data instanceof TelevisionBoard)) {
            if (data == board) {
                return;
            }
            board = (TelevisionBoard) data;
        }
        // Flags go back to defaults first so extras missing from this holder don't carry over from
        // the previous item; e.g. a holder with only key_has_next_page=false gives hasNextPage
        // false, hasOnlyOneItem false and isFirstItem false.
        isFirstItem = false;
        hasNextPage = true;
        hasOnlyOneItem = false;
        if (itemHolder.getExtra("key_has_next_page") != null) {
            hasNextPage = (boolean) itemHolder.getExtra("key_has_next_page");
        }
        if (itemHolder.getExtra("key_has_only_one_item") != null) {
            hasOnlyOneItem = (boolean) itemHolder.getExtra("key_has_only_one_item");
        }
        if (itemHolder.getExtra("key_is_first_item") != null) {
            isFirstItem = (boolean) itemHolder.getExtra("key_is_first_item");
        }
        bindData();
    }

    @Override
    public ArrayList<ExposureData> getExposureReportData() {
        return null;
    }

    @Override
    public boolean isExposable() {
        return true;
    }


    @Override
    public void reportPageContext() {
        // A context is saved only when both the delegated page context and the board's page id are
        // non-empty; otherwise nothing is recorded.
        String pageContext = (String) getDelegatedValue("key_page_context");
        if (!TextUtils.isEmpty(pageContext)) {
            String pageId = PosterHelper.getPageId(board);
            if (!TextUtils.isEmpty(pageId)) {
                reporter.saveContext(pageContext, pageId);
            }
        }
    }

    @Override
    public ItemHolderHelper.ItemHolderWrapper getItemHolderWrapper() {
        return itemHolder;
    }

    @Override
    public boolean isInFullscreen() {
        return false;
    }


    private void bindData() {
        // The layout depends on the stream ratio and on whether the board has topic tags, and its
        // video size becomes the player's width and height.
        streamLayout = BoardReporter.buildConfig(board.videoData.streamRatio, 0, 0, !StringUtils2.isEmpty(board.topicTags));
        playerConfig = new FireVideoInfo.PlayerInfoBuilder();
        playerConfig.width = streamLayout.videoWidth;
        playerConfig.height = streamLayout.videoHeight;
        // getLayoutParams is dereferenced, so layout params must already be set on this view when
        // bindData runs; the card is then made to fill its parent both ways.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = LayoutParams.MATCH_PARENT;
        layoutParams.width = LayoutParams.MATCH_PARENT;
        setLayoutParams(layoutParams);

        // 绑定数据
        playerView.bindData(board, streamLayout);
        playerView.getPosterView().setTagData(board);

        // Optional fields are copied only when present, leaving the builder's own values
        // otherwise.
        if (board.shareItem != null) {
            playerConfig.shareItem = board.shareItem;
        }
        if (board.atlasList != null && !StringUtils2.isEmpty(board.atlasList.atlasTags)) {
            playerConfig.atlasList = board.atlasList;
        }
        if (!StringUtils2.isEmpty(board.topicTags)) {
            playerConfig.topicTags = board.topicTags;
        }
        playerConfig.auditStatus = board.auditStatus;
        playerConfig.privacyStatus = board.privacyStatus;
        playerConfig.commentInfo = board.commentInfo;
        playerConfig.attentInfo = board.attentInfo;
        // User fields need both user and userInfo; account and relation fields also need their own
        // objects.
        if (board.user != null && board.user.userInfo != null) {
            playerConfig.avatarUrl = board.user.userInfo.faceImageUrl;
            playerConfig.detailInfo = board.user.userInfo.detailInfo;
            playerConfig.userName = board.user.userInfo.userName;
            if (board.user.userInfo.account != null) {
                playerConfig.accountId = board.user.userInfo.account.id;
                playerConfig.accountType = board.user.userInfo.account.type;
            }
            if (board.user.relationItem != null) {
                playerConfig.toMe = board.user.relationItem.toMe;
                playerConfig.fromMe = board.user.relationItem.fromMe;
            }
            playerConfig.user = board.user;
            String name = PersonalInfoUtils.getDisplayName(board.user.userInfo);
            // displayName stays empty unless the name is non-empty and the user id parses to a
            // positive int; a non-numeric id throws, gets logged and leaves it empty. E.g. id "0"
            // or "abc" gives "", id "42" with name "Ann" formats R.string.ko with "Ann".
            playerConfig.displayName = "";
            try {
                if (!StringUtils2.isEmpty(name) && Integer.parseInt(PersonalInfoUtils.getUserId(board.user.userInfo)) > 0) {
                    playerConfig.displayName = getContext().getString(R.string.ko, name);
                }
            } catch (Exception e) {
                Logger.log("ONACinemaBoardView", ExceptionUtils.stackTraceOf(e));
            }
            playerConfig.userNames = buildUserNames(board.user.userInfo);
        }
        // The column mode comes from the derived layout and is stored both here and in the config.
        isSingleColumn = streamLayout.singleColumn;
        playerConfig.singleColumn = isSingleColumn;
        if (board.poster != null && !StringUtils2.isEmpty(board.poster.firstLine)) {
            playerConfig.posterText = board.poster.firstLine;
        }
        playerConfig.board = board;
        Poster poster = NullSafe.extract(board, b -> b.poster);
        // Reset on every bind, and set true only when the holder's key_coming_user_id is non-empty
        // and equals the board user's id.
        playerConfig.isMine = false;
        playerConfig.posterAction = NullSafe.extract(poster, p -> p.action);

        if (itemHolder.getExtra("key_coming_user_id") != null) {
            String userId = (String) itemHolder.getExtra("key_coming_user_id");
            playerConfig.comingUserId = userId;
            // 是否是我的
            if (board.user != null && !StringUtils2.isEmpty(userId) && userId.equals(PersonalInfoUtils.getUserId(board.user))) {
                playerConfig.isMine = true;
            }
        }

        // Order matters: the config must be complete before createPlayer applies it, and
        // refreshExpandLayout sets eventBus before the InitUIEvent below is sent on it.
        createPlayer();
        if (player != null) {
            // A freshly built player is not pending; startPlay sets the flag when launching.
            player.getPlayerConfig().pending = false;
        }
        refreshExpandLayout();
        eventBus.d(new InitUIEvent(player));
    }

    /**
     * Joins at most the first two tags with " / ": [a, b, c] gives "a / b", [a] gives "a", and no
     * tags gives an empty string.
     */
    private String buildUserNames(UserInfo userInfo) {
        String userNames = "";
        List<String> tags = PersonalInfoUtils.getTags(userInfo);
        if (!StringUtils2.isEmpty(tags) && tags.size() > 2) {
            tags = tags.subList(0, 2);
        }
        if (!StringUtils2.isEmpty(tags)) {
            StringBuilder s = new StringBuilder();
            for (int i = 0; i < tags.size(); i++) {
                s.append(tags.get(i));
                if (i < tags.size() - 1) {
                    s.append(" / ");
                }
            }
            userNames = s.toString();
        }
        return userNames;
    }

    private void refreshExpandLayout() {
        // Clears the old children so a rebind does not stack a second copy of the layout.
        expandContainer.removeAllViews();
        inflateExpandLayout(getContext(), expandContainer, getExpandLayoutId());
        initPlayer();
    }

    private void inflateExpandLayout(Context context, ViewGroup container, int expandLayoutId) {
        // A subclass returning 0 from getExpandLayoutId leaves the container empty.
        if (expandLayoutId != 0) {
            LayoutInflater.from(context).inflate(expandLayoutId, container);
        }
    }

    /**
     * 子类可以重写
     */
    protected int getExpandLayoutId() {
        return R.layout.gk;
    }

    private void initPlayer() {
        // The bus is fetched again on every bind, and later events from this view go to it.
        eventBus = PlaybackNetworkHelper.getEventBus();
        PlayerInfo info = new PlayerInfo(null);
        info.setUiType(UIType.Cinema);
        info.setTouchEnabled(false);
        PlayerStarter playerStarter = new PlayerStarter();
        // The controller is created over expandContainer after its new layout has been inflated.
        playerStarter.setController(PlayerControllerFactory.Creator.create(eventBus, info, expandContainer));
        // The activity binder is set only when the context itself is an Activity; a wrapping
        // context gets none.
        if (getContext() instanceof Activity) {
            playerStarter.setActivityBinder(controller -> controller.bindActivity((Activity) getContext()));
        }
    }

    @Override
    public void onUiInit() {
        // Sends an InitUIEvent for the current player, so it relies on eventBus set by bindData.
        eventBus.d(new InitUIEvent(player));
    }

    @Override
    public void removeExpandView() {
        removeView(expandContainer);
    }

    @Override
    public Object getItemData(ItemContext itemContext) {
        // The remaining holder, board and playable callbacks pass this view to the shared defaults
        // helpers.
        return HolderViewDefaults.getItemData(this, itemContext);
    }

    public Object getDelegatedValue(Object key) {
        return BoardViewDefaults.getDelegatedValue(this, key);
    }

    @Override
    public Map getParamMap(boolean z) {
        return BoardViewDefaults.getParamMap(this, z);
    }

    @Override
    public void onPlayerInfoUpdated(IFirePlayerInfo info) {
        PlayableViewDefaults.onPlayerInfoUpdated(this, info);
    }

    @Override
    public void onPlayStateChanged(PlayState state) {
        PlayableViewDefaults.onPlayStateChanged(this, state);
    }

    @Override
    public void addConsumer(Consumer consumer) {
        HolderViewDefaults.addConsumer(this, consumer);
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
    public void onPlayerStarted(FireVideoInfo videoInfo) {
        PlayableViewDefaults.onPlayerStarted(this, videoInfo);
    }

    @Override
    public void onItemAttached() {
        HolderViewDefaults.onItemAttached(this);
    }

    public ArrayList getActionList() {
        return BoardViewDefaults.getActionList(this);
    }

    @Override
    public View getExposureRateReferenceView() {
        return PlayerHostDefaults.getExposureRateReferenceView(this);
    }

    @Override
    public int getReportId() {
        return BoardViewDefaults.getReportId(this);
    }

    public Long getWatchProgress() {
        return PlayableViewDefaults.getWatchProgress(this);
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
