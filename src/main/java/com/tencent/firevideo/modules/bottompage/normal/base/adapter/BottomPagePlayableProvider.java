/*
 * Adapts a PageSnapData pager to AttachableDataSource so the player layer can look up items by
 * index or by play key. Each index maps to the data object of the pager's ReportInfo, and play
 * keys come from that object through PlayerUtilsFactory. Item count and watch progress pass
 * straight through to the pager.
 */
package com.tencent.firevideo.modules.bottompage.normal.base.adapter;

import android.text.TextUtils;

import com.tencent.firevideo.modules.player.attachable.AttachableDataSource;
import com.tencent.firevideo.modules.player.attachable.ViewPlayController;
import com.tencent.firevideo.modules.player.factory.PlayerUtilsFactory;
import com.tencent.firevideo.modules.player.pagersnap.adapter.PageSnapData;
import com.tencent.firevideo.modules.player.pagersnap.item.ReportInfo;

public class BottomPagePlayableProvider implements AttachableDataSource {
    private PageSnapData pagerAdapter;

    public BottomPagePlayableProvider(PageSnapData pagerSnapAdapter) {
        this.pagerAdapter = pagerSnapAdapter;
    }

    @Override
    public int getCount() {
        return pagerAdapter.getInnerItemCount();
    }

    @Override
    public int findIndex(String playKey) {
        // A null or empty key returns -1 at once, without scanning the pager.
        if (TextUtils.isEmpty(playKey)) {
            return -1;
        }
        int count = getCount();
        // Linear scan in index order, so with duplicate keys the lowest index wins; -1 means no
        // item matched.
        for (int i = 0; i < count; i++) {
            if (playKey.equals(PlayerUtilsFactory.getPlayKey(getWrapper(i)))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object getWrapper(int index) {
        ReportInfo reportInfo = pagerAdapter.getItem(index);
        // A missing ReportInfo yields null instead of throwing, so getPlayKey and findIndex pass
        // null on to PlayerUtilsFactory for that index.
        return reportInfo == null ? null : reportInfo.data;
    }

    @Override
    public void setController(ViewPlayController controller) {

    }

    @Override
    public long getWatchProgress(int index) {
        return pagerAdapter.getWatchProgress(index);
    }

    @Override
    public String getPlayKey(int index) {
        return PlayerUtilsFactory.getPlayKey(getWrapper(index));
    }
}
