package com.tencent.firevideo.modules.racerank.fragment;

import android.os.Bundle;

import com.tencent.firevideo.common.component.adapter.BaseOnaListAdapter;
import com.tencent.firevideo.common.component.fragment.CommonListFragment;
import com.tencent.firevideo.modules.racerank.model.RaceRankTreeModel;
import com.tencent.firevideo.protocol.qqfire_jce.RaceRankTreeResponse;
import com.tencent.firevideo.protocol.qqfire_jce.ShareItem;
import com.tencent.qqlive.model.PreGetNextPageModel;
import com.tencent.qqlive.pulltorefresh.PullToRefreshRecyclerView;

/**
 * One tab of the race-rank page: the cells of one rank (talents, videos, the signed-in user's own
 * rank), paged from its RaceRankTreeModel. A video cell opens the bottom page through the list
 * adapter.
 */
public class RaceSubRankFragment extends CommonListFragment {
    private static final String KEY_RACE_RANK_ID = "raceRankId";
    private RaceRankTreeModel model;

    public static RaceSubRankFragment newInstance(String raceRankId) {
        RaceSubRankFragment fragment = new RaceSubRankFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_RACE_RANK_ID, raceRankId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected BaseOnaListAdapter createAdapter() {
        model = new RaceRankTreeModel(getArguments() == null ? "" : getArguments().getString(KEY_RACE_RANK_ID, ""));
        return new BaseOnaListAdapter() {
            @Override
            protected PreGetNextPageModel createPageModel() {
                return model;
            }
        };
    }

    /** The list, once the view exists; null before. */
    public PullToRefreshRecyclerView getRecyclerView() {
        return refreshView;
    }

    /** The share item of this rank's first page; null until it has loaded. */
    public ShareItem getShareItem() {
        RaceRankTreeResponse page = model == null ? null : model.getFirstPage();
        return page == null || page.raceRankItemList == null ? null : page.raceRankItemList.shareItem;
    }

    public String getDataKey() {
        return model == null ? null : model.getDataKey();
    }
}
