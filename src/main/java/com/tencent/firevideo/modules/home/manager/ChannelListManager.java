/*
 * Process-wide holder of the channel list, the default channel id and the bottom tab items, backed
 * by one ChannelListModel and a copy in preferences. The singleton registers with the model when
 * it is created. Each finished load saves a valid response to preferences, fills the in-memory
 * fields only while they are empty, and tells the optional listener whether the channel list is
 * empty. getTabItems reads the saved response when no tabs are in memory and falls back to three
 * built-in tabs. refreshChannelList cancels the model and then either reloads it or reports the
 * list already held.
 */
package com.tencent.firevideo.modules.home.manager;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.manager.PrefsHelper;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.collection.Collections2;
import com.tencent.firevideo.common.utils.helper.JceUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.StringUtils2;
import com.tencent.firevideo.modules.home.channel2.ChannelListModel;
import com.tencent.firevideo.protocol.qqfire_jce.ChannelListItem;
import com.tencent.firevideo.protocol.qqfire_jce.ChannelListResponse;
import com.tencent.firevideo.protocol.qqfire_jce.ElementReportData;
import com.tencent.firevideo.protocol.qqfire_jce.TabItem;
import com.tencent.qqlive.model.AbstractModel;
import com.tencent.qqlive.route.ProtocolPackage;
import com.tencent.qqlive.route.jce.ResponseHead;

import java.util.ArrayList;
import java.util.Map;

public class ChannelListManager implements AbstractModel.IModelListener {
    private final static String TAG = "ChannelListManager";

    private ChannelListModel dataModel;
    private ChannelListListener listener;
    private ArrayList<ChannelListItem> channelList;
    private String defaultChannelId;
    private ArrayList<TabItem> tabItems;
    private ResponseHead responseHead;

    @Override
    public void onLoadFinish(AbstractModel model, int errorCode, boolean isCache, Object result) {
        onChannelLoadFinish(model, errorCode, isCache, (ChannelListResponse)result);
    }

    public interface ChannelListListener {
        void onChannelListLoaded(int errCode, boolean isChannelListEmpty);
    }

    /**
     * The constructor is private so that only SingletonHolder creates the instance; registering
     * here sends every model result to onChannelLoadFinish.
     */
    private ChannelListManager() {
        dataModel = new ChannelListModel();
        dataModel.register(this);
    }

    public static ChannelListManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void loadInitially() {
        LogUtils.logInfoFormat(TAG, "execute task,initLoad");
        dataModel.loadData();
    }

    /**
     * Any load in progress is cancelled first. With no channels held, a full load starts;
     * otherwise a new response is passed straight to onChannelLoadFinish with error code 0 and
     * isCache true, so the listener is told about the list already held.
     */
    public void refreshChannelList() {
        dataModel.cancel();
        if(MiscUtils.isEmpty(channelList)) {
            LogUtils.logInfoFormat(TAG, "cache is not prepared,loadData");
            dataModel.loadData();
        } else {
            LogUtils.logInfoFormat(TAG, "getChannelListFromInitTask");
            onChannelLoadFinish(null,0,true,new ChannelListResponse());
        }
    }

    /**
     * The holder idiom creates the instance only when getInstance first loads this class.
     */
    private static final class SingletonHolder {
        private final static ChannelListManager INSTANCE = new ChannelListManager();
    }

    public ArrayList<ChannelListItem> getChannelList() {
        return channelList;
    }

    public Map<String, String> getReportInfos() {
        // Returns null when no response head has been stored or read.
        return responseHead == null ? null : responseHead.reportInfos;
    }

    public String getDefaultChannelId() {
        return defaultChannelId;
    }

    /**
     * Tabs are looked up in memory, then in the saved response, then in the defaults. The defaults
     * are stored in the field, so later calls return the same list.
     */
    public ArrayList<TabItem> getTabItems() {
        if (MiscUtils.isEmpty(tabItems)) {
            loadCachedResponse();
        }
        if (MiscUtils.isEmpty(tabItems)) {
            tabItems = createDefaultTabItems();
        }

        LogUtils.logDebug(TAG, "tabItemArrayList = " + tabItems);
        return tabItems;
    }

    private void loadCachedResponse() {
        // Reading the cache also overwrites channelList and defaultChannelId, not only the tabs,
        // and the head is read even when no response was stored.
        ChannelListResponse response = readCachedResponse();
        if (response != null){
            channelList = response.list;
            defaultChannelId = response.defaultChannelId;
            tabItems = response.bottomBarButtons;
        }

        responseHead = readCachedResponseHead();
    }

    /**
     * Three fallback tabs with types 1, 2 and 3, each with a name string and a report element id.
     */
    private ArrayList<TabItem> createDefaultTabItems() {
        ArrayList<TabItem> defaultList = new ArrayList<>();
        addTabItem(defaultList, 1, R.string.lt, "bottom_main");
        addTabItem(defaultList, 2, R.string.lw, "bottom_smallvideo");
        addTabItem(defaultList, 3, R.string.lu, "bottom_myspace");
        return defaultList;
    }

    private void addTabItem(ArrayList<TabItem> tabItems, int type, int nameResId, String elementId) {
        TabItem tabItem = new TabItem();
        tabItem.type = type;
        tabItem.tabName = StringUtils2.getResString(nameResId);
        tabItem.elementData = new ElementReportData();
        tabItem.elementData.elementId = elementId;
        tabItems.add(tabItem);
    }

    public void onChannelLoadFinish(AbstractModel model, int errorCode, boolean isCache, ChannelListResponse response) {
        // The response is saved before the listener is notified, so an empty channelList is
        // already filled from this response when the listener reads it. The head comes from the
        // model, not from the response passed in.
        saveResponse(response, dataModel.getResponseHead());
        LogUtils.logInfoFormat(TAG, "onLoadFinish,errorCode=" + errorCode + "isCache= " + isCache);
        if (listener != null) {
            // The listener learns whether the held channel list is empty, not whether this
            // response was.
            listener.onChannelListLoaded(errorCode, MiscUtils.isEmpty(channelList));
        }
    }

    private ChannelListResponse readCachedResponse() {
        // A missing key reads as an empty byte array, and the result is whatever parseStructOrNull
        // returns for those bytes.
        return (ChannelListResponse) JceUtils.parseStructOrNull(PrefsHelper.getByteArray2("key_channel_list_response", new byte[0]),
                ChannelListResponse.class);
    }

    private ResponseHead readCachedResponseHead() {
        return (ResponseHead) JceUtils.parseStructOrNull(PrefsHelper.getByteArray2("key_channel_list_response_head", new byte[0]),
                ResponseHead.class);
    }

    private void saveResponse(ChannelListResponse data, ResponseHead head) {
        // Only a successful response that has both channels and tab buttons is kept; anything else
        // leaves memory and preferences untouched.
        if (data == null || data.errCode != 0 || MiscUtils.isEmpty(data.list)
                || MiscUtils.isEmpty(data.bottomBarButtons)) {
            return;
        }
        // Memory is filled only while channels or tabs are empty. Once filled, a later response
        // with a new channel order is written to preferences, but getChannelList keeps returning
        // the earlier list.
        if (MiscUtils.isEmpty(channelList) || MiscUtils.isEmpty(tabItems)) {
            channelList = data.list;
            tabItems = data.bottomBarButtons;
            defaultChannelId = data.defaultChannelId;
            responseHead = head;
        }
        Collections2.forEach(data.list, item -> LogUtils.logDebug(TAG,
                "title: " + item.channelTitle + ", elmt: " + item.elementData + ", page: " + item.pageData));
        Collections2.forEach(data.bottomBarButtons, item -> LogUtils.logDebug(TAG, "name: " + item.tabName + ", elmt: " + item.elementData));
        // The response and head are written on every valid load, so the next loadCachedResponse
        // reads the latest ones.
        PrefsHelper.putByteArray2("key_channel_list_response", ProtocolPackage.jceStructToUTF8Byte(data));
        PrefsHelper.putByteArray2("key_channel_list_response_head", ProtocolPackage.jceStructToUTF8Byte(head));
    }

    /**
     * Only one listener is kept, and each call replaces the previous one.
     */
    public void setListener(ChannelListListener listener) {
        this.listener = listener;
    }
}
