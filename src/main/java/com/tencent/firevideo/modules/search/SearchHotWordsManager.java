/*
 * Singleton holding the latest hot search words from SearchHotWordsModel. loadHotWords registers
 * this manager as the model's listener and starts a load; refresh only asks the model to refresh
 * and does not register. Each finished load is checked, and when usable it replaces the held list.
 * Listeners are told success or failure either way.
 */
package com.tencent.firevideo.modules.search;

import com.tencent.firevideo.modules.search.model.SearchHotWordsModel;
import com.tencent.firevideo.protocol.qqfire_jce.IconTagText;
import com.tencent.firevideo.protocol.qqfire_jce.SearchHotWordsResponse;
import com.tencent.qqlive.model.AbstractModel;
import com.tencent.qqlive.utils.ListenerMgr;

import java.util.ArrayList;

public class SearchHotWordsManager implements AbstractModel.IModelListener {

    private static class InstanceHolder {
        private static SearchHotWordsManager INSTANCE = new SearchHotWordsManager();
    }

    public static SearchHotWordsManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public interface HotWordsListener {
        void onHotWordsChanged(boolean success);
    }

    private SearchHotWordsModel hotWordsModel;
    private ArrayList<IconTagText> hotWords;
    private ListenerMgr<HotWordsListener> listenerMgr;

    public SearchHotWordsManager() {
        hotWordsModel = new SearchHotWordsModel();
        hotWords = new ArrayList<>();
        listenerMgr = new ListenerMgr<>();
    }

    @Override
    public void onLoadFinish(AbstractModel model, int errCode, boolean hasSetData, Object data) {
        // The data is cast to SearchHotWordsResponse, so the model must deliver that type.
        onHotWordsLoaded(model, errCode, hasSetData, (SearchHotWordsResponse) data);
    }

    public void loadHotWords() {
        hotWordsModel.register(this);
        hotWordsModel.loadData();
    }

    public void refresh() {
        hotWordsModel.refresh();
    }

    public void onHotWordsLoaded(AbstractModel model, int errCode, boolean hasSetData, SearchHotWordsResponse response) {
        boolean success = false;

        // Words are replaced only when the load and the response both report error code 0 and the
        // list is non-empty. On any failure the previous words are kept; for example, an empty
        // response list leaves the old list and reports false.
        if (errCode == 0 && response != null && response.errCode == 0
                && response.hotWords != null && response.hotWords.size() > 0) {
            hotWords.clear();
            hotWords.addAll(response.hotWords);
            success = true;
        }

        notifyListeners(success);
    }

    /**
     * Returns the live list, which each successful load clears and refills in place.
     */
    public ArrayList<IconTagText> getHotWords() {
        return hotWords;
    }

    public void registerListener(HotWordsListener listener) {
        listenerMgr.register(listener);
    }

    public void unregisterListener(HotWordsListener listener) {
        listenerMgr.unregister(listener);
    }

    private void notifyListeners(boolean success) {
        listenerMgr.startNotify(listener -> listener.onHotWordsChanged(success));
    }
}
