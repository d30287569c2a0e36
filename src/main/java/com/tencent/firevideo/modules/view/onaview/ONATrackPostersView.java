/*
 * Renders a track card: the sponsor's avatar inside a ring, the track name, the sponsor name, the
 * award text, a pick count or an ended label, an activity badge image, the voting deadline, and a
 * horizontal list of poster cards that may end with a "more" card. setData fills every part from
 * one ONATrackPosters and hands the card list to a TrackCardAdapter. It then loads live-attention
 * entries from LiveAttentCache into the adapter and, when the user is logged in, starts a
 * LiveAttentionQueryModel query. The query's onLoadFinish callback updates that cache and
 * refreshes the adapter. mTrackLiveAttentInfos links setData to that callback, and the posters
 * object stored as the badge's tag lets late image loads tell whether they still match the current
 * binding.
 */
package com.tencent.firevideo.modules.view.onaview;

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
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.StringFormatUtils;
import com.tencent.firevideo.common.utils.helper.TimeUtils;
import com.tencent.firevideo.imagelib.imagecache.ImageCacheManager;
import com.tencent.firevideo.imagelib.imagecache.ImageCacheRequestListener;
import com.tencent.firevideo.imagelib.imagecache.RequestResult;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.imagelib.view.TXImageViewBuilder;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.personal.binding.UserProfileUtils;
import com.tencent.firevideo.modules.track.LiveAttentCache;
import com.tencent.firevideo.modules.track.adapter.TrackCardAdapter;
import com.tencent.firevideo.modules.track.model.LiveAttentionQueryModel;
import com.tencent.firevideo.modules.track.model.TelevisionBoardHolder;
import com.tencent.firevideo.modules.view.exposure.ExposureRecyclerView;
import com.tencent.firevideo.modules.view.onaview.listener.ViewEventDispatcher;
import com.tencent.firevideo.modules.view.onaview.listener.ViewEventListener;
import com.tencent.firevideo.modules.view.onaview.listener.ViewEventListenerSetter;
import com.tencent.firevideo.modules.yooaggre.util.ActorInfoUtils;
import com.tencent.firevideo.modules.yooaggre.util.TrackUtils;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.ActivityTipInfo;
import com.tencent.firevideo.protocol.qqfire_jce.KVItem;
import com.tencent.firevideo.protocol.qqfire_jce.LiveAttentInfo;
import com.tencent.firevideo.protocol.qqfire_jce.LiveQueryAttentResponse;
import com.tencent.firevideo.protocol.qqfire_jce.ONATrackPosters;
import com.tencent.firevideo.protocol.qqfire_jce.Poster;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.TrackTopicActor;
import com.tencent.qqlive.exposure_report.ExposureData;
import com.tencent.qqlive.exposure_report.ExposureFrameLayout;
import com.tencent.qqlive.exposure_report.ExposureReporter;
import com.tencent.qqlive.exposure_report.ITagExposureReportView;
import com.tencent.qqlive.model.AbstractModel;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as an ONA list item, receives a view event listener from its host, and listens for results
 * of the live-attention query it starts itself.
 */
public class ONATrackPostersView extends RelativeLayout
        implements IONAView, ViewEventListenerSetter, AbstractModel.IModelListener<LiveQueryAttentResponse> {

    /**
     * The attention entries from the last bound track that had trackInfo; onLoadFinish reads them
     * to decide which cached entries to pass to the adapter.
     */
    private ArrayList<LiveAttentInfo> mTrackLiveAttentInfos;

    public ONATrackPostersView(Context context) {
        this(context, null);
    }

    public ONATrackPostersView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors delegate here, so every instance inflates its layout before
     * initParams attaches the adapter to the inflated list.
     */
    public ONATrackPostersView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
        initParams();
    }

    /**
     * Set by setViewEventListener; it may be null before that, and ViewEventDispatcher receives it
     * as is when scrolling stops.
     */
    private ViewEventListener mViewEventListener;
    /**
     * Holds two avatar image views; setData shows child 0 or child 1 depending on the sponsor's
     * avatar status.
     */
    private ViewSwitcher mSponsorVs;
    private TXImageView mNoAccountImg;
    private TXImageView mWithAccountImg;
    private TextView mTrackName;
    private TextView mSponsorName;
    private TextView mDetailText;
    private TextView mAwardTv;
    private TextView mPickNum;
    private TextView mEndTv;

    private ExposureRecyclerView mList;
    private TextView mVoteTv;

    private ImageView mTrackActivityTip;

    private ExposureFrameLayout mTrackSponsor;

    private TrackCardAdapter mAdapter;

    /**
     * Keys looked up in the map built by processKVItem; KEY_AWARD picks the award text from the
     * track's items.
     */
    public static final String KEY_AWARD = "Track_Award";
    public static final String KEY_THEME = "Option_Name";


    // 活动标识图片的最大宽、高
    private int mMaxWidth = 0;
    private int mMaxHeight = 0;
    /**
     * The badge bounds in dp; initView converts them to pixels once, so each loaded bitmap is
     * clamped without converting again.
     */
    public static final int MAX_WIDTH_DP = 64;
    public static final int MAX_HEIGHT_DP = 24;

    /**
     * Must run before initParams, which uses mList; it also converts the badge limits to pixels
     * for the current screen density.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.iz, this);
        mSponsorVs = (ViewSwitcher) this.findViewById(R.id.a11);
        mNoAccountImg = (TXImageView) this.findViewById(R.id.a13);
        mWithAccountImg = (TXImageView) this.findViewById(R.id.a12);
        mTrackName = (TextView) findViewById(R.id.a0t);
        mSponsorName = (TextView) findViewById(R.id.a0w);
        mPickNum = (TextView) findViewById(R.id.a0r);
        mEndTv = (TextView) findViewById(R.id.a0s);
        mAwardTv = (TextView) findViewById(R.id.a0y);
        mList = (ExposureRecyclerView) findViewById(R.id.a66);
        mVoteTv = (TextView) findViewById(R.id.a67);
        mTrackActivityTip = (ImageView) findViewById(R.id.a65);
        mTrackSponsor = (ExposureFrameLayout) this.findViewById(R.id.a10);
        mMaxWidth = DensityUtils.dipToPxRounded(context, MAX_WIDTH_DP);
        mMaxHeight = DensityUtils.dipToPxRounded(context, MAX_HEIGHT_DP);
        // Created here so getItemHolderWrapper never returns null once the view is built.
        mWrapper = new ONAViewTools.ItemHolderWrapper();
    }

    /**
     * Lays the poster cards out as one horizontal row and gives each card a right gap of 6dp.
     */
    private void initParams() {
        mAdapter = new TrackCardAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mList.setLayoutManager(manager);
        mList.setAdapter(mAdapter);
        mList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The offset is converted from dp on every call, so the gap follows the density of
                // the current context.
                outRect.right = DensityUtils.dipToPx(getContext(), 6);
            }
        });
        mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Fires event 1004 only when a scroll comes to rest, not on every scrolled frame,
                // so the host hears about each settled position once.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ViewEventDispatcher.dispatchEvent(mViewEventListener, 1004);
                }
            }
        });
    }

    /**
     * Only the listener is kept; position and tag are ignored.
     */
    @Override
    public void setViewEventListener(ViewEventListener viewEventListener, int position, String tag) {
        mViewEventListener = viewEventListener;
    }

    @Override
    public void setData(Object data) {
        // Data of any other type, including null, is ignored, and the view keeps showing its
        // previous binding.
        if (data == null || !(data instanceof ONATrackPosters)) {
            return;
        }
        final ONATrackPosters posters = (ONATrackPosters) data;
        // The tag identifies the current binding; the thumbnail callback compares against it and
        // drops results from an earlier setData.
        mTrackActivityTip.setTag(posters);

        // Without trackActor the header is not touched and keeps its previous content, but the
        // card list below is still rebound.
        if (posters.trackActor != null) {
            final TrackTopicActor trackActor = posters.trackActor;

            int defaultResId;
            // Status 0 shows child 0 with the js placeholder; any other status shows child 1 with
            // the o0 placeholder.
            if (trackActor.actorAvatarstatus == 0) {
                mSponsorVs.setDisplayedChild(0);
                defaultResId = R.drawable.js;
            } else {
                mSponsorVs.setDisplayedChild(1);
                defaultResId = R.drawable.o0;
            }

            int borderColor = getResources().getColor(R.color.d);

            // A track in progress gets the ow ring with color d, and any other track gets the ox
            // ring with color n; the color chosen here becomes the avatar border below.
            if (TrackUtils.isTrackInProgress(trackActor.trackInfo)) {
                mSponsorVs.setBackgroundResource(R.drawable.ow);
            } else {
                // 如果是结束的话，更换为结束的ring
                borderColor = getResources().getColor(R.color.n);
                mSponsorVs.setBackgroundResource(R.drawable.ox);
            }
            // Called after setDisplayedChild, so this is the child that was just chosen and the
            // one the avatar loads into.
            TXImageView imageView = (TXImageView) mSponsorVs.getCurrentView();
            if (imageView != null) {
                String headURL = ActorInfoUtils.getFaceImageUrl(trackActor.actorInfo);
                imageView.setBorderColor(borderColor);
                new TXImageViewBuilder()
                        .url(headURL)
                        .defaultDrawableId(defaultResId)
                        .skipWarningBitmapConfig(true)
                        .build(imageView);
            }

            // The avatar opens the sponsor's action only when an account id resolves; otherwise
            // the click listener is cleared so an earlier binding cannot fire.
            if (UserProfileUtils.getAccountId(trackActor.actorInfo) != null) {
                mSponsorVs.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ActionManager.doAction2(trackActor.actorInfo.action, getContext());
                        VideoReportAgent.getInstance().onViewClicked(v);
                    }
                });
            } else {
                mSponsorVs.setOnClickListener(null);
            }

            if (trackActor.trackInfo != null) {
                mTrackName.setText(trackActor.trackInfo.name);

                // With a prefix, the sponsor line uses format pf with the prefix and the user
                // name; with an empty prefix, it shows the bare user name.
                String prefixDesc = posters.trackActor.prefixDesc;

                if (trackActor.actorInfo != null && trackActor.actorInfo.userInfo != null) {
                    if (TextUtils.isEmpty(prefixDesc)) {
                        mSponsorName.setText(trackActor.actorInfo.userInfo.userName);
                    } else {
                        mSponsorName.setText(MiscUtils.getFormattedString(R.string.pf, prefixDesc, trackActor.actorInfo.userInfo.userName));
                    }
                }

                // The award text is set only when items exist; otherwise mAwardTv keeps its
                // earlier text.
                if (trackActor.trackInfo.items != null) {
                    final Map<String, String> map = processKVItem(trackActor.trackInfo.items);
                    mAwardTv.setText(map.get(KEY_AWARD));
                }


                // An ended track hides the pick count and shows the end label; otherwise the count
                // is shown through formatCountMillion inside format pe.
                if (TrackUtils.isTrackEnded(trackActor.trackInfo)) {
                    mPickNum.setVisibility(GONE);
                    mEndTv.setVisibility(VISIBLE);
                } else {
                    mEndTv.setVisibility(GONE);
                    mPickNum.setVisibility(VISIBLE);
                    mPickNum.setText(MiscUtils.getFormattedString(R.string.pe, StringFormatUtils.formatCountMillion(trackActor.trackInfo.pickTimes)));
                }

                // 显示活动图标
                mTrackActivityTip.setVisibility(GONE);
                // The badge stays hidden until a thumbnail loads. Each entry replaces the click
                // setup of the previous one, so the last non-null entry decides clickability, and
                // each loaded bitmap overwrites the one before it.
                if (trackActor.trackInfo.activityTipInfos != null) {
                    for (int i = 0; i < trackActor.trackInfo.activityTipInfos.size(); i++) {
                        ActivityTipInfo activityTipInfo = trackActor.trackInfo.activityTipInfos.get(i);
                        if (activityTipInfo != null) {
                            final String imageUrl = activityTipInfo.imageUrl;
                            final Action action = activityTipInfo.action;
                            // Only an exactly empty url turns clicks off; a null url passes this
                            // check and the badge stays clickable.
                            if (action != null && !"".equals(action.url)) {
                                mTrackActivityTip.setClickable(true);
                                mTrackActivityTip.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ActionManager.doAction2(action, getContext());
                                        VideoReportAgent.getInstance().onViewClicked(v);
                                    }
                                });
                            } else {
                                mTrackActivityTip.setClickable(false);
                            }

                            // The result arrives through the listener; failures and cancellations
                            // are ignored, so the badge stays hidden when no bitmap arrives.
                            ImageCacheManager.getInstance().getThumbnail(imageUrl, true, new ImageCacheRequestListener() {

                                @Override
                                public void requestCompleted(RequestResult requestResult) {
                                    // Identity check: if setData ran again with other posters
                                    // before this load finished, the result belongs to old data
                                    // and is dropped.
                                    if (mTrackActivityTip.getTag() != posters) {
                                        return;
                                    }
                                    if (requestResult.getBitmap() != null) {
                                        int w = requestResult.getBitmap().getWidth();
                                        int h = requestResult.getBitmap().getHeight();

                                        LayoutParams lp = (LayoutParams) mTrackActivityTip.getLayoutParams();
                                        // Each side is capped separately; for example, at 2x
                                        // density the caps are 128 by 48 px, so a 200 by 50 bitmap
                                        // gets a 128 by 48 box. CENTER scaling then shows the
                                        // middle of the bitmap without resizing it.
                                        lp.width = Math.min(w, mMaxWidth);
                                        lp.height = Math.min(h, mMaxHeight);
                                        mTrackActivityTip.setLayoutParams(lp);

                                        mTrackActivityTip.setScaleType(ImageView.ScaleType.CENTER);
                                        mTrackActivityTip.setImageBitmap(requestResult.getBitmap());
                                        mTrackActivityTip.setVisibility(VISIBLE);
                                    }
                                }

                                @Override
                                public void requestFailed(String s) {

                                }

                                @Override
                                public void requestCancelled(String s) {

                                }
                            });

                        }
                    }
                }

                // A deadline of zero or less hides the vote line; a positive value is formatted as
                // yyyy.MM.dd and shown through format pg.
                long milli = trackActor.trackInfo.deadLine;
                if (milli > 0) {
                    mVoteTv.setVisibility(VISIBLE);
                    mVoteTv.setText(MiscUtils.getFormattedString(R.string.pg, TimeUtils.formatTime(milli, "yyyy.MM.dd")));
                } else {
                    mVoteTv.setVisibility(GONE);
                }

                // A tap anywhere on the card opens the track's action; the listener is set only
                // when trackInfo exists.
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActionManager.doAction2(trackActor.trackInfo.action, getContext());
                        VideoReportAgent.getInstance().onViewClicked(v);
                    }
                });

                // With one or two posters, taps on the list open the track as well; for example,
                // two posters set the listener, while three or more, or a null poster list, clear
                // it.
                if (posters.posters != null && posters.posters.size() < 3) {
                    mList.setCustomOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActionManager.doAction2(trackActor.trackInfo.action, getContext());
                            VideoReportAgent.getInstance().onViewClicked(v);
                        }
                    });
                } else {
                    mList.setCustomOnClickListener(null);
                }
            }

            // The sponsor area reports the track action's reportParams when that chain is present,
            // and an empty list from NullSafe.listOf otherwise; the chain is checked again each
            // time because the callback runs later.
            mTrackSponsor.setExposureDataCallback(new ITagExposureReportView.IExposureDataCallback() {
                @Override
                public ArrayList<ExposureData> getExposureData(Object data) {
                    return NullSafe.listOf((posters.trackActor != null && posters.trackActor.trackInfo != null && posters.trackActor.trackInfo.action != null) ?
                            ExposureReporterHelper.getBasicData(null, posters.trackActor.trackInfo.action.reportParams, null) : null);
                }

                @Override
                public int getReportId(Object data) {
                    return ExposureReporter.getReportId(data);
                }
            });
            // Tag data is passed back to the callback as its data argument when exposure is
            // reported.
            mTrackSponsor.setTagData(posters);
        }

        // A null poster list counts as zero, so only the optional "more" card may remain.
        int len = posters.posters == null ? 0 : posters.posters.size();

        // The capacity leaves room for at most one extra "more" card.
        List<TelevisionBoardHolder> cardItems = new ArrayList<>(len + 1);
        for (int i = 0; i < len; i++) {
            TelevisionBoardHolder holder = new TelevisionBoardHolder();
            // Real poster cards are not the "more" card; only the appended one is.
            holder.setMoreCard(false);
            holder.setBoard(posters.posters.get(i));
            cardItems.add(holder);
        }

        // The "more" card is added only when its action has a non-empty url; it reuses the Poster
        // fields, with the title as firstLine, so the adapter can draw it like the other cards.
        if (posters.actionMore != null && posters.actionMore.action != null && !TextUtils.isEmpty(posters.actionMore.action.url)) {
            TelevisionBoardHolder holder = new TelevisionBoardHolder();
            TelevisionBoard board = new TelevisionBoard();
            board.poster = new Poster();
            board.poster.firstLine = posters.actionMore.title;
            board.poster.action = posters.actionMore.action;
            holder.setBoard(board);
            holder.setMoreCard(true);
            cardItems.add(holder);
        }

        // If the actor or trackInfo is missing, the adapter keeps the topic actor and attention
        // entries from the previous binding, and so does mTrackLiveAttentInfos.
        if (posters.trackActor != null && posters.trackActor.trackInfo != null) {
            mAdapter.setTopicActor(posters.trackActor);

            mTrackLiveAttentInfos = posters.trackActor.trackInfo.attentInfos;

            // The entries are put into the cache before the adapter reads them back, so the
            // adapter reads the same cache that onLoadFinish updates.
            LiveAttentCache.getInstance().put(mTrackLiveAttentInfos);

            if (mTrackLiveAttentInfos != null) {
                mAdapter.setLiveAttentInfos(LiveAttentCache.getInstance().getAttentInfos(mTrackLiveAttentInfos));
            }
        }

        // Set on every call, even when the header was skipped, so the list always matches the
        // latest posters.
        mAdapter.setTrackItems(cardItems);

        // Created and registered once per view and reused on later binds, so rebinding never adds
        // a second listener.
        if (mLiveQueryAttentModel == null) {
            mLiveQueryAttentModel = new LiveAttentionQueryModel();
            mLiveQueryAttentModel.register(this);
        }

        // Logged-out users get no query; the adapter then shows only what the cache already held.
        if (LoginManager.getInstance().isLogined()) {
            ArrayList<String> list = getLiveAttentDataKeys(posters.trackActor);
            mLiveQueryAttentModel.setDataKeys(list);
            mLiveQueryAttentModel.loadData();
        }

    }

    /**
     * Collects dataKey from each non-null attention entry in order; a missing actor, trackInfo or
     * list gives an empty list rather than null.
     */
    private ArrayList<String> getLiveAttentDataKeys(TrackTopicActor trackActor) {
        ArrayList<String> list = new ArrayList<>();

        if (trackActor == null || trackActor.trackInfo == null || trackActor.trackInfo.attentInfos == null) {
            return list;
        }

        for (int i = 0; i < trackActor.trackInfo.attentInfos.size(); i++) {
            LiveAttentInfo info = trackActor.trackInfo.attentInfos.get(i);
            if (info != null) {
                list.add(info.dataKey);
            }
        }

        return list;
    }


    /**
     * Later items with the same itemId overwrite earlier ones, so the last value wins.
     */
    private Map<String, String> processKVItem(ArrayList<KVItem> items) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < items.size(); i++) {
            map.put(items.get(i).itemId, items.get(i).itemValue);
        }
        return map;
    }

    //---------------------- view report ------------------------
    private ONAViewTools.ItemHolderWrapper mWrapper;

    @Override
    public ONAViewTools.ItemHolderWrapper getItemHolderWrapper() {
        return mWrapper;
    }

    /**
     * Always true, so the host also reports exposure for the child views inside this card.
     */
    @Override
    public boolean isChildViewNeedReport() {
        return true;
    }

    /**
     * Intentionally empty: clicks here go straight to ActionManager instead of an external
     * listener.
     */
    @Override
    public void setOnActionListener(IActionListener listener) {
    }

    /**
     * Null until the first setData; it is created there and then reused.
     */
    private LiveAttentionQueryModel mLiveQueryAttentModel;

    /**
     * Any nonzero errCode is ignored, and the adapter keeps its current entries.
     */
    @Override
    public void onLoadFinish(AbstractModel model, int errCode, boolean isExpired, LiveQueryAttentResponse response) {
        if (errCode == 0) {
            LiveAttentCache.getInstance().updateStatus(response.attentInfos);

            // Uses the entries from the latest setData, so the refresh applies to the track shown
            // now.
            if (mTrackLiveAttentInfos != null) {
                mAdapter.setLiveAttentInfos(LiveAttentCache.getInstance().getAttentInfos(mTrackLiveAttentInfos));
            }
        }
    }
}
