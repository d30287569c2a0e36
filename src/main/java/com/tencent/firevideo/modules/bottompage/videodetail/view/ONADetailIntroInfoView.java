/*
 * Shows the intro block for the video on a detail page and routes its controls. setData takes the
 * tvBoard from an ONADetailIntroInfo and, in order, builds a PlayerSession for it and binds that
 * session with the page context to DetailIntroInfoBottomView, sets the title from the session's
 * video info, and attaches an Action built from the board to the action container. The bottom view
 * calls back through BottomListener for like, action and play taps, and each tap is reported
 * through ActionReporter before it acts. While attached, each VideoProgressEvent on VideoDetailBus
 * becomes a progress fraction for the bottom view.
 */
package com.tencent.firevideo.modules.bottompage.videodetail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.global.action.ActionFactory;
import com.tencent.firevideo.common.utils.ExtraData;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.ReportParam;
import com.tencent.firevideo.modules.bottompage.normal.base.report.ReportUtils;
import com.tencent.firevideo.modules.bottompage.normal.base.manager.VideoPlayController;
import com.tencent.firevideo.modules.bottompage.videodetail.VideoDetailBus;
import com.tencent.firevideo.modules.bottompage.videodetail.event.VideoProgressEvent;
import com.tencent.firevideo.modules.exposure.ExposureUtils;
import com.tencent.firevideo.modules.login.LoginHelper;
import com.tencent.firevideo.modules.player.factory.PlayerUtilsFactory;
import com.tencent.firevideo.modules.player.PlayerSession;
import com.tencent.firevideo.modules.view.onaview.ItemHolderHost;
import com.tencent.firevideo.modules.view.onaview.ExposableView;
import com.tencent.firevideo.modules.view.onaview.OnaViewHelper;
import com.tencent.firevideo.modules.view.onaview.OnaViewUtils;
import com.tencent.firevideo.modules.view.onaview.ONAItemHolder;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.plugin.publish.proxy.IItemHolder;
import com.tencent.firevideo.plugin.publish.proxy.IPublishViewEventListener;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.ONADetailIntroInfo;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.UIStyle;
import com.tencent.qqlive.exposure_report.ExposureData;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class ONADetailIntroInfoView extends LinearLayout implements DetailIntroInfoBottomView.BottomListener, ExposableView {

    /**
     * One empty Action shared by all instances and handed to the listener on every action tap.
     */
    public static final Action defaultAction = new Action();

    /**
     * Board from the last ONADetailIntroInfo; the reports, the title and playback read it, and it
     * can be null if the info carried none.
     */
    private TelevisionBoard tvBoard;
    private TextView titleView;
    private DetailIntroInfoBottomView bottomView;
    private ViewGroup actionContainer;
    private ItemHolderHost.ItemHolderWrapper itemHolderWrapper;
    /**
     * Held strongly and null until set; without it, onActionClick only sends its report.
     */
    private IActionListener actionListener;

    /**
     * Session from the last playVideo, or null when the factory returned none, in which case
     * bindTitle leaves the title unchanged.
     */
    private PlayerSession playerSession;

    /**
     * Never reassigned in this class. playVideo and onPlayClick read the page context from the
     * action values instead.
     */
    private String pageContext = "";

    public ONADetailIntroInfoView(Context context) {
        this(context, null);
    }

    public ONADetailIntroInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ONADetailIntroInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.f5, this);
        actionContainer = findViewById(R.id.w6);
        titleView = findViewById(R.id.w7);
        bottomView = findViewById(R.id.w8);
        itemHolderWrapper = new ItemHolderHost.ItemHolderWrapper();
        // Makes this view the receiver of the bottom view's like, action and play callbacks.
        bottomView.setBottomListener(this);
    }

    private void bindTitle() {
        if (tvBoard == null || playerSession == null) {
            return;
        }
        // The title comes from the session's video info, not from tvBoard, so it follows whatever
        // PlayerUtilsFactory resolved.
        titleView.setText(playerSession.getVideoInfo().title);
    }

    private void bindAction() {

        // A new Action is built from the current board on every bind.
        Action action = ActionFactory.createAction(tvBoard);

        ExposureUtils.bindAction(actionContainer, action);
    }


    @Override
    public void setOnActionListener(IActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void setData(Object data) {
        if (data instanceof ONADetailIntroInfo) {
            tvBoard = ((ONADetailIntroInfo) data).tvBoard;
            // playVideo must run before bindTitle, which reads the playerSession field that
            // playVideo sets; in the reverse order the title would come from the previous session.
            playVideo();
            bindTitle();
            bindAction();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        VideoDetailBus.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        VideoDetailBus.unregister(this);

        // Focus is dropped after leaving the bus, the same off state playVideo sets before
        // switching focus back on.
        setFocus(false);
    }

    @Subscribe
    public void onVideoDetailProgressUpdateEvent(VideoProgressEvent event) {
        long position = event.position;
        long duration = event.duration;
        // A zero duration is skipped, since the float division would give Infinity or NaN; e.g.
        // position 30000 of 120000 gives 0.25.
        if (duration != 0) {
            setPlayerProgress(1.0f * position / duration);
        }
    }

    private void playVideo() {
        // Off, then on, so the bottom view goes through a full off-to-on change even if it was
        // already focused.
        setFocus(false);
        setFocus(true);
        String clientData = UserActionParamBuilder.create()
                .smallPosition("4")
                .typeExtra("video_type", "1")
                .buildClientData();
        // The client data built above travels with the session created for this board.
        PlayerSession playerSession = PlayerUtilsFactory.create(tvBoard, clientData);
        // When no session is made, the bottom view keeps its earlier binding, yet the field below
        // still becomes null.
        if (playerSession != null) {
            // The page context is read from the item's action values under key_page_context and
            // must be a String.
            String pageContext = (String) getActionValue("key_page_context");
            bottomView.bindPlayer(playerSession, pageContext);
        }
        this.playerSession = playerSession;
    }

    @Override
    public ItemHolderHost.ItemHolderWrapper getItemHolderWrapper() {
        return itemHolderWrapper;
    }

    @Override
    public ArrayList<ExposureData> getExposureReportData() {
        // Returns null: this view supplies no exposure data list of its own.
        return null;
    }

    public void setFocus(boolean focus) {
        if (bottomView != null) {
            bottomView.setFocus(focus);
        }
    }

    /**
     * 展示气泡动画
     */
    public void showPopAnimation(final int duration) {
        if (bottomView != null) {
            bottomView.showPopAnimation(duration);
        }
    }

    public void setPlayerProgress(float newProgress) {
        if (bottomView != null) {
            bottomView.setPlayerProgress(newProgress);
        }
    }

    @Override
    public void onLikeChanged(boolean like) {
        LogUtils.info("IONABaseView", "点赞 " + like);
        ActionReporter.reportUserAction(UserActionParamBuilder.create()
                .area("3")
                .bigPosition("1")
                .smallPosition("5")
                .type(6)
                .actionStatus(like ? 1 : 2)
                .actionId(100502), ReportUtils.getReportParams(tvBoard));

        // The bubble animation plays only for a like by a logged-in user; 3000 is passed through
        // as its duration.
        if (like && LoginHelper.getInstance().isLoggedIn()) {
            LogUtils.info("IONABaseView", "点赞触发pop动画 3000");
            showPopAnimation(3000);
        }
    }

    @Override
    public void onActionClick() {
        ActionReporter.reportUserAction(UserActionParamBuilder.create()
                .area("3")
                .bigPosition("1")
                .smallPosition("6")
                .type(6)
                .actionId(100400), ReportUtils.getReportParams(tvBoard));

        // The report above is sent even when no listener is set.
        if (actionListener != null) {
            actionListener.onViewActionClick(defaultAction
                    , this, tvBoard);
        }
    }

    @Override
    public void onPlayClick() {
        ActionReporter.reportUserAction(UserActionParamBuilder.create()
                .area("3")
                .bigPosition("1")
                .smallPosition("7")
                .type(6)
                .actionId(100600), ReportUtils.getReportParams(tvBoard));

        VideoPlayController controller = new VideoPlayController();
        // Auto-play is turned off before play starts the video for tvBoard's vid, so tvBoard and
        // its videoData must be set by then.
        controller.setAutoPlay(false);
        controller.play(playerSession, tvBoard.videoData.vid, 0, false,
                (String) getActionValue("key_page_context"));
    }

    // 以下为模板继承所需

    @Override
    public Object getExtraData(ReportParam param) {
        // Template overrides from here on forward to OnaViewUtils or OnaViewHelper with this view.
        return OnaViewUtils.getExtraData(this, param);
    }

    public Object getActionValue(Object key) {
        // Shared lookup behind both page-context reads, in playVideo and in onPlayClick.
        return OnaViewHelper.getActionValue(this, key);
    }

    @Override
    public Map getReportMap(boolean isAuto) {
        return OnaViewHelper.getReportMap(this, isAuto);
    }

    @Override
    public void setExtraData(ExtraData data) {
        OnaViewUtils.setExtraData(this, data);
    }

    @Override
    public TextView getPrimaryTextView(boolean inner) {
        return OnaViewUtils.getPrimaryTextView(this, inner);
    }

    @Override
    public TextView getSecondaryTextView(boolean inner) {
        return OnaViewUtils.getSecondaryTextView(this, inner);
    }

    @Override
    public void attachReporter() {
        OnaViewUtils.attachReporter(this);
    }

    public ArrayList getActionList() {
        return OnaViewHelper.getActionList(this);
    }

    @Override
    public int getReportId() {
        return OnaViewHelper.getReportId(this);
    }

    @Override
    public void detachReporter() {
        OnaViewUtils.detachReporter(this);
    }

    @Override
    public boolean isChildViewNeedReport() {
        // Unlike the episodes board, this view leaves child reporting to OnaViewHelper.
        return OnaViewHelper.isChildViewNeedReport(this);
    }

    @Override
    public void notifyItemDataChanged() {
        OnaViewHelper.notifyItemDataChanged(this);
    }

    @Override
    public void onViewExposure() {
        OnaViewHelper.onViewExposure(this);
    }

    @Override
    public void onViewReExposure() {
        OnaViewHelper.onViewReExposure(this);
    }

    @Override
    public void setConfig(Map config) {
        OnaViewHelper.setConfig(this, config);
    }

    @Override
    public void setIItemHolder(IItemHolder iItemHolder) {
        OnaViewUtils.setIItemHolder(this, iItemHolder);
    }

    @Override
    public void setItemHolder(ONAItemHolder onaItemHolder) {
        OnaViewUtils.setItemHolder(this, onaItemHolder);
    }

    @Override
    public void setPublishViewEventListener(IPublishViewEventListener publishViewEventListener
            , int pos, String uiType) {
        OnaViewHelper.setPublishViewEventListener(this, publishViewEventListener, pos, uiType);
    }

    public void setThemeStyle(UIStyle uiStyle) {
        // Theme style handling is delegated like the other template methods above.
        OnaViewHelper.setThemeStyle(this, uiStyle);
    }
}
