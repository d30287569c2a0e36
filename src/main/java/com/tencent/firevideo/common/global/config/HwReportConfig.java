package com.tencent.firevideo.common.global.config;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.launch.remoteconfig.HwInfoConfigModel;
import com.tencent.firevideo.modules.launch.remoteconfig.HwInfoReportModel;
import com.tencent.firevideo.protocol.qqfire_jce.HwInfoConfigResponse;
import com.tencent.firevideo.protocol.qqfire_jce.OtherAppInfo;
import com.tencent.qqlive.model.AbstractModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * 设备信息上报配置：先向服务端请求需要检查的应用列表，再上报这些应用是否已安装(JSON 字节)。
 */
public class HwReportConfig implements AbstractModel.IModelListener<HwInfoConfigResponse> {

    private static final HwReportConfig sInstance = new HwReportConfig();

    private final HwInfoConfigModel configModel = new HwInfoConfigModel();
    private final HwInfoReportModel reportModel = new HwInfoReportModel();

    public static HwReportConfig getInstance() {
        return sInstance;
    }

    private HwReportConfig() {
        configModel.register(this);
    }

    public void requestConfig() {
        configModel.loadData();
    }

    @Override
    public void onLoadFinish(AbstractModel model, int errCode, boolean isCache, HwInfoConfigResponse data) {
        if (errCode != 0 || data == null || data.appList == null || data.appList.isEmpty()) {
            return;
        }
        try {
            JSONArray apps = new JSONArray();
            PackageManager pm = FireApplication.getInstance().getPackageManager();
            for (OtherAppInfo app : data.appList) {
                if (app == null || TextUtils.isEmpty(app.bundle)) {
                    continue;
                }
                boolean installed;
                try {
                    pm.getPackageInfo(app.bundle, 0);
                    installed = true;
                } catch (PackageManager.NameNotFoundException e) {
                    installed = false;
                }
                apps.put(new JSONObject().put("name", app.name).put("bundle", app.bundle).put("installed", installed));
            }
            JSONObject content = new JSONObject().put("apps", apps);
            reportModel.setContent(content.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
