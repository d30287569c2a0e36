/*
 * Loads the intervention configuration through the protocol layer and turns it into MenuGroup
 * lists for the debug screen. When the transport and response error codes are both zero,
 * buildMenus replaces the cached groups. Readers copy them out through fillMenus, which shares the
 * instance lock with the request callback. A config menu whose root item id is "rcm_bucket_list"
 * holds JSON whose data section is chosen by server type, with one group per entry. Any other menu
 * becomes a single group built from its KV items.
 */
package com.tencent.firevideo.common.global.debug.intervention;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.common.global.manager.ServerSwitchManager;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.collection.Collections2;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.protocol.qqfire_jce.InterventionConfigRequest;
import com.tencent.firevideo.protocol.qqfire_jce.InterventionConfigResponse;
import com.tencent.firevideo.protocol.qqfire_jce.KVItem;
import com.tencent.firevideo.protocol.qqfire_jce.KVMenu;
import com.tencent.qqlive.model.CommonModel;
import com.tencent.qqlive.route.ProtocolManager;
import com.tencent.qqlive.route.jce.ResponseHead;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InterventionConfigModel extends CommonModel<InterventionConfigResponse> {

    private static final String PRE_DATA_KEY = "pre_data";
    private static final String ONLINE_DATA_KEY = "online_data";

    private List<MenuGroup> menus = new ArrayList<>();

    public synchronized void fillMenus(Collection<MenuGroup> menus) {
        // Adds the cached groups to the caller's collection, which stays separate from the
        // internal list that buildMenus clears on the next success.
        menus.addAll(this.menus);
    }

    @Override
    protected int sendProtocolRequest() {
        InterventionConfigRequest request = new InterventionConfigRequest();
        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), request, this);
    }

    @Override
    public synchronized void onProtocolRequestFinish(int requestId, int errCode, JceStruct request, JceStruct response, ResponseHead head) {
        InterventionConfigResponse interventionConfigResponse = (InterventionConfigResponse) response;
        // Starts as the transport error code. When the transport succeeded and a response arrived,
        // the response's own errCode replaces it. Example: transport 0 and response errCode 5
        // report 5 and leave the cached menus untouched.
        int protocolErrCode = errCode;

        if (errCode == 0 && interventionConfigResponse != null) {
            protocolErrCode = interventionConfigResponse.errCode;
            if (protocolErrCode == 0) {
                buildMenus(interventionConfigResponse.configInfos);
            }
        }
        super.onProtocolRequestFinish(requestId, protocolErrCode, request, interventionConfigResponse, head);
    }

    private void buildMenus(ArrayList<KVMenu> configs) {
        // Clearing first means a successful response with no usable configs leaves an empty menu
        // list.
        menus.clear();
        Collections2.forEach(configs, menu -> {
            KVItem item = menu.rootItem;
            // A menu without a root item or root item id is dropped, and a plain menu is also
            // dropped when it has no items.
            if (item == null || TextUtils.isEmpty(item.itemId)) {
                return;
            }
            if (isBucketItem(item)) {
                menus.addAll(createRecommendMenus(menu));
            } else if (!MiscUtils.isEmpty(menu.items)) {
                menus.add(createMenu(menu));
            }
        });
    }

    @NonNull
    private List<MenuGroup> createRecommendMenus(KVMenu menu) {
        String json = menu.rootItem.itemValue;
        try {
            ArrayList<MenuGroup> menus = new ArrayList<>();
            JSONObject root = new JSONObject(json);
            if (!hasError(root)) {
                // server type 0 reads the online buckets, any other type the pre-release ones
                boolean isOnline = ServerSwitchManager.getInstance().getServerType() == 0;
                JSONObject data = root.optJSONObject("data");
                if (data != null) {
                    // A missing or non-object section yields no groups, because forEachEntry
                    // returns early on null.
                    addMenuGroups(menus, data, isOnline ? ONLINE_DATA_KEY : PRE_DATA_KEY);
                }
            }
            return menus;
        } catch (JSONException e) {
            LogUtils.logErrorWithThrowable("InterventionConfigModel", "createRecommendMenu: json = " + json, e);
            return Collections.emptyList();
        }
    }

    private void addMenuGroups(Collection<MenuGroup> menus, JSONObject root, String dataKey) {
        // Each key under the chosen section becomes the group key, and the title gets the section
        // name appended, for example "Name (online_data)".
        forEachEntry(root.optJSONObject(dataKey), (String K, JSONObject V) -> addMenu(menus, K, V, " (" + dataKey + ")"));
    }

    private void addMenu(Collection<MenuGroup> menus, String K, JSONObject V, String suffix) {
        ArrayList<MenuItem> buckets = new ArrayList<>();
        String menuName = V.optString("name");
        if (TextUtils.isEmpty(menuName)) {
            return;
        }
        forEachEntry(V.optJSONObject("buckets"), (String k, JSONObject v) -> {
            String bucketId = v.optString("bucket_id");
            String name = v.optString("name");
            // A bucket missing an id or name is skipped. An entry key "3" with name "A" is shown
            // as "A(3)".
            if (TextUtils.isEmpty(bucketId) || TextUtils.isEmpty(name)) {
                return;
            }
            MenuItem menuItem = new MenuItem();
            menuItem.bucketId = bucketId;
            menuItem.name = name + "(" + k + ")";
            buckets.add(menuItem);
        });
        // A JSON group with no usable bucket is dropped, so each such group offers at least one
        // choice.
        if (MiscUtils.isEmpty(buckets)) {
            return;
        }
        // JSON groups get type 1 and plain menus get type 0.
        MenuGroup group = newMenu(menuName + suffix, K, 1);
        group.buckets = buckets;
        menus.add(group);
    }

    private interface EntryConsumer<T> {
        void accept(String K, T V);
    }

    private <T> void forEachEntry(JSONObject json, EntryConsumer<T> consumer) {
        if (json == null || consumer == null) {
            return;
        }
        for (Iterator<String> iterator = json.keys(); iterator.hasNext(); ) {
            String k = iterator.next();
            consumer.accept(k, MiscUtils.castAsType(json.opt(k)));
        }
    }

    private boolean hasError(@NonNull JSONObject root) {
        String error = root.optString("error", "field error not found");
        String errMsg = root.optString("errmsg", "field errMsg not found");
        // Anything other than the string "0" counts as an error. A missing "error" field falls
        // back to a non-"0" default, so it is logged and rejected too.
        if (!"0".equals(error)) {
            LogUtils.logFormat("InterventionConfigModel", "hasError: error = %s, errMsg = %s", error, errMsg);
            return true;
        }
        return false;
    }

    @NonNull
    private MenuGroup createMenu(KVMenu configs) {
        MenuGroup menu = createRootMenu(configs);
        ArrayList<MenuItem> buckets = new ArrayList<>();
        Collections2.forEach(configs.items, item -> {
            // An item without an id is skipped. The id becomes the bucket id stored on a pick, and
            // the item key becomes its label.
            if (TextUtils.isEmpty(item.itemId)) {
                return;
            }
            MenuItem index = new MenuItem();
            index.bucketId = item.itemId;
            index.name = item.itemKey;
            buckets.add(index);
        });
        menu.buckets = buckets;
        return menu;
    }

    @NonNull
    private MenuGroup createRootMenu(KVMenu configs) {
        return newMenu(configs.rootItem.itemKey, configs.rootItem.itemId, 0);
    }

    @NonNull
    private MenuGroup newMenu(String key, String itemId, int type) {
        MenuGroup menu = new MenuGroup();
        menu.type = type;
        menu.title = key;
        menu.key = itemId;
        return menu;
    }

    private boolean isBucketItem(@NonNull KVItem item) {
        return "rcm_bucket_list".equals(item.itemId);
    }

    public static class MenuGroup {
        public int type;
        public String title;
        public String key;
        public ArrayList<MenuItem> buckets;
    }

    public static class MenuItem {
        public String bucketId;
        public String name;
    }
}
