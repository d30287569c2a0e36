/*
 * Adapts track items to a page-snapping video player list. loadTrackItems accepts only position-0
 * batches. It unwraps board wrappers to their inner boards, converts them to player items, drops
 * repeated vids, and then replaces or appends the adapter items. Player info and config are
 * decorated with the autoPlay scale flag, the TrackInfo from setTrackInfo, and a page-context map
 * filled by setPageKey. Board sizes come from the viewport height and each video's stream ratio.
 */
package com.tencent.firevideo.modules.bottompage.track.adapter;

import android.app.Activity;
import android.support.v4.util.ArrayMap;

import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.bottompage.normal.base.television.TelevisionBoardUtils;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.UIType;
import com.tencent.firevideo.modules.player.PlayerInfo;
import com.tencent.firevideo.modules.player.pagersnap.adapter.PagerSnapAdapter;
import com.tencent.firevideo.modules.player.pagersnap.item.ReportInfo;
import com.tencent.firevideo.modules.player.pagersnap.util.ItemConverter;
import com.tencent.firevideo.modules.view.onaview.ItemHolder;
import com.tencent.firevideo.protocol.qqfire_jce.ONAYooStageBoard;
import com.tencent.firevideo.protocol.qqfire_jce.ONAYooTelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.TrackInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TrackBottomAdapter extends PagerSnapAdapter {
    private TrackInfo trackInfo;
    /**
     * Map returned by getExtraInfo; setPageKey writes its one page-context entry.
     */
    private Map<String, String> pageContext = new ArrayMap<>();
    private boolean autoPlay = false;

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public TrackBottomAdapter(Activity mActivity) {
        super(mActivity);
    }

    /**
     * Auto play is reported for every position regardless of the autoPlay field, which drives only
     * the scale-large flag.
     */
    @Override
    protected boolean isAutoPlayEnabled(int position) {
        return true;
    }

    @Override
    protected void prepareItem(int position) {

    }

    public void setTrackInfo(TrackInfo info) {
        trackInfo = info;
    }

    /**
     * Replaces each wrapper in the caller's list in place with its inner tvBoard, so the data
     * later cast to TelevisionBoard is the inner board. Other data types are left as they are.
     */
    private void unwrapBoardData(ArrayList<ItemHolder> holders) {
        for (ItemHolder holder : holders) {
            if (holder.data instanceof ONAYooTelevisionBoard) {
                holder.data = ((ONAYooTelevisionBoard) holder.data).tvBoard;
            } else if (holder.data instanceof ONAYooStageBoard) {
                holder.data = ((ONAYooStageBoard) holder.data).tvBoard;
            }
        }
    }

    /**
     * Computes the layout from viewportHeight and the item's stream ratio, passing zeros for the
     * last two arguments. A position with no item yields null.
     */
    @Override
    protected TelevisionBoardUtils.BoardSize getBoardInfo(int position) {
        ReportInfo reportInfo = getItem(position);
        if (reportInfo != null) {
            TelevisionBoard tpl = (TelevisionBoard) reportInfo.data;
            return TelevisionBoardUtils.computeVideoLayout(viewportHeight, tpl.videoData.streamRatio, 0, 0);
        }

        return null;
    }

    /**
     * A null size counts as a known height, so a position with no item returns false.
     */
    public boolean isHeightUnknownAt(int position) {
        TelevisionBoardUtils.BoardSize size = getBoardInfo(position);
        return size != null ? size.heightUnknown : false;
    }

    @Override
    protected IFirePlayerInfo getPlayerInfo(int position) {
        IFirePlayerInfo player = super.getPlayerInfo(position);
        // The scale-large flag follows the autoPlay flag, which stays false until setAutoPlay is called.
        player.setScaleLarge(autoPlay);
        return player;
    }


    /**
     * The tag is client report data with fixed area 2, big position 1 and video_type 1.
     */
    @Override
    protected String getPlayerTag() {
        UserActionParamBuilder paramBuilder = UserActionParamBuilder.create()
                .area("2").bigPosition("1").typeExtra("video_type", "1");
        return paramBuilder.buildClientData();
    }

    /**
     * Attaches the TrackInfo current at call time to the config's extra, so setTrackInfo must come
     * first. A null base config is returned as null.
     */
    @Override
    protected PlayerInfo getPlayerConfig(int pos) {
        PlayerInfo info = super.getPlayerConfig(pos);
        if (info != null) {
            info.getExtra().trackInfo = trackInfo;
        } else {
            return null;
        }
        return info;
    }

    /**
     * Type codes 2514 and 2515 are folded into the single view type 100010; all other codes pass
     * through unchanged.
     */
    @Override
    public int getInnerItemViewType(int position) {
        final int type = super.getInnerItemViewType(position);
        if (type == 2514 || type == 2515) {
            return 100010;
        }
        return type;
    }

    @Override
    protected UIType resolveUIType(ReportInfo info) {
        return UIType.TrackBottom;
    }

    @Override
    protected Map<String, String> getExtraInfo() {
        return pageContext;
    }

    /**
     * Empty or null lists and any position other than 0 return without changing the adapter.
     * Deduplication covers only this batch: vids A, B, A give items A and B. A load-more batch is
     * not checked against items already shown.
     */
    public void loadTrackItems(int position, ArrayList<ItemHolder> items, boolean error, boolean isLoadMore) {
        if (MiscUtils.isEmpty(items) || position != 0) {
            return;
        }
        ArrayList<ReportInfo> infos = new ArrayList<>();
        unwrapBoardData(items);
        List<ReportInfo> playerItems = ItemConverter.toPlayerItems(items);
        for (ReportInfo info : playerItems) {
            addIfAbsent(infos, info);
        }

        if (isLoadMore) {
            appendItems(infos);
        } else {
            setItems(infos);
        }
    }

    /**
     * The linear scan by vid keeps the first item for each vid and preserves batch order.
     */
    private void addIfAbsent(ArrayList<ReportInfo> infos, ReportInfo info) {
        boolean contains = false;
        TelevisionBoard infoBoard = (TelevisionBoard) info.data;
        for (ReportInfo i : infos) {
            TelevisionBoard reportBoard = (TelevisionBoard) i.data;
            if (reportBoard.videoData.vid.equals(infoBoard.videoData.vid)) {
                contains = true;
                break;
            }
        }
        if (!contains) {
            infos.add(info);
        }

    }

    /**
     * Stores the key under key_page_context, replacing any earlier key.
     */
    @Override
    public void setPageKey(String pageKey) {
        pageContext.put("key_page_context", pageKey);
    }
}
