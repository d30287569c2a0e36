/*
 * Returns one shared model per key from ModelCache, creating and storing it on first request. Both
 * models are stored pinned, so trimming never demotes them and later calls get the same instance.
 */
package com.tencent.firevideo.common.base.cache;

import com.tencent.firevideo.modules.home.channel2.ChannelDataModel;
import com.tencent.firevideo.protocol.qqfire_jce.ChannelItemInfo;
import com.tencent.qqlive.webapp.WebAppUpgradeModel;

public class ModelProvider {

    /**
     * 获取频道信息
     */
    public static ChannelDataModel getChannelModel(String channelId, ChannelItemInfo curInfo) {
        // The key holds only the channel id, so curInfo is used only when the model is created;
        // later calls ignore it.
        String name = CacheKeys.channelDataModelName(channelId);
        ChannelDataModel model = (ChannelDataModel) ModelCache.getInstance().getModel(name);
        if (model == null) {
            model = new ChannelDataModel(channelId, curInfo);
            ModelCache.getInstance().putModel(name, model, true);
        }
        return model;
    }

    /**
     * 获取webapp升级Model
     */
    public static WebAppUpgradeModel getWebAppModel(String swordId) {
        String name = CacheKeys.webAppModelName(swordId);
        WebAppUpgradeModel model = (WebAppUpgradeModel) ModelCache.getInstance().getModel(name);

        if (model == null) {
            model = new WebAppUpgradeModel();
            ModelCache.getInstance().putModel(name, model, true);
        }
        return model;
    }
}
