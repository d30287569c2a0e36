/*
 * Binds one ONATrackDetailVideo item into a rounded card that shows a poster with mark labels and
 * a first-line title, the author's avatar and name, a pick count and a rank. setData stores the
 * item and passes its videoBoard through renderPoster, renderAuthor, renderPickNumber and
 * renderRank, which all read the same TelevisionBoard. Clicks on the poster or title go through
 * doPosterJump, and clicks on the avatar or name go through doUserJump; both build client data
 * from the "key_video_position" config and run the item's action. Poster clicks also notify a
 * weakly held ViewEventListener, and re-exposure reports a recommendation exposure through an
 * ExposureOpReporter kept for the view's lifetime.
 */
package com.tencent.firevideo.modules.view.onaview;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.helper.ViewUtils;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.common.global.debug3.ExposureOpReporter;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.imagelib.view.TXImageViewBuilder;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.view.layout.ProportionalFrameLayout;
import com.tencent.firevideo.modules.view.layout.RoundRectRelativeLayout;
import com.tencent.firevideo.modules.view.mark.MarkLabelView;
import com.tencent.firevideo.modules.view.onaview.listener.ViewEvent;
import com.tencent.firevideo.modules.view.onaview.listener.ViewEventListener;
import com.tencent.firevideo.modules.view.onaview.listener.ViewEventListenerSetter;
import com.tencent.firevideo.modules.view.person.CommonHeadView;
import com.tencent.firevideo.modules.view.tools.ExposureDataCallback;
import com.tencent.firevideo.modules.yooaggre.perf.EventReporter;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.ONATrackDetailVideo;
import com.tencent.firevideo.protocol.qqfire_jce.Poster;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.UserInfo;
import com.tencent.qqlive.exposure_report.ExposureData;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Acts as the click listener for its own children, so onClick dispatches on the clicked view's id
 * instead of using separate listener objects.
 */
public class ONATrackDetailVideoView extends RoundRectRelativeLayout
        implements View.OnClickListener, IONAView, ViewEventListenerSetter {


    /**
     * Computed once when the class loads, from the application's density, and shared by every
     * instance; init truncates it to int for setRadius.
     */
    private static final float CORNER_RADIUS = DensityUtils.dipToPx(FireApplication.getInstance(), 2.7f);
    /* 底部内边距 */
    private static final int BOTTOM_PADDING = DensityUtils.dipToPx(FireApplication.getInstance(), 8.0f);

    /* View */
    private ProportionalFrameLayout mPosterLayout;
    private MarkLabelView mMarkLabelView;
    private TXImageView mPosterView;
    private CommonHeadView mAvatarView;
    private TextView mRankTv;
    private TextView mNameView;
    private TextView mTitleView;
    private TextView mPickNumTV;
    /**
     * Created once in init and returned unchanged by getItemHolderWrapper.
     */
    private ONAViewTools.ItemHolderWrapper mItemHolderWrapper;
    /**
     * Last bound item. setData compares it by reference, and the click and re-exposure handlers
     * read it after a null check, since they can run before any data is bound.
     */
    private ONATrackDetailVideo mJceData;
    /**
     * 推荐曝光上报
     */
    private ExposureOpReporter mRecommendExpController;

    //事件回调接口
    private WeakReference<ViewEventListener> mViewEventListener;

    public ONATrackDetailVideoView(Context context) {
        super(context);
        init(context);
    }

    public ONATrackDetailVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ONATrackDetailVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the layout into this view and caches each child; all three constructors call it,
     * and it must finish before setData because the render methods write to these fields without
     * null checks. Only the poster layout, avatar, name and title get this class as their click
     * listener, so onClick can only see those four ids.
     */
    private void init(Context context) {

        /* 容器UI及属性配置 */
        setBackgroundColor(MiscUtils.getColorSafe(R.color.k));
        setPadding(0, 0, 0, BOTTOM_PADDING);
        setRadius((int) CORNER_RADIUS);

        inflate(context, R.layout.gi, this);
        mPosterLayout = findViewById(R.id.a0h);
        mPosterLayout.setOnClickListener(this);

        mMarkLabelView = findViewById(R.id.a0j);
        mPosterView = findViewById(R.id.a0i);

        mAvatarView = findViewById(R.id.a0l);
        mAvatarView.setOnClickListener(this);

        mRankTv = findViewById(R.id.a0m);
        AppUiUtils.clearTextView(mRankTv);

        mNameView = findViewById(R.id.a0n);
        mNameView.setOnClickListener(this);

        mTitleView = findViewById(R.id.a0o);
        mTitleView.setOnClickListener(this);

        mPickNumTV = findViewById(R.id.a0p);
        AppUiUtils.clearTextView(mPickNumTV);

        mItemHolderWrapper = new ONAViewTools.ItemHolderWrapper();

        mRecommendExpController = new ExposureOpReporter();
    }

    @Override
    public void setData(Object data) {
        // Other types are ignored and leave the current binding in place. The identity check skips
        // re-rendering when the same object is bound again, while an equal but distinct object
        // still renders.
        if (data instanceof ONATrackDetailVideo) {
            if (mJceData != data) {
                this.mJceData = (ONATrackDetailVideo) data;
                // mJceData is replaced even when videoBoard is null; renderView then returns
                // early, the previous content stays visible, and the click handlers find no
                // videoBoard and do nothing.
                renderView(mJceData.videoBoard);
            }
        }
    }

    private void renderView(TelevisionBoard data) {
        if (data == null) {
            return;
        }

        /* 海报 */
        renderPoster(data);

        // The author, pick and rank renderers all receive data.user, which may be null, and each
        // one handles null in its own way.
        renderAuthor(data.user);

        renderPickNumber(data.user);

        renderRank(data.user);
    }

    private void renderPoster(@NonNull TelevisionBoard data) {

        /* 海报 */
        Poster poster = data.poster;
        // The aspect ratio, the image URL and the face center all come from this PosterData, so
        // the container shape and the crop focus always match the same poster.
        CommonHelper.PosterData posterData = CommonHelper.buildPosterData(poster);

        /* 海报容器的固定宽高比例 */
        mPosterLayout.setAspectRatio(posterData.aspectRatio);
        mPosterLayout.setTagData(data);

        /* 海报加载 */
        mPosterView.setImageShape(TXImageView.TXImageShape.FOCUS_CROP);
        // FOCUS_CROP with the face center point keeps the poster's focus inside the CENTER_CROP
        // window. RGB_565 uses half the memory per pixel of ARGB_8888 and has no alpha.
        mPosterView.updateImageView(new TXImageViewBuilder()
                .url(posterData.imageUrl)
                .defaultDrawableId(R.drawable.ep)
                .scaleType(ImageView.ScaleType.CENTER_CROP)
                .pointF(CommonHelper.getFaceCenter(posterData))
                .config(Bitmap.Config.RGB_565)
                .exposurePlay(true));

        /* 在海报上第一行的信息 */
        String firstLine = NullSafe.mapNonNull(poster, (Poster p) -> p.firstLine);
        // Both values become null when poster is null, so a missing poster hides the labels and
        // blanks the title.
        ArrayList markLabelList = NullSafe.mapNonNull(poster, (Poster p) -> p.markLabelList);

        boolean hasMarkLabels = !MiscUtils.isEmpty(markLabelList);
        ViewUtils.setVisible(mMarkLabelView, hasMarkLabels);
        if (hasMarkLabels) {
            /* 打点标签 */
            mMarkLabelView.setLabelAttr(markLabelList);
        }


        mTitleView.setText(MiscUtils.getStringOrDefault(firstLine, ""));

        /* 海报自带曝光*/
        mPosterLayout.setExposureDataCallback(new ExposureDataCallback(null) {
            // Runs at each exposure report rather than at bind time, so it reads the position
            // config as it is then. It logs the event, stores the client data on the callback, and
            // then lets the superclass build the data.
            @Override
            public ArrayList<ExposureData> getExposureData(Object obj) {

                String video_position = "-1";
                if (ONATrackDetailVideoView.this.getConfig("key_video_position") != null) {
                    video_position = (String) ONATrackDetailVideoView.this.getConfig("key_video_position");
                }

                // smallPosition is the position string with "1" appended, so position "4" gives
                // "41", while the default "-1" gives null. Area, big position, action id and type
                // are the same as in doPosterJump, so exposure and a poster click carry the same
                // client data.
                String clientData = UserActionParamBuilder.create().area("3").bigPosition("2").
                        smallPosition(video_position.equals("-1") ? null :
                                video_position + "1").
                        actionId(100201).type(2).buildClientData();

                EventReporter.report("\u8d5b\u9053\u805a\u5408\u9875\u89c6\u9891\u5361\u7247\u66dd\u5149", clientData);
                setClientData(clientData);
                return super.getExposureData(obj);
            }
        });

    }


    /**
     * 作者信息
     *
     * @param data
     */
    private void renderAuthor(ActorInfo data) {


        /* 用户头像+昵称 */
        UserInfo userInfo = NullSafe.mapNonNull(data, (ActorInfo actorInfo) -> actorInfo.userInfo);
        // name is null when userInfo is missing. updateUser is still called with null, and the
        // name falls back to "".
        String name = userInfo != null ? userInfo.userName : null;

        mAvatarView.updateUser(userInfo, true);

        mNameView.setText(MiscUtils.getStringOrDefault(name, ""));

    }

    /**
     * 作者的点赞次数信息
     *
     * @param data
     */
    private void renderPickNumber(ActorInfo data) {

        /* 点赞信息 */
        long pickNum = (data != null && data.pickInfo != null) ? data.pickInfo.count : 0;

        /* 点赞次数 */
        mPickNumTV.setText(NullSafe.mapNonNull(pickNum, integer -> String.valueOf(pickNum) + " Pick"));

        // The text is set before this check, so a count of 0 still writes "0 Pick" but hides it,
        // while 25 shows "25 Pick". A missing actor or pickInfo counts as 0.
        if (pickNum <= 0) {
            mPickNumTV.setVisibility(GONE);
        } else {
            mPickNumTV.setVisibility(VISIBLE);
        }

    }

    /**
     * 排名信息
     *
     * @param actorInfo
     */
    private void renderRank(ActorInfo actorInfo) {

        // Unlike renderPickNumber, a missing actor or pickInfo returns without touching mRankTv,
        // so its text and visibility stay as the previous bind left them.
        if (actorInfo == null || actorInfo.pickInfo == null) {
            return;
        }

        int rank = actorInfo.pickInfo.rank;
        int rankThreshold = actorInfo.pickInfo.rankThreshold;

        // Rank 0 or below hides the label. Rank 150 with a threshold of 100 shows R.string.gt
        // formatted with 100 instead of the exact rank. Rank 7 with a threshold of 100 shows
        // "No.7", and a rank equal to the threshold also takes this last branch.
        if (rank <= 0) {
            mRankTv.setVisibility(GONE);
        } else if (rank > rankThreshold) {
            mRankTv.setVisibility(VISIBLE);
            mRankTv.setText(MiscUtils.getFormattedString(R.string.gt, rankThreshold));
        } else {
            mRankTv.setVisibility(VISIBLE);
            mRankTv.setText(NullSafe.mapNonNull(rank, t -> "No." + String.valueOf(t)));
        }
    }

    @Override
    public boolean isChildViewNeedReport() {
        return true;
    }

    /**
     * Returns null, so this view reports no exposure data of its own; with isChildViewNeedReport
     * returning true, the poster layout's ExposureDataCallback supplies the exposure.
     */
    @Override
    public ArrayList<ExposureData> getExposureReportData() {
        return null;
    }

    // 再次曝光时上报推荐曝光
    @Override
    public void onViewReExposure() {
        // The page context config serves as the selection id, and nothing is reported without it.
        // A non-empty video id from the current board is also required, and the lookup tolerates
        // an unbound view.
        String selectionId = (String) getConfig("key_page_context");
        if (TextUtils.isEmpty(selectionId)) {
            return;
        }
        String videoId = CommonHelper.getTelevisionVid(NullSafe.mapNonNull(mJceData, (ONATrackDetailVideo v) -> v.videoBoard));
        if (!TextUtils.isEmpty(videoId)) {
            mRecommendExpController.reportExposure(selectionId, videoId);
        }
    }

    @Override
    public ONAViewTools.ItemHolderWrapper getItemHolderWrapper() {
        return mItemHolderWrapper;
    }

    @Override
    public void onClick(View v) {
        // The poster layout and the title both open the poster action, and the avatar and the name
        // both open the user action; any other id does nothing here.
        switch (v.getId()) {
            case R.id.a0h:{
                doPosterJump();
                break;
            }
            case R.id.a0n:
            case R.id.a0l:{
                doUserJump();
                break;
            }
            case R.id.a0o:{
                doPosterJump();
                break;
            }
        }

        // Runs for every click, after the jump, including ids the switch ignores.
        VideoReportAgent.getInstance().onViewClicked(v);
    }

    private void doUserJump() {
        if (mJceData != null && mJceData.videoBoard != null && mJceData.videoBoard.user != null) {
            // ifPresent skips a null action, and the inner check also drops an action with an
            // empty url, so no client data is built and nothing is reported.
            NullSafe.ifPresent(mJceData.videoBoard.user.action, action -> {
                if (action == null || TextUtils.isEmpty(action.url)) {
                    return;
                }

                String video_position = "-1";
                if (getConfig("key_video_position") != null) {
                    video_position = (String) getConfig("key_video_position");
                }

                // Same client data as a poster click, except that the small position suffix is "2"
                // and the type is 8; for example, position "4" gives "42".
                String clientData = UserActionParamBuilder.create().area("3").bigPosition("2").
                        smallPosition(video_position.equals("-1") ? null :
                                video_position + "2").
                        actionId(100201).type(8).buildClientData();

                // The action runs before the event is logged, which is the reverse of the order in
                // doPosterJump.
                ActionManager.doActionWithClientData(action, getContext(), clientData);

                EventReporter.report("\u805a\u5408\u9875\u89c6\u9891\u5934\u50cf\u70b9\u51fb", clientData);

            });
        }
    }


    private void doPosterJump(){
        // Only the poster is required here; its action is passed on as it is.
        if (mJceData != null && mJceData.videoBoard != null && mJceData.videoBoard.poster != null) {

            String video_position = "-1";
            if (getConfig("key_video_position") != null) {
                video_position = (String) getConfig("key_video_position");
            }

            String clientData = UserActionParamBuilder.create().area("3").bigPosition("2").
                    smallPosition(video_position.equals("-1") ? null :
                            video_position + "1").
                    actionId(100201).type(2).buildClientData();

            // Logs the click, runs the poster action and then notifies the listener;
            // notifyClickEvent depends on this method's null checks of mJceData and videoBoard.
            EventReporter.report("\u805a\u5408\u9875\u89c6\u9891\u6d77\u62a5\u70b9\u51fb", clientData);
            ActionManager.doActionWithClientData(mJceData.videoBoard.poster.action, getContext(), clientData);
            notifyClickEvent();
        }
    }

    /******************************************************************************
     * setViewEventListener: 事件穿透回调
     * @param viewEventListener 这里使用弱引用 不需要注册反注册
     ******************************************************************************/
    @Override
    public void setViewEventListener(ViewEventListener viewEventListener, int position, String pageType) {
        // Held weakly, so the caller must keep the listener alive. position and pageType are
        // ignored.
        this.mViewEventListener = new WeakReference<>(viewEventListener);
    }


    /**
     * Sends event 1003 with the video id and 0, but only while the listener has not been collected
     * and the board has videoData. It reads mJceData.videoBoard without checks, so it may only be
     * called after those are verified, as doPosterJump does.
     */
    private void notifyClickEvent() {
        if (mViewEventListener != null) {
            ViewEventListener viewEventListener = mViewEventListener.get();
            if (viewEventListener != null && mJceData.videoBoard.videoData != null) {
                viewEventListener.onViewEvent(ViewEvent.create(1003,
                        mJceData.videoBoard.videoData.vid), 0);
            }
        }

    }

    /**
     * The action listener is ignored; clicks go straight to ActionManager.
     */
    @Override
    public void setOnActionListener(IActionListener listener) {}
}
