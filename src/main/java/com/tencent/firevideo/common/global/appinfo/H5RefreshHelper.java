package com.tencent.firevideo.common.global.appinfo;

import android.text.TextUtils;

import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.modules.FireApplication;

import org.json.JSONObject;

/**
 * H5 请求刷新推荐频道：保存 H5 传来的内容，随下一次频道请求发出(只用一次)，并刷新首页推荐。
 */
public class H5RefreshHelper {

    private static final String HOME_REFRESH_URL = "firevideo://v.qq.com/HomeTab?tabName=HomeRecommend&HomeRefresh=true";

    private static String clipContent;

    /** 内容为空时返回 false */
    public static boolean parseMessage(JSONObject obj) {
        String content = obj == null ? null : obj.optString("content", null);
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        synchronized (H5RefreshHelper.class) {
            clipContent = content;
        }
        ActionManager.jump(HOME_REFRESH_URL, FireApplication.getInstance());
        return true;
    }

    public static synchronized String consumeClipContent() {
        String content = clipContent;
        clipContent = null;
        return content;
    }
}
