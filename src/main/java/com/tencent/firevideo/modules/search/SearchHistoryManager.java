/*
 * Process-wide singleton keeping recent search keywords, most recent first, persisted as a JSON
 * string array in the default prefs under "search_history". It loads the list when created and
 * then listens on the global event bus. Every SearchEvent with a non-empty keyword moves or adds
 * that keyword to the front, notifies listeners with true and saves. clearHistory empties the
 * list, notifies with false and saves.
 */
package com.tencent.firevideo.modules.search;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.firevideo.common.global.eventbus.GlobalEventBus;
import com.tencent.firevideo.common.global.manager.PrefsHelper;
import com.tencent.firevideo.modules.search.event.SearchEvent;
import com.tencent.qqlive.oneprefs.OnePrefs;
import com.tencent.qqlive.utils.ListenerMgr;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

/**
 * 管理所有的搜索记录
 */
public class SearchHistoryManager {

    private static class InstanceHolder {
        /**
         * Created on the first getInstance call, which is also when loading and bus registration
         * happen.
         */
        private static SearchHistoryManager INSTANCE = new SearchHistoryManager();
    }

    public static SearchHistoryManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public interface SearchHistoryListener {
        void onHistoryChanged(boolean hasHistory);
    }

    private ListenerMgr<SearchHistoryListener> listenerMgr;
    private ArrayList<String> historyList;
    private OnePrefs prefs;
    private Gson gson;

    private SearchHistoryManager() {
        listenerMgr = new ListenerMgr<>();
        historyList = new ArrayList<>();
        prefs = PrefsHelper.getDefaultPrefs();
        gson = new Gson();
        loadHistory();
        GlobalEventBus.register(this);
    }

    @Subscribe
    public void onSearchEvent(SearchEvent event) {
        if (null == event) {
            return;
        }
        addHistory(event.keyword);
    }

    private void addHistory(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }

        // 重复时提到前面
        historyList.remove(keyword);
        // remove drops the first equal entry before the insert at index 0. For example, [b, a]
        // followed by a search for a gives [a, b]. There is no size cap, so each new keyword grows
        // the list.
        historyList.add(0, keyword);

        notifyListeners(true);
        saveHistory();
    }

    public void clearHistory() {
        historyList.clear();

        notifyListeners(false);
        saveHistory();
    }

    /**
     * Returns the live list, not a copy, so callers see later changes.
     */
    public ArrayList<String> getHistory() {
        return historyList;
    }

    public boolean hasHistory() {
        return historyList.size() > 0;
    }

    private void loadHistory() {
        String json = prefs.getString("search_history", null);
        if (null != json) {
            // Replaces the empty list made in the constructor. The anonymous TypeToken subclass
            // keeps the String element type that erasure would otherwise drop.
            historyList = gson.fromJson(json, new TypeToken<ArrayList<String>>() {
            }.getType());
        }
    }

    private void saveHistory() {
        prefs.edit().putString("search_history", gson.toJson(historyList)).apply();
    }

    public void registerListener(SearchHistoryListener listener) {
        listenerMgr.register(listener);
    }

    public void unregisterListener(SearchHistoryListener listener) {
        listenerMgr.unregister(listener);
    }

    private void notifyListeners(boolean hasHistory) {
        listenerMgr.startNotify(listener -> listener.onHistoryChanged(hasHistory));
    }
}
