/*
 * Lets the user pick friends from a paged list and returns the choice to the calling screen.
 * initViews builds the title bar, selection strip, tips view, list and adapter in that order, so
 * the ids passed in as "friends_ids" are read before the adapter is told which entries start
 * checked. The adapter reports load results through onLoadFinished, which switches between the
 * list and the tips view, and reports each check change through onFriendToggled. Pressing the
 * title bar's second action packs the adapter's current selection into three parallel string lists
 * and finishes with RESULT_OK.
 */
package com.tencent.firevideo.modules.publish.ui.choosefriends;

import com.tencent.firevideo.common.utils.resource.ResourceUtils;
import com.tencent.firevideo.common.utils.device.DisplayUtils;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.activity.CommonActivity;
import com.tencent.firevideo.common.global.callback.GlobalCallbacks;
import com.tencent.firevideo.common.utils.ActorInfoUtils;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.comment.view.FlexTextView;
import com.tencent.firevideo.modules.view.TitleBar;
import com.tencent.firevideo.modules.view.decoration.LinearSpacingDecoration;
import com.tencent.firevideo.modules.view.tipsview.CommonTipsView;
import com.tencent.firevideo.protocol.qqfire_jce.AccountInfo;
import com.tencent.qqlive.pulltorefresh.BasePullToRefresh;
import com.tencent.qqlive.pulltorefresh.PullToRefreshRecyclerView;
import com.tencent.qqlive.recyclerview.ONARecyclerView;
import com.tencent.qqlive.utils.RecyclerViewUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * friendIds is shared by the intent reader, the toggle callback and the confirm action; it is
 * never null once initFriendsView has run.
 */
public class AddFriendsActivity extends CommonActivity implements GlobalCallbacks.SelectionCallbacks, FriendsAdapter.FriendToggleListener, BasePullToRefresh.RefreshingListener {
    protected ONARecyclerView recyclerView;
    private FlexTextView friendsView;
    private View dividerView;
    private PullToRefreshRecyclerView refreshLayout;
    private CommonTipsView tipsView;
    private FriendsAdapter adapter;
    private ArrayList<String> friendIds;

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
     * The footer is told the outcome first, whatever the result. On success the data decides
     * between the empty tip and the list. On failure the error code is shown only when nothing is
     * loaded, so a failed next page leaves the rows already on screen.
     */
    @Override
    public void onLoadFinished(int errorCode, boolean isRefresh, boolean hasNextPage, boolean isEmptyData) {
        refreshLayout.onFooterLoadFinish(hasNextPage, errorCode);
        if (errorCode == 0) {
            if (isEmptyData) {
                refreshLayout.setVisibility(View.GONE);
                tipsView.showEmpty(R.string.ra);
            } else {
                tipsView.setLoading(false);
                refreshLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (isEmptyData) {
                refreshLayout.setVisibility(View.GONE);
                tipsView.showErrorCode(errorCode);
            }
        }
    }

    @Override
    public void onRefreshBegin() {
    }

    @Override
    public boolean canPullUp() {
        // The list can load more only when the adapter is ready for a pull-up at the bottom of the
        // recycler view inside the refresh layout.
        return RecyclerViewUtils.isReadyForPullUp((ONARecyclerView) refreshLayout.getRefreshableView(), adapter);
    }

    @Override
    public void onLoadMoreRequested() {
        if (adapter != null) {
            adapter.loadNextPage();
        }
    }

    @Override
    public void onFriendToggled(String id, String name, String avatar, boolean checked) {
        // ArrayList.remove(Object) drops only the first matching id, and add appends without
        // checking for a copy already in the list.
        if (checked) {
            friendIds.add(id);
        } else {
            friendIds.remove(id);
        }
        refreshSelection();
    }

    /**
     * Order matters: initFriendsView fills friendIds before initAdapter passes it on, and
     * initRecyclerView creates refreshLayout before initAdapter attaches the adapter to it.
     */
    private void initViews() {
        initTitleBar();
        initFriendsView();
        initTipsView();
        initRecyclerView();
        initAdapter();
    }

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.g7);
        titleBar.setTitleBarListener(new TitleBar.TitleBarListener() {
            @Override
            public void onBack() {
                AddFriendsActivity.this.onBackPressed();
            }

            // The result is rebuilt from the adapter's selection, not from the toggle-tracked
            // list. friendIds is cleared and refilled so that index i of ids, names and icons
            // belongs to the same friend. A map with no entry for a key adds null at that index.
            @Override
            public void onSecondAction() {
                Intent data = new Intent();
                ArrayList<HashMap<String, String>> list = adapter.getSelectedFriends();
                ArrayList<String> names = new ArrayList<>();
                ArrayList<String> photos = new ArrayList<>();
                friendIds.clear();
                for (HashMap<String, String> friend : list) {
                    names.add(friend.get("name"));
                    friendIds.add(friend.get("id"));
                    photos.add(friend.get("avatar"));
                }
                data.putExtra("friends_ids", friendIds);
                data.putExtra("friends_names", names);
                data.putExtra("friends_icons", photos);
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
        titleBar.setSecondActionResId(R.drawable.hu);
        titleBar.setSecondActionVisible(true);
    }

    private void initFriendsView() {
        friendsView = (FlexTextView) findViewById(R.id.g8);
        dividerView = findViewById(R.id.g9);
        // Each item may be as wide as the screen minus one margin on each side, e.g. 1080 px minus
        // 2 × 32 px gives 1016 px.
        int maxWidth = DisplayUtils.getWidthPixels(getApplicationContext()) - ResourceUtils.getDimensionPixelSize(R.dimen.f2) * 2;
        friendsView.setItemMaxWidth(maxWidth);
        friendIds = readStringList("friends_ids");
        refreshSelection();
    }

    private ArrayList<String> readStringList(final String name) {
        ArrayList<String> list =
                ActorInfoUtils.extractFromIntent(getIntent(), new ActorInfoUtils.ActorExtractor<ArrayList<String>>() {
                    @Override
                    public ArrayList<String> extractFromIntent(Intent intent) {
                        return intent.getStringArrayListExtra(name);
                    }
                });
        // An absent extra becomes an empty list, so later add, remove and clear calls need no null
        // check.
        return list == null ? new ArrayList<String>() : list;
    }

    private void initTipsView() {
        tipsView = (CommonTipsView) findViewById(R.id.gb);
        // A tap hides the list, shows the spinner again and asks the adapter to retry.
        // onLoadFinished then decides what to show.
        tipsView.setOnClickListener(v -> {
            refreshLayout.setVisibility(View.GONE);
            tipsView.setLoading(true);
            adapter.retry();
        });
        tipsView.setLoading(true);
    }

    private void initRecyclerView() {
        refreshLayout = (PullToRefreshRecyclerView) findViewById(R.id.ga);
        refreshLayout.setOnRefreshingListener(this);
        refreshLayout.setAutoExposureReportEnable(true);
        refreshLayout.setReportScrollDirection(true);
        // The list stays hidden until the first successful, non-empty load makes it visible.
        refreshLayout.setVisibility(View.GONE);
        refreshLayout.resetRefreshState();
        recyclerView = (ONARecyclerView) refreshLayout.getRefreshableView();
        LinearSpacingDecoration spaceItemDecoration = new LinearSpacingDecoration(ResourceUtils.getDimensionPixelSize(R.dimen.f0));
        recyclerView.addItemDecoration(spaceItemDecoration);
    }

    private void initAdapter() {
        // The guard keeps a repeated call from creating a second adapter and loading twice.
        if (adapter == null) {
            adapter = new FriendsAdapter(new AccountInfo(50, LoginManager.getInstance().getFireVideoId()), 1);
            adapter.setSelectionListener(this);
            adapter.setToggleListener(this);
            adapter.setSelectedIds(friendIds);
            refreshLayout.setAdapter(adapter);
            adapter.loadData();
        }
    }

    private void refreshSelection() {
    }
}
