/*
 * Renders one ONATrackPosters record as a track card: an actor avatar inside a view switcher, the
 * track title, the actor name, a pick count or a finished marker, award text, an optional activity
 * tip image, an optional deadline, and a horizontal strip of poster items. setData drives the
 * whole card. It fills the header views, wires click listeners that pass actions to
 * ActionDispatcher, builds TrackItemModel entries for TrackCardAdapter, and registers attent infos
 * with the TrackAttentManager singleton. When the user is logged in, a TrackAttentModel is asked
 * for fresh attent state; the reply arrives in onLoadFinish, updates the shared manager and pushes
 * new states into the adapter. Most of the remaining interface methods pass this view to
 * OnaViewHelper or OnaViewUtils.
 */
package com.tencent.firevideo.modules.track.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ExposureReporterHelper;
import com.tencent.firevideo.common.global.action.ActionDispatcher;
import com.tencent.firevideo.common.utils.ExposureDataUtils;
import com.tencent.firevideo.common.utils.ExtraData;
import com.tencent.firevideo.common.utils.ReportParam;
import com.tencent.firevideo.common.utils.ui.CountFormatter;
import com.tencent.firevideo.common.utils.ui.DateFormatter;
import com.tencent.firevideo.common.utils.ui.DimensionUtils;
import com.tencent.firevideo.common.utils.ui.StringUtils;
import com.tencent.firevideo.imagelib.imagecache.ImageCacheManager;
import com.tencent.firevideo.imagelib.imagecache.ImageCacheRequestListener;
import com.tencent.firevideo.imagelib.imagecache.RequestResult;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.imagelib.view.TXImageViewBuilder;
import com.tencent.firevideo.modules.login.LoginHelper;
import com.tencent.firevideo.modules.personal.util.PersonalActorUtils;
import com.tencent.firevideo.modules.track.TrackAttentManager;
import com.tencent.firevideo.modules.track.adapter.TrackCardAdapter;
import com.tencent.firevideo.modules.track.model.TrackAttentModel;
import com.tencent.firevideo.modules.track.model.TrackItemModel;
import com.tencent.firevideo.modules.view.exposure.AutoExposureRecyclerView;
import com.tencent.firevideo.modules.view.onaview.ExposableView;
import com.tencent.firevideo.modules.view.onaview.ItemHolderHost;
import com.tencent.firevideo.modules.view.onaview.ONAItemHolder;
import com.tencent.firevideo.modules.view.onaview.OnaViewHelper;
import com.tencent.firevideo.modules.view.onaview.OnaViewUtils;
import com.tencent.firevideo.modules.yooaggre.util.ActorImageUrlUtils;
import com.tencent.firevideo.modules.yooaggre.util.TrackInfoChecker;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.plugin.publish.proxy.IItemHolder;
import com.tencent.firevideo.plugin.publish.proxy.IPublishViewEventListener;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.ActivityTipInfo;
import com.tencent.firevideo.protocol.qqfire_jce.KVItem;
import com.tencent.firevideo.protocol.qqfire_jce.LiveAttentInfo;
import com.tencent.firevideo.protocol.qqfire_jce.LiveQueryAttentResponse;
import com.tencent.firevideo.protocol.qqfire_jce.ONATrackPosters;
import com.tencent.firevideo.protocol.qqfire_jce.Poster;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.TrackTopicActor;
import com.tencent.firevideo.protocol.qqfire_jce.UIStyle;
import com.tencent.qqlive.exposure_report.ExposureData;
import com.tencent.qqlive.exposure_report.ExposureFrameLayout;
import com.tencent.qqlive.exposure_report.ExposureReporter;
import com.tencent.qqlive.exposure_report.ITagExposureReportView;
import com.tencent.qqlive.model.AbstractModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ONATrackCardView extends RelativeLayout implements ExposableView, AbstractModel.IModelListener {

    private ViewSwitcher actorSwitcher;
    private TXImageView actorImageFirst;
    private TXImageView actorImageSecond;
    private TextView titleText;
    private TextView actorNameText;
    private TextView pickTimesText;
    private TextView pickDoneText;
    private TextView awardText;
    private AutoExposureRecyclerView postersRecycler;
    private TextView deadlineText;

    private ImageView activityTipImage;
    /**
     * Pixel caps for the activity tip image, filled in initViews from 64dp and 24dp; the bitmap
     * callback in setData clamps the image size to them.
     */
    private int maxActivityTipWidth = 0;
    private int maxActivityTipHeight = 0;

    private ExposureFrameLayout exposureFrame;

    private ItemHolderHost.ItemHolderWrapper itemHolderWrapper;

    /**
     * Attent infos of the track bound last, kept so that a later model response can recompute the
     * adapter's states for this card only.
     */
    private ArrayList<LiveAttentInfo> attentInfos;

    private TrackCardAdapter adapter;

    /**
     * Created on the first setData and then reused, so this view registers as the model's listener
     * only once.
     */
    private TrackAttentModel attentModel;

    public ONATrackCardView(Context context) {
        this(context, null);
    }

    public ONATrackCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initViews must run before initRecyclerView, because postersRecycler is only looked up in
     * initViews.
     */
    public ONATrackCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        initRecyclerView();
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.hk, this);
        actorSwitcher = (ViewSwitcher) findViewById(R.id.yu);
        actorImageFirst = (TXImageView) findViewById(R.id.yw);
        actorImageSecond = (TXImageView) findViewById(R.id.yv);
        titleText = (TextView) findViewById(R.id.ym);
        actorNameText = (TextView) findViewById(R.id.yp);
        pickTimesText = (TextView) findViewById(R.id.yk);
        pickDoneText = (TextView) findViewById(R.id.yl);
        awardText = (TextView) findViewById(R.id.yr);
        postersRecycler = (AutoExposureRecyclerView) findViewById(R.id.a2o);
        deadlineText = (TextView) findViewById(R.id.a2p);

        activityTipImage = (ImageView) findViewById(R.id.a2n);
        exposureFrame = (ExposureFrameLayout) findViewById(R.id.yt);

        // Converted once here with the view's context; a device with density 2 gets 128 by 48
        // pixel caps.
        maxActivityTipWidth = DimensionUtils.dpToPixelSize(context, 64);
        maxActivityTipHeight = DimensionUtils.dpToPixelSize(context, 24);

        itemHolderWrapper = new ItemHolderHost.ItemHolderWrapper();
    }

    private void initRecyclerView() {
        adapter = new TrackCardAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        postersRecycler.setLayoutManager(layoutManager);
        postersRecycler.setAdapter(adapter);
        // Adds a 6dp right offset after every poster item, including the last, since the offset
        // does not depend on the position.
        postersRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.right = DimensionUtils.dpToPixelOffset(getContext(), 6f);
            }
        });
    }

    /**
     * Left empty; every click this card handles goes straight to ActionDispatcher instead of
     * through a listener.
     */
    @Override
    public void setOnActionListener(IActionListener iActionListener) {

    }

    @Override
    public boolean isChildViewNeedReport() {
        return true;
    }

    @Override
    public void setData(Object data) {
        // Any other data type returns early and leaves the views showing whatever was bound
        // before.
        if (data == null || !(data instanceof ONATrackPosters)) {
            return;
        }
        final ONATrackPosters posters = (ONATrackPosters) data;
        // The tag marks which record the image belongs to; the async thumbnail callback below
        // compares against it to drop results meant for an earlier binding.
        activityTipImage.setTag(posters);
        // All header views, the card click and the exposure callback are only updated when
        // trackActor is present; the poster list further down is rebuilt either way.
        if (posters.trackActor != null) {
            final TrackTopicActor actor = posters.trackActor;
            int defaultImage;
            // A status of 0 shows switcher child 0 with one default drawable, and any other value
            // shows child 1 with another. getCurrentView below then returns that displayed child,
            // so only the visible image receives the URL.
            if (actor.actorAvatarstatus == 0) {
                actorSwitcher.setDisplayedChild(0);
                defaultImage = R.drawable.hz;
            } else {
                actorSwitcher.setDisplayedChild(1);
                defaultImage = R.drawable.l5;
            }
            // The border starts with one colour and switches, together with the switcher
            // background, when TrackInfoChecker reports that the track is not in progress.
            int borderColor = getResources().getColor(R.color.b);
            if (TrackInfoChecker.isInProgress(actor.trackInfo)) {
                actorSwitcher.setBackgroundResource(R.drawable.lz);
            } else {
                borderColor = getResources().getColor(R.color.k);
                actorSwitcher.setBackgroundResource(R.drawable.m0);
            }
            TXImageView curActorImage = (TXImageView) actorSwitcher.getCurrentView();
            if (curActorImage != null) {
                String imageUrl = ActorImageUrlUtils.getActorImageUrl(actor.actorInfo);
                curActorImage.setBorderColor(borderColor);
                TXImageViewBuilder builder = new TXImageViewBuilder();
                builder.url(imageUrl).defaultDrawableId(defaultImage).skipWarningBitmapConfig(true).build(curActorImage);
            }
            // The avatar is clickable only when PersonalActorUtils finds an action. Otherwise the
            // listener is cleared, so a view bound again does not keep the listener from its
            // previous record.
            if (PersonalActorUtils.getAction(actor.actorInfo) != null) {
                actorSwitcher.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The finally block reports the click to VideoReportAgent even if
                        // dispatching the action throws.
                        try {
                            ActionDispatcher.doAction(actor.actorInfo.action, getContext());
                        } finally {
                            // click reporting
                            com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(view);
                        }
                    }
                });
            } else {
                actorSwitcher.setOnClickListener(null);
            }
            if (actor.trackInfo != null) {
                titleText.setText(actor.trackInfo.name);
                // With an empty prefix only the user name is shown; otherwise both are formatted
                // through string resource v2. The name view is left unchanged when actorInfo or
                // userInfo is null.
                String prefixDesc = posters.trackActor.prefixDesc;
                if (actor.actorInfo != null && actor.actorInfo.userInfo != null) {
                    if (TextUtils.isEmpty(prefixDesc)) {
                        actorNameText.setText(actor.actorInfo.userInfo.userName);
                    } else {
                        actorNameText.setText(StringUtils.getString(R.string.v2, prefixDesc, actor.actorInfo.userInfo.userName));
                    }
                }
                if (actor.trackInfo.items != null) {
                    // The award text is looked up by the key "Track_Award"; if that key is absent,
                    // map.get returns null and the award view is set to null.
                    Map<String, String> map = toKvMap(actor.trackInfo.items);
                    String awardStr = map.get("Track_Award");
                    awardText.setText(awardStr);
                }
                // A finished pick hides the count and shows the done view. Otherwise the count is
                // formatted with CountFormatter and placed into string resource v1.
                if (TrackInfoChecker.isPickFinished(actor.trackInfo)) {
                    pickTimesText.setVisibility(GONE);
                    pickDoneText.setVisibility(VISIBLE);
                } else {
                    pickDoneText.setVisibility(GONE);
                    pickTimesText.setVisibility(VISIBLE);
                    String pickTimesStr = CountFormatter.formatCount(actor.trackInfo.pickTimes);
                    pickTimesText.setText(StringUtils.getString(R.string.v1, pickTimesStr));
                }

                // The tip stays hidden until a bitmap actually arrives, so a failed or cancelled
                // request, or a null list, leaves it hidden.
                activityTipImage.setVisibility(GONE);
                if (actor.trackInfo.activityTipInfos != null) {
                    // Each entry replaces the click setting made by the entry before it and starts
                    // its own thumbnail request, so the last entry's action wins and the bitmap
                    // that completes last is the one shown.
                    for (int j = 0; j < actor.trackInfo.activityTipInfos.size(); j++) {
                        ActivityTipInfo activityTipInfo = actor.trackInfo.activityTipInfos.get(j);
                        if (activityTipInfo != null) {
                            String imageUrl = activityTipInfo.imageUrl;
                            Action action = activityTipInfo.action;
                            // Clicking is turned off only when there is no action or its url
                            // equals the empty string.
                            if (action != null && !"".equals(action.url)) {
                                activityTipImage.setClickable(true);
                                activityTipImage.setOnClickListener(view -> onActionClick(action, view));
                            } else {
                                activityTipImage.setClickable(false);
                            }
                            ImageCacheManager.getInstance().getThumbnail(imageUrl, true, new ImageCacheRequestListener() {
                                @Override
                                public void requestCompleted(RequestResult result) {
                                    // Requests can complete after the view has been bound to
                                    // another record; an identity check on the tag discards such
                                    // stale bitmaps.
                                    if (activityTipImage.getTag() != posters) {
                                        return;
                                    }
                                    if (result.getBitmap() != null) {
                                        int bmpWidth = result.getBitmap().getWidth();
                                        int bmpHeight = result.getBitmap().getHeight();
                                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activityTipImage.getLayoutParams();
                                        // Each side is clamped on its own. With caps of 128 by 48
                                        // pixels, a 200 by 30 bitmap gets a 128 by 30 box, and the
                                        // CENTER scale type crops it instead of scaling it.
                                        layoutParams.width = Math.min(bmpWidth, maxActivityTipWidth);
                                        layoutParams.height = Math.min(bmpHeight, maxActivityTipHeight);
                                        activityTipImage.setLayoutParams(layoutParams);
                                        activityTipImage.setScaleType(ImageView.ScaleType.CENTER);
                                        activityTipImage.setImageBitmap(result.getBitmap());
                                        activityTipImage.setVisibility(VISIBLE);
                                    }
                                }

                                @Override
                                public void requestCancelled(String url) {
                                }

                                @Override
                                public void requestFailed(String url) {
                                }
                            });
                        }
                    }
                }

                // A deadline of 0 or less hides the view; a positive value is formatted as
                // "yyyy.MM.dd" inside string resource v3.
                long deadLine = actor.trackInfo.deadLine;
                if (deadLine > 0) {
                    deadlineText.setVisibility(VISIBLE);
                    deadlineText.setText(StringUtils.getString(R.string.v3, DateFormatter.format(deadLine, "yyyy.MM.dd")));
                } else {
                    deadlineText.setVisibility(GONE);
                }

                // A tap on the whole card dispatches the track's action; the finally block still
                // reports the click if dispatch throws.
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            ActionDispatcher.doAction(actor.trackInfo.action, getContext());
                        } finally {
                            com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(view);
                        }
                    }
                });
                // With fewer than three posters the strip also opens the track action when tapped;
                // two posters, for example, set the listener. A null list or three or more posters
                // clear it.
                if (posters.posters != null && posters.posters.size() < 3) {
                    postersRecycler.setCustomOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                ActionDispatcher.doAction(actor.trackInfo.action, getContext());
                            } finally {
                                com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(view);
                            }
                        }
                    });
                } else {
                    postersRecycler.setCustomOnClickListener(null);
                }
            }
            // The exposure data is built lazily when the frame reports. It reads reportParams from
            // the track action and passes null to ExposureDataUtils.toList when trackInfo or its
            // action is missing.
            exposureFrame.setExposureDataCallback(new ITagExposureReportView.IExposureDataCallback() {
                @Override
                public ArrayList<ExposureData> getExposureData(Object object) {
                    return ExposureDataUtils.toList(posters.trackActor != null && posters.trackActor.trackInfo != null
                            && posters.trackActor.trackInfo.action != null
                            ? ExposureReporterHelper.getBasicData(null, posters.trackActor.trackInfo.action.reportParams, null)
                            : null);
                }

                @Override
                public int getReportId(Object object) {
                    return ExposureReporter.getReportId(object);
                }
            });
            exposureFrame.setTagData(posters);
        }

        // Capacity is sized for every poster plus the optional "more" entry.
        int postersSize = posters.posters == null ? 0 : posters.posters.size();
        List<TrackItemModel> itemModels = new ArrayList<>(postersSize + 1);

        for (int i = 0; i < postersSize; i++) {
            TrackItemModel itemModel = new TrackItemModel();
            itemModel.setMore(false);
            itemModel.setBoard(posters.posters.get(i));
            itemModels.add(itemModel);
        }
        // trailing "more" entry built from actionMore
        if (posters.actionMore != null && posters.actionMore.action != null
                && !TextUtils.isEmpty(posters.actionMore.action.url)) {
            // The "more" entry is a synthetic TelevisionBoard whose poster carries actionMore's
            // title and action, flagged with setMore(true) so the adapter can treat it apart from
            // real posters.
            TrackItemModel moreModel = new TrackItemModel();
            TelevisionBoard board = new TelevisionBoard();
            board.poster = new Poster();
            board.poster.firstLine = posters.actionMore.title;
            board.poster.action = posters.actionMore.action;
            moreModel.setBoard(board);
            moreModel.setMore(true);
            itemModels.add(moreModel);
        }

        // The manager is given the infos before the states are read back, so the adapter gets
        // states that already include this record's infos.
        if (posters.trackActor != null && posters.trackActor.trackInfo != null) {
            adapter.setTrackActor(posters.trackActor);
            attentInfos = posters.trackActor.trackInfo.attentInfos;
            TrackAttentManager.getInstance().putAttentInfos(attentInfos);
            if (this.attentInfos != null) {
                adapter.setAttentStates(TrackAttentManager.getInstance().getAttentStates((List<LiveAttentInfo>) this.attentInfos));
            }
        }

        // Items are set after the actor and attent states, so the adapter has both before it lays
        // out the new list.
        adapter.setItems(itemModels);

        if (attentModel == null) {
            attentModel = new TrackAttentModel();
            attentModel.register(this);
        }
        // Only logged-in users trigger a load; the result comes back through onLoadFinish on this
        // view.
        if (LoginHelper.getInstance().isLogin()) {
            ArrayList<String> keyList = getAttentDataKeys(posters.trackActor);
            attentModel.setDataKeys(keyList);
            attentModel.loadData();
        }
    }

    final void onActionClick(Action action, View v) {
        ActionDispatcher.doAction(action, getContext());
    }

    /**
     * Returns an empty list when the actor, its track info or its attent infos are missing. Null
     * entries are skipped, so a list of three infos with one null yields two keys.
     */
    private ArrayList<String> getAttentDataKeys(TrackTopicActor trackActor) {
        ArrayList<String> keyList = new ArrayList<>();
        if (trackActor == null || trackActor.trackInfo == null || trackActor.trackInfo.attentInfos == null) {
            return keyList;
        }
        for (int i = 0; i < trackActor.trackInfo.attentInfos.size(); i++) {
            LiveAttentInfo attentInfo = trackActor.trackInfo.attentInfos.get(i);
            if (attentInfo != null) {
                keyList.add(attentInfo.dataKey);
            }
        }
        return keyList;
    }

    /**
     * Later items overwrite earlier ones with the same id, so [("a","1"), ("a","2")] yields a=2.
     * An empty list gives an empty map.
     */
    private Map<String, String> toKvMap(ArrayList<KVItem> items) {
        Map<String, String> resultMap = new HashMap<>();
        for (int i = 0; i < items.size(); i++) {
            resultMap.put(items.get(i).itemId, items.get(i).itemValue);
        }
        return resultMap;
    }

    /**
     * Always returns the same wrapper instance, created once in initViews.
     */
    @Override
    public ItemHolderHost.ItemHolderWrapper getItemHolderWrapper() {
        return itemHolderWrapper;
    }

    /**
     * The model is expected to deliver a LiveQueryAttentResponse; the cast hands it on typed to
     * onAttentResponse.
     */
    @Override
    public void onLoadFinish(AbstractModel model, int err, boolean isFinish,
                             Object data) {
        onAttentResponse(model, err, isFinish, (LiveQueryAttentResponse) data);
    }

    /**
     * Only err 0 is handled. The shared manager is updated first, then the states for this card's
     * own infos are re-read and given to the adapter. Any other error code leaves the current
     * states untouched.
     */
    public void onAttentResponse(AbstractModel model, int err,
                                 boolean isFinish, LiveQueryAttentResponse data) {
        if (err == 0) {
            TrackAttentManager.getInstance().updateAttentInfos(data.attentInfos);
            if (this.attentInfos != null) {
                adapter.setAttentStates(TrackAttentManager.getInstance().getAttentStates((List<LiveAttentInfo>) this.attentInfos));
            }
        }
    }

    /**
     * From here on each override passes this view, plus any arguments, to OnaViewHelper or
     * OnaViewUtils and returns their result, so the shared logic lives in those helpers.
     */
    @Override
    public Object getExtraData(ExtraData extraData) {
        return OnaViewHelper.getExtraData(this, extraData);
    }

    @Override
    public Map getReportMap(boolean flag) {
        return OnaViewUtils.getReportMap(this, flag);
    }

    @Override
    public void setReportParam(ReportParam reportParam) {
        OnaViewHelper.setReportParam(this, reportParam);
    }

    @Override
    public TextView getFirstTextView(boolean flag) {
        return OnaViewHelper.getFirstTextView(this, flag);
    }

    @Override
    public TextView getSecondTextView(boolean flag) {
        return OnaViewHelper.getSecondTextView(this, flag);
    }

    @Override
    public void onViewActive() {
        OnaViewHelper.onViewActive(this);
    }

    public ArrayList getActionList() {
        return OnaViewUtils.getActionList(this);
    }

    @Override
    public ArrayList getExposureReportData() {
        return OnaViewUtils.getExposureReportData(this);
    }

    @Override
    public int getReportId() {
        return OnaViewUtils.getReportId(this);
    }

    @Override
    public void onViewInactive() {
        OnaViewHelper.onViewInactive(this);
    }

    @Override
    public void notifyItemDataChanged() {
        OnaViewUtils.notifyItemDataChanged(this);
    }

    @Override
    public void onViewExposure() {
        OnaViewUtils.onViewExposure(this);
    }

    @Override
    public void onViewReExposure() {
        OnaViewUtils.onViewReExposure(this);
    }

    @Override
    public void setConfig(Map config) {
        OnaViewUtils.setConfig(this, config);
    }

    @Override
    public void setIItemHolder(IItemHolder holder) {
        OnaViewHelper.setIItemHolder(this, holder);
    }

    @Override
    public void setItemHolder(ONAItemHolder holder) {
        OnaViewHelper.setItemHolder(this, holder);
    }

    @Override
    public void setPublishViewEventListener(IPublishViewEventListener listener, int type, String extra) {
        OnaViewUtils.setPublishViewEventListener(this, listener, type, extra);
    }

    public void setThemeStyle(UIStyle style) {
        OnaViewUtils.setThemeStyle(this, style);
    }
}
