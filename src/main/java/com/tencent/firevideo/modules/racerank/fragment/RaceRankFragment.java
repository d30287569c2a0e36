package com.tencent.firevideo.modules.racerank.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.fragment.CommonFragment;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.racerank.model.RaceRankTreeModel;
import com.tencent.firevideo.modules.racerank.view.RaceRankTabView;
import com.tencent.firevideo.modules.racerank.view.RaceRankTitleView;
import com.tencent.firevideo.modules.view.tipsview.CommonTipsView;
import com.tencent.firevideo.protocol.qqfire_jce.RaceRankTreeResponse;
import com.tencent.firevideo.protocol.qqfire_jce.ShareItem;
import com.tencent.qqlive.model.AbstractModel;

/**
 * The race-rank page for the "dataKey" argument (a rank id): asks for that rank's tree, then shows
 * the root title with the share button and one tab a rank beside it, the given one selected.
 */
public class RaceRankFragment extends CommonFragment implements RaceRankTitleView.TitleListener,
        AbstractModel.IModelListener<Object> {
    private RaceRankTreeModel model;
    private RaceRankTitleView titleView;
    private RaceRankTabView tabView;
    private CommonTipsView tipsView;
    private boolean tabsShown;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new RaceRankTitleView(inflater.getContext());
        titleView.setListener(this);
        // A title bar's height; the ranks take the rest.
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dipToPx(inflater.getContext(), 48f)));
        FrameLayout content = new FrameLayout(inflater.getContext());
        tabView = new RaceRankTabView(inflater.getContext());
        content.addView(tabView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tipsView = new CommonTipsView(inflater.getContext());
        tipsView.setOnClickListener(v -> load());
        content.addView(tipsView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        model = new RaceRankTreeModel(getArguments() == null ? "" : getArguments().getString("dataKey", ""));
        model.register(this);
        load();
    }

    private void load() {
        tipsView.setLoading(true);
        model.refresh();
    }

    @Override
    public void onLoadFinish(AbstractModel abstractModel, int errCode, boolean isCache, Object data) {
        if (getView() == null) {
            return;
        }
        RaceRankTreeResponse tree = model.getFirstPage();
        if (errCode == 0 && tree != null && tree.raceRankItemList != null
                && !MiscUtils.isEmpty(tree.raceRankItemList.raceRankList)) {
            tipsView.setLoading(false);
            tipsView.setVisibility(View.GONE);
            titleView.setTitle(tree.raceRankItemList.rootTitle);
            titleView.showContainer();
            titleView.setShareVisible(true);
            // The tabs are built once; a later answer leaves them.
            if (!tabsShown) {
                tabsShown = true;
                tabView.setRankData(tree);
            }
        } else if (errCode == 0) {
            tipsView.showText(MiscUtils.getStringSafe(R.string.ds));
        } else {
            tipsView.showErrorCode(errCode);
        }
        // The activity postponed its enter transition until the page has its content.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.supportStartPostponedEnterTransition();
        }
    }

    /** Back runs the return transition only onto a list that exists. */
    public boolean canReturnWithTransition() {
        return tabView != null && tabView.getTransitionRecyclerView() != null;
    }

    @Override
    public void onLeftClicked() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onRightClicked() {
    }

    @Override
    public void onShareDismissed() {
    }

    @Override
    public ShareItem getShareItem() {
        return tabView == null ? null : tabView.getShareItem();
    }

    @Override
    public String getDataKey() {
        return tabView == null ? null : tabView.getDataKey();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (model != null) {
            model.unregister(this);
        }
    }
}
