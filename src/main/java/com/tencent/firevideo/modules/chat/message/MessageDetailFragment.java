/*
 * Shows the messages of one chat session in a pull-to-refresh list. After the view is created it
 * builds the list and tips view, reads the session id and message type from the arguments (a
 * serialized session record first, else the action URL), picks an adapter by type, and, once
 * logged in, asks ChatDataClient for the session info before the adapter loads the first page. The
 * adapter reports every page back through onDetailLoaded, which switches between the list and the
 * tips view. Footer refresh asks for the next page, and a tap on the tips view reloads the first
 * page. The comment helper built in onCreateView is prepared after the arguments load and released
 * in onDestroyView, together with the adapter's listener.
 */
package com.tencent.firevideo.modules.chat.message;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.fragment.CommonFragment;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.JceUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.chat.adapter.MessageDetailListAdapter;
import com.tencent.firevideo.modules.chat.entity.FireSessionInfoRecord;
import com.tencent.firevideo.modules.chat.ipc.ChatDataClient;
import com.tencent.firevideo.modules.comment.CommentActionHandler;
import com.tencent.firevideo.modules.comment.dialog.CommentHelper;
import com.tencent.firevideo.modules.comment.dialog.ReplyCommentHelper;
import com.tencent.firevideo.modules.comment.publish.target.CommentTargetController;
import com.tencent.firevideo.modules.comment.publish.cache2.DraftCacheFactory;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.login.LoginSource;
import com.tencent.firevideo.modules.view.tipsview.CommonTipsView;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.qqlive.pulltorefresh.BasePullToRefresh;
import com.tencent.qqlive.pulltorefresh.PullToRefreshRecyclerView;
import com.tencent.qqlive.pulltorefresh.PullStateHelper;
import com.tencent.qqlive.pulltorefresh.recyclerview.ONARecyclerView;
import com.tencent.qqlive.pulltorefresh.utils.RecyclerViewUtils;

/**
 * Serves as the adapter's load listener, the login callback and the list's refreshing listener, so
 * all three paths end in this fragment's views.
 */
public class MessageDetailFragment extends CommonFragment implements MessageDetailListAdapter.DetailLoadListener,
        LoginManager.LoginCallback, BasePullToRefresh.RefreshingListener {

    private View rootView;
    private PullToRefreshRecyclerView refreshLayout;
    private ONARecyclerView recyclerView;

    private CommonTipsView tipsView;

    /**
     * Set once in loadSessionArguments, either to OfficialMsgAdapter or to the base
     * MessageDetailListAdapter.
     */
    private MessageDetailListAdapter adapter;
    /**
     * Created in onCreateView and handed to the comment helper as its comment model.
     */
    protected CommentTargetController commentDataSource;
    /**
     * Shared with the base adapter through its CommentActionHandler feed operator;
     * OfficialMsgAdapter never receives it.
     */
    private CommentHelper commentActionHandler;
    /**
     * Stays unset when neither the record nor the action URL provides one, and then
     * loadSessionMessages sends no request.
     */
    private String sessionId;
    /**
     * Stays 0 when no type is found or the URL value does not parse; only the value 2501 changes
     * which adapter is used.
     */
    private int messageType;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        commentActionHandler = new ReplyCommentHelper(this) {
            @Override
            public void onActionClick(Action action, Context context, String clientData) {
                // Actions that route to ReplyList are copied before the SET_DIM_BACKGROUND
                // parameter is added, so the caller's Action keeps its original URL. Every other
                // action is passed on unchanged.
                if ("ReplyList".equals(ActionManager.getRoutePath(action.url))) {
                    Action clone = new Action();
                    JceUtils.copyStruct(action, clone);
                    clone.url = ActionManager.putUrlParam(clone.url, "SET_DIM_BACKGROUND", "SET_DIM_BACKGROUND");
                    action = clone;
                }
                ActionManager.doActionWithClientData(action, context, clientData);
            }
        };
        // The model is set here, before prepare() is called in onViewCreated.
        commentDataSource = new CommentTargetController(DraftCacheFactory.create(5));
        commentActionHandler.setCommentModel(commentDataSource);
        View view = inflater.inflate(R.layout.cg, container, false);
        com.tencent.qqlive.module.videoreport.inject.fragment.ReportBinder.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.rootView = view;
        // Order matters: the list and the tips view must exist before loadSessionArguments,
        // because it sets the adapter on recyclerView and may start a load that ends in tipsView.
        initRefreshList(view);
        initTipsView(view);
        loadSessionArguments();
        commentActionHandler.prepare();
    }

    private void initRefreshList(View view) {
        refreshLayout = (PullToRefreshRecyclerView) view.findViewById(R.id.l8);
        // With this listener the fragment supplies isRefreshReady, onFooterRefreshing and the pull
        // callbacks.
        refreshLayout.setOnRefreshingListener(this);
        refreshLayout.setAutoExposureReportEnable(true);
        refreshLayout.setReportScrollDirection(true);
        // The list starts hidden; onDetailLoaded shows it only when a result has items.
        refreshLayout.setVisibility(View.GONE);
        refreshLayout.clearReportedRecord();
        recyclerView = (ONARecyclerView) refreshLayout.getRefreshableView();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLinearLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
    }

    private void loadSessionArguments() {
        if (getArguments() != null) {
            // 这儿优先从sessionInfoRecord中找sessionId，再从action中拿sessionId
            // sessionInfoRecord可能有但是没有sessionInfo
            Bundle bundle = getArguments();
            FireSessionInfoRecord sessionInfoRecord = (FireSessionInfoRecord) bundle.getSerializable("sessionInfoRecord");

            // A record is used only if it has sessionInfo with a non-empty sessionId. Otherwise
            // both the id and the type are read from the action URL.
            if (sessionInfoRecord != null && sessionInfoRecord.sessionInfo != null && !MiscUtils.isEmpty(sessionInfoRecord.sessionInfo.sessionId)) {
                sessionId = sessionInfoRecord.sessionInfo.sessionId;
                if (sessionInfoRecord.sessionInfo.firstMsg != null) {
                    messageType = sessionInfoRecord.sessionInfo.firstMsg.type;
                }

                // The page report data is only applied when the session record is the source.
                ReportUtil2.reportPage(rootView, sessionInfoRecord.sessionInfo.pageReportData);
            } else {
                String actionUrl = bundle.getString("actionUrl");
                // The value is kept as it is; an empty result makes loadSessionMessages skip the
                // request.
                sessionId = ActionManager.getUrlParam(actionUrl, "sessionId");
                String messageTypeStr = ActionManager.getUrlParam(actionUrl, "messageType");
                if (!MiscUtils.isEmpty(messageTypeStr)) {
                    try {
                        // A non-numeric value such as "abc" is caught, so messageType stays at 0
                        // and the base adapter is chosen.
                        messageType = Integer.parseInt(messageTypeStr);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Only messageType 2501 selects OfficialMsgAdapter, and that adapter gets no feed
        // operator. Every other type uses the base adapter wired to the comment helper.
        if (messageType == 2501) {
            adapter = new OfficialMsgAdapter(getContext());
        } else {
            adapter = new MessageDetailListAdapter(getContext());
            adapter.setFeedOperator(new CommentActionHandler(getActivity(), commentActionHandler));
        }
        adapter.setDetailListener(this);
        recyclerView.setAdapter(adapter);
        // 若未登录,弹出登录框进行登录后展示消息详情
        if (!LoginManager.getInstance().isLogined()) {
            // The listener is added before the login starts, so the load waits for onLoginFinish
            // instead of running now.
            LoginManager.getInstance().addLoginListener(this);
            LoginManager.getInstance().doLoginWithCallback(getContext(), LoginSource.MESSAGE_LIST);
        } else {
            loadSessionMessages();
        }
    }

    private void loadSessionMessages() {
        // With an empty sessionId nothing is requested, so the tips view stays in the loading
        // state set by initTipsView.
        if (!MiscUtils.isEmpty(sessionId)) {
            ChatDataClient.getInstance().getSessionInfo(sessionId, (errCode, args) -> {
                // Nonzero error codes show the error code in the tips view. The adapter is only touched
                // on the main thread. args is cast to FireSessionInfoRecord.
                if (errCode == 0) {
                    FireApplication.postToMainThread(() -> {
                        FireSessionInfoRecord sessionInfoRecord = (FireSessionInfoRecord) args;
                        // The session and its unread count are set before loadFirstMessages, whose
                        // result comes back through onDetailLoaded.
                        adapter.setSession(sessionInfoRecord.sessionInfo, sessionInfoRecord.unReadMsgNum);
                        adapter.loadFirstMessages();
                    });
                } else {
                    FireApplication.postToMainThread(() -> tipsView.showErrorCode(errCode));
                }
            });
        }
    }

    private void initTipsView(View view) {
        tipsView = (CommonTipsView) view.findViewById(R.id.kq);
        tipsView.setOnClickListener(new MessageDetailClickListener(this));
        tipsView.setLoading(true);
    }

    /**
     * Hides the list, shows loading and reloads only the first page through the adapter; it does
     * not fetch the session info again.
     */
    final void onRetryClick(View view) {
        refreshLayout.setVisibility(View.GONE);
        tipsView.setLoading(true);
        adapter.loadFirstMessages();
    }

    @Override
    public boolean isRefreshReady() {
        // Footer loading is allowed only while the adapter's last item is visible.
        return RecyclerViewUtils.isLastItemVisible((ONARecyclerView) refreshLayout.getRefreshableView(), adapter);
    }

    @Override
    public void onFooterRefreshing() {
        // The next page arrives through onDetailLoaded with isReset false.
        adapter.loadNextMessages();
    }

    @Override
    public void onPullChanged(boolean isTopReached) {
        // isRefreshing reads back the state that PullStateHelper keeps for this fragment.
        PullStateHelper.applyState(this, isTopReached);
    }

    /**
     * Header pulls start no load here; pages only advance through onFooterRefreshing.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public boolean isRefreshing() {
        return PullStateHelper.isStateEnabled(this);
    }


    /*********************************************
     * DetailLoadListener
     **********************************************/
    @Override
    public void onDetailLoaded(int errCode, boolean isReset, boolean hasNext, boolean isEmpty, String emptyText) {
        // Header completion and the pending header scroll apply only to a first-page result. The
        // footer state below is updated on every result.
        if (isReset) {
            refreshLayout.onHeaderRefreshComplete(hasNext, errCode, isEmpty);
            refreshLayout.applyPendingHeaderScroll(true);
        }

        refreshLayout.onFooterRefreshDone(isReset, hasNext, errCode);
        refreshLayout.updateFooterMode(hasNext, isEmpty, errCode);

        LogUtils.logDebug("MessageDetailListFragment", "messageDetailListLoadFinish,errorCode="
                + errCode + ",isEmpty=" + isEmpty + ",isFirstPage=" + isReset + ",hasNextPage=" + hasNext);

        // The list is hidden first and shown only when there are items. An empty result shows
        // emptyText with an icon when errCode is 0, and the error code otherwise.
        refreshLayout.setVisibility(View.GONE);
        // For example, errCode 0 with items shows the list and stops the loading indicator, while
        // errCode 0 with no items leaves the list hidden and shows emptyText.
        if (!isEmpty) {
            refreshLayout.setVisibility(View.VISIBLE);
            tipsView.setLoading(false);
        } else if (errCode == 0) {
            tipsView.showTextWithIcon(emptyText, R.drawable.lp);

        } else {
            tipsView.showErrorCode(errCode);
        }
    }

    /*********************************************
     * LoginCallback
     **********************************************/
    @Override
    public void onLoginFinish(boolean isSucceed, int errCode, int errCodeExt, String msg) {
        // isSucceed is not read; the current login state decides. The source check means that
        // logins started from other screens do not trigger a load here.
        if (LoginManager.getInstance().isLogined()
                && LoginManager.getInstance().getLoginSource().getCode() == LoginSource.MESSAGE_LIST.getCode()) {
            loadSessionMessages();
        }
    }

    @Override
    public void onLoginCancel(boolean isUserAction, int reason) {
        // Cancelling the login closes the hosting activity if one is still attached, since the
        // details are only loaded after login.
        NullSafe.ifPresent(getActivity(), Activity::finish);
    }

    @Override
    public void onLogoutFinish(boolean isSucceed, int errCode, int errCodeExt) {
    }

    @Override
    public void onDestroyView() {
        // Releases the comment helper and detaches the adapter's listener before the view is torn
        // down.
        commentActionHandler.release();
        adapter.unregisterListener();
        super.onDestroyView();
    }

    @Override
    public String getPageId() {
        return "10002011";
    }

    @Override
    public boolean needReport() {
        return true;
    }
}
