package com.tencent.firevideo.modules.publish.ui.music;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.tencent.firevideo.modules.publish.ui.music.data.MusicArgs;
import com.tencent.firevideo.protocol.qqfire_jce.GetRankListRequest;
import com.tencent.firevideo.protocol.qqfire_jce.GetRankListResponse;
import com.tencent.firevideo.protocol.qqfire_jce.RankInfo;
import com.tencent.qqlive.model.AbstractModel;
import com.tencent.qqlive.model.CommonModel;
import com.tencent.qqlive.route.ProtocolManager;

import java.util.List;

/** The music library's rank pages (GetRankList): one music list a rank, over the list the screen holds. */
public class MusicRankAdapter extends FragmentStatePagerAdapter {
    private final Context context;
    private final List<RankInfo> rankInfos;
    private final RankModel model = new RankModel();

    public MusicRankAdapter(Context context, FragmentManager fragmentManager, List<RankInfo> rankInfos) {
        super(fragmentManager);
        this.context = context;
        this.rankInfos = rankInfos;
    }

    public void setLoadListener(AbstractModel.IModelListener<GetRankListResponse> listener) {
        model.register(listener);
    }

    public void loadData() {
        model.loadData();
    }

    @Override
    public Fragment getItem(int position) {
        MusicListFragment fragment = MusicListFragment.newInstance(
                MusicArgs.build(MusicListFragment.SOURCE_RANK, rankInfos.get(position).rankId));
        if (context instanceof MusicPageFragment.PageStateListener) {
            fragment.setPageStateListener((MusicPageFragment.PageStateListener) context);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return rankInfos.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return rankInfos.get(position).name;
    }

    private static class RankModel extends CommonModel<GetRankListResponse> {
        @Override
        protected int sendProtocolRequest() {
            return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), new GetRankListRequest(), this);
        }
    }
}
