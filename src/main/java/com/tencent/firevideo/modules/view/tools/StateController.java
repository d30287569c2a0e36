package com.tencent.firevideo.modules.view.tools;

import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tencent.firevideo.modules.view.tipsview.CommonTipsView;
import com.tencent.qqlive.pulltorefresh.PullToRefreshRecyclerView;

/**
 * Switches a list page between its tips view (loading, a message, an error) and its list: the
 * tips show until the list holds items.
 */
public class StateController {
    private final CommonTipsView tipsView;
    private final PullToRefreshRecyclerView listView;

    public StateController(CommonTipsView tipsView, PullToRefreshRecyclerView listView) {
        this.tipsView = tipsView;
        this.listView = listView;
    }

    public void setLoading(boolean loading) {
        tipsView.setLoading(loading);
        if (loading) {
            tipsView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A list with items hides the tips and shows itself; an empty list keeps the tips on screen.
     */
    public void refreshState() {
        RecyclerView recyclerView = listView == null ? null : (RecyclerView) listView.getRefreshableView();
        RecyclerView.Adapter adapter = recyclerView == null ? null : recyclerView.getAdapter();
        if (adapter != null && adapter.getItemCount() > 0) {
            tipsView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            tipsView.setVisibility(View.VISIBLE);
        }
    }

    public void showMessage(@StringRes int resId) {
        tipsView.showMessage(resId);
        tipsView.setVisibility(View.VISIBLE);
    }

    public void showText(String text) {
        tipsView.showText(text);
        tipsView.setVisibility(View.VISIBLE);
    }

    public void showTextWithIcon(String text, int imageId) {
        tipsView.showTextWithIcon(text, imageId);
        tipsView.setVisibility(View.VISIBLE);
    }

    public void showErrorCode(int errCode) {
        tipsView.showErrorCode(errCode);
        tipsView.setVisibility(View.VISIBLE);
    }
}
