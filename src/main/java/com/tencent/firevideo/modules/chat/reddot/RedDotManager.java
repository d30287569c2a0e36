/*
 * Keeps a process-wide cache of red-dot entries and tells registered listeners when it changes. A
 * successful login calls requestData, which has the model load with scene 0; onLoadFinish then
 * replaces the whole cache with the response items and notifies listeners. Logout drops only the
 * "red_dot_focus" entry and notifies. getRedDotCount reads that same entry's value as an integer.
 * Every write to mItems happens while holding this manager's monitor, and listeners are notified
 * inside that lock.
 */
package com.tencent.firevideo.modules.chat.reddot;

import android.support.annotation.NonNull;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.protocol.qqfire_jce.GetFireRedDotResponse;
import com.tencent.firevideo.protocol.qqfire_jce.KVItem;
import com.tencent.qqlive.model.AbstractModel;
import com.tencent.qqlive.utils.ListenerMgr;

import java.util.ArrayList;

public class RedDotManager implements LoginManager.LoginCallback, AbstractModel.IModelListener {

    private ArrayList<RedDotItem> mItems = new ArrayList<>();
    private RedDotModel mModel = new RedDotModel();
    private ListenerMgr<RedDotListener> mListeners;

    /**
     * Runs once, through Holder, so the manager registers with the model and with login events
     * exactly one time.
     */
    private RedDotManager() {
        mModel.register(this);
        mListeners = new ListenerMgr<>();
        LoginManager.getInstance().addLoginListener(this);
    }

    @Override
    public void onLoadFinish(AbstractModel model, int errCode, boolean isExpectedData, Object errMsg) {
        LogUtils.logInfoFormat("GetGlobalFireRedDotManager", "onLoadFinish,errorCode=" + errCode);
        // On success the model hands over the response in the errMsg slot; a nonzero model or
        // server code leaves the previous cache as it was.
        if (errCode == 0) {
            GetFireRedDotResponse response = (GetFireRedDotResponse) errMsg;
            if (response.errCode == 0) {
                synchronized (this) {
                    mItems.clear();
                    // Clearing first makes the cache a full replacement, not a merge, so entries
                    // absent from the response disappear.
                    mItems.addAll(toItemList(response.items));
                    notifyListeners();
                }
            }
        }
    }

    private ArrayList<RedDotItem> toItemList(ArrayList<KVItem> source) {
        ArrayList<RedDotItem> result = new ArrayList<>();
        // A null item list becomes an empty list, so a successful response without items empties
        // the cache.
        if (source == null) {
            return result;
        }

        for(KVItem item : source) {
            result.add(toItem(item));
        }
        return result;
    }

    @NonNull
    private RedDotItem toItem(KVItem source) {
        RedDotItem result = new RedDotItem();
        result.setId(source.itemId);
        result.setValue(source.itemValue);
        result.setKey(source.itemKey);
        return result;
    }

    private void notifyListeners() {
        mListeners.startNotify(IListenerNotifier -> IListenerNotifier.onRedDotChanged2());
    }


    @Override
    public void onLoginFinish(boolean isLoginSuccess, int loginAction, int retCode, String strMsg) {
        // Both the success flag and a zero return code are required before fetching.
        if (isLoginSuccess && retCode == 0) {
            requestData();
        }
    }

    @Override
    public void onLoginCancel(boolean isCanceledValue, int action) {
        //do nothing
    }

    @Override
    public void onLogoutFinish(boolean isLogoutSuccess, int logoutResultCode, int logoutEventCode) {
        synchronized (this) {
            // When the cache is already empty there is nothing to remove, so listeners are not
            // notified.
            if (!MiscUtils.isEmpty(mItems)) {
                removeFocusItem();
                notifyListeners();
            }
        }
    }

    public static RedDotManager getInstance() {
        return RedDotManager.Holder.INSTANCE;
    }

    public void requestData() {
        // Public fetches always use scene 0.
        fetchData(0);
    }

    private void fetchData(int scene) {
        mModel.setScene(scene);
        mModel.loadData();
    }

    public int getRedDotCount() {
        // A logged-out user always sees 0, whatever the cache still holds.
        if (!LoginManager.getInstance().isLogined()) {
            return 0;
        }

        int result = 0;

        try {
            RedDotItem item = findItem("red_dot_focus");
            if (item == null) {
                return result;
            }

            // A value of "3" gives 3; a non-numeric or null value throws, is caught, and leaves 0.
            result = Integer.parseInt(item.getValue());
        } catch (Exception e) {
            LogUtils.logStackTraceIfEnabled("getRedDotContent");
        }

        return result;
    }

    public synchronized void removeFocusItem() {
        if (mItems != null) {
            RedDotItem item = findItem("red_dot_focus");
            // If no focus entry exists, item is null and nothing is removed, because the cache
            // never contains null entries.
            mItems.remove(item);
        }
    }

    /**
     * The first match wins, and an empty cache gives null.
     */
    private RedDotItem findItem(String id) {
        if (MiscUtils.isEmpty(mItems)) {
            return null;
        }

        for(RedDotItem item : mItems) {
            if (item.getId().equals(id)) {
                return item;
            }
        }
        return null;
    }

    public void addListener(RedDotListener listener) {
        mListeners.register(listener);
    }

    public void removeListener(RedDotListener listener) {
        mListeners.unregister(listener);
    }

    /**
     * The instance is created when getInstance first loads this holder class, and the JVM's class
     * initialization makes that happen once.
     */
    private static final class Holder {

        private static final RedDotManager INSTANCE = new RedDotManager();

    }
}
