/*
 * Screen that pages through a friend list held by FriendSelectAdapter, lets the user tick friends,
 * and hands the chosen ids, names and avatars back to the caller as the activity result. The
 * starting selection comes from the "friends_ids" intent extra. The adapter reports each load
 * through onStateChanged, which switches between the list and the tips view, and reports each tick
 * through onFriendSelected. Reaching the list footer loads the next page, and tapping the tips
 * view retries from scratch. initViews runs its steps in a fixed order because initAdapter needs
 * selectedFriendIds and refreshLayout to exist already.
 */
package com.tencent.firevideo.modules.comment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.activity.CommonActivity;
import com.tencent.firevideo.common.global.listener.CommonListeners;
import com.tencent.firevideo.common.utils.device.DisplayUtils;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.comment.adapter.FriendSelectAdapter;
import com.tencent.firevideo.modules.comment.view.FlexTextView;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.view.TitleBar;
import com.tencent.firevideo.modules.view.decoration.LinearSpacingDecoration;
import com.tencent.firevideo.modules.view.tipsview.CommonTipsView;
import com.tencent.firevideo.protocol.qqfire_jce.AccountInfo;
import com.tencent.qqlive.pulltorefresh.BasePullToRefresh;
import com.tencent.qqlive.pulltorefresh.PullStateHelper;
import com.tencent.qqlive.pulltorefresh.PullToRefreshRecyclerView;
import com.tencent.qqlive.pulltorefresh.utils.RecyclerViewUtils;
import com.tencent.qqlive.pulltorefresh.recyclerview.ONARecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

public class AddFriendsActivity extends CommonActivity implements CommonListeners.StateListener, FriendSelectAdapter.FriendSelectListener, BasePullToRefresh.RefreshingListener {

    protected ONARecyclerView recyclerView;

    private CommonTipsView tipsView;
    private PullToRefreshRecyclerView refreshLayout;
    private FriendSelectAdapter friendsAdapter;
    //选中的好友列表
    private ArrayList<String> selectedFriendIds;
    private FlexTextView selectedFriendsView;
    private View footerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a5);
        initViews();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The footer is always told the outcome first. The list is hidden only when the result is
     * empty: a successful empty load shows a message, and a failed empty load shows the error
     * code. A failure on a non-empty list leaves the list visible and reports only through the
     * footer.
     */
    @Override
    public void onStateChanged(int errCode, boolean hasNext, boolean hasData, boolean isEmpty) {
        refreshLayout.onFooterRefreshDone(hasNext, hasData, errCode);
        if (errCode == 0) {
            if (isEmpty) {
                refreshLayout.setVisibility(View.GONE);
                tipsView.showMessage(R.string.nk);
            } else {
                tipsView.setLoading(false);
                refreshLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (isEmpty) {
                refreshLayout.setVisibility(View.GONE);
                tipsView.showErrorCode(errCode);
            }
        }
    }

    @Override
    public boolean isRefreshReady() {
        // Footer loading may start only once the adapter's last item is on screen, so the next
        // page is requested when the user reaches the bottom.
        return RecyclerViewUtils.isLastItemVisible((ONARecyclerView) refreshLayout.getRefreshableView(), friendsAdapter);
    }

    @Override
    public void onRefresh() {
        // do nothing;
    }

    @Override
    public void onFooterRefreshing() {
        // friendsAdapter is created in initAdapter, which runs after initRecyclerView has already
        // registered this activity as the refreshing listener.
        if (friendsAdapter != null) {
            friendsAdapter.loadNextPage();
        }
    }

    @Override
    public boolean isRefreshing() {
        return PullStateHelper.isStateEnabled(this);
    }

    @Override
    public void onPullChanged(boolean isPullEnd) {
        PullStateHelper.applyState(this, isPullEnd);
    }

    @Override
    public void onFriendSelected(String accountId, String accountName, String accountIcon, boolean isLike) {
        // add appends without checking for an existing entry, and remove drops the first equal
        // entry. The result returned in onAction is rebuilt from the adapter rather than from this
        // list.
        if (isLike) {
            selectedFriendIds.add(accountId);
        } else {
            selectedFriendIds.remove(accountId);
        }
        updateSelectedView();
    }

    /**
     * The order matters: the selected ids are read before initAdapter passes them on, and
     * refreshLayout must exist before the adapter is attached to it.
     */
    private void initViews() {
        initTitleBar();
        initSelectedView();
        initTipsView();
        initRecyclerView();
        initAdapter();
    }

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.ft);
        titleBar.setTitleBarListener(new TitleBar.TitleBarListenerAdapter() {
            @Override
            public void onBack() {
                onBackPressed();
            }

            @Override
            public void onAction() {
                Intent intent = new Intent();
                // The result is taken from the adapter's selected users. selectedFriendIds is
                // cleared and refilled in the same loop, so the ids, names and avatars lists line
                // up index by index. A map that lacks a key adds null at that position.
                ArrayList<HashMap<String, String>> resultList = friendsAdapter.getSelectedUsers();
                ArrayList<String> names = new ArrayList<>();
                ArrayList<String> avatars = new ArrayList<>();
                selectedFriendIds.clear();
                for (HashMap<String, String> map : resultList) {
                    names.add(map.get("name"));
                    selectedFriendIds.add(map.get("id"));
                    avatars.add(map.get("avatar"));
                }
                intent.putExtra("friends_ids", selectedFriendIds);
                intent.putExtra("friends_names", names);
                intent.putExtra("friends_icons", avatars);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        titleBar.setActionText("\u5b8c\u6210");
    }

    private void initSelectedView() {
        selectedFriendsView = (FlexTextView) findViewById(R.id.fu);
        footerView = findViewById(R.id.fv);
        // The width is the screen width minus the dimension on each side. For example, a
        // 1080-pixel screen with a 30-pixel dimension gives 1020.
        int maxWidth = DisplayUtils.getWidthPixels(FireApplication.getInstance())
                - AppUiUtils.getDimenPixelSize(R.dimen.dt) * 2;
        selectedFriendsView.setItemMaxWidth(maxWidth);
        // This must run before initAdapter, which hands these ids to the adapter as the
        // preselected accounts.
        selectedFriendIds = getIntentStringList("friends_ids");
        updateSelectedView();
    }

    private ArrayList<String> getIntentStringList(String name) {
        // Never returns null: a missing intent or a missing extra gives a new empty list.
        ArrayList<String> stringList = getIntent() != null ? getIntent().getStringArrayListExtra(name) : null;
        return stringList != null ? stringList : new ArrayList<>();
    }

    private void updateSelectedView() {
    }

    private void initTipsView() {
        tipsView = (CommonTipsView) findViewById(R.id.fy);
        tipsView.setOnClickListener(new ActivityClickListener(this));
        // The loading state stays until the first onStateChanged shows the list or a message.
        tipsView.setLoading(true);
    }

    /**
     * Returns to the startup state (list hidden, loading shown) and reloads. The outcome comes
     * back through onStateChanged.
     */
    final void onRetryClick(View v) {
        // retry initializing
        refreshLayout.setVisibility(View.GONE);
        tipsView.setLoading(true);
        friendsAdapter.refresh();
    }

    private void initRecyclerView() {
        refreshLayout = (PullToRefreshRecyclerView) findViewById(R.id.fx);
        refreshLayout.setOnRefreshingListener(this);
        refreshLayout.setAutoExposureReportEnable(true);
        refreshLayout.setReportScrollDirection(true);
        // The list stays hidden until a successful load returns data.
        refreshLayout.setVisibility(View.GONE);
        refreshLayout.clearReportedRecord();
        recyclerView = (ONARecyclerView) refreshLayout.getRefreshableView();
        LinearSpacingDecoration linearSpacingDecoration = new LinearSpacingDecoration(AppUiUtils.getDimenPixelSize(R.dimen.dq));
        recyclerView.addItemDecoration(linearSpacingDecoration);
    }

    private void initAdapter() {
        // The guard makes sure the adapter is built and wired only once.
        if (friendsAdapter == null) {
            AccountInfo userInfo = new AccountInfo(50, LoginManager.getInstance().getFireVideoId());
            friendsAdapter = new FriendSelectAdapter(userInfo, 1);
            friendsAdapter.setLoadListener(this);
            friendsAdapter.setSelectListener(this);
            // The intent's preselected ids are passed to the adapter before the first page is
            // requested.
            friendsAdapter.setSelectedAccountIds(selectedFriendIds);
            refreshLayout.setAdapter(friendsAdapter);
            // The first page is requested only after the listeners and setAdapter are in place, so
            // the first result reaches onStateChanged.
            friendsAdapter.loadFirstPage();
        }
    }
}
