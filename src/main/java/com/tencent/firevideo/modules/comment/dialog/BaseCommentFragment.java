/*
 * Abstract fragment that shows a paged, pull-to-refresh comment list with a publish bar, and
 * leaves the layout, view ids, presenter and CommentHelper to subclasses. The helper is built in
 * the constructor; onCreate then gives it the arguments and a CommentTargetController that wraps a
 * draft cache. onCreateView binds the refresh view, the tips view and the input handler, then
 * creates the presenter and starts the first load. The presenter reports each page through
 * onPageChanged, which switches between the list and the tips view, while pull gestures map to
 * refresh and loadNextPage. onDestroyView releases the helper.
 */
package com.tencent.firevideo.modules.comment.dialog;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.fragment.CommonFragment;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.comment.CommentActionHandler;
import com.tencent.firevideo.modules.comment.adapter.BaseCommentPresenter;
import com.tencent.firevideo.modules.comment.adapter.CommentPageListener;
import com.tencent.firevideo.modules.comment.publish.target.CommentTargetController;
import com.tencent.firevideo.modules.comment.publish.cache2.DraftCache;
import com.tencent.firevideo.modules.comment.publish.cache2.DraftCacheFactory;
import com.tencent.firevideo.modules.view.tipsview.CommonTipsView;
import com.tencent.qqlive.comment.model.CommentActions;
import com.tencent.qqlive.module.videoreport.inject.fragment.ReportBinder;
import com.tencent.qqlive.pulltorefresh.BasePullToRefresh;
import com.tencent.qqlive.pulltorefresh.PullStateHelper;
import com.tencent.qqlive.pulltorefresh.PullToRefreshRecyclerView;
import com.tencent.qqlive.pulltorefresh.utils.RecyclerViewUtils;
import com.tencent.qqlive.pulltorefresh.recyclerview.ONARecyclerView;

/**
 * 此类用于评论列表页
 */
public abstract class BaseCommentFragment<T extends BaseCommentPresenter> extends CommonFragment
        implements CommentPageListener, BasePullToRefresh.RefreshingListener {

    private final String logTag = getClass().getSimpleName();
    /**
     * Created through createCommentHelper inside the base constructor, so an override runs before
     * the subclass's own field initializers and must not depend on them.
     */
    protected CommentHelper commentHelper2;

    protected String dataKey;
    protected String postDataKey;

    private String commentId;

    protected T adapter;

    protected PullToRefreshRecyclerView refreshView;
    protected CommonTipsView tipsView;
    protected CommentActions dataModel;
    /**
     * Target controller shared with commentHelper2 and the input handler; it is built in onCreate,
     * so it is null before then.
     */
    protected CommentTargetController commentHelper;

    public BaseCommentFragment() {
        commentHelper2 = createCommentHelper();
    }

    /**
     * Adds the comment id and the preview container id to the two data keys; readArguments reads
     * these same key strings back, so renaming a key means changing both places.
     */
    protected static Bundle buildArguments(String dataKey, String postDataKey, String commentId,
                                           @IdRes int previewContainerId) {
        Bundle bundle = buildArguments(dataKey, postDataKey);
        bundle.putInt("preview_container_id", previewContainerId);
        bundle.putString("commentId", commentId);
        return bundle;
    }

    protected static Bundle buildArguments(String dataKey, String postDataKey) {
        Bundle bundle = new Bundle();
        bundle.putString("dataKey", dataKey);
        bundle.putString("postDataKey", postDataKey);
        return bundle;
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional: with none, the keys and commentId stay null and the helper keeps
        // its default container id of -1.
        NullSafe.ifPresent(getArguments(), this::readArguments);

        DraftCache cache = DraftCacheFactory.create(5);
        // The controller is built after readArguments, so the setDataKey call there finds no
        // controller in the helper and only stores the key; the target is created later by
        // syncCommentModel or onCommentCreated.
        commentHelper = new CommentTargetController(cache);
        commentHelper2.setCommentModel(commentHelper);
    }

    @CallSuper
    protected void readArguments(Bundle bundle) {
        dataKey = bundle.getString("dataKey");
        postDataKey = bundle.getString("postDataKey");
        commentId = bundle.getString("commentId");
        // A missing id yields -1, which makes the helper show sticker previews as a popup instead
        // of placing a fragment in a container.
        commentHelper2.setContainerId(bundle.getInt("preview_container_id", -1));
        // The helper's dataKey receives postDataKey, not this fragment's dataKey.
        commentHelper2.setDataKey(postDataKey);
        LogUtils.logDebugFormat(logTag, "dataKey = %s, postDataKey = %s", dataKey, postDataKey);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        bindViews(view);
        // setupAdapter must follow bindViews because it attaches the presenter to refreshView.
        setupAdapter();

        ReportBinder.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // prepare runs before the superclass callback; ReplyCommentHelper registers its publish
        // queue listener here, and the release call in onDestroyView undoes it.
        commentHelper2.prepare();
        super.onViewCreated(view, savedInstanceState);
    }

    @CallSuper
    protected void bindViews(View view) {
        refreshView = view.findViewById(getRefreshViewId());
        refreshView.setOnRefreshingListener(this);
        // Stays hidden until the first successful non-empty page; until then the tips view shows
        // loading, an error or the empty message.
        refreshView.setVisibility(View.GONE);

        tipsView = view.findViewById(getTipsViewId());
        tipsView.setOnClickListener(new RetryClickListener(this));
        tipsView.setLoading(true);

        // Two-way wiring: the input handler uses the shared controller and sends its actions to
        // the helper, and the helper pushes draft text back through setPublishListener.
        CommentInputHandler inputHandler = new CommentInputHandler(view.findViewById(getPublishBarId()));
        inputHandler.setPresenter(commentHelper);
        inputHandler.setListener(commentHelper2);
        commentHelper2.setPublishListener(inputHandler);
    }

    final void onRetryClick(View v) {
        tipsView.setLoading(true);
        adapter.loadData();
    }

    protected abstract CommentHelper createCommentHelper();

    /**
     * 设置适配器
     */
    private void setupAdapter() {
        adapter = createAdapter();
        adapter.setHighlightKey(commentId);
        refreshView.setAdapter(adapter);
        adapter.setPageListener(this);

        // Item events from the presenter go to a CommentActionHandler, which forwards them to the
        // helper.
        dataModel = new CommentActionHandler(getActivity(), commentHelper2);
        adapter.setEventListener(dataModel);
        adapter.loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        commentHelper2.release();
    }

    @Override
    public void onRefresh() {
        adapter.refresh();
    }


    @Override
    public void onPullChanged(boolean pulling) {
        PullStateHelper.applyState(this, pulling);
    }

    @Override
    public boolean isRefreshing() {
        return PullStateHelper.isStateEnabled(this);
    }

    @Override
    public boolean isRefreshReady() {
        // Footer loading is offered only while the last item of the recycler is visible.
        return RecyclerViewUtils.isLastItemVisible((ONARecyclerView) refreshView.getRefreshableView(), adapter);
    }

    @Override
    public void onFooterRefreshing() {
        adapter.loadNextPage();
    }

    public void showPublishDialog(int actionId) {
        commentHelper2.showPublishDialog(actionId);
    }


    @Override
    @CallSuper
    public void onPageChanged(int errCode, boolean isRefresh, boolean hasNextPage, boolean isEmpty, int scrollTarget, int commentToShow) {
        // Header completion and the pending header scroll apply only to refresh results; the
        // scroll also waits until the fragment is added and resumed.
        if (isRefresh) {
            refreshView.onHeaderRefreshComplete(hasNextPage, errCode, isEmpty);
            if (isAdded() && isRealResumed()) {
                refreshView.applyPendingHeaderScroll(true);
            }
        }

        refreshView.updateFooterMode(hasNextPage, isEmpty, errCode);
        refreshView.onFooterRefreshDone(isRefresh, hasNextPage, errCode);

        // On success, a non-empty page shows the list and an empty page shows the empty message.
        // On failure, the error replaces the tips only while the list is hidden, so a failed next
        // page keeps the loaded comments visible. For example, a failed first load leaves the list
        // GONE, the tips show the code, and tapping them retries through onRetryClick.
        if (errCode == 0) {
            showContent(!isEmpty);
        } else {
            if (refreshView.getVisibility() == View.GONE) {
                tipsView.showErrorCode(errCode);
            }
        }
    }

    protected void showContent(boolean show) {
        if (!show) {
            refreshView.setVisibility(View.GONE);
            tipsView.showTextWithIcon(MiscUtils.getStringSafe(R.string.c7), R.drawable.o7);
        } else {
            refreshView.setVisibility(View.VISIBLE);
            tipsView.setLoading(false);
        }
    }

    protected abstract T createAdapter();

    protected abstract int getLayoutId();

    protected abstract int getRefreshViewId();

    protected abstract int getTipsViewId();

    protected abstract int getPublishBarId();
}
