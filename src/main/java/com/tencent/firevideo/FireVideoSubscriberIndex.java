/*
 * Builds a fixed table that tells EventBus, class by class, which handler methods a registered
 * object has and which event type each one takes, so that registration can skip scanning those
 * classes for @Subscribe methods. The static initializer fills the map once through
 * addSubscriberInfo, and getSubscriberInfo answers EventBus's per-class queries from it. Each
 * entry pairs a method name string with a parameter type, and EventBus looks up the declared
 * method by exactly that pair, so renaming a handler or changing its parameter type requires the
 * same change here. Entries with no ThreadMode get EventBus's defaults: POSTING mode, priority 0,
 * not sticky.
 */
package com.tencent.firevideo;

import com.tencent.firevideo.common.base.share.model.VideoShareInfo;
import com.tencent.firevideo.common.global.debug3.UserOpManager;
import com.tencent.firevideo.modules.bottompage.normal.base.activity.BaseVideoBottomPageActivity;
import com.tencent.firevideo.modules.bottompage.normal.base.state.ActorData;
import com.tencent.firevideo.modules.bottompage.normal.base.state.PlaceholderState;
import com.tencent.firevideo.modules.bottompage.normal.base.state.FlagState;
import com.tencent.firevideo.modules.bottompage.normal.base.state.PositionRange;
import com.tencent.firevideo.modules.bottompage.normal.base.state.BlankState;
import com.tencent.firevideo.modules.bottompage.normal.base.state.TabVideoKey;
import com.tencent.firevideo.modules.bottompage.normal.base.state.VideoIdCarrier;
import com.tencent.firevideo.modules.bottompage.normal.base.state.VideoIdHolder;
import com.tencent.firevideo.modules.bottompage.normal.base.fragment.BaseVideoBottomPageFragment;
import com.tencent.firevideo.modules.bottompage.normal.series.SeriesVideoBottomPageFragment;
import com.tencent.firevideo.modules.bottompage.normal.series.popup.adapter.SeriesPopupSingleAdapter;
import com.tencent.firevideo.modules.bottompage.normal.series.popup.event.SeriesPlayingPositionChangeEvent;
import com.tencent.firevideo.modules.bottompage.normal.series.popup.event.SeriesTabIdAndPositionChangeEvent;
import com.tencent.firevideo.modules.bottompage.normal.series.popup.event.SeriesVideoItemClickEvent;
import com.tencent.firevideo.modules.bottompage.normal.series.popup.helper.SeriesPopupJumpHelper;
import com.tencent.firevideo.modules.bottompage.normal.series.popup.single.SeriesPopupSingleFragment;
import com.tencent.firevideo.modules.bottompage.normal.videoflow.VideoFlowFragment;
import com.tencent.firevideo.modules.bottompage.track.activity.TrackVideoBottomPageActivity;
import com.tencent.firevideo.modules.bottompage.track.page.TrackVideoBottomPageFragment;
import com.tencent.firevideo.modules.bottompage.track.model.SlideBackEvent;
import com.tencent.firevideo.modules.bottompage.track.model.TrackBottomData;
import com.tencent.firevideo.modules.bottompage.track.model.TrackEmptyEvent;
import com.tencent.firevideo.modules.bottompage.track.model.TrackListEvent;
import com.tencent.firevideo.modules.bottompage.track.model.TrackPositionInfo;
import com.tencent.firevideo.modules.bottompage.track.model.TrackSelectionInfo;
import com.tencent.firevideo.modules.bottompage.track.model.VideoScaleEvent;
import com.tencent.firevideo.modules.bottompage.track.popup.adapter.TrackRecyclerAdapter;
import com.tencent.firevideo.modules.bottompage.track.popup.tab.BottomTrackListFragment;
import com.tencent.firevideo.modules.bottompage.videodetail.BottomViewController;
import com.tencent.firevideo.modules.bottompage.videodetail.VideoDetailFragment;
import com.tencent.firevideo.modules.bottompage.videodetail.adapter.VideoDetailAdapter;
import com.tencent.firevideo.modules.bottompage.videodetail.playerdata.BoardListResult;
import com.tencent.firevideo.modules.bottompage.videodetail.playerdata.BoardPlayInfo;
import com.tencent.firevideo.modules.bottompage.videodetail.playerdata.PlayProgressRange;
import com.tencent.firevideo.modules.channelcategory.fragment.ChannelSecondaryFragment;
import com.tencent.firevideo.modules.firelive.FireLivePresenter;
import com.tencent.firevideo.modules.firelive.event.CommentHolder;
import com.tencent.firevideo.modules.firelive.event.TextEvent;
import com.tencent.firevideo.modules.firelive.event.ShareConfigEvent;
import com.tencent.firevideo.modules.firelive.livepage.LiveBarrageFragment;
import com.tencent.firevideo.modules.firelive.livepage.LiveFragment;
import com.tencent.firevideo.modules.firelive.view.PresetBarrageDialogFragment;
import com.tencent.firevideo.modules.home.position.TabIndex;
import com.tencent.firevideo.modules.home.interest.UserInterestEvent;
import com.tencent.firevideo.modules.live.picklist.PickListFragment;
import com.tencent.firevideo.modules.personal.profile.UserTabFragment;
import com.tencent.firevideo.modules.personal.profile.UserVideoFragment;
import com.tencent.firevideo.modules.player.AbstractPlayer;
import com.tencent.firevideo.modules.player.PlayerManager;
import com.tencent.firevideo.modules.player.VideoDetailPlayer;
import com.tencent.firevideo.modules.player.attachable.player.AbstractAttachablePlayer;
import com.tencent.firevideo.modules.player.attachable.player.ManualPlayTelevisionPlayer;
import com.tencent.firevideo.modules.player.attachable.player.YooLivePlayer;
import com.tencent.firevideo.modules.player.controller.base.PlayerController;
import com.tencent.firevideo.modules.player.controller.extra.KeepScreenOnController;
import com.tencent.firevideo.modules.player.controller.extra.PanelVisibilityController;
import com.tencent.firevideo.modules.player.controller.plugin.AudioController;
import com.tencent.firevideo.modules.player.controller.plugin.BarrageKeyController;
import com.tencent.firevideo.modules.player.controller.plugin.CompletionController;
import com.tencent.firevideo.modules.player.controller.plugin.CompletionController2;
import com.tencent.firevideo.modules.player.controller.plugin.FreeFlowController;
import com.tencent.firevideo.modules.player.controller.plugin.FullScreenGuideController;
import com.tencent.firevideo.modules.player.controller.plugin.LiveH5Controller;
import com.tencent.firevideo.modules.player.controller.plugin.LoopController;
import com.tencent.firevideo.modules.player.controller.plugin.NetworkController;
import com.tencent.firevideo.modules.player.controller.plugin.ReportController;
import com.tencent.firevideo.modules.player.controller.plugin.RotationController;
import com.tencent.firevideo.modules.player.controller.plugin.SnapAudioController;
import com.tencent.firevideo.modules.player.controller.plugin.TeenagerPlayerController;
import com.tencent.firevideo.modules.player.controller.plugin.VideoStateController;
import com.tencent.firevideo.modules.player.controller.plugin.VideoSupportController;
import com.tencent.firevideo.modules.player.controller.plugin.VideoTypeController;
import com.tencent.firevideo.modules.player.controller.plugin.YooLiveController;
import com.tencent.firevideo.modules.player.controller.ui.PlayListController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerLiveVNController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerResidentTipsController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerUnResidentTipsController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerGestureController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerGestureTipsController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerH5Controller;
import com.tencent.firevideo.modules.player.controller.ui.HotCommentBarrageController;
import com.tencent.firevideo.modules.player.controller.ui.SafeAreaController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerInteractController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerCinemaBoardController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerLiveActorController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerBarrageController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerActorRankController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerLiveBottomEditController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerLiveBottomPickController;
import com.tencent.firevideo.modules.player.controller.ui.LiveActorPickController;
import com.tencent.firevideo.modules.player.controller.ui.CommentEntryController;
import com.tencent.firevideo.modules.player.controller.ui.LiveLayoutVisibilityController;
import com.tencent.firevideo.modules.player.controller.ui.UserTagsController;
import com.tencent.firevideo.modules.player.controller.ui.LiveHostController;
import com.tencent.firevideo.modules.player.controller.ui.LiveTitleController;
import com.tencent.firevideo.modules.player.controller.ui.LoadingController;
import com.tencent.firevideo.modules.player.controller.ui.DefinitionPanelController;
import com.tencent.firevideo.modules.player.controller.ui.PlayListController2;
import com.tencent.firevideo.modules.player.controller.ui.AuditStatusController;
import com.tencent.firevideo.modules.player.controller.ui.PrivacyVisibilityController;
import com.tencent.firevideo.modules.player.controller.ui.PlayPauseButtonController;
import com.tencent.firevideo.modules.player.controller.ui.ProgressBarController;
import com.tencent.firevideo.modules.player.controller.ui.PendantController;
import com.tencent.firevideo.modules.player.controller.ui.SeekBarController;
import com.tencent.firevideo.modules.player.controller.ui.SeriesPopupController;
import com.tencent.firevideo.modules.player.controller.ui.SpeedUpController;
import com.tencent.firevideo.modules.player.controller.ui.TopicTagController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerTopicTagController;
import com.tencent.firevideo.modules.player.controller.ui.ScaleVideoController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerUpdateUIController;
import com.tencent.firevideo.modules.player.controller.ui.CenterOperateController;
import com.tencent.firevideo.modules.player.controller.ui.AuditStatusController2;
import com.tencent.firevideo.modules.player.controller.ui.PlayerTitleController;
import com.tencent.firevideo.modules.player.controller.ui.YoutubeSmallTitleController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerCoverController;
import com.tencent.firevideo.modules.player.controller.ui.LiveStatusController;
import com.tencent.firevideo.modules.player.controller.ui.BottomOperateController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerCenterOperateController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerCinemaBoardController2;
import com.tencent.firevideo.modules.player.controller.ui.PlayerOrientationController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerCinemaOperateController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerCinemaBoardRightController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerCinemaRightUserController;
import com.tencent.firevideo.modules.player.controller.ui.CompletionRcmdController;
import com.tencent.firevideo.modules.player.controller.ui.CompletionShareController;
import com.tencent.firevideo.modules.player.controller.ui.DefinitionEntryController;
import com.tencent.firevideo.modules.player.controller.ui.DoubleClickLikeController;
import com.tencent.firevideo.modules.player.controller.ui.DanmakuForbidController;
import com.tencent.firevideo.modules.player.controller.ui.LiveTitleBarController;
import com.tencent.firevideo.modules.player.controller.ui.FreeFlowViewController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerFullScreenShareController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerTitleController2;
import com.tencent.firevideo.modules.player.controller.ui.PlayerFullScreenButtonController;
import com.tencent.firevideo.modules.player.event.guestureevent.DoubleClickEvent;
import com.tencent.firevideo.modules.player.event.guestureevent.EndSeekEvent;
import com.tencent.firevideo.modules.player.event.guestureevent.FullScreenClickEvent;
import com.tencent.firevideo.modules.player.event.guestureevent.SeekBrightnessEvent;
import com.tencent.firevideo.modules.player.event.guestureevent.SeekEvent;
import com.tencent.firevideo.modules.player.event.guestureevent.SeekPreviewEvent;
import com.tencent.firevideo.modules.player.event.guestureevent.SeekVolumeEvent;
import com.tencent.firevideo.modules.player.event.guestureevent.SingleClickEvent;
import com.tencent.firevideo.modules.player.event.guestureevent.StartDragEvent;
import com.tencent.firevideo.modules.player.event.guestureevent.StartSeekEvent;
import com.tencent.firevideo.modules.player.event.guestureevent.VerticalShowPlayListEndEvent;
import com.tencent.firevideo.modules.player.event.guestureevent.VerticalShowPlayListSeekEvent;
import com.tencent.firevideo.modules.player.event.guestureevent.VerticalShowPlayListStartEvent;
import com.tencent.firevideo.modules.player.event.guestureevent.ViewActionDownEvent;
import com.tencent.firevideo.modules.player.event.guestureevent.ViewActionMoveEvent;
import com.tencent.firevideo.modules.player.event.guestureevent.ViewActionUpEvent;
import com.tencent.firevideo.modules.player.event.pageevent.BackClickEvent;
import com.tencent.firevideo.modules.player.event.pageevent.DismissOverlay;
import com.tencent.firevideo.modules.player.event.pageevent.OnBackPressedEvent;
import com.tencent.firevideo.modules.player.event.pageevent.OnConfigurationChangedEvent;
import com.tencent.firevideo.modules.player.event.pageevent.OnPopupCloseEvent;
import com.tencent.firevideo.modules.player.event.pageevent.OnPopupShowEvent;
import com.tencent.firevideo.modules.player.event.pageevent.OnReRenderEvent;
import com.tencent.firevideo.modules.player.event.pageevent.OrientationChangeEvent;
import com.tencent.firevideo.modules.player.event.pageevent.PagePauseEvent;
import com.tencent.firevideo.modules.player.event.pageevent.PageResumeEvent;
import com.tencent.firevideo.modules.player.event.pageevent.RequestFullScreenEvent;
import com.tencent.firevideo.modules.player.event.pageevent.VerticalStreamFullScreenEvent;
import com.tencent.firevideo.modules.player.event.playerevent.BufferingEndEvent;
import com.tencent.firevideo.modules.player.event.playerevent.BufferingEvent;
import com.tencent.firevideo.modules.player.event.playerevent.CenterOperateClickEvent;
import com.tencent.firevideo.modules.player.event.playerevent.CompletionEvent;
import com.tencent.firevideo.modules.player.event.playerevent.ErrorEvent;
import com.tencent.firevideo.modules.player.event.playerevent.FirstBufferingEvent;
import com.tencent.firevideo.modules.player.event.playerevent.GetM3u8Event;
import com.tencent.firevideo.modules.player.event.playerevent.InitEvent;
import com.tencent.firevideo.modules.player.event.playerevent.LoadVideoEvent;
import com.tencent.firevideo.modules.player.event.playerevent.MuteEvent;
import com.tencent.firevideo.modules.player.event.playerevent.OneLoopCompleteEvent;
import com.tencent.firevideo.modules.player.event.playerevent.OneLoopRestartEvent;
import com.tencent.firevideo.modules.player.event.playerevent.PageResumeReloadEvent;
import com.tencent.firevideo.modules.player.event.playerevent.PauseAtStartEvent;
import com.tencent.firevideo.modules.player.event.playerevent.PauseDownloadEvent;
import com.tencent.firevideo.modules.player.event.playerevent.PauseEvent;
import com.tencent.firevideo.modules.player.event.playerevent.PlayEvent;
import com.tencent.firevideo.modules.player.event.playerevent.PlayNextEvent;
import com.tencent.firevideo.modules.player.event.playerevent.PlayPreviousEvent;
import com.tencent.firevideo.modules.player.event.playerevent.PlayVidEvent;
import com.tencent.firevideo.modules.player.event.playerevent.RefreshEvent;
import com.tencent.firevideo.modules.player.event.playerevent.ReleaseEvent;
import com.tencent.firevideo.modules.player.event.playerevent.ReleasePlayerEvent;
import com.tencent.firevideo.modules.player.event.playerevent.ReportVirtualViewEvent;
import com.tencent.firevideo.modules.player.event.playerevent.ResidentTipsHideEvent;
import com.tencent.firevideo.modules.player.event.playerevent.ResumeDownloadEvent;
import com.tencent.firevideo.modules.player.event.playerevent.ResumeEvent;
import com.tencent.firevideo.modules.player.event.playerevent.SetLoopBackEvent;
import com.tencent.firevideo.modules.player.event.playerevent.ShowCoverEvent;
import com.tencent.firevideo.modules.player.event.playerevent.SpeedRatioChangeEvent;
import com.tencent.firevideo.modules.player.event.playerevent.StartRenderingEvent;
import com.tencent.firevideo.modules.player.event.playerevent.StopEvent;
import com.tencent.firevideo.modules.player.event.playerevent.VideoFinishEvent;
import com.tencent.firevideo.modules.player.event.playerevent.VideoPreparedEvent;
import com.tencent.firevideo.modules.player.event.playerevent.VideoStartEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.DefinitionEntryClickEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.DefinitionFetchedEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.GetBarrageKeyEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.HideBottomProgressBarEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.HideCompletionRcmdBoard;
import com.tencent.firevideo.modules.player.event.pluginevent.HideControllerEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.HideMobileTipEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.LiveInfoEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.LiveStatusEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.LiveVNEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.MobilePlayConfirmedEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.PickBtnClickEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.PlayListLoadDataEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.PlayerFocusEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.PlayerListInsertEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.PlayerListRemoveEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.PlayerListSelectedChangeEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.PlayerListUpdateEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.PlayerResetEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.PlayerUnFocusEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.PostBarrageEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.RequestDefinitionChangeEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.RequestDefinitionChangeSeamlessReopenEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.SafeAreaChangeEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.ScaleVideoViewEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.SeamlessSwitchDefinitionDoneEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.SeamlessSwitchDefinitionFailEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.SeamlessSwitchDefinitionTriggerEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.SetRotationEnableEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.ShowBottomProgressBarEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.ShowCompletionRcmdEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.ShowCompletionShareEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.ShowControllerEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.ShowErrorEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.ShowH5Event;
import com.tencent.firevideo.modules.player.event.pluginevent.ShowMobileTipEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.ShowUpdateEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.SwitchPopupVisibilityEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.UpdateAttentItemEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.UpdateCommentInfoEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.UpdatePreviousNextButton;
import com.tencent.firevideo.modules.player.event.pluginevent.VideoAuditStatusShowEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.VideoSupportCheckEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.YooLiveActorDismissEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.YooLiveActorShowEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.YooLiveForceEndEvent;
import com.tencent.firevideo.modules.player.pagersnap.player.AbstractPageSnapPlayer;
import com.tencent.firevideo.modules.player.pagersnap.player.InteractPlayer;
import com.tencent.firevideo.modules.player.pagersnap.player.TrackBottomPlayer;
import com.tencent.firevideo.modules.search.SearchActivity;
import com.tencent.firevideo.modules.search.SearchHistoryManager;
import com.tencent.firevideo.modules.search.event.SearchEvent;
import com.tencent.firevideo.modules.search.event.SearchStateEvent;
import com.tencent.firevideo.modules.search.view.SearchBoxView;
import com.tencent.firevideo.modules.teenager.activity.TeenagerModeInfoActivity;
import com.tencent.firevideo.modules.teenager.event.TeenagerModePwdChangedEvent;
import com.tencent.firevideo.modules.topic.TopicDetailFragment;
import com.tencent.firevideo.modules.track.common.TrackPlaceholder;
import com.tencent.firevideo.modules.view.home.HomeBottomTabDynamicView;
import com.tencent.firevideo.modules.view.onaview.ONADetailEpisodesBoardView;
import com.tencent.firevideo.modules.view.onaview.ONASeriesTelevisionBoardView;
import com.tencent.firevideo.modules.view.onaview.ONAYooTelevisionBoardView;
import com.tencent.firevideo.modules.yooaggre.share.ActorTrackData;
import com.tencent.firevideo.modules.yooaggre.share.YtdRankShareHandler;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/** Maps each subscriber class to its EventBus event handler methods. */
public class FireVideoSubscriberIndex implements SubscriberInfoIndex {

    /**
     * Keyed by the exact subscriber class, never by a supertype. It is written only inside the
     * static initializer, so every later reader sees the finished map through the JVM's
     * class-initialization guarantee, even though HashMap itself is not synchronized.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // Must be assigned before the first addSubscriberInfo call below, because that helper
        // writes into this map; moving the assignment further down would throw during class
        // initialization and leave the whole index unusable.
        SUBSCRIBER_INDEX = new HashMap<>();

        // LoadVideoEvent reaches thirteen entries in this index, including NetworkController,
        // LoadingController, PlayerManager and AbstractPlayer. Since all are POSTING with priority
        // 0, they run one after another on the posting thread in the order the objects registered,
        // not in the order listed here.
        addSubscriberInfo(new SimpleSubscriberInfo(VideoSupportController.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onLoadVideoEvent", LoadVideoEvent.class),
        }));

        // Ten handlers that follow one playback from load through first buffering, prepare,
        // buffering start and end, to stop, error, completion and release. FirstBufferingEvent has
        // no other receiver in this index. MobilePlayConfirmedEvent is shared only with
        // AbstractPageSnapPlayer.
        addSubscriberInfo(new SimpleSubscriberInfo(NetworkController.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onReleaseEvent", ReleaseEvent.class),
            new SubscriberMethodInfo("onLoadVideoEvent", LoadVideoEvent.class),
            new SubscriberMethodInfo("onMobilePlayConfirmedEvent", MobilePlayConfirmedEvent.class),
            new SubscriberMethodInfo("onFirstBufferingEvent", FirstBufferingEvent.class),
            new SubscriberMethodInfo("onVideoPreparedEvent", VideoPreparedEvent.class),
            new SubscriberMethodInfo("onBufferingEvent", BufferingEvent.class),
            new SubscriberMethodInfo("onErrorEvent", ErrorEvent.class),
            new SubscriberMethodInfo("onCompletionEvent", CompletionEvent.class),
            new SubscriberMethodInfo("onStopEvent", StopEvent.class),
            new SubscriberMethodInfo("onBufferingEndEvent", BufferingEndEvent.class),
        }));

        // SeriesTabIdAndPositionChangeEvent is also taken by SeriesVideoBottomPageFragment.
        // SeriesVideoItemClickEvent is also taken by ONASeriesTelevisionBoardView.WeakSubscriber
        // and SeriesPopupSingleAdapter, all under the same method name, so a single click post
        // runs every registered one of the three.
        addSubscriberInfo(new SimpleSubscriberInfo(SeriesPopupSingleFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onSeriesTabIdAndPositionChangeEvent", SeriesTabIdAndPositionChangeEvent.class),
            new SubscriberMethodInfo("onSeriesBottomVideoItemClickEvent", SeriesVideoItemClickEvent.class),
        }));

        // Twelve handlers. VerticalShowPlayListEndEvent and VerticalShowPlayListSeekEvent are
        // bound to onVerticalShowPlayListEvent and onSeekVerticalEvent, names that do not follow
        // the event types. The same two names recur in PlayerCenterOperateController,
        // PlayListController and PlayListController2, so each class's string must match that
        // class's own method.
        addSubscriberInfo(new SimpleSubscriberInfo(PlayerCinemaOperateController.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onControllerShowEvent", ShowControllerEvent.class),
            new SubscriberMethodInfo("onControllerHideEvent", HideControllerEvent.class),
            new SubscriberMethodInfo("onSpeedRadioChangeEvent", SpeedRatioChangeEvent.class),
            new SubscriberMethodInfo("onVerticalStreamFullScreenEvent", VerticalStreamFullScreenEvent.class),
            new SubscriberMethodInfo("onOrientationChangeEvent", OrientationChangeEvent.class),
            new SubscriberMethodInfo("onPauseEvent", PauseEvent.class),
            new SubscriberMethodInfo("onPlayEvent", PlayEvent.class),
            new SubscriberMethodInfo("onStartSeekEvent", StartSeekEvent.class),
            new SubscriberMethodInfo("onEndSeekEvent", EndSeekEvent.class),
            new SubscriberMethodInfo("onVerticalShowPlayListStartEvent", VerticalShowPlayListStartEvent.class),
            new SubscriberMethodInfo("onVerticalShowPlayListEvent", VerticalShowPlayListEndEvent.class),
            new SubscriberMethodInfo("onSeekVerticalEvent", VerticalShowPlayListSeekEvent.class),
        }));

        // The key is the nested WeakSubscriber class. Because lookup uses the exact class,
        // registering the outer board view picks up nothing from this entry; the nested object is
        // what has to be registered. TrackSelectionInfo also reaches BottomTrackListFragment and
        // TrackRecyclerAdapter under the same method name.
        addSubscriberInfo(new SimpleSubscriberInfo(ONAYooTelevisionBoardView.WeakSubscriber.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onBottomVideoItemClickEvent", TrackSelectionInfo.class),
        }));

        // One of eleven receivers of ScaleVideoViewEvent. This class's method is
        // onScaleVideoViewEvent, while the other ten use onScaleVideoEvent. VideoScaleEvent is a
        // separate type handled only by TrackVideoBottomPageActivity, so posting one never
        // triggers handlers of the other.
        addSubscriberInfo(new SimpleSubscriberInfo(TrackBottomPlayer.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onScaleVideoViewEvent", ScaleVideoViewEvent.class),
        }));

        // ActorData, a plain data class, serves as the event type here. Any ActorData instance
        // posted on the bus reaches this class and VideoFlowFragment, both under
        // onBottomPageJumpToUserEvent, so posting such an object for another purpose would trigger
        // both handlers.
        addSubscriberInfo(new SimpleSubscriberInfo(BaseVideoBottomPageActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onBottomPageJumpToUserEvent", ActorData.class),
        }));

        // Fourteen handlers, the second-longest list after PlayerManager's nineteen.
        // StartDragEvent, ResidentTipsHideEvent and UpdatePreviousNextButton have no other
        // receiver in this index. CenterOperateClickEvent is shared with CenterOperateController,
        // so one click post runs both when both are registered.
        addSubscriberInfo(new SimpleSubscriberInfo(PlayerCenterOperateController.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onPlayEvent", PlayEvent.class),
            new SubscriberMethodInfo("onPauseEvent", PauseEvent.class),
            new SubscriberMethodInfo("onStartDragEvent", StartDragEvent.class),
            new SubscriberMethodInfo("onStartSeekEvent", StartSeekEvent.class),
            new SubscriberMethodInfo("onEndSeekEvent", EndSeekEvent.class),
            new SubscriberMethodInfo("onOrientationChangeEvent", OrientationChangeEvent.class),
            new SubscriberMethodInfo("onCenterOperateClickEvent", CenterOperateClickEvent.class),
            new SubscriberMethodInfo("onControllerShowEvent", ShowControllerEvent.class),
            new SubscriberMethodInfo("onControllerHideEvent", HideControllerEvent.class),
            new SubscriberMethodInfo("onResidentTipsHideEvent", ResidentTipsHideEvent.class),
            new SubscriberMethodInfo("onReleaseEvent", ReleaseEvent.class),
            new SubscriberMethodInfo("onUpdatePreviousNextButton", UpdatePreviousNextButton.class),
            new SubscriberMethodInfo("onVerticalShowPlayListEvent", VerticalShowPlayListEndEvent.class),
            new SubscriberMethodInfo("onSeekVerticalEvent", VerticalShowPlayListSeekEvent.class),
        }));

        // ShowControllerEvent and HideControllerEvent are bound here to onShowControllerEvent and
        // onHideControllerEvent, while many other controllers use onControllerShowEvent and
        // onControllerHideEvent for the same types. Copying an entry from another controller
        // without checking this class's method names would make registration fail.
        addSubscriberInfo(new SimpleSubscriberInfo(LiveTitleBarController.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onShowControllerEvent", ShowControllerEvent.class),
            new SubscriberMethodInfo("onHideControllerEvent", HideControllerEvent.class),
            new SubscriberMethodInfo("onOrientationChangeEvent", OrientationChangeEvent.class),
            new SubscriberMethodInfo("onVerticalStreamFullScreenEvent", VerticalStreamFullScreenEvent.class),
        }));

        // Takes PlayEvent only. FreeFlowViewController is keyed separately and does not take
        // PlayEvent, so the two classes receive different sets of events even though their names
        // are close.
        addSubscriberInfo(new SimpleSubscriberInfo(FreeFlowController.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onPlayEvent", PlayEvent.class),
        }));

        // LiveStatusEvent also reaches PlayerResidentTipsController and LiveH5Controller.
        // LiveInfoEvent also reaches LiveH5Controller, BarrageKeyController and PickListFragment.
        // This class's copy runs on the posting thread, while PickListFragment's copy is delivered
        // on the main thread.
        addSubscriberInfo(new SimpleSubscriberInfo(LiveStatusController.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onLiveStatusEvent", LiveStatusEvent.class),
            new SubscriberMethodInfo("onLiveInfoEvent", LiveInfoEvent.class),
            new SubscriberMethodInfo("onErrorEvent", ErrorEvent.class),
            new SubscriberMethodInfo("onPlayEvent", PlayEvent.class),
        }));

        // DoubleClickEvent has no other receiver in this index. The LoadVideoEvent and
        // ReleaseEvent handlers bracket each video, so any state tied to one clip can be set and
        // cleared between them.
        addSubscriberInfo(new SimpleSubscriberInfo(DoubleClickLikeController.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onDoubleClickEvent", DoubleClickEvent.class),
            new SubscriberMethodInfo("onLoadVideoEvent", LoadVideoEvent.class),
            new SubscriberMethodInfo("onReleaseEvent", ReleaseEvent.class),
        }));

        // Twelve handlers. BufferingEvent and BufferingEndEvent are paired, and it takes
        // SeamlessSwitchDefinitionTriggerEvent together with PlayerUnResidentTipsController.
        // PagePauseEvent is listed separately from PauseEvent because the two are distinct types,
        // and posting one never delivers the other.
        addSubscriberInfo(new SimpleSubscriberInfo(LoadingController.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onLoadVideoEvent", LoadVideoEvent.class),
            new SubscriberMethodInfo("onSeamlessSwitchDefinitionTriggerEvent", SeamlessSwitchDefinitionTriggerEvent.class),
            new SubscriberMethodInfo("onVideoPreparedEvent", VideoPreparedEvent.class),
            new SubscriberMethodInfo("onErrorEvent", ErrorEvent.class),
            new SubscriberMethodInfo("onStopEvent", StopEvent.class),
            new SubscriberMethodInfo("onReleaseEvent", ReleaseEvent.class),
            new SubscriberMethodInfo("onShowMobileTipEvent", ShowMobileTipEvent.class),
            new SubscriberMethodInfo("onPauseEvent", PauseEvent.class),
            new SubscriberMethodInfo("onPagePauseEvent", PagePauseEvent.class),
            new SubscriberMethodInfo("onPlayEvent", PlayEvent.class),
            new SubscriberMethodInfo("onBufferingEvent", BufferingEvent.class),
            new SubscriberMethodInfo("onBufferingEndEvent", BufferingEndEvent.class),
        }));

        // The method name onShowCompletionRcmdEvent is bound here to ShowCompletionShareEvent,
        // while CompletionRcmdController uses the same name for ShowCompletionRcmdEvent. Entries
        // are per class, so the two do not clash, but this method's parameter must stay
        // ShowCompletionShareEvent. HideCompletionRcmdBoard reaches both classes.
        addSubscriberInfo(new SimpleSubscriberInfo(CompletionShareController.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onHideCompletionRcmdBoard", HideCompletionRcmdBoard.class),
            new SubscriberMethodInfo("onReleaseEvent", ReleaseEvent.class),
            new SubscriberMethodInfo("onShowCompletionRcmdEvent", ShowCompletionShareEvent.class),
        }));

        // PositionRange is the event type, and this is its only receiver in this index. Any
        // PositionRange object posted on the bus will call this fragment's handler.
        addSubscriberInfo(new SimpleSubscriberInfo(UserVideoFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onBottomPageDeleteVideoNotifyPrePageEvent", PositionRange.class),
        }));

        // Eight handlers. HideMobileTipEvent has no other receiver in this index.
        // ShowMobileTipEvent also goes to LoadingController, BottomOperateController and
        // PlayPauseButtonController, and ShowErrorEvent also goes to BottomOperateController.
        addSubscriberInfo(new SimpleSubscriberInfo(PlayerResidentTipsController.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onLiveStatusEvent", LiveStatusEvent.class),
            new SubscriberMethodInfo("onErrorEvent", ErrorEvent.class),
            new SubscriberMethodInfo("onShowErrorEvent", ShowErrorEvent.class),
            new SubscriberMethodInfo("onLoadVideoEvent", LoadVideoEvent.class),
            new SubscriberMethodInfo("onShowMobileTipEvent", ShowMobileTipEvent.class),
            new SubscriberMethodInfo("onOrientationChangeEvent", OrientationChangeEvent.class),
            new SubscriberMethodInfo("onPlayEvent", PlayEvent.class),
            new SubscriberMethodInfo("onHideMobileTipEvent", HideMobileTipEvent.class),
        }));

        // SearchEvent also reaches SearchBoxView, SearchActivity and UserOpManager. All four run
        // synchronously on the posting thread, so post returns only after each registered receiver
        // has finished.
        addSubscriberInfo(new SimpleSubscriberInfo(SearchHistoryManager.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onSearchEvent", SearchEvent.class),
        }));

        // GetBarrageKeyEvent and PostBarrageEvent are taken under the same names by
        // PlayerBarrageController, so when both classes are registered, each post runs both
        // handlers in registration order.
        addSubscriberInfo(new SimpleSubscriberInfo(PlayerLiveBottomEditController.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onGetBarrageKeyEvent", GetBarrageKeyEvent.class),
            new SubscriberMethodInfo("onPostBarrageEvent", PostBarrageEvent.class),
        }));

        // PauseEvent is bound to a method named onPause, not onPauseEvent. If the method is
        // renamed, the string must change with it, or registration of this class fails.
        addSubscriberInfo(new SimpleSubscriberInfo(PlayerBarrageController.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onGetBarrageKeyEvent", GetBarrageKeyEvent.class),
            new SubscriberMethodInfo("onPostBarrageEvent", PostBarrageEvent.class),
            new SubscriberMethodInfo("onRefreshEvent", RefreshEvent.class),
            new SubscriberMethodInfo("onPause", PauseEvent.class),
            new SubscriberMethodInfo("onReleaseEvent", ReleaseEvent.class),
        }));

        // Takes PagePauseEvent, one of ten receivers of it in this index, under the name
        // onPagePause. It has no PageResumeEvent entry, so nothing in this index calls this class
        // back when the page resumes.
        addSubscriberInfo(new SimpleSubscriberInfo(SnapAudioController.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onPagePause", PagePauseEvent.class),
        }));

        // Nineteen handlers, the longest list in the index. ResumeEvent, MuteEvent,
        // PauseDownloadEvent, ResumeDownloadEvent, OnReRenderEvent, PauseAtStartEvent,
        // SetLoopBackEvent and both definition-change requests have no other receiver in this
        // index. SetLoopBackEvent is bound to setLoopBackEvent and OnReRenderEvent to
        // onRenderEvent; both strings must match the methods as declared.
        addSubscriberInfo(new SimpleSubscriberInfo(PlayerManager.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onLoadVideoEvent", LoadVideoEvent.class),
            new SubscriberMethodInfo("onReleaseEvent", ReleaseEvent.class),
            new SubscriberMethodInfo("onVideoPreparedEvent", VideoPreparedEvent.class),
            new SubscriberMethodInfo("setLoopBackEvent", SetLoopBackEvent.class),
            new SubscriberMethodInfo("onSeekVolumeEvent", SeekVolumeEvent.class),
            new SubscriberMethodInfo("onPauseEvent", PauseEvent.class),
            new SubscriberMethodInfo("onResumeEvent", ResumeEvent.class),
            new SubscriberMethodInfo("onPagePauseEvent", PagePauseEvent.class),
            new SubscriberMethodInfo("onPauseDownloadEvent", PauseDownloadEvent.class),
            new SubscriberMethodInfo("onResumeDownloadEvent", ResumeDownloadEvent.class),
            new SubscriberMethodInfo("onPageResumeEvent", PageResumeEvent.class),
            new SubscriberMethodInfo("onRenderEvent", OnReRenderEvent.class),
            new SubscriberMethodInfo("onStopEvent", StopEvent.class),
            new SubscriberMethodInfo("onSeekEvent", SeekEvent.class),
            new SubscriberMethodInfo("onMuteEvent", MuteEvent.class),
            new SubscriberMethodInfo("onSpeedRadioChangeEvent", SpeedRatioChangeEvent.class),
            new SubscriberMethodInfo("onRequestDefinitionChangeEvent", RequestDefinitionChangeEvent.class),
            new SubscriberMethodInfo("onRequestDefinitionChangeSeamlessReopenEvent", RequestDefinitionChangeSeamlessReopenEvent.class),
            new SubscriberMethodInfo("onPauseAtStartEvent", PauseAtStartEvent.class),
        }));

        // All four event types are plain data classes. VideoIdCarrier also reaches
        // TopicDetailFragment, VideoDetailFragment and ChannelSecondaryFragment under
        // onBottomPageDislikeVideoEvent, so one dislike post updates every registered one of them.
        // TabVideoKey also reaches PlayerCinemaBoardController. PlaceholderState has no other
        // receiver here.
        addSubscriberInfo(new SimpleSubscriberInfo(BaseVideoBottomPageFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onBottomPageDeleteVideoEvent", VideoIdHolder.class),
            new SubscriberMethodInfo("onBottomPageDislikeVideoEvent", VideoIdCarrier.class),
            new SubscriberMethodInfo("onBottomPageSeriesTabClickEvent", TabVideoKey.class),
            new SubscriberMethodInfo("onBottomPageHidePopupEvent", PlaceholderState.class),
        }));

        // The controller show and hide events are bound here to onControllerShow and
        // onControllerHide, a form shared only with TopicTagController. Most other controllers use
        // the longer onControllerShowEvent form.
        addSubscriberInfo(new SimpleSubscriberInfo(SpeedUpController.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onReleaseEvent", ReleaseEvent.class),
            new SubscriberMethodInfo("onLoadVideoEvent", LoadVideoEvent.class),
            new SubscriberMethodInfo("onControllerShow", ShowControllerEvent.class),
            new SubscriberMethodInfo("onControllerHide", HideControllerEvent.class),
            new SubscriberMethodInfo("onOrientationChangeEvent", OrientationChangeEvent.class),
        }));

        // Takes ShowControllerEvent but not HideControllerEvent. It is also the only receiver of
        // DefinitionEntryClickEvent in this index.
        addSubscriberInfo(new SimpleSubscriberInfo(PanelVisibilityController.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onControllerShowEvent", ShowControllerEvent.class),
            new SubscriberMethodInfo("onDefinitionEntryClickEvent", DefinitionEntryClickEvent.class),
        }));

        // LiveVNEvent has no other receiver in this index. The page pause and resume handlers let
        // this class follow the page's lifecycle as well as the player's.
        addSubscriberInfo(new SimpleSubscriberInfo(PlayerLiveVNController.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onLiveVNEvent", LiveVNEvent.class),
            new SubscriberMethodInfo("onPagePauseEvent", PagePauseEvent.class),
            new SubscriberMethodInfo("onPageResumeEvent", PageResumeEvent.class),
            new SubscriberMethodInfo("onReleaseEvent", ReleaseEvent.class),
        }));

        // Six handlers mixing layout input (scale and orientation changes) with playback state
        // (play, prepared, pause and release). Each arrives as a separate post, so no handler can
        // assume another has already run for the same clip.
        addSubscriberInfo(new SimpleSubscriberInfo(HotCommentBarrageController.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onScaleVideoEvent", ScaleVideoViewEvent.class),
            new SubscriberMethodInfo("onOrientationChangeEvent", OrientationChangeEvent.class),
            new SubscriberMethodInfo("onPlayEvent", PlayEvent.class),
            new SubscriberMethodInfo("onVideoPreparedEvent", VideoPreparedEvent.class),
            new SubscriberMethodInfo("onPauseEvent", PauseEvent.class),
            new SubscriberMethodInfo("onReleaseEvent", ReleaseEvent.class),
        }));

        // SlideBackEvent and VideoScaleEvent have no other receivers in this index, and the
        // slide-back handler is named onSlideBackSwitchEvent. VideoScaleEvent is distinct from
        // ScaleVideoViewEvent, which this activity does not take.
        addSubscriberInfo(new SimpleSubscriberInfo(TrackVideoBottomPageActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onSlideBackSwitchEvent", SlideBackEvent.class),
            new SubscriberMethodInfo("onVideoScaleEvent", VideoScaleEvent.class),
        }));

        // Takes the same two live events as LiveStatusController, but not ErrorEvent or PlayEvent.
        // Both classes run on the posting thread, so their relative order follows registration
        // order.
        addSubscriberInfo(new SimpleSubscriberInfo(LiveH5Controller.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onLiveInfoEvent", LiveInfoEvent.class),
            new SubscriberMethodInfo("onLiveStatusEvent", LiveStatusEvent.class),
        }));

        // YooLiveForceEndEvent has no other receiver in this index, and it is bound to
        // onForceLiveEndEvent. If no YooLivePlayer is registered when the event is posted, the
        // event reaches no indexed handler.
        addSubscriberInfo(new SimpleSubscriberInfo(YooLivePlayer.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onForceLiveEndEvent", YooLiveForceEndEvent.class),
        }));

        // PageResumeEvent is bound to onPageResume, while PagePauseEvent is bound to
        // onPagePauseEvent. The two names differ in form, so each string must be checked against
        // its own method. PlayerTopicTagController uses the same pair of names.
        addSubscriberInfo(new SimpleSubscriberInfo(LiveActorPickController.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onScaleVideoEvent", ScaleVideoViewEvent.class),
            new SubscriberMethodInfo("onPageResume", PageResumeEvent.class),
            new SubscriberMethodInfo("onPagePauseEvent", PagePauseEvent.class),
            new SubscriberMethodInfo("onReleaseEvent", ReleaseEvent.class),
        }));

        // Lists the same three names and event types as CompletionController2. If both are
        // registered, one CompletionEvent runs both handlers. OneLoopCompleteEvent is bound here
        // to onOneLoopCompletionEvent.
        addSubscriberInfo(new SimpleSubscriberInfo(CompletionController.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onOnConfigurationChangedEvent", OnConfigurationChangedEvent.class),
            new SubscriberMethodInfo("onOneLoopCompletionEvent", OneLoopCompleteEvent.class),
            new SubscriberMethodInfo("onCompletionEvent", CompletionEvent.class),
        }));

        // PlayListLoadDataEvent and PlayVidEvent are taken under the same names by
        // VideoDetailPlayer. With both players registered, a single PlayVidEvent post runs both
        // handlers on the posting thread.
        addSubscriberInfo(new SimpleSubscriberInfo(ManualPlayTelevisionPlayer.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onPlayListLoadDataEvent", PlayListLoadDataEvent.class),
            new SubscriberMethodInfo("onPlayVidEvent", PlayVidEvent.class),
        }));

        // Nine handlers. SeamlessSwitchDefinitionDoneEvent and SeamlessSwitchDefinitionFailEvent
        // have no other receiver in this index, while the trigger event is shared with
        // LoadingController. Stop, completion and one-loop completion are all listed, because each
        // is a separate event type.
        addSubscriberInfo(new SimpleSubscriberInfo(PlayerUnResidentTipsController.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onSeamlessSwitchDefinitionTriggerEvent", SeamlessSwitchDefinitionTriggerEvent.class),
            new SubscriberMethodInfo("onSeamlessSwitchDefinitionDoneEvent", SeamlessSwitchDefinitionDoneEvent.class),
            new SubscriberMethodInfo("onSeamlessSwitchDefinitionFailEvent", SeamlessSwitchDefinitionFailEvent.class),
            new SubscriberMethodInfo("onControllerShowEvent", ShowControllerEvent.class),
            new SubscriberMethodInfo("onControllerHideEvent", HideControllerEvent.class),
            new SubscriberMethodInfo("onOrientationChangeEvent", OrientationChangeEvent.class),
            new SubscriberMethodInfo("onStopEvent", StopEvent.class),
            new SubscriberMethodInfo("onCompletionEvent", CompletionEvent.class),
            new SubscriberMethodInfo("onOneLoopCompletionEvent", OneLoopCompleteEvent.class),
        }));

        // Keyed by the nested WeakSubscriber class, so only an instance of that nested class
        // receives onSeriesBottomVideoItemClickEvent through this entry; the outer view class
        // itself gets no handlers from it.
        addSubscriberInfo(new SimpleSubscriberInfo(ONASeriesTelevisionBoardView.WeakSubscriber.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onSeriesBottomVideoItemClickEvent", SeriesVideoItemClickEvent.class),
        }));

        // TextEvent also reaches PresetBarrageDialogFragment under the same method name. Any
        // TextEvent post runs both handlers when both are registered.
        addSubscriberInfo(new SimpleSubscriberInfo(LiveBarrageFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onLiveBarragePublishEvent", TextEvent.class),
        }));

        // Takes RefreshEvent and ReleaseEvent only. Both are broadcast to many other controllers,
        // and every registered receiver runs for each post.
        addSubscriberInfo(new SimpleSubscriberInfo(LiveTitleController.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onRefreshEvent", RefreshEvent.class),
            new SubscriberMethodInfo("onReleaseEvent", ReleaseEvent.class),
        }));

        // VideoShareInfo is also handled, under the same name, by
        // PlayerCinemaBoardRightController, PlayerCinemaBoardController2 and
        // PrivacyVisibilityController.
        addSubscriberInfo(new SimpleSubscriberInfo(UserTabFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onSharePrivacyChangeEvent", VideoShareInfo.class),
            new SubscriberMethodInfo("onCancelAttentEvent", FlagState.class),
        }));

        // VideoFinishEvent is shared only with AbstractPlayer. PlayEvent is shared with more than
        // a dozen other entries.
        addSubscriberInfo(new SimpleSubscriberInfo(TeenagerPlayerController.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onPlayEvent", PlayEvent.class),
            new SubscriberMethodInfo("onVideoFinishEvent", VideoFinishEvent.class),
        }));

        // A single LoadVideoEvent handler. It is one of thirteen receivers of that event, and
        // every registered receiver runs for each post.
        addSubscriberInfo(new SimpleSubscriberInfo(VideoTypeController.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onLoadVideoEvent", LoadVideoEvent.class),
        }));

        // Takes ReleaseEvent and ScaleVideoViewEvent. The scale event uses the onScaleVideoEvent
        // name common to ten of its eleven receivers.
        addSubscriberInfo(new SimpleSubscriberInfo(UserTagsController.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onReleaseEvent", ReleaseEvent.class),
            new SubscriberMethodInfo("onScaleVideoEvent", ScaleVideoViewEvent.class),
        }));

        // A class on the superclass path of a registered object is looked up here as well, so this
        // entry's MobilePlayConfirmedEvent handler applies to any registered subclass that
        // inherits the method, alongside whatever the subclass's own level adds.
        addSubscriberInfo(new SimpleSubscriberInfo(AbstractPageSnapPlayer.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onMobilePlayConfirmedEvent", MobilePlayConfirmedEvent.class),
        }));

        // Seven handlers. ReleasePlayerEvent, PlayNextEvent, PlayPreviousEvent, SingleClickEvent
        // and FullScreenClickEvent have no other receiver in this index. ReleasePlayerEvent is a
        // different type from ReleaseEvent, and this class takes both, so each triggers only its
        // own handler.
        addSubscriberInfo(new SimpleSubscriberInfo(AbstractAttachablePlayer.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onErrorEvent", ErrorEvent.class),
            new SubscriberMethodInfo("onReleasePlayerEvent", ReleasePlayerEvent.class),
            new SubscriberMethodInfo("onPlayNext", PlayNextEvent.class),
            new SubscriberMethodInfo("onPlayPrevious", PlayPreviousEvent.class),
            new SubscriberMethodInfo("onSingleClickEvent", SingleClickEvent.class),
            new SubscriberMethodInfo("onFullScreenClickEvent", FullScreenClickEvent.class),
            new SubscriberMethodInfo("onReleaseEvent", ReleaseEvent.class),
        }));

        // Shares PlayListLoadDataEvent and PlayVidEvent, under the same names, with
        // ManualPlayTelevisionPlayer, and also takes VerticalStreamFullScreenEvent, one of eleven
        // receivers of it.
        addSubscriberInfo(new SimpleSubscriberInfo(VideoDetailPlayer.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onVerticalStreamFullScreenEvent", VerticalStreamFullScreenEvent.class),
            new SubscriberMethodInfo("onPlayListLoadDataEvent", PlayListLoadDataEvent.class),
            new SubscriberMethodInfo("onPlayVidEvent", PlayVidEvent.class),
        }));

        // A single ScaleVideoViewEvent handler, so this controller reacts only to scaling and not
        // to any playback event in this index.
        addSubscriberInfo(new SimpleSubscriberInfo(LiveLayoutVisibilityController.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onScaleVideoEvent", ScaleVideoViewEvent.class),
        }));

        // BoardPlayInfo also reaches VideoDetailAdapter under onCoverVidClickEvent. A single cover
        // click post runs both handlers when both are registered.
        addSubscriberInfo(new SimpleSubscriberInfo(ONADetailEpisodesBoardView.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onCoverVidClickEvent", BoardPlayInfo.class),
        }));

        // Same TextEvent handler name as LiveBarrageFragment. Both run for each post, on the
        // posting thread.
        addSubscriberInfo(new SimpleSubscriberInfo(PresetBarrageDialogFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onLiveBarragePublishEvent", TextEvent.class),
        }));

        // One of three receivers of TrackSelectionInfo under onBottomVideoItemClickEvent,
        // alongside TrackRecyclerAdapter and ONAYooTelevisionBoardView.WeakSubscriber.
        addSubscriberInfo(new SimpleSubscriberInfo(BottomTrackListFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onBottomVideoItemClickEvent", TrackSelectionInfo.class),
        }));

        // Four handlers. Unlike PlayListController, it has no controller show or hide handlers, no
        // list insert, remove or update handlers, and no play list start handler.
        addSubscriberInfo(new SimpleSubscriberInfo(PlayListController2.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onVerticalStreamFullScreenEvent", VerticalStreamFullScreenEvent.class),
            new SubscriberMethodInfo("onRequestFullScreenEvent", RequestFullScreenEvent.class),
            new SubscriberMethodInfo("onSeekVerticalEvent", VerticalShowPlayListSeekEvent.class),
            new SubscriberMethodInfo("onVerticalShowPlayListEvent", VerticalShowPlayListEndEvent.class),
        }));

        // Four handlers: controller show and hide under onShowControllerEvent and
        // onHideControllerEvent, orientation change and release.
        addSubscriberInfo(new SimpleSubscriberInfo(FreeFlowViewController.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onShowControllerEvent", ShowControllerEvent.class),
            new SubscriberMethodInfo("onHideControllerEvent", HideControllerEvent.class),
            new SubscriberMethodInfo("onOrientationChangeEvent", OrientationChangeEvent.class),
            new SubscriberMethodInfo("onReleaseEvent", ReleaseEvent.class),
        }));

        // Orientation change is its only event, one of more than twenty receivers of
        // OrientationChangeEvent in this index.
        addSubscriberInfo(new SimpleSubscriberInfo(DanmakuForbidController.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onOrientationChangeEvent", OrientationChangeEvent.class),
        }));

        // Five handlers. SeekBrightnessEvent has no other receiver in this index. StartSeekEvent
        // and EndSeekEvent are shared with PlayerCinemaOperateController and
        // PlayerCenterOperateController, and SeekVolumeEvent with PlayerManager.
        addSubscriberInfo(new SimpleSubscriberInfo(PlayerGestureTipsController.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onStartSeekEvent", StartSeekEvent.class),
            new SubscriberMethodInfo("onEndSeekEvent", EndSeekEvent.class),
            new SubscriberMethodInfo("onSeekPreviewEvent", SeekPreviewEvent.class),
            new SubscriberMethodInfo("onSeekVolumeEvent", SeekVolumeEvent.class),
            new SubscriberMethodInfo("onSeekBrightnessEvent", SeekBrightnessEvent.class),
        }));

        // ShowUpdateEvent and VideoSupportCheckEvent have no other receivers in this index, so if
        // this controller is not registered, those posts reach no indexed handler.
        addSubscriberInfo(new SimpleSubscriberInfo(PlayerUpdateUIController.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onShowUpdateEvent", ShowUpdateEvent.class),
            new SubscriberMethodInfo("onVideoSupportCheckEvent", VideoSupportCheckEvent.class),
        }));

        // A third receiver of SeriesVideoItemClickEvent, alongside SeriesPopupSingleFragment and
        // ONASeriesTelevisionBoardView.WeakSubscriber, all under
        // onSeriesBottomVideoItemClickEvent.
        addSubscriberInfo(new SimpleSubscriberInfo(SeriesPopupSingleAdapter.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onSeriesBottomVideoItemClickEvent", SeriesVideoItemClickEvent.class),
        }));

        // Takes OrientationChangeEvent only. SafeAreaChangeEvent is not listed here; in this index
        // it reaches PlayerInteractController alone.
        addSubscriberInfo(new SimpleSubscriberInfo(SafeAreaController.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onOrientationChangeEvent", OrientationChangeEvent.class),
        }));

        // VerticalStreamFullScreenEvent is bound here to onVerticalStreamEvent, while the other
        // ten receivers of that event use onVerticalStreamFullScreenEvent. A rename that makes
        // this class match the others must also change this string.
        addSubscriberInfo(new SimpleSubscriberInfo(DefinitionPanelController.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onControllerShowEvent", ShowControllerEvent.class),
            new SubscriberMethodInfo("onControllerHideEvent", HideControllerEvent.class),
            new SubscriberMethodInfo("onOrientationChangeEvent", OrientationChangeEvent.class),
            new SubscriberMethodInfo("onVerticalStreamEvent", VerticalStreamFullScreenEvent.class),
        }));

        // TeenagerModePwdChangedEvent has no other receiver in this index, and it is bound to
        // onChangedTeenagerModePwdEvent.
        addSubscriberInfo(new SimpleSubscriberInfo(TeenagerModeInfoActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onChangedTeenagerModePwdEvent", TeenagerModePwdChangedEvent.class),
        }));

        // SearchStateEvent has no other receiver in this index and is bound to
        // onSearchShowInputMethodEvent. SearchEvent is shared with three other classes.
        addSubscriberInfo(new SimpleSubscriberInfo(SearchBoxView.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onSearchEvent", SearchEvent.class),
            new SubscriberMethodInfo("onSearchShowInputMethodEvent", SearchStateEvent.class),
        }));

        // ShowH5Event has no other receiver in this index. The ReleaseEvent handler is listed next
        // to it, so release arrives through the same broadcast that all other controllers receive.
        addSubscriberInfo(new SimpleSubscriberInfo(PlayerH5Controller.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onShowH5Event", ShowH5Event.class),
            new SubscriberMethodInfo("onReleaseEvent", ReleaseEvent.class),
        }));

        // GetM3u8Event has no other receiver in this index.
        addSubscriberInfo(new SimpleSubscriberInfo(YooLiveController.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onGetM3u8Event", GetM3u8Event.class),
        }));

        // VideoAuditStatusShowEvent is shared with AuditStatusController under the same name.
        // Unlike that class, this one takes no OrientationChangeEvent.
        addSubscriberInfo(new SimpleSubscriberInfo(AuditStatusController2.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onVideoAuditStatusShowEvent", VideoAuditStatusShowEvent.class),
        }));

        // Three handlers: DismissOverlay, shared with FullScreenGuideController;
        // RequestFullScreenEvent, one of seven receivers; and ShowControllerEvent, with no
        // matching hide handler.
        addSubscriberInfo(new SimpleSubscriberInfo(PlayerFullScreenShareController.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onDismissOverlay", DismissOverlay.class),
            new SubscriberMethodInfo("onRequestFullScreenEvent", RequestFullScreenEvent.class),
            new SubscriberMethodInfo("onControllerShowEvent", ShowControllerEvent.class),
        }));

        // A single ScaleVideoViewEvent handler under the common onScaleVideoEvent name.
        addSubscriberInfo(new SimpleSubscriberInfo(ScaleVideoController.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onScaleVideoEvent", ScaleVideoViewEvent.class),
        }));

        // Seven handlers. OneLoopCompleteEvent is bound here to onOneLoopCompleteEvent, whereas
        // CompletionController, CompletionController2, PlayerUnResidentTipsController and
        // ReportController use onOneLoopCompletionEvent, and LoopController uses
        // onOneLoopBackCompletionEvent for the same type.
        addSubscriberInfo(new SimpleSubscriberInfo(BottomOperateController.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onRefreshEvent", RefreshEvent.class),
            new SubscriberMethodInfo("onSeekPreviewEvent", SeekPreviewEvent.class),
            new SubscriberMethodInfo("onPlayEvent", PlayEvent.class),
            new SubscriberMethodInfo("onPauseEvent", PauseEvent.class),
            new SubscriberMethodInfo("onShowMobileTipEvent", ShowMobileTipEvent.class),
            new SubscriberMethodInfo("onShowErrorEvent", ShowErrorEvent.class),
            new SubscriberMethodInfo("onOneLoopCompleteEvent", OneLoopCompleteEvent.class),
        }));

        // Takes OrientationChangeEvent and VerticalStreamFullScreenEvent, the two events that
        // change between normal, landscape and vertical full-screen layouts.
        addSubscriberInfo(new SimpleSubscriberInfo(PlayerFullScreenButtonController.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onOrientationChangeEvent", OrientationChangeEvent.class),
            new SubscriberMethodInfo("onVerticalStreamFullScreenEvent", VerticalStreamFullScreenEvent.class),
        }));

        // A single ScaleVideoViewEvent handler under onScaleVideoEvent.
        addSubscriberInfo(new SimpleSubscriberInfo(CommentEntryController.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onScaleVideoEvent", ScaleVideoViewEvent.class),
        }));

        // PlayEvent and ReleaseEvent only. Although its name is close to SnapAudioController's,
        // each class has its own key and its own list, and the index does not link the two.
        addSubscriberInfo(new SimpleSubscriberInfo(AudioController.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onPlayEvent", PlayEvent.class),
            new SubscriberMethodInfo("onReleaseEvent", ReleaseEvent.class),
        }));

        // Takes RefreshEvent and ReleaseEvent, like LiveTitleController, under the same method
        // names.
        addSubscriberInfo(new SimpleSubscriberInfo(PlayerActorRankController.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onRefreshEvent", RefreshEvent.class),
            new SubscriberMethodInfo("onReleaseEvent", ReleaseEvent.class),
        }));

        // Eight handlers. HideBottomProgressBarEvent and ShowBottomProgressBarEvent have no other
        // receivers in this index, and they are bound to onHideProgressBarEvent and
        // onShowProgressBarEvent. It takes ShowControllerEvent but not HideControllerEvent.
        addSubscriberInfo(new SimpleSubscriberInfo(ProgressBarController.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onVideoPreparedEvent", VideoPreparedEvent.class),
            new SubscriberMethodInfo("onSeekEvent", SeekEvent.class),
            new SubscriberMethodInfo("onRefreshEvent", RefreshEvent.class),
            new SubscriberMethodInfo("onSeekPreviewEvent", SeekPreviewEvent.class),
            new SubscriberMethodInfo("onScaleVideoEvent", ScaleVideoViewEvent.class),
            new SubscriberMethodInfo("onControllerShowEvent", ShowControllerEvent.class),
            new SubscriberMethodInfo("onHideProgressBarEvent", HideBottomProgressBarEvent.class),
            new SubscriberMethodInfo("onShowProgressBarEvent", ShowBottomProgressBarEvent.class),
        }));

        // The second receiver of ActorData, alongside BaseVideoBottomPageActivity, under the same
        // onBottomPageJumpToUserEvent name.
        addSubscriberInfo(new SimpleSubscriberInfo(VideoFlowFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onBottomPageJumpToUserEvent", ActorData.class),
        }));

        // Play, pause and ShowMobileTipEvent, so a mobile-network tip post reaches this button
        // controller alongside LoadingController, PlayerResidentTipsController and
        // BottomOperateController.
        addSubscriberInfo(new SimpleSubscriberInfo(PlayPauseButtonController.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onPlayEvent", PlayEvent.class),
            new SubscriberMethodInfo("onPauseEvent", PauseEvent.class),
            new SubscriberMethodInfo("onShowMobileTipEvent", ShowMobileTipEvent.class),
        }));

        // PlayerResetEvent, PlayerFocusEvent, PlayerUnFocusEvent and InitEvent have no other
        // receivers in this index, and InitEvent is bound to onInitUIEvent. Because lookup walks
        // the superclass path, any registered class that extends this one also receives these four
        // handlers.
        addSubscriberInfo(new SimpleSubscriberInfo(PlayerController.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onPlayerResetEvent", PlayerResetEvent.class),
            new SubscriberMethodInfo("onPlayerFocusEvent", PlayerFocusEvent.class),
            new SubscriberMethodInfo("onPlayerUnFocusEvent", PlayerUnFocusEvent.class),
            new SubscriberMethodInfo("onInitUIEvent", InitEvent.class),
        }));

        // ShareConfigEvent has no other receiver in this index, and it is bound to
        // onLiveShareClickEvent.
        addSubscriberInfo(new SimpleSubscriberInfo(LiveFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onLiveShareClickEvent", ShareConfigEvent.class),
        }));

        // StartRenderingEvent and ShowCoverEvent have no other receivers in this index. The
        // StartRenderingEvent string must match the declared method name character for character,
        // or registration of this class fails.
        addSubscriberInfo(new SimpleSubscriberInfo(PlayerCoverController.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onErrorEvent", ErrorEvent.class),
            new SubscriberMethodInfo("onStartRendingEvent", StartRenderingEvent.class),
            new SubscriberMethodInfo("onShowCoverEvent", ShowCoverEvent.class),
        }));

        // Five handlers; the same set as PlayerCinemaBoardController2 except for controller show
        // and hide. UpdateAttentItemEvent and UpdateCommentInfoEvent reach exactly these two
        // classes in this index.
        addSubscriberInfo(new SimpleSubscriberInfo(PlayerCinemaBoardRightController.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onOrientationChangeEvent", OrientationChangeEvent.class),
            new SubscriberMethodInfo("onRefreshEvent", RefreshEvent.class),
            new SubscriberMethodInfo("onUpdateAttentItemEvent", UpdateAttentItemEvent.class),
            new SubscriberMethodInfo("onUpdateCommentInfoEvent", UpdateCommentInfoEvent.class),
            new SubscriberMethodInfo("onSharePrivacyChangeEvent", VideoShareInfo.class),
        }));

        // SafeAreaChangeEvent has no other receiver in this index. Page pause, page resume,
        // release and orientation change complete its list.
        addSubscriberInfo(new SimpleSubscriberInfo(PlayerInteractController.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onSafeAreaChangeEvent", SafeAreaChangeEvent.class),
            new SubscriberMethodInfo("onPagePauseEvent", PagePauseEvent.class),
            new SubscriberMethodInfo("onPageResumeEvent", PageResumeEvent.class),
            new SubscriberMethodInfo("onReleaseEvent", ReleaseEvent.class),
            new SubscriberMethodInfo("onOrientationChangeEvent", OrientationChangeEvent.class),
        }));

        // PlayProgressRange is the event type here, with no other receiver in this index. Any
        // PlayProgressRange object posted on the bus calls this controller's handler.
        addSubscriberInfo(new SimpleSubscriberInfo(BottomViewController.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onVideoDetailProgressUpdateEvent", PlayProgressRange.class),
        }));

        // Seven handlers: the five of PlayerCinemaBoardRightController plus controller show and
        // hide under onControllerShowEvent and onControllerHideEvent.
        addSubscriberInfo(new SimpleSubscriberInfo(PlayerCinemaBoardController2.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onOrientationChangeEvent", OrientationChangeEvent.class),
            new SubscriberMethodInfo("onRefreshEvent", RefreshEvent.class),
            new SubscriberMethodInfo("onUpdateAttentItemEvent", UpdateAttentItemEvent.class),
            new SubscriberMethodInfo("onControllerShowEvent", ShowControllerEvent.class),
            new SubscriberMethodInfo("onControllerHideEvent", HideControllerEvent.class),
            new SubscriberMethodInfo("onUpdateCommentInfoEvent", UpdateCommentInfoEvent.class),
            new SubscriberMethodInfo("onSharePrivacyChangeEvent", VideoShareInfo.class),
        }));

        // Four handlers. It takes ShowControllerEvent without HideControllerEvent, and
        // SeekPreviewEvent alongside ProgressBarController, BottomOperateController and
        // PlayerGestureTipsController.
        addSubscriberInfo(new SimpleSubscriberInfo(SeekBarController.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onReleaseEvent", ReleaseEvent.class),
            new SubscriberMethodInfo("onControllerShowEvent", ShowControllerEvent.class),
            new SubscriberMethodInfo("onRefreshEvent", RefreshEvent.class),
            new SubscriberMethodInfo("onSeekPreviewEvent", SeekPreviewEvent.class),
        }));

        // Orientation change only, under the common onOrientationChangeEvent name.
        addSubscriberInfo(new SimpleSubscriberInfo(PlayerCinemaRightUserController.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onOrientationChangeEvent", OrientationChangeEvent.class),
        }));

        // RefreshEvent only, one of eleven receivers of it in this index.
        addSubscriberInfo(new SimpleSubscriberInfo(LiveHostController.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onRefreshEvent", RefreshEvent.class),
        }));

        // ShowCompletionRcmdEvent has no other receiver in this index. HideCompletionRcmdBoard is
        // shared with CompletionShareController, so one hide post reaches both boards.
        addSubscriberInfo(new SimpleSubscriberInfo(CompletionRcmdController.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onShowCompletionRcmdEvent", ShowCompletionRcmdEvent.class),
            new SubscriberMethodInfo("onHideCompletionRcmdBoard", HideCompletionRcmdBoard.class),
        }));

        // Eleven handlers. PageResumeReloadEvent, OnPopupShowEvent, OnBackPressedEvent and
        // SetRotationEnableEvent have no other receivers in this index. OnPopupCloseEvent is
        // shared with PlayerCinemaBoardController, which binds it to onPopupCloseEvent, while this
        // class uses onOnPopupCloseEvent. OnBackPressedEvent is a different type from
        // BackClickEvent, which only AbstractPlayer takes.
        addSubscriberInfo(new SimpleSubscriberInfo(RotationController.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onRequestFullScreenEvent", RequestFullScreenEvent.class),
            new SubscriberMethodInfo("onVerticalStreamFullScreenEvent", VerticalStreamFullScreenEvent.class),
            new SubscriberMethodInfo("onLoadVideoEvent", LoadVideoEvent.class),
            new SubscriberMethodInfo("onPageResumeReloadEvent", PageResumeReloadEvent.class),
            new SubscriberMethodInfo("onReleaseEvent", ReleaseEvent.class),
            new SubscriberMethodInfo("onPagePauseEvent", PagePauseEvent.class),
            new SubscriberMethodInfo("onPageResumeEvent", PageResumeEvent.class),
            new SubscriberMethodInfo("onOnPopupShowEvent", OnPopupShowEvent.class),
            new SubscriberMethodInfo("onOnPopupCloseEvent", OnPopupCloseEvent.class),
            new SubscriberMethodInfo("onBackPressedEvent", OnBackPressedEvent.class),
            new SubscriberMethodInfo("onSetRotationEnableEvent", SetRotationEnableEvent.class),
        }));

        // One of four receivers of SearchEvent under the onSearchEvent name.
        addSubscriberInfo(new SimpleSubscriberInfo(SearchActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onSearchEvent", SearchEvent.class),
        }));

        // Four handlers, including VerticalShowPlayListStartEvent, which it shares with
        // PlayerCinemaOperateController, PlayListController and YoutubeSmallTitleController.
        addSubscriberInfo(new SimpleSubscriberInfo(PlayerTitleController2.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onOrientationChangeEvent", OrientationChangeEvent.class),
            new SubscriberMethodInfo("onShowControllerEvent", ShowControllerEvent.class),
            new SubscriberMethodInfo("onVerticalShowPlayListStartEvent", VerticalShowPlayListStartEvent.class),
            new SubscriberMethodInfo("onHideControllerEvent", HideControllerEvent.class),
        }));

        // YooLiveActorShowEvent and YooLiveActorDismissEvent also reach PlayerLiveActorController.
        // The show event also reaches PickListFragment, which is the only main-thread
        // subscriber of it.
        addSubscriberInfo(new SimpleSubscriberInfo(PlayerLiveBottomPickController.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onYooLiveActorShowEvent", YooLiveActorShowEvent.class),
            new SubscriberMethodInfo("onYooLiveActorDismissEvent", YooLiveActorDismissEvent.class),
            new SubscriberMethodInfo("onReleaseEvent", ReleaseEvent.class),
        }));

        // Six handlers. CenterOperateClickEvent is shared with PlayerCenterOperateController, and
        // both also take play, pause, controller show and hide and release.
        addSubscriberInfo(new SimpleSubscriberInfo(CenterOperateController.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onCenterOperateClickEvent", CenterOperateClickEvent.class),
            new SubscriberMethodInfo("onPlayEvent", PlayEvent.class),
            new SubscriberMethodInfo("onPauseEvent", PauseEvent.class),
            new SubscriberMethodInfo("onControllerShowEvent", ShowControllerEvent.class),
            new SubscriberMethodInfo("onControllerHideEvent", HideControllerEvent.class),
            new SubscriberMethodInfo("onReleaseEvent", ReleaseEvent.class),
        }));

        // Orientation change only.
        addSubscriberInfo(new SimpleSubscriberInfo(PlayerOrientationController.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onOrientationChangeEvent", OrientationChangeEvent.class),
        }));

        // BlankState is the event type, with no other receiver in this index, and it is bound to
        // onShareElementEndEvent. Any BlankState object posted on the bus reaches this helper.
        addSubscriberInfo(new SimpleSubscriberInfo(SeriesPopupJumpHelper.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onShareElementEndEvent", BlankState.class),
        }));

        // Six handlers. TrackListEvent, TrackPositionInfo, TrackBottomData, TrackPlaceholder,
        // PickBtnClickEvent and TrackEmptyEvent all have this fragment as their only receiver in
        // this index, so without it registered these posts reach no indexed handler.
        addSubscriberInfo(new SimpleSubscriberInfo(TrackVideoBottomPageFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onDataListChangeEvent", TrackListEvent.class),
            new SubscriberMethodInfo("onPlayingPositionChangeEvent", TrackPositionInfo.class),
            new SubscriberMethodInfo("onTabIdAndPositionChangeEvent", TrackBottomData.class),
            new SubscriberMethodInfo("onYooSharePickClickEvent", TrackPlaceholder.class),
            new SubscriberMethodInfo("onPickBtnClickEvent", PickBtnClickEvent.class),
            new SubscriberMethodInfo("onPickOutEvent", TrackEmptyEvent.class),
        }));

        // The second receiver of VideoAuditStatusShowEvent, next to AuditStatusController2. This
        // one also takes OrientationChangeEvent.
        addSubscriberInfo(new SimpleSubscriberInfo(AuditStatusController.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onVideoAuditStatusShowEvent", VideoAuditStatusShowEvent.class),
            new SubscriberMethodInfo("onOrientationChangeEvent", OrientationChangeEvent.class),
        }));

        // The controller show and hide events use the short onControllerShow and onControllerHide
        // names shared with SpeedUpController.
        addSubscriberInfo(new SimpleSubscriberInfo(TopicTagController.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onControllerShow", ShowControllerEvent.class),
            new SubscriberMethodInfo("onControllerHide", HideControllerEvent.class),
            new SubscriberMethodInfo("onOrientationChangeEvent", OrientationChangeEvent.class),
        }));

        // Four handlers, using the same onPageResume and onPagePauseEvent pair of names as
        // LiveActorPickController.
        addSubscriberInfo(new SimpleSubscriberInfo(PlayerTopicTagController.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onOrientationChangeEvent", OrientationChangeEvent.class),
            new SubscriberMethodInfo("onScaleVideoEvent", ScaleVideoViewEvent.class),
            new SubscriberMethodInfo("onPageResume", PageResumeEvent.class),
            new SubscriberMethodInfo("onPagePauseEvent", PagePauseEvent.class),
        }));

        // TabIndex is the event type, with no other receiver in this index, and it is bound to
        // onHomeItemFragmentScrollEvent.
        addSubscriberInfo(new SimpleSubscriberInfo(HomeBottomTabDynamicView.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onHomeItemFragmentScrollEvent", TabIndex.class),
        }));

        // RequestFullScreenEvent only, one of seven receivers: PlayListController,
        // PlayListController2, PlayerFullScreenShareController, RotationController,
        // AbstractPlayer, FullScreenGuideController and this class.
        addSubscriberInfo(new SimpleSubscriberInfo(InteractPlayer.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onRequestFullScreenEvent", RequestFullScreenEvent.class),
        }));

        // Orientation change plus page pause and resume, all under the common names.
        addSubscriberInfo(new SimpleSubscriberInfo(PendantController.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onOrientationChangeEvent", OrientationChangeEvent.class),
            new SubscriberMethodInfo("onPagePauseEvent", PagePauseEvent.class),
            new SubscriberMethodInfo("onPageResumeEvent", PageResumeEvent.class),
        }));

        // Nine handlers that follow a clip from load, play and prepare through page pause, stop,
        // completion and refresh. OneLoopRestartEvent has no other receiver in this index.
        addSubscriberInfo(new SimpleSubscriberInfo(ReportController.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onLoadVideoEvent", LoadVideoEvent.class),
            new SubscriberMethodInfo("onPlayEvent", PlayEvent.class),
            new SubscriberMethodInfo("onVideoPreparedEvent", VideoPreparedEvent.class),
            new SubscriberMethodInfo("onPagePauseEvent", PagePauseEvent.class),
            new SubscriberMethodInfo("onStopEvent", StopEvent.class),
            new SubscriberMethodInfo("onCompletionEvent", CompletionEvent.class),
            new SubscriberMethodInfo("onOneLoopRestartEvent", OneLoopRestartEvent.class),
            new SubscriberMethodInfo("onOneLoopCompletionEvent", OneLoopCompleteEvent.class),
            new SubscriberMethodInfo("onRefreshEvent", RefreshEvent.class),
        }));

        // Same three names and event types as CompletionController, so a configuration change,
        // loop completion or completion post reaches both when both are registered.
        addSubscriberInfo(new SimpleSubscriberInfo(CompletionController2.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onOnConfigurationChangedEvent", OnConfigurationChangedEvent.class),
            new SubscriberMethodInfo("onOneLoopCompletionEvent", OneLoopCompleteEvent.class),
            new SubscriberMethodInfo("onCompletionEvent", CompletionEvent.class),
        }));

        // BoardPlayInfo is shared with ONADetailEpisodesBoardView, and BoardListResult with
        // VideoDetailFragment, both under the same method names.
        addSubscriberInfo(new SimpleSubscriberInfo(VideoDetailAdapter.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onCoverVidClickEvent", BoardPlayInfo.class),
            new SubscriberMethodInfo("onCoverDataUpdateEvent", BoardListResult.class),
        }));

        // ActorTrackData is the event type, with no other receiver in this index, and it is bound
        // to onGetShareEvent.
        addSubscriberInfo(new SimpleSubscriberInfo(YtdRankShareHandler.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onGetShareEvent", ActorTrackData.class),
        }));

        // SwitchPopupVisibilityEvent has no other receiver in this index.
        addSubscriberInfo(new SimpleSubscriberInfo(SeriesPopupController.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onOrientationChangeEvent", OrientationChangeEvent.class),
            new SubscriberMethodInfo("onSwitchPopupVisibilityEvent", SwitchPopupVisibilityEvent.class),
        }));

        // ViewActionDownEvent, ViewActionUpEvent and ViewActionMoveEvent have no other receivers
        // in this index. All three run on the posting thread, so they reach this controller in the
        // order they were posted from a single thread.
        addSubscriberInfo(new SimpleSubscriberInfo(PlayerGestureController.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onScaleVideoEvent", ScaleVideoViewEvent.class),
            new SubscriberMethodInfo("onViewActionDownEvent", ViewActionDownEvent.class),
            new SubscriberMethodInfo("onViewActionUpEvent", ViewActionUpEvent.class),
            new SubscriberMethodInfo("onViewActionMoveEvent", ViewActionMoveEvent.class),
        }));

        // PlayListController and PlayListController2 both take the full-screen and vertical
        // play list events. Every registered instance of either receives them on the posting
        // thread.
        addSubscriberInfo(new SimpleSubscriberInfo(PlayListController.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onVerticalStreamFullScreenEvent", VerticalStreamFullScreenEvent.class),
            new SubscriberMethodInfo("onRequestFullScreenEvent", RequestFullScreenEvent.class),
            new SubscriberMethodInfo("onPlayerListInsertEvent", PlayerListInsertEvent.class),
            new SubscriberMethodInfo("onPlayerListRemoveEvent", PlayerListRemoveEvent.class),
            new SubscriberMethodInfo("onPlayerListUpdateEvent", PlayerListUpdateEvent.class),
            new SubscriberMethodInfo("onControllerShowEvent", ShowControllerEvent.class),
            new SubscriberMethodInfo("onHideControllerEvent", HideControllerEvent.class),
            new SubscriberMethodInfo("onVerticalShowPlayListStartEvent", VerticalShowPlayListStartEvent.class),
            new SubscriberMethodInfo("onPlayerListSelectedChangeEvent", PlayerListSelectedChangeEvent.class),
            new SubscriberMethodInfo("onSeekVerticalEvent", VerticalShowPlayListSeekEvent.class),
            new SubscriberMethodInfo("onVerticalShowPlayListEvent", VerticalShowPlayListEndEvent.class),
        }));

        // One of four receivers of VideoIdCarrier under onBottomPageDislikeVideoEvent.
        addSubscriberInfo(new SimpleSubscriberInfo(TopicDetailFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onBottomPageDislikeVideoEvent", VideoIdCarrier.class),
        }));

        // UserInterestEvent has no other receiver in this index. SearchEvent is shared with
        // SearchHistoryManager, SearchBoxView and SearchActivity.
        addSubscriberInfo(new SimpleSubscriberInfo(UserOpManager.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onSearchEvent", SearchEvent.class),
            new SubscriberMethodInfo("onUserInterestEvent", UserInterestEvent.class),
        }));

        // Load, pause, play and stop, all under the common names. ReleaseEvent and ErrorEvent are
        // not listed, so those posts do not reach this controller through the index.
        addSubscriberInfo(new SimpleSubscriberInfo(KeepScreenOnController.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onLoadVideoEvent", LoadVideoEvent.class),
            new SubscriberMethodInfo("onPauseEvent", PauseEvent.class),
            new SubscriberMethodInfo("onPlayEvent", PlayEvent.class),
            new SubscriberMethodInfo("onStopEvent", StopEvent.class),
        }));

        // These are the only handlers in the index with ThreadMode.MAIN. EventBus calls them
        // directly when the event is posted on the Android main thread; otherwise it queues them
        // to the main looper. PlayerLiveBottomPickController and PlayerLiveActorController also take
        // YooLiveActorShowEvent, but in POSTING mode. If that event is posted off the main thread,
        // those two run at once on the posting thread and this class runs later, so their relative
        // order is not fixed.
        addSubscriberInfo(new SimpleSubscriberInfo(PickListFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onYooLiveActorShowEvent", YooLiveActorShowEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLiveInfoEvent", LiveInfoEvent.class, ThreadMode.MAIN),
        }));

        // The third receiver of TrackSelectionInfo under onBottomVideoItemClickEvent.
        addSubscriberInfo(new SimpleSubscriberInfo(TrackRecyclerAdapter.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onBottomVideoItemClickEvent", TrackSelectionInfo.class),
        }));

        // Three handlers that match BaseVideoBottomPageFragment's delete and dislike names and
        // VideoDetailAdapter's onCoverDataUpdateEvent, so each of those posts reaches several
        // classes at once.
        addSubscriberInfo(new SimpleSubscriberInfo(VideoDetailFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onCoverDataUpdateEvent", BoardListResult.class),
            new SubscriberMethodInfo("onBottomPageDislikeVideoEvent", VideoIdCarrier.class),
            new SubscriberMethodInfo("onBottomPageDeleteVideoEvent", VideoIdHolder.class),
        }));

        // AbstractPlayer takes ErrorEvent under the name onPlayerErrorEvent. A subclass that declares
        // its own ErrorEvent handler under a different name gets both methods called for one post.
        // A subclass using the same name and parameter gets only its own version called.
        addSubscriberInfo(new SimpleSubscriberInfo(AbstractPlayer.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onReportVirtualViewEvent", ReportVirtualViewEvent.class),
            new SubscriberMethodInfo("onLoadVideoEvent", LoadVideoEvent.class),
            new SubscriberMethodInfo("onRefreshEvent", RefreshEvent.class),
            new SubscriberMethodInfo("onCompletionEvent", CompletionEvent.class),
            new SubscriberMethodInfo("onRequestFullScreenEvent", RequestFullScreenEvent.class),
            new SubscriberMethodInfo("onOneLoopCompleteEvent", OneLoopCompleteEvent.class),
            new SubscriberMethodInfo("onVideoPreparedEvent", VideoPreparedEvent.class),
            new SubscriberMethodInfo("onBackClickEvent", BackClickEvent.class),
            new SubscriberMethodInfo("onOnConfigurationChangedEvent", OnConfigurationChangedEvent.class),
            new SubscriberMethodInfo("onPlayerErrorEvent", ErrorEvent.class),
            new SubscriberMethodInfo("onVideoStartEvent", VideoStartEvent.class),
            new SubscriberMethodInfo("onVideoFinishEvent", VideoFinishEvent.class),
        }));

        // ErrorEvent, CompletionEvent and OneLoopCompleteEvent, the three ways a clip stops
        // advancing, each under its common name.
        addSubscriberInfo(new SimpleSubscriberInfo(VideoStateController.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onErrorEvent", ErrorEvent.class),
            new SubscriberMethodInfo("onCompletionEvent", CompletionEvent.class),
            new SubscriberMethodInfo("onOneLoopCompleteEvent", OneLoopCompleteEvent.class),
        }));

        // ScaleVideoViewEvent and OrientationChangeEvent, the two layout-changing inputs, with no
        // playback events.
        addSubscriberInfo(new SimpleSubscriberInfo(PlayerTitleController.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onScaleVideoEvent", ScaleVideoViewEvent.class),
            new SubscriberMethodInfo("onOrientationChangeEvent", OrientationChangeEvent.class),
        }));

        // Five handlers. TabVideoKey is shared with BaseVideoBottomPageFragment under
        // onBottomPageSeriesTabClickEvent, and OnPopupCloseEvent with RotationController under a
        // different name.
        addSubscriberInfo(new SimpleSubscriberInfo(PlayerCinemaBoardController.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onOrientationChangeEvent", OrientationChangeEvent.class),
            new SubscriberMethodInfo("onBottomPageSeriesTabClickEvent", TabVideoKey.class),
            new SubscriberMethodInfo("onPopupCloseEvent", OnPopupCloseEvent.class),
            new SubscriberMethodInfo("onControllerShowEvent", ShowControllerEvent.class),
            new SubscriberMethodInfo("onControllerHideEvent", HideControllerEvent.class),
        }));

        // OneLoopCompleteEvent is bound here to onOneLoopBackCompletionEvent, one of three names
        // used for that type across its eight receivers.
        addSubscriberInfo(new SimpleSubscriberInfo(LoopController.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onOnConfigurationChangedEvent", OnConfigurationChangedEvent.class),
            new SubscriberMethodInfo("onPlayEvent", PlayEvent.class),
            new SubscriberMethodInfo("onOneLoopBackCompletionEvent", OneLoopCompleteEvent.class),
        }));

        // CommentHolder is the event type, with no other receiver in this index, and it is bound
        // to onFireBarragePostReportEvent.
        addSubscriberInfo(new SimpleSubscriberInfo(FireLivePresenter.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onFireBarragePostReportEvent", CommentHolder.class),
        }));

        // LiveInfoEvent only, one of four receivers; PickListFragment's copy runs on the main
        // thread, while this one runs on the posting thread.
        addSubscriberInfo(new SimpleSubscriberInfo(BarrageKeyController.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onLiveInfoEvent", LiveInfoEvent.class),
        }));

        // One of four receivers of VideoIdCarrier under onBottomPageDislikeVideoEvent.
        addSubscriberInfo(new SimpleSubscriberInfo(ChannelSecondaryFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onBottomPageDislikeVideoEvent", VideoIdCarrier.class),
        }));

        // VerticalStreamFullScreenEvent, RequestFullScreenEvent and DismissOverlay; the last is
        // shared with PlayerFullScreenShareController under the same name.
        addSubscriberInfo(new SimpleSubscriberInfo(FullScreenGuideController.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onVerticalStreamFullScreenEvent", VerticalStreamFullScreenEvent.class),
            new SubscriberMethodInfo("onRequestFullScreenEvent", RequestFullScreenEvent.class),
            new SubscriberMethodInfo("onDismissOverlay", DismissOverlay.class),
        }));

        // Five handlers. YooLiveActorShowEvent and YooLiveActorDismissEvent are shared with
        // PlayerLiveBottomPickController under the same names. Load, page resume and release
        // complete the list.
        addSubscriberInfo(new SimpleSubscriberInfo(PlayerLiveActorController.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onLoadVideoEvent", LoadVideoEvent.class),
            new SubscriberMethodInfo("onYooLiveActorShowEvent", YooLiveActorShowEvent.class),
            new SubscriberMethodInfo("onYooLiveActorDismissEvent", YooLiveActorDismissEvent.class),
            new SubscriberMethodInfo("onPageResumeEvent", PageResumeEvent.class),
            new SubscriberMethodInfo("onReleaseEvent", ReleaseEvent.class),
        }));

        // DefinitionFetchedEvent has no other receiver in this index. It takes ShowControllerEvent
        // without HideControllerEvent.
        addSubscriberInfo(new SimpleSubscriberInfo(DefinitionEntryController.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onDefinitionFetchedEvent", DefinitionFetchedEvent.class),
            new SubscriberMethodInfo("onControllerShowEvent", ShowControllerEvent.class),
            new SubscriberMethodInfo("onOrientationChangeEvent", OrientationChangeEvent.class),
            new SubscriberMethodInfo("onVerticalStreamFullScreenEvent", VerticalStreamFullScreenEvent.class),
        }));

        // SeriesPlayingPositionChangeEvent has no other receiver in this index.
        // SeriesTabIdAndPositionChangeEvent is shared with SeriesPopupSingleFragment.
        addSubscriberInfo(new SimpleSubscriberInfo(SeriesVideoBottomPageFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onSeriesTabIdAndPositionChangeEvent", SeriesTabIdAndPositionChangeEvent.class),
            new SubscriberMethodInfo("onSeriesPlayingPositionChangeEvent", SeriesPlayingPositionChangeEvent.class),
        }));

        // A single VideoShareInfo handler under onSharePrivacyChangeEvent.
        addSubscriberInfo(new SimpleSubscriberInfo(PrivacyVisibilityController.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onSharePrivacyChangeEvent", VideoShareInfo.class),
        }));

        // Five handlers, and the last entry added. Since the map is a HashMap, the order in which
        // entries are added has no effect on lookups or on delivery order.
        addSubscriberInfo(new SimpleSubscriberInfo(YoutubeSmallTitleController.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onVerticalShowPlayListStartEvent", VerticalShowPlayListStartEvent.class),
            new SubscriberMethodInfo("onShowControllerEvent", ShowControllerEvent.class),
            new SubscriberMethodInfo("onHideControllerEvent", HideControllerEvent.class),
            new SubscriberMethodInfo("onOrientationChangeEvent", OrientationChangeEvent.class),
            new SubscriberMethodInfo("onVerticalStreamFullScreenEvent", VerticalStreamFullScreenEvent.class),
        }));

    }

    /**
     * Files each entry under the class that its own SubscriberInfo reports, so the key and the
     * described class can never disagree.
     */
    private static void addSubscriberInfo(SubscriberInfo subscriberInfo) {
        // HashMap.put replaces any earlier value, so adding a second entry for a class already
        // listed would silently drop the first list rather than merge the two.
        SUBSCRIBER_INDEX.put(subscriberInfo.getSubscriberClass(), subscriberInfo);
    }

    /**
     * EventBus calls this while it collects handler methods for a class being registered, and
     * keeps the collected list per subscriber class, so later registrations of the same class
     * reuse that result.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Lookup uses the exact Class as the key and never checks assignability. When an object is
        // registered, EventBus calls this once for each class on the path from the object's class
        // up through its superclasses. A subclass with no entry of its own still gets the handlers
        // of any listed ancestor. For example, a class extending AbstractPlayer receives AbstractPlayer's
        // twelve handlers. The subclass's own handlers at its level are then found by EventBus's
        // reflective scan for @Subscribe methods.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        // Every stored value is a newly built SimpleSubscriberInfo, so a non-null result always
        // means the class was listed above.
        if (info != null) {
            return info;
        } else {
            // Returned for every class not used as a key above, including unrelated classes passed
            // in. Returning null does not throw; EventBus then handles that class level by itself.
            return null;
        }
    }
}
