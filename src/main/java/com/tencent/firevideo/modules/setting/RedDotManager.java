/*
 * Tracks which dynamic items should show a red dot. A DynamicItemModel loads a
 * DynamicItemResponse, handleLoadResult stores it and prunes outdated read records, and views ask
 * isRedDotVisible or hasAnyRedDot. Read state maps each red-dot id to the version the user last
 * clicked, and it is saved as JSON in preferences under prefsKey, which a subclass must set before
 * calling loadReadRecords. The item with itemType 10 is handled apart: its dot compares the update
 * version code with the code stored when it was last clicked. RedDotListeners hear about every
 * load result, and RefreshListeners hear about every save of read records.
 */
package com.tencent.firevideo.modules.setting;

import android.util.ArrayMap;

import com.google.gson.reflect.TypeToken;
import com.tencent.firevideo.common.global.manager.PrefsHelper;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.JsonUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.StringUtils2;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.setting.model.DynamicItemModel;
import com.tencent.firevideo.modules.update.base.UpdateInfo;
import com.tencent.firevideo.modules.update.base.UpdateManager;
import com.tencent.firevideo.protocol.qqfire_jce.DynamicItemInfo;
import com.tencent.firevideo.protocol.qqfire_jce.DynamicItemResponse;
import com.tencent.qqlive.model.AbstractModel;
import com.tencent.qqlive.oneprefs.OnePrefs;
import com.tencent.qqlive.utils.ListenerMgr;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 通用的小红点管理器
 */
public class RedDotManager implements AbstractModel.IModelListener {

    /** 加载到的数据 */
    protected volatile DynamicItemResponse response;

    /**
     * Stops startLoad from sending duplicate requests. Only an error result clears it, so after a
     * successful load later startLoad calls return at once and only refreshData asks the model
     * again.
     */
    protected boolean loading;

    /**
     * Listeners are held weakly, so registering does not keep them alive. Cleared references stay
     * in the list and are skipped when notifying.
     */
    private final List<WeakReference<RedDotListener>> listeners = new ArrayList<>();

    /**
     * Read here only by the debug log in handleLoadResult; the model's own scene is set on model
     * separately.
     */
    protected int scene = 0;

    /**
     * Preferences key for the read-record JSON. It stays empty until a subclass assigns it, and
     * loading and saving both use whatever value it holds when they run.
     */
    protected String prefsKey = "";

    // key: red dot id value: red dot version
    protected ArrayMap<String, Long> readVersions = new ArrayMap<>();

    protected DynamicItemModel model = new DynamicItemModel(FireApplication.getInstance());

    private final OnePrefs prefs;
    private ListenerMgr<RefreshListener> listenerMgr;

    public RedDotManager() {
        // Registers this manager so the model's load results arrive in onLoadFinish.
        model.register(this);
        prefs = PrefsHelper.getDefaultPrefs();
        listenerMgr = new ListenerMgr<>();
    }

    public synchronized void startLoad() {
        if (loading) {
            return;
        }
        loading = true;
        model.loadData();
    }

    public synchronized void refreshData() {
        model.refresh();
    }

    /**
     * position must lie inside itemList. null comes back only when nothing has loaded or the list
     * is empty.
     */
    public DynamicItemInfo getItem(int position) {
        if (response == null || MiscUtils.isEmpty(response.itemList)) {
            return null;
        }
        return response.itemList.get(position);
    }

    public ArrayList<DynamicItemInfo> getItemList() {
        if (response == null || MiscUtils.isEmpty(response.itemList)) {
            return null;
        }
        return response.itemList;
    }

    @Override
    public void onLoadFinish(AbstractModel model, int errCode, boolean isLoadMore, Object data) {
        // The model's data object is cast to DynamicItemResponse, so the model must deliver that
        // type.
        handleLoadResult(model, errCode, isLoadMore, (DynamicItemResponse) data);
    }

    public void handleLoadResult(AbstractModel model, int errCode, boolean isLoadMore, DynamicItemResponse data) {
        LogUtils.logDebug("DynamicManager", "scene:" + scene + " onLoadFinish: " + data);
        if (errCode == 0) {
            // A successful but empty response leaves the previous response and read records
            // unchanged.
            if (data != null && !MiscUtils.isEmpty(data.itemList)) {
                response = data;
                refreshReadRecords(data.itemList);
            }
        } else {
            synchronized (this) {
                loading = false;
            }
        }
        // Runs on success and on error alike, so listeners must read the current state again
        // rather than assume new data arrived.
        notifyListeners();
    }

    protected void notifyListeners() {
        synchronized (listeners) {
            // Iterates while holding the list's lock, so addListener and removeListener wait until
            // every listener has run.
            for (WeakReference<RedDotListener> reference : listeners) {
                if (reference == null) {
                    continue;
                }
                if (reference.get() == null) {
                    continue;
                }
                reference.get().onRedDotChanged();
            }
        }
    }

    public void addListener(RedDotListener listener) {
        synchronized (listeners) {
            listeners.add(new WeakReference<>(listener));
        }
    }

    public void removeListener(RedDotListener listener) {
        synchronized (listeners) {
            MiscUtils.removeWeakReference(listeners, listener);
        }
    }

    public void loadReadRecords() {
        try {
            String jsonStr = prefs.getString(prefsKey, "");
            if (StringUtils2.isNullString(jsonStr)) {
                return;
            }
            Type type = new TypeToken<Map<String, Long>>() {
            }.getType();
            // Saved entries are merged into readVersions, overwriting only the ids present in the
            // JSON. Any exception here is printed and swallowed.
            Map<String, Long> clonedMap = (Map<String, Long>) JsonUtils.parseMap(jsonStr, type);
            readVersions.putAll(clonedMap);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public boolean isRedDotVisible(DynamicItemInfo item) {
        if (isAboutItem(item)) {
            return isAboutVersionUpdated();
        }
        // A dot shows only when the server marks it on and no read record exists for its id.
        return !readVersions.containsKey(item.redDotId) && item.redDotStatus;
    }


    public void markItemClicked(DynamicItemInfo target) {
        if (target == null) {
            return;
        }
        // The about item stores the current update version code instead of a read record. With no
        // update info nothing is stored, and its dot stays as it was.
        if (isAboutItem(target)) {
            UpdateInfo updateInfo = UpdateManager.getInstance().getUpdateInfo();
            if (updateInfo != null) {
                int versionCode = updateInfo.getVersionCode();
                PrefsHelper.putInt2("version_code_about_item_clicked", versionCode);
            }
            return;
        }
        // Records the version seen at click time, so the dot returns only when a later load brings
        // a higher redDotVersion for this id.
        readVersions.put(target.redDotId, target.redDotVersion);
        persistReadRecords();
    }

    public void refreshReadRecords(ArrayList<DynamicItemInfo> itemList) {
        if (itemList == null) {
            return;
        }
        for (int i = 0; i < itemList.size(); i++) {
            DynamicItemInfo item = itemList.get(i);
            if (item == null) {
                continue;
            }
            if (isAboutItem(item)) {
                continue;
            }
            String redDotId = item.redDotId;
            // 本地记录的小红点版本号 < 动态的小红点版本号
            // 需要更新记录
            if (readVersions.containsKey(redDotId)) {
                Long readVersion = readVersions.get(redDotId);
                // Example: a stored version of 3 and a loaded version of 5 drop the record, so the
                // dot shows again if redDotStatus is true. An equal or lower loaded version keeps
                // it hidden.
                if (item.redDotVersion > readVersion) {
                    readVersions.remove(item.redDotId);
                }
            }
        }
        // Saves even when nothing was removed, so every successful non-empty load also fires the
        // RefreshListeners.
        persistReadRecords();
    }


    private void persistReadRecords() {
        String jsonStr = JsonUtils.toJson(readVersions);
        // The whole map is rewritten as one JSON string under prefsKey each time.
        prefs.edit().putString(prefsKey, jsonStr).apply();
        listenerMgr.startNotify(RefreshListener::onRefresh);
    }

    public boolean hasAnyRedDot() {
        // Returns at the first visible dot. Returns false when nothing has loaded yet.
        if (response == null) return false;
        if (response.itemList == null) {
            return false;
        }
        for (int i = 0; i < response.itemList.size(); i++) {
            DynamicItemInfo item = response.itemList.get(i);
            if (item == null) continue;
            if (isRedDotVisible(item)) {
                return true;
            }
        }
        return false;
    }

    private boolean isAboutItem(DynamicItemInfo dynamicItemInfo) {
        if (dynamicItemInfo == null) {
            return false;
        }
        // itemType 10 marks the about item; a null item never counts as one.
        return dynamicItemInfo.itemType == 10;
    }

    private boolean isAboutVersionUpdated() {
        int versionCodeAboutItemClicked = PrefsHelper.getInt2("version_code_about_item_clicked", 0);
        UpdateInfo updateInfo = UpdateManager.getInstance().getUpdateInfo();
        int currentVersionCode = updateInfo == null ? 0 : updateInfo.getVersionCode();
        // Example: a stored click code of 120 and an update code of 121 give true. Once
        // markItemClicked stores 121, it gives false. With no update info the code is 0, so it
        // gives false.
        return currentVersionCode > 0 && currentVersionCode != versionCodeAboutItemClicked;
    }

    public void addRefreshListener(RefreshListener listener) {
        listenerMgr.register(listener);
    }

    /**
     * Called after each load result, including errors.
     */
    public interface RedDotListener {
        /**
         * 小红点状态变化
         */
        void onRedDotChanged();
    }


    /**
     * Called after each save of the read records.
     */
    public interface RefreshListener {
        void onRefresh();
    }


}
