/*
 * Shows the pick list for one live stream: a header with the current actor, the viewer's remaining
 * picks, and a paged two-column grid of actors loaded through ActorListPresenter. onCreate takes
 * the fields from a serialized PickListData. onCreateView registers with the global event bus and
 * PickManager and builds the views, adapter, click listeners and pick animation. onActivityCreated
 * then creates the presenter, starts loading and fills the header. Picks from the header or from a
 * grid item go through doPick. PickManager callbacks and bus events keep the remaining-pick text
 * and the shown counts in step, and onDestroyView undoes each registration.
 */
package com.tencent.firevideo.modules.live.picklist;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.component.fragment.CommonFragment;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.common.global.eventbus.GlobalEventBus;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.StringFormatUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.imagelib.view.TXImageViewBuilder;
import com.tencent.firevideo.modules.live.ActorInfoUtils;
import com.tencent.firevideo.modules.live.parser.event.ActorInfoSource;
import com.tencent.firevideo.modules.live.b.ActorListPresenter;
import com.tencent.firevideo.modules.live.b.PickManager;
import com.tencent.firevideo.modules.live.picklist.adapter.ActorPickAdapter;
import com.tencent.firevideo.modules.live.picklist.bean.PickListData;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.player.constants.LiveRoomInfo;
import com.tencent.firevideo.modules.player.event.pluginevent.LiveInfoEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.YooLiveActorShowEvent;
import com.tencent.firevideo.modules.player.report.PlayerReportParams;
import com.tencent.firevideo.modules.view.pickanim.PickAnimManager;
import com.tencent.firevideo.modules.view.tipsview.CommonTipsView;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.PickInfo;
import com.tencent.firevideo.protocol.qqfire_jce.PickScence;
import com.tencent.firevideo.protocol.qqfire_jce.UserInfo;
import com.tencent.qqlive.module.videoreport.inject.fragment.ReportBinder;
import com.tencent.qqlive.pulltorefresh.BasePullToRefresh;
import com.tencent.qqlive.pulltorefresh.PullStateHelper;
import com.tencent.qqlive.pulltorefresh.PullToRefreshRecyclerView;
import com.tencent.qqlive.pulltorefresh.recyclerview.ONARecyclerView;
import com.tencent.qqlive.pulltorefresh.utils.RecyclerViewUtils;
import com.tencent.qqlive.route.ProtocolManager;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PickListFragment extends CommonFragment implements PickManager.PickListener,
        ActorListPresenter.ActorListCallback, ActorPickAdapter.ActorPickListener, BasePullToRefresh.RefreshingListener {

    private ActorListPresenter presenter;
    private TextView titleView;
    private TextView pickCountView;
    private RelativeLayout contentLayout;
    private RelativeLayout userLayout;
    private TXImageView avatarView;
    private TextView nameView;
    private TextView countView;
    private TextView pickButton;
    private TextView liveStatusView;
    private PullToRefreshRecyclerView refreshView;
    private CommonTipsView tipsView;
    private ActorPickAdapter adapter;
    /**
     * getClass lets a subclass log under its own name.
     */
    private final String logTag = getClass().getSimpleName();

    /**
     * Filled by initArguments. dataKey comes from getName and keys the presenter. pid comes from
     * getDescription and filters onLeftPicksChanged. liveStatus comes from getType; the value 2
     * shows liveStatusView.
     */
    private String dataKey;
    private String pid;
    private int liveStatus;
    private ActorInfo actorInfo;
    private PickScence pickScene;
    /**
     * Remaining picks. A negative value hides the count text; zero stops a logged-in pick with a
     * toast.
     */
    private int pickCount;
    /**
     * Built in onCreateView from the static window and released in onDestroyView.
     */
    private PickAnimManager pickAnim;
    /**
     * Held statically so the window passed to newInstance is still there when onCreateView builds
     * the PickAnimManager. Each newInstance replaces it for every instance, and onDestroy sets
     * it back to null.
     */
    private static Window window;

    public static PickListFragment newInstance(PickListData data, Window window) {
        PickListFragment.window = window;
        PickListFragment fragment = new PickListFragment();
        fragment.setArguments(buildArguments(data));
        return fragment;
    }

    protected static Bundle buildArguments(PickListData data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("pickListData", data);
        return bundle;
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every argument field keeps its default: null for references and zero
        // for liveStatus and pickCount.
        NullSafe.ifPresent(getArguments(), this::initArguments);
    }

    /**
     * An override must call super so the fields get set. If the bundle holds no PickListData, it
     * returns before logging and leaves every field unchanged.
     */
    @CallSuper
    protected void initArguments(Bundle bundle) {
        PickListData pickListData = (PickListData) bundle.getSerializable("pickListData");
        if (pickListData == null) return;
        this.dataKey = pickListData.getName();
        this.pid = pickListData.getDescription();
        this.liveStatus = pickListData.getType();
        this.actorInfo = pickListData.getActorInfo();
        this.pickScene = pickListData.getScene();
        this.pickCount = pickListData.getStatus();
        LogUtils.logInfoFormat(logTag, "initArgument: mPid=" + pid + ", dataKey=" + dataKey + ", mLiveStatus=" + liveStatus + ", mPickCount=" + pickCount);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registration follows the view's lifetime, not the fragment's; onDestroyView undoes both.
        GlobalEventBus.register(this);
        PickManager.getInstance().addListener(this);
        View contentView = inflater.inflate(R.layout.ci, container, false);
        // Must run first, because initAdapter, bindClickListeners and initPickAnim's callers use
        // the views it finds.
        initViews(contentView);
        initAdapter();
        bindClickListeners();
        initPickAnim();
        ReportBinder.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter exists only from here on, so onRetryClick and onFooterRefreshing depend on
        // this having run.
        initPresenter();
        initData();
    }

    private void initViews(View contentView) {
        this.titleView = (TextView) contentView.findViewById(R.id.lc);
        this.pickCountView = (TextView) contentView.findViewById(R.id.ld);
        this.contentLayout = (RelativeLayout) contentView.findViewById(R.id.lb);
        this.userLayout = (RelativeLayout) contentView.findViewById(R.id.le);
        this.avatarView = (TXImageView) contentView.findViewById(R.id.lf);
        this.nameView = (TextView) contentView.findViewById(R.id.lg);
        this.countView = (TextView) contentView.findViewById(R.id.lh);
        this.pickButton = (TextView) contentView.findViewById(R.id.lj);
        this.liveStatusView = (TextView) contentView.findViewById(R.id.lk);
        refreshView = (PullToRefreshRecyclerView) contentView.findViewById(R.id.ll);
        // Pull-down refresh is off, and the list stays hidden behind the loading tips view until
        // onActorsLoaded picks content or the empty state.
        this.refreshView.setPullToRefreshEnabled(false);
        this.refreshView.setOnRefreshingListener(this);
        this.refreshView.setVisibility(View.GONE);
        tipsView = (CommonTipsView) contentView.findViewById(R.id.lm);
        tipsView.setOnClickListener(new RetryClickListener(this));
        tipsView.setLoading(true);
    }

    private void initAdapter() {
        adapter = new ActorPickAdapter();
        this.refreshView.setAdapter(adapter);

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With an odd count such as 5 inner items, position 4 spans both columns and fills
                // the last row alone; every other item takes one column.
                if (adapter.getInnerItemCount() % 2 == 1 && adapter.getInnerItemCount() - 1 == position) {
                    return 2;
                }
                return 1;
            }
        });
        ((ONARecyclerView) this.refreshView.getRefreshableView()).setLinearLayoutManager(layoutManager);
        adapter.setListener(this);
    }

    private void bindClickListeners() {
        pickButton.setOnClickListener(new PickClickListener(this));
        avatarView.setOnClickListener(new AvatarClickListener(this));
    }

    final void onRetryClick(View view) {
        tipsView.setLoading(true);
        presenter.loadData();
    }

    final void onPickClick(View view) {
        doPick(actorInfo, pickButton);
    }

    final void onAvatarClick(View view) {
        onItemClicked(actorInfo);
    }

    /**
     * Actors without pick info are ignored. A logged-in user with no picks left gets a toast. A
     * logged-out user goes to PickManager.pick with an empty click id. Otherwise the tapped text
     * view, the pick info and the remaining count are handed to pickAnim.
     */
    private void doPick(ActorInfo info, TextView pickTextView) {
        if (info == null || info.pickInfo == null) {
            return;
        }
        if (LoginManager.getInstance().isLogined() && pickCount == 0) {
            ToastHelper.showToast(R.string.f9);
            return;
        }
        if (!LoginManager.getInstance().isLogined()) {
            PickManager.getInstance().pick(info.pickInfo, getActivity(), "");
        } else {
            pickAnim.pick(pickTextView, info.pickInfo, pickCount, info);
        }
    }

    private void initPickAnim() {
        pickAnim = new PickAnimManager(window);
        // On each callback a fresh request id is made and used both in the report and in the
        // PickManager request, so the two can be matched.
        pickAnim.setListener((pick, count, origin) -> {
            //获得clickId id
            String clickId = String.valueOf(ProtocolManager.createRequestId());
            reportPickClick(pick, count, origin, clickId);
            PickManager.getInstance().pickWithCount(pick, count, getActivity(), clickId);
        });
    }

    /**
     * bigPosition is "1" when the picked key equals the header actor's key, else "2". owner_id is
     * added only when the origin is an ActorInfo with an account.
     */
    private void reportPickClick(PickInfo pickInfo, int count, Object originData, String clickId) {

        final UserActionParamBuilder builder = PlayerReportParams.createSceneParams(pickScene)
                .area("4")
                .bigPosition(isSelfPick(pickInfo) ? "1" : "2")
                .actionId(101501)
                .actionExtra(String.valueOf(count))
                .typeExtra("request_seq", clickId)
                .typeExtra("video_id", MiscUtils.getStringOrDefault(pid, ""))
                .typeExtra("pick_key", CommonHelper.getPickKey(pickInfo));
        if (originData instanceof ActorInfo) {
            ActorInfo actorInfo = (ActorInfo) originData;
            if (actorInfo.userInfo != null && actorInfo.userInfo.account != null) {
                builder.typeExtra("owner_id", actorInfo.userInfo.account.id);
            }
        }

        ActionReporter.reportUserAction(builder);
    }

    /**
     * False for null pick info, an empty key, or a header actor with no pick info.
     */
    private boolean isSelfPick(PickInfo pickInfo) {
        final String pickKey = NullSafe.mapNonNull(pickInfo, p -> p.pickKey);
        if (TextUtils.isEmpty(pickKey)) {
            return false;
        }

        return actorInfo == null || actorInfo.pickInfo == null
                ? false
                : TextUtils.equals(pickKey, actorInfo.pickInfo.pickKey);
    }


    private void initPresenter() {
        presenter = new ActorListPresenter(dataKey);
        presenter.setCallback(this);
        presenter.loadData();
    }

    /**
     * Clears the title and pick button text, then shows the pick count and the header actor from
     * the arguments while the list loads.
     */
    private void initData() {
        AppUiUtils.clearTextView(titleView);
        AppUiUtils.clearTextView(pickButton);
        updatePickCount(pickCount);
        updateActorView();
    }

    /**
     * 更新剩余点赞数
     */
    private void updatePickCount(int leftPicks) {
        LogUtils.logInfoFormat(logTag, "initPickCount mPickCount=" + leftPicks);
        // Stored before any visibility check, so doPick sees the count even when the text is
        // hidden.
        this.pickCount = leftPicks;
        if (leftPicks < 0) {
            pickCountView.setVisibility(View.GONE);
            return;
        }
        if (LoginManager.getInstance().isLogined()) {
            pickCountView.setVisibility(View.VISIBLE);
            SpannableString spannableString = new SpannableString("你还剩" + leftPicks + "个pick");
            // The prefix has 3 characters and the suffix 5, so the colour covers just the digits:
            // for 12 the string has 10 characters and the span runs from 3 to 5.
            spannableString.setSpan(new ForegroundColorSpan(MiscUtils.getColorSafe(R.color.e)), 3, spannableString.length() - 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            pickCountView.setText(spannableString);
        } else {
            pickCountView.setVisibility(View.GONE);
        }
    }

    /**
     * An invalid actor hides the header. Otherwise avatar and name are set only with user info,
     * and the count only with pick info. The count is also kept as the view tag that
     * onPickRequested adds to.
     */
    private void updateActorView() {
        if (ActorInfoUtils.isValidActor(actorInfo)) {
            if (liveStatus == 2) {
                this.liveStatusView.setVisibility(View.VISIBLE);
            } else {
                this.liveStatusView.setVisibility(View.GONE);
            }
            this.userLayout.setVisibility(View.VISIBLE);

            UserInfo userInfo = actorInfo.userInfo;
            if (userInfo != null) {
                new TXImageViewBuilder().url(userInfo.faceImageUrl).skipWarningBitmapConfig(true)
                        .defaultDrawableId(R.drawable.js).build(avatarView);
                this.nameView.setText(userInfo.userName);
            }

            PickInfo pickInfo = actorInfo.pickInfo;
            if (pickInfo != null) {
                this.countView.setText(StringFormatUtils.formatCountWithWan(pickInfo.count));
                this.countView.setTag(pickInfo.count);
            }

            // Keeps the grid entry with the header actor's key at the same count.
            updateAdapterPick();
        } else {
            this.userLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isRefreshReady() {
        // Footer loading may start once the last item is visible.
        return RecyclerViewUtils.isLastItemVisible((ONARecyclerView) this.refreshView.getRefreshableView(), this.adapter);
    }

    /**
     * Pull-down refresh is disabled in initViews, so there is nothing to do.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public void onFooterRefreshing() {
        presenter.loadNextPage();
    }

    /**
     * Returns true when the list is hidden or empty, when the first child is still a header, or
     * when the first adapter item sits flush at the top. For example, with one header and the
     * first child at position 1, top 0 gives true and top -10 gives false.
     */
    public boolean isListAtTop() {
        if (this.refreshView.getVisibility() != View.VISIBLE) {
            return true;
        }
        ONARecyclerView recyclerView = (ONARecyclerView) this.refreshView.getRefreshableView();
        View child = recyclerView.getChildAt(0);
        if (child == null) return true;
        int firstPosition = recyclerView.getChildAdapterPosition(child);

        int headerViewsCount = recyclerView.getHeaderViewsCount();
        if (firstPosition < headerViewsCount) {
            return true;
        }
        return firstPosition == headerViewsCount && child.getTop() == 0;
    }

    @Override
    public boolean isRefreshing() {
        return PullStateHelper.isStateEnabled(this);
    }

    @Override
    public void onPullChanged(boolean isPull) {
        PullStateHelper.applyState(this, isPull);
    }

    @Override
    public void onFollowClicked(TextView textView, ActorInfo info) {
        doPick(info, textView);
    }

    @Override
    public void onItemClicked(ActorInfo info) {
        if (info != null) {
            if (CommonHelper.hasActionUrl(info.action)) {
                ActionManager.doAction2(info.action, getActivity());
            }
        }
    }

    @Override
    public void onLeftPicksChanged(String pid, int leftPicks) {
        // Ignores updates for other streams, matched on the pid from the arguments.
        if (MiscUtils.objectsEqual(this.pid, pid)) {
            updatePickCount(leftPicks);
        }
    }

    @Override
    public void onPickRequested(String pickKey, int count) {
        // Non-positive counts change nothing. For the header actor the new total is the tag plus
        // count: a tag of 9999 plus 3 gives 10002, which is then formatted. If the tag is not a
        // Long, only count is shown. The adapter is updated for any key.
        if (count > 0) {
            if (ActorInfoUtils.isSamePickKey(this.actorInfo, pickKey)) {
                long counted = count;
                Object tag = countView.getTag();
                if (tag instanceof Long) {
                    counted += (long) tag;
                } else {
                    LogUtils.logDebugFormat(logTag, "tag is not Long: %s", tag == null ? "null" : tag.toString());
                }

                String countText = StringFormatUtils.formatCountWithWan(counted);
                countView.setText(countText);
                countView.setTag(counted);
            }
            adapter.increaseCount(pickKey, count);
        }
    }

    private void updateAdapterPick() {
        // Does nothing until the adapter exists and the header actor has pick info.
        if (actorInfo != null && actorInfo.pickInfo != null && adapter != null) {
            adapter.setCount(actorInfo.pickInfo.pickKey, actorInfo.pickInfo.count);
        }
    }

    @Override
    public void onActorsLoaded(int errCode, boolean isFirstPage, boolean hasNext, List<ActorInfo> actorList) {
        // The first page replaces the adapter's actors and later pages append; the header count is
        // reapplied after either.
        if (isFirstPage) {
            adapter.setActors(actorList);
        } else {
            adapter.appendActors(actorList);
        }
        updateAdapterPick();
        if (isFirstPage) {
            this.refreshView.onHeaderRefreshComplete(hasNext, errCode,
                    actorList == null || actorList.size() == 0);
            // The pending header scroll is applied only while the fragment is attached and
            // resumed.
            if (isAdded() && isRealResumed()) {
                this.refreshView.applyPendingHeaderScroll(true);
            }
        }
        // Footer state is updated for every page, first or not.
        this.refreshView.onFooterRefreshDone(isFirstPage, hasNext, errCode);
        // Success with an empty first page shows the empty state. An error shows the error only
        // while the list is hidden, so items already shown stay on screen.
        if (errCode == 0) {
            if (isFirstPage && (actorList == null || actorList.size() == 0)) {
                refreshView.setVisibility(View.GONE);
                showEmpty(errCode);
            } else {
                showContent();
                this.refreshView.setVisibility(View.VISIBLE);
            }
        } else if (this.refreshView.getVisibility() == View.GONE) {
            showEmpty(errCode);
        }
    }

    private void showContent() {
        contentLayout.setVisibility(View.VISIBLE);
        if (ActorInfoUtils.isValidActor(actorInfo)) {
            userLayout.setVisibility(View.VISIBLE);
        } else {
            userLayout.setVisibility(View.GONE);
        }
        tipsView.setLoading(false);
    }

    /**
     * Hides both layouts and lets the tips view show the code, which is 0 for an empty success.
     */
    private void showEmpty(int errCode) {
        contentLayout.setVisibility(View.GONE);
        userLayout.setVisibility(View.GONE);
        tipsView.showErrorCode(errCode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onYooLiveActorShowEvent(YooLiveActorShowEvent event) {
        if (event == null) {
            return;
        }
        ActorInfoSource showInfo = event.getYooLiveActorShowInfo();
        // Events without an actor id are ignored; otherwise the shown actor is merged into the
        // header actor and redrawn.
        if (MiscUtils.isEmpty(showInfo.getActorId())) {
            return;
        }
        actorInfo = ActorInfoUtils.fillActorInfo(actorInfo, showInfo);
        updateActorView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveInfoEvent(LiveInfoEvent event) {
        LiveRoomInfo liveInfo = event.getLiveInfo();
        // Idle rooms are skipped. Only a positive count is copied, and only when the room's living
        // actor matches the header actor and both have pick info.
        if (liveInfo.isIdle()) {
            return;
        }
        ActorInfo actorInfo = liveInfo.livingActor;

        if (ActorInfoUtils.isSameActor(this.actorInfo, liveInfo.livingActor)
                && this.actorInfo.pickInfo != null
                && actorInfo.pickInfo != null && actorInfo.pickInfo.count > 0) {
            this.actorInfo.pickInfo.count = actorInfo.pickInfo.count;
            updateActorView();
        }
    }

    @Override
    public void onDestroyView() {
        // Clears the presenter callback so late loads stop reaching dead views. It also releases
        // the pick animation; the presenter may be null if onActivityCreated never ran.
        super.onDestroyView();
        GlobalEventBus.unregister(this);
        PickManager.getInstance().removeListener(this);
        if (presenter != null) {
            presenter.clearCallback();
        }
        if (pickAnim != null) {
            pickAnim.release();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the static window once the fragment itself is gone.
        window = null;
    }
}
