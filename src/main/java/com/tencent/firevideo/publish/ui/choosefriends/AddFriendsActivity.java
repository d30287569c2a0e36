/*
 * Screen for picking friends that returns the picked IDs, names and avatar URLs to its caller.
 * onCreate builds everything in a fixed order: title bar actions, preselected IDs from the
 * launching intent, the tips view, the pull-to-refresh list, and last the adapter, which needs
 * both the ID list and the list view. The adapter loads pages and reports back through
 * onLoadFinish, which switches between the list, the empty tip and the error view. Footer pulls
 * fetch further pages. The title bar's second action packs the adapter's selection into the result
 * and finishes.
 */
package com.tencent.firevideo.publish.ui.choosefriends;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.base.CommonActivity;
import com.tencent.firevideo.component.login.LoginManager;
import com.tencent.firevideo.protocol.qqfire_jce.AccountInfo;
import com.tencent.firevideo.publish.adapter.ChooseFriendsAdapter;
import com.tencent.firevideo.publish.ui.view.FlexTextView;
import com.tencent.firevideo.utils.MediaSource;
import com.tencent.firevideo.utils.ViewUtils;
import com.tencent.firevideo.utils.function.ListenerUtils;
import com.tencent.firevideo.view.TitleBar;
import com.tencent.firevideo.view.decoration.SpacingItemDecoration;
import com.tencent.firevideo.view.tipsview.CommonTipsView;
import com.tencent.qqlive.pulltorefresh.BasePullToRefresh;
import com.tencent.qqlive.pulltorefresh.PullToRefreshRecyclerView;
import com.tencent.qqlive.recyclerview.ONARecyclerView;
import com.tencent.qqlive.utils.RecyclerViewUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class AddFriendsActivity extends CommonActivity implements ChooseFriendsAdapter.OnFriendSelectListener, MediaSource.MediaSourceListener,
        BasePullToRefresh.OnRefreshingListener {

    /**
     * Computed once when the class loads: screen width minus twice a dimension, the widest a
     * single name item may be.
     */
    private static final int itemMaxWidth = ViewUtils.getScreenWidth() - ViewUtils.getDimensionPixelSize(R.dimen.ei) * 2;

    private FlexTextView friendsTextView;
    private View headerView;

    private CommonTipsView tipsView;
    private PullToRefreshRecyclerView refreshLayout;
    protected ONARecyclerView recyclerView;
    private ChooseFriendsAdapter friendsAdapter;

    private ArrayList<String> selectedFriendIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a2);

        onBack2();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Called when a page load ends. Error code 0 with results shows the list, 0 with no results
     * shows the empty tip, and any other code shows the error view.
     */
    @Override
    public void onLoadFinish(int errorCode, boolean isAutoLoad, boolean isFinish, boolean isEmpty) {
        refreshLayout.onFooterLoadComplete(isFinish, errorCode);
        if (errorCode == 0) {
            if (isEmpty) {
                refreshLayout.setVisibility(View.GONE);
                tipsView.showEmptyTip(R.string.mo);
            } else {
                tipsView.showLoading(false);
                refreshLayout.setVisibility(View.VISIBLE);
            }
        } else {
            refreshLayout.setVisibility(View.GONE);
            tipsView.showError(errorCode);
        }
    }

    @Override
    public void onHeaderRefreshing() {

    }

    @Override
    public boolean isReadyForPullUp() {
        // Footer loading may start only once the adapter's last item is visible.
        return RecyclerViewUtils.isLastItemVisible((ONARecyclerView) refreshLayout.getRefreshableView(), friendsAdapter);
    }

    @Override
    public void onFooterRefreshing() {
        if (friendsAdapter != null) {
            friendsAdapter.loadMore();
        }
    }

    @Override
    public void onFriendSelected(String id, String name, String avatarUrl, boolean isSelected) {
        // Keeps selectedFriendIds in step with taps; ArrayList.remove drops only the first equal
        // entry.
        if (isSelected) {
            selectedFriendIds.add(id);
        } else {
            selectedFriendIds.remove(id);
        }
        updateSelectedCount();
    }

    /* 私有方法 */
    private void onBack2() {
        // Order matters: loadAdapter hands selectedFriendIds and the list view to the adapter, so
        // both must be set up first.
        onClear();
        initSelectedFriends();
        initTipsView();
        initRefreshView();
        loadAdapter();
    }

    private void onClear() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.fd);
        titleBar.setTitleBarListener(new TitleBar.ExpandableTitleBarListenerAdapter() {
            @Override
            public void onBack() {
                onBackPressed();
            }

            @Override
            public void onSecondAction() {
                // 获取选择的好友ID列表，名字列表
                Intent intent = new Intent();
                // The result is rebuilt from the adapter's selection and overwrites
                // selectedFriendIds. The three lists stay index-aligned, one entry per selected
                // friend.
                ArrayList<HashMap<String, String>> selectedFriends = friendsAdapter.getSelectedFriends();
                ArrayList<String> selectedFriendNames = new ArrayList<>();
                ArrayList<String> selectedFriendAvatars = new ArrayList<>();
                selectedFriendIds.clear();
                for (HashMap<String, String> sf : selectedFriends) {
                    selectedFriendNames.add(sf.get("name"));
                    selectedFriendIds.add(sf.get("id"));
                    selectedFriendAvatars.add(sf.get("avatar"));
                }

                // Callers read the result under these three extra keys.
                intent.putExtra("friends_ids", selectedFriendIds);
                intent.putExtra("friends_names", selectedFriendNames);
                intent.putExtra("friends_icons", selectedFriendAvatars);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        titleBar.setSecondActionResId(R.drawable.g7);
        titleBar.setSecondActionVisible(true);
    }

    private void initSelectedFriends() {
        friendsTextView = (FlexTextView) findViewById(R.id.fe);
        headerView = findViewById(R.id.ff);
        friendsTextView.setItemMaxWidth(itemMaxWidth);

        selectedFriendIds = readIntentList("friends_ids");

        updateSelectedCount();
    }

    /**
     * Returns the string list extra under the key, or a new empty list when that yields null, so
     * later add and remove calls need no null check.
     */
    private ArrayList<String> readIntentList(String extraKey) {
        ArrayList<String> list = ListenerUtils.safeApply(getIntent(), intent -> {
            return intent.getStringArrayListExtra(extraKey);
        });
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    private void updateSelectedCount() {
    }

    private void initTipsView() {
        tipsView = (CommonTipsView) findViewById(R.id.fi);
        // Tapping the tips view retries: it hides the list, shows loading and reloads. It reads
        // refreshLayout and friendsAdapter only on tap, after setup has assigned them.
        tipsView.setOnClickListener(v -> {
            refreshLayout.setVisibility(View.GONE);
            tipsView.showLoading(true);
            friendsAdapter.reload();
        });
        tipsView.showLoading(true);
    }

    private void initRefreshView() {
        refreshLayout = (PullToRefreshRecyclerView) findViewById(R.id.fh);
        refreshLayout.setOnRefreshingListener(this);
        refreshLayout.setAutoExposureReportEnable(true);
        refreshLayout.setReportScrollDirection(true);
        refreshLayout.setVisibility(View.GONE);
        refreshLayout.resetRefreshState();

        recyclerView = (ONARecyclerView) refreshLayout.getRefreshableView();
        recyclerView.addItemDecoration(new SpacingItemDecoration(ViewUtils.getDimensionPixelSize(R.dimen.eg)));
    }

    private void loadAdapter() {
        // Created only once, so repeated calls do not restart loading.
        if (friendsAdapter == null) {
            friendsAdapter = new ChooseFriendsAdapter(new AccountInfo(50, LoginManager.getInstance().getAccountId()), 1);
            friendsAdapter.setMediaSourceListener((MediaSource.MediaSourceListener) this);
            friendsAdapter.setOnFriendSelectListener((ChooseFriendsAdapter.OnFriendSelectListener) this);
            friendsAdapter.setSelectedIds(selectedFriendIds);

            refreshLayout.setAdapter(friendsAdapter);

            friendsAdapter.load();
        }
    }

}
