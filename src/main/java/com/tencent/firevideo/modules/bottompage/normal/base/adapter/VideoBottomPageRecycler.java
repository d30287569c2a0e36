/*
 * Feeds a pager of TelevisionBoard items from a paged data model. The model is either a fresh
 * CinemaVideoDetailModel (or whatever createModel returns) or one taken from
 * TransitionSynchronizeManager under the cache key. Model results arrive through onLoadFinish and
 * onResponse, are converted to ReportInfo items and deduplicated by video id. Items whose id
 * matches the pinned board set by setTelevisionBoard are merged into it; the rest are set or
 * appended. Next-page loads and refreshes are gated by a LoadGuard, and per-item extras, player
 * config and UI type are filled in by the prepareItem, getPlayerConfig and resolveUIType
 * overrides.
 */
package com.tencent.firevideo.modules.bottompage.normal.base.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.Html;

import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.global.debug.DebugConfig;
import com.tencent.firevideo.common.global.listener.CommonListeners;
import com.tencent.firevideo.common.utils.Consumer;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.bottompage.normal.base.transition.listener.ResponseCallback;
import com.tencent.firevideo.modules.bottompage.normal.base.transition.shared.TransitionSynchronizeManager;
import com.tencent.firevideo.modules.bottompage.normal.base.television.ItemHolderConverter;
import com.tencent.firevideo.modules.bottompage.normal.base.television.TelevisionBoardUtils;
import com.tencent.firevideo.modules.bottompage.normal.cinema.CinemaVideoDetailModel;
import com.tencent.firevideo.modules.bottompage.snap.BottomTabFilter;
import com.tencent.firevideo.modules.personal.binding.UserProfileUtils;
import com.tencent.firevideo.modules.player.PlayerInfo;
import com.tencent.firevideo.modules.player.UIType;
import com.tencent.firevideo.modules.player.pagersnap.adapter.PagerSnapAdapter;
import com.tencent.firevideo.modules.player.pagersnap.item.ReportInfo;
import com.tencent.firevideo.modules.player.pagersnap.util.ItemConverter;
import com.tencent.firevideo.modules.view.onaview.ItemHolder;
import com.tencent.firevideo.protocol.qqfire_jce.InteractVideoInfo;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.UserInfo;
import com.tencent.qqlive.model.AbstractModel;
import com.tencent.qqlive.model.PreGetNextPageModel;
import com.tencent.qqlive.model.ResponseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class VideoBottomPageRecycler extends PagerSnapAdapter implements ResponseCallback, AbstractModel.IModelListener {
    private static final String TAG = "VideoBottomPageRecycler";

    /**
     * Model serving pages; replaced by setDataModel and unregistered from this adapter in release.
     */
    protected PreGetNextPageModel dataModel;
    /**
     * Returned by reference from getExtraInfo, so entries put here later are visible there too.
     */
    protected Map<String, String> extraParams = new ArrayMap<>();
    /**
     * Gets onStateChanged with an error code first, then a flag, then whether a next page exists
     * and whether the item list is empty; may be null, and every call site checks that.
     */
    protected CommonListeners.StateListener listener2;
    /**
     * True only while items come from a cached model. The constructor clears it when no model is
     * cached for the key, which also lets setTelevisionBoard and prepareItem act on the board.
     */
    protected boolean useCache;
    private Context context2;
    private boolean commentEnabled;
    /**
     * Board pinned by setTelevisionBoard; while non-null, response items with the same vid are
     * folded into it instead of being listed again.
     */
    private TelevisionBoard board;
    /**
     * Progress put into the extras of position 0 by prepareItem, only in non-cached mode.
     */
    private long watchProgress;
    private LoadGuard loadGuard;
    private String ownerId;
    /**
     * Key under which TransitionSynchronizeManager holds the cached model and adapter for this
     * pager.
     */
    private int cacheKey;
    /**
     * Items prebuilt from the cached model or from setDataModel, and shown again by
     * showCurrentData in cached mode.
     */
    private ArrayList<ReportInfo> playItems;

    /**
     * The context is cast to Activity for the superclass, so any other Context throws
     * ClassCastException. With useCache, a model cached under key is reused and its items are
     * built for position, and this adapter is not registered on that model. If nothing is cached,
     * it falls back to a fresh registered model, just as with useCache false.
     */
    public VideoBottomPageRecycler(Context activity, String cid, int position, boolean useCache, String ownerId, int key, boolean commentEnabled) {
        super((Activity) activity);
        this.ownerId = ownerId;
        this.context2 = activity;
        this.useCache = useCache;

        this.cacheKey = key;
        this.commentEnabled = commentEnabled;
        if (useCache) {
            dataModel = TransitionSynchronizeManager.getInstance().getModel(key);
            if (dataModel == null) {
                this.useCache = false;
                dataModel = createModel(cid);
                dataModel.register(this);
            } else {
                playItems = ItemConverter.toPlayerItems(TransitionSynchronizeManager.getInstance().buildItems(key, position, this));
            }
        } else {
            dataModel = createModel(cid);
            dataModel.register(this);
        }
    }

    /**
     * Must be called before loadNextPage, refreshData or cancelLoad, since those dereference
     * loadGuard with no null check.
     */
    public void setListener(@NonNull LoadGuard loadGuard) {
        this.loadGuard = loadGuard;
    }

    protected PreGetNextPageModel createModel(String cid) {
        return new CinemaVideoDetailModel(cid);
    }

    /**
     * A null board, or cached mode, leaves everything unchanged. Otherwise the board becomes the
     * only item, watchProgress is kept for prepareItem, and the listener hears state (0, true,
     * true, false).
     */
    public void setTelevisionBoard(TelevisionBoard board, long watchProgress) {
        if (board == null) {
            return;
        }

        if (!useCache) {
            this.board = board;
            if (DebugConfig.isInteractMockEnabled()) {
                NullSafe.ifPresent(board, (Consumer<TelevisionBoard>) item -> fillInteractInfo(item));
            }
            this.watchProgress = watchProgress;
            ArrayList<ReportInfo> items = new ArrayList<>();
            ReportInfo info = new ReportInfo();
            info.data = this.board;
            // resolveUIType tests this position value of 2503 when choosing the Interact UI.
            info.position = 2503;
            items.add(info);
            setItems(items);

            if (listener2 != null) {
                listener2.onStateChanged(0, true, true, false);
            }
        }
    }

    public void setDataModel(PreGetNextPageModel model) {
        if (model == null) {
            return;
        }
        // Releases and pops the cached entry for cacheKey before adopting model, then rebuilds the
        // items from the model's whole data list.
        TransitionSynchronizeManager.getInstance().releaseAdapter(cacheKey);
        TransitionSynchronizeManager.getInstance().popModel(cacheKey);
        // The old model is unregistered first, so its late responses no longer reach onResponse;
        // useCache is left as the constructor set it.
        if (dataModel != null) {
            dataModel.unregister(this);
        }
        dataModel = model;
        dataModel.register(this);
        playItems = ItemConverter.toPlayerItems(ItemHolderConverter.convertBoardHolders((List) model.getDataList()));
        setItems(playItems);
    }
    private TelevisionBoard getBoard() {
        return board;
    }

    private boolean isUseCache() {
        return useCache;
    }

    @Override
    protected void prepareItem(int position) {
        // Fills extras for this item: an immersive flag from the computed board layout and the
        // stream ratio for every item. Only for position 0 with a pinned board outside cached mode
        // does it add the stored watch progress, and then never over a value that is already
        // present.
        ReportInfo info = getItem(position);
        if (info != null) {
            // A null or empty extras map is replaced with a fresh HashMap before the puts below.
            if (MiscUtils.isEmpty(info.extras)) {
                info.extras = new HashMap<>();
            }

            TelevisionBoardUtils.BoardSize boardSize = getBoardInfo(position);
            if (boardSize != null) {
                info.extras.put("key_immersive_mode", boardSize.heightUnknown);
            }
            info.extras.put("STREAM_RATION", getStreamRatio(position));
            if (board != null  && position == 0  && !useCache
                    && !info.extras.containsKey("key_watch_progress")) {  // 已播放进度
                info.extras.put("key_watch_progress", watchProgress);
            }
        }
    }

    /**
     * Unregisters from the model and frees the cached adapter for cacheKey. Unlike setDataModel,
     * it does not pop the cached model.
     */
    public void release() {
        if (dataModel != null) {
            dataModel.unregister(this);
        }
        TransitionSynchronizeManager.getInstance().releaseAdapter(cacheKey);
    }

    public int adjustPosition(int modelKey, int viewType, int position) {
        return TransitionSynchronizeManager.getInstance().adjustPosition(modelKey, viewType, position);
    }

    @Override
    public int getInnerItemViewType(int position) {
        // Upgrades view type 2503 to 100023 when the board at that position has the tv type flag;
        // every other type passes through.
        int viewType = super.getInnerItemViewType(position);
        if (viewType == 2503) {
            ReportInfo info = getItem(position);
            if (info != null && info.data instanceof TelevisionBoard && TelevisionBoardUtils.hasTvTypeFlag((TelevisionBoard) info.data)) {
                viewType = 100023;
            }
        }
        return viewType;
    }

    public void showCurrentData() {
        // Cached mode shows the prebuilt playItems and reports state at once, using the model's
        // hasNextPage. Otherwise it starts a first-page load whose result comes back through
        // onResponse.
        if (isUseCache()) {
            setItems(playItems);
            if (listener2 != null) {
                listener2.onStateChanged(0, true, dataModel.hasNextPage(), MiscUtils.isEmpty(playItems));
            }
        } else {
            loadFirstPage();
        }
    }

    public void setStateListener(CommonListeners.StateListener listener) {
        this.listener2 = listener;
    }

    @Override
    public void onLoadFinish(AbstractModel abstractModel, int errCode, boolean isCache, Object obj) {
        // Unchecked generic cast; an obj that is not a ResponseInfo throws ClassCastException
        // here.
        onResponse(abstractModel, errCode, isCache, (ResponseInfo<ItemHolder>) obj);
    }

    public void loadNextPage() {
        // When not exposed, cancels any in-flight load and calls loadGuard.onCancelled. loadFirstPage
        // skips this check.
        if (!checkExposed()) {
            return;
        }
        dataModel.getNextPage();
    }

    public void loadFirstPage() {
        // Not gated by checkExposed, so the first page loads even when the guard reports not
        // exposed.
        dataModel.loadData();
    }

    public void refreshData() {
        if (!checkExposed()) {
            return;
        }
        dataModel.refresh();
    }

    private boolean checkExposed() {
        // Throws NullPointerException if setListener was never called.
        boolean isEnable = loadGuard.isExposed();
        if (!isEnable) {
            cancelLoad();
        }
        return isEnable;
    }

    public void cancelLoad() {
        dataModel.cancel();
        // onCancelled runs on every cancel, including direct calls that checkExposed did not
        // trigger.
        loadGuard.onCancelled();
    }

    @Override
    protected UIType resolveUIType(ReportInfo reportInfo) {
        // A board tagged 2503 with the tv type flag gets the Interact UI; everything else gets
        // getDefaultUIType, which subclasses may override.
        if (reportInfo != null && reportInfo.position == 2503 &&
                (reportInfo.data instanceof TelevisionBoard) && TelevisionBoardUtils.hasTvTypeFlag((TelevisionBoard) reportInfo.data)) {
            return UIType.Interact;
        }
        return getDefaultUIType();
    }

    protected UIType getDefaultUIType() {
        return UIType.Cinema;
    }

    @Override
    protected TelevisionBoardUtils.BoardSize getBoardInfo(int position) {
        ReportInfo reportInfo = getItem(position);
        if (reportInfo != null) {
            // Unchecked cast, so any non-board data throws ClassCastException; the layout is
            // computed from the superclass's viewportHeight.
            TelevisionBoard board = (TelevisionBoard) reportInfo.data;
            return TelevisionBoardUtils.computeBoardLayout(viewportHeight, 0, 0, board);
        }
        return null;
    }

    @Override
    protected boolean isAutoPlayEnabled(int position) {
        // The argument is compared with 2503 and 100023; either value returns true, and any other
        // value defers to the superclass.
        if (position == 2503 || position == 100023) {
            return true;
        }
        return super.isAutoPlayEnabled(position);
    }

    @Override
    protected PlayerInfo getPlayerConfig(int position) {
        // A null config from the superclass is returned unchanged, before any board field is
        // touched.
        PlayerInfo config = super.getPlayerConfig(position);
        if (config == null) {
            return null;
        }

        PlayerInfo.PlayerExtra extra = config.getExtra();
        TelevisionBoard board = extra.board;

        // Holds at most two user tags joined by " / ", or an empty string when the board has no
        // user.
        extra.userTags = board.user != null ? formatUserTags(board.user.userInfo) : "";
        extra.self = false;
        extra.ownerId = ownerId;
        // self is true only when ownerId is non-empty and equals the board user's account id.
        if (board.user != null && !MiscUtils.isEmpty(ownerId)
                && ownerId.equals(UserProfileUtils.getAccountId(board.user))) {
            extra.self = true;
        }
        extra.commentEnabled = commentEnabled;
        // Unsupported tabs are removed from the board in place, so the change is kept on the
        // shared board object.
        BottomTabFilter.filterBoardTabs(board);
        return config;
    }

    @Override
    protected String getPlayerTag() {
        return UserActionParamBuilder.create()
                .area("2")
                .smallPosition("4")
                .typeExtra("video_type", "1")
                .buildClientData();
    }

    /**
     * Keeps the first two tags and joins them; for example ["a", "b", "c"] gives "a / b", ["a"]
     * gives "a", and a null or empty list gives "".
     */
    private String formatUserTags(UserInfo item) {
        List<String> tags = UserProfileUtils.getUserTagList(item);
        if (!MiscUtils.isEmpty(tags) && tags.size() > 2) {
            tags = tags.subList(0, 2);
        }
        if (!MiscUtils.isEmpty(tags)) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < tags.size(); i++) {
                builder.append(tags.get(i));
                if (i < tags.size() -1) {
                    builder.append(" / ");
                }
            }
            return builder.toString();
        }
        return "";
    }

    @Override
    public void onResponse(AbstractModel abstractModel, int errCode, boolean isCache, ResponseInfo<ItemHolder> response) {
        // A null response is dropped entirely, so the listener hears nothing for it.
        if (response != null) {
            List<ItemHolder> itemHolders = response.getData();
            LogUtils.logInfoFormat(TAG, "errorCode=" + errCode + " isFirstPage=" + response.isFirstPage() + " isHaveNextPage=" + response.isHaveNextPage() + " dataSize=" + (MiscUtils.isEmpty(response.getData()) ? 0 : response.getData().size()));
            ArrayList<ItemHolder> otherItems = ItemHolderConverter.convertBoardHolders(itemHolders);
            ArrayList<ReportInfo> tempList = ItemConverter.toPlayerItems(otherItems);
            if (DebugConfig.isDebugEnabled()) {
                for(ReportInfo info : tempList) {
                    if ((info != null && info.data instanceof TelevisionBoard)) {
                        LogUtils.logDebug(TAG, "loaded item:" + Html.fromHtml(((TelevisionBoard)info.data).poster.firstLine));
                    } else {
                        LogUtils.logDebug(TAG, "invalid struct");
                    }
                }
            }
            // Items are added only when errCode is 0 and the conversion produced something; the
            // listener is told of errors and empty pages all the same.
            if (errCode == 0 && !MiscUtils.isEmpty(otherItems)) {
                addNewItems(response, tempList);
            }
            if (listener2 != null) {
                // The second argument is true only for the first page while no board is pinned;
                // the last argument reflects the list after the add.
                listener2.onStateChanged(errCode, response.isFirstPage() && getBoard() == null, response.isHaveNextPage(), MiscUtils.isEmpty(this.items));
            }
        }
    }

    private void addNewItems(ResponseInfo<ItemHolder> response, ArrayList<ReportInfo> tempList) {
        ArrayList<ReportInfo> ar = new ArrayList<>();
        // Each new item is checked against the current items and the items accepted so far, so the
        // same vid never appears twice.
        for (ReportInfo item : tempList) {
            addIfAbsent(ar, item);
        }
        if (DebugConfig.isInteractMockEnabled()) {
            // 开始填充互动视频相关的插件信息
            for (int i = Math.min(MiscUtils.size(ar) - 1, 3); i >= 0; i--) {
                ReportInfo info = MiscUtils.getOrNull(ar, i);
                if (info != null && info.data instanceof TelevisionBoard) {
                    fillInteractInfo((TelevisionBoard) info.data);
                }
            }
        }
        // With a pinned board, items matching its vid are merged into it and removed, and the rest
        // are appended even on a first page, so the pinned board stays first.
        TelevisionBoard first = getBoard();
        if (first != null) {
            Iterator<ReportInfo> iter = ar.iterator();
            while (iter.hasNext()) {
                ReportInfo info = iter.next();
                if (info.data instanceof TelevisionBoard) {
                    if (((TelevisionBoard) info.data).videoData.vid.equals(first.videoData.vid)) {
                        // The matching item's extraInfo is appended to the board's list, or
                        // adopted by reference when the board has none.
                        if (first.extraInfo != null) {
                            first.extraInfo.addAll(((TelevisionBoard) info.data).extraInfo);
                        } else {
                            first.extraInfo = ((TelevisionBoard) info.data).extraInfo;
                        }
                        iter.remove();
                    }
                }
            }
            if (!MiscUtils.isEmpty(ar)) {
                appendItems(ar);
            }
        } else if (response.isFirstPage()) {
            setItems(ar);
        } else {
            appendItems(ar);
        }
    }

    protected void fillInteractInfo(TelevisionBoard board) {
        // Mutates the given board in place: tvType becomes 1, and InteractVideoInfo is created if
        // absent before its two urls are set to fixed values.
        board.tvType = 1;
        if (board.interactInfo == null) {
            board.interactInfo = new InteractVideoInfo();
        }
        board.interactInfo.videoUrl = "http://interact-video.example/static/iavideo/dist/index.html?v=1.0#cid=87654321&vid=y0793ujkwbj";
        board.interactInfo.popupInfoUrl = "http://interact-video.example/static/iavideo/dist/popup.html?v=1.0#cid=87654321&vid=y0793ujkwbj";
    }

    private void addIfAbsent(ArrayList<ReportInfo> target, ReportInfo source) {
        // Walks existing items and target together, taking the next element from each list that
        // still has one on each pass. It returns without adding as soon as either list yields a
        // board with the same vid, and adds source once both lists run out. Every data object is
        // cast to TelevisionBoard.
        Iterator<ReportInfo> iterator = items.iterator();
        Iterator<ReportInfo> iterator2 = target.iterator();
        TelevisionBoard other = (TelevisionBoard) source.data;
        while (true) {
            if (!iterator.hasNext() && !iterator2.hasNext()) {
                target.add(source);
                return;
            } else if (iterator.hasNext() && ((TelevisionBoard)iterator.next().data).videoData.vid.equals(other.videoData.vid)) {
                return;
            } else if (iterator2.hasNext() && ((TelevisionBoard)iterator2.next().data).videoData.vid.equals(other.videoData.vid)) {
                return;
            }
        }
    }

    @Override
    protected Map<String, String> getExtraInfo() {
        return extraParams;
    }

    public void removeItem(int position) {
        // Only the adapter's live items list changes here; notifyItemRemoved2 reports the removed
        // position to the adapter.
        items.remove(position);
        notifyItemRemoved2(position);
    }

    public String getCinemaKey() {
        // Tip message of a cinema model; any other model type yields an empty string.
        if (dataModel instanceof CinemaVideoDetailModel) {
            return ((CinemaVideoDetailModel) dataModel).getTipMsg();
        }
        return "";
    }

    /**
     * Gate checked before next-page loads and refreshes; onCancelled is told after every
     * cancelLoad.
     */
    public interface LoadGuard {
        boolean isExposed();
        void onCancelled();
    }
}
