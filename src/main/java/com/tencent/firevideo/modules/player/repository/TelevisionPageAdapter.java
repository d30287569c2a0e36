/*
 * Repository of episode items. setEpisodeBoard seeds the list from a board's tvList, wrapping each
 * entry in an ItemHolder. It also creates or reloads a CoverDataLoader from the board's data key
 * and paging contexts, and registers itself as the loader's listener. Page results come back
 * through onLoadFinish into onPageLoaded: previous pages are inserted at the front, next pages
 * appended at the end. The paging methods delegate to the loader, passing it through NullSafe
 * because it stays null until the first non-null board.
 */
package com.tencent.firevideo.modules.player.repository;

import android.support.annotation.Nullable;

import com.tencent.firevideo.common.base.model.BasePreGetNextPageModel2;
import com.tencent.firevideo.common.base.model.PreSupportedResponseInfo;
import com.tencent.firevideo.common.utils.Consumer;
import com.tencent.firevideo.common.utils.Function;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.collection.Collections2;
import com.tencent.firevideo.modules.bottompage.videodetail.model.CoverDataLoader;
import com.tencent.firevideo.modules.view.onaview.ItemHolder;
import com.tencent.firevideo.protocol.qqfire_jce.ONADetailEpisodesBoard;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.qqlive.common_interface.IItemData;
import com.tencent.qqlive.model.AbstractModel;
import com.tencent.qqlive.model.PreGetNextPageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Episode list data source backed by {@link ONADetailEpisodesBoard}.
 */
public class TelevisionPageAdapter extends EmptyDataRepository<IItemData> implements AbstractModel.IModelListener {

    /**
     * Created on the first non-null board and reused through reload afterwards; it is not set back
     * to null when a null board arrives.
     */
    private CoverDataLoader episodeSource;

    @Override
    public void onLoadFinish(final AbstractModel model,
                             final int errCode,
                             final boolean isSucceed,
                             final Object data) {
        // Unchecked cast: a null data passes through, and onPageLoaded treats it as no result.
        onPageLoaded(model, errCode, isSucceed, (PreSupportedResponseInfo<TelevisionBoard>) data);
    }

    public void setEpisodeBoard(@Nullable ONADetailEpisodesBoard episodesBoard) {
        if (episodesBoard != null) {
            // Only the first board constructs a loader; later boards reload the same instance, so
            // its paging state moves to the new board.
            if (episodeSource == null) {
                episodeSource = new CoverDataLoader(episodesBoard.dataKey,
                        episodesBoard.previousPageContext,
                        episodesBoard.nextPageContext,
                        episodesBoard.hasPreviousPage,
                        episodesBoard.hasNextPage);
            } else {
                episodeSource.reload(episodesBoard.dataKey,
                        episodesBoard.previousPageContext,
                        episodesBoard.nextPageContext,
                        episodesBoard.hasPreviousPage,
                        episodesBoard.hasNextPage);
            }
            // Registration happens before setItems, on every non-null board including repeated
            // ones.
            episodeSource.register(this);
            // Replaces the whole list with the board's first page.
            setItems(toItems(episodesBoard.tvList));
        } else {
            if (episodeSource != null) {
                // Stops listening to the loader, and the list is emptied right after.
                episodeSource.unregister(this);
            }
            setItems(new ArrayList<>());
        }
    }

    public void onPageLoaded(final AbstractModel model, final int errCode, final boolean isSucceed,
                             final PreSupportedResponseInfo<TelevisionBoard> data) {
        // Null data or a null list leaves the items unchanged.
        List<TelevisionBoard> tvList = data == null ? null : data.getData();
        if (tvList != null) {
            // Previous pages go to the front so earlier episodes stay first: [E5, E6] plus a
            // previous page [E3, E4] becomes [E3, E4, E5, E6].
            if (data.isPrePage()) {
                insertAll(0, toItems(tvList));
            } else {
                addAll(toItems(tvList));
            }
        }
    }

    private List<IItemData> toItems(List<TelevisionBoard> tvList) {
        // Maps each board through ItemHolder's constructor; the raw Function cast lets the mapped
        // list be typed as List<IItemData>.
        return Collections2.map(tvList, (Function) (Function<TelevisionBoard, ItemHolder>) ItemHolder::new);
    }

    @Override
    public void loadNextPage() {
        // Asks the loader for the next page; the result arrives later through onLoadFinish and is
        // appended.
        NullSafe.ifPresent(episodeSource, (Consumer<PreGetNextPageModel>) PreGetNextPageModel::getNextPage);
    }

    @Override
    public boolean hasMore() {
        return NullSafe.mapNonNullOr(episodeSource, false, PreGetNextPageModel::hasNextPage);
    }

    @Override
    public void loadPreviousPage() {
        // Asks the loader for the previous page; its result is inserted at index 0 by
        // onPageLoaded.
        NullSafe.ifPresent(episodeSource,
                (Consumer<BasePreGetNextPageModel2>) BasePreGetNextPageModel2::getPrePage);
    }

    @Override
    public boolean hasPreviousPage() {
        return NullSafe.mapNonNullOr(episodeSource, false, BasePreGetNextPageModel2::hasPrePage);
    }

}
