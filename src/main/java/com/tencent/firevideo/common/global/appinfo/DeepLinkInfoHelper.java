package com.tencent.firevideo.common.global.appinfo;

import android.text.TextUtils;

import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.modules.home.DeepLinkManager;
import com.tencent.firevideo.protocol.qqfire_jce.Action;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 启动深链信息：剪贴板或安装包附加内容中的 firevideo:// 动作地址，首页启动后执行一次；
 * 同时保存来源(from)、H5 渠道信息与服务端返回的剪贴板内容。
 */
public class DeepLinkInfoHelper {

    private static final Pattern JUMP_URL = Pattern.compile("firevideo://v\\.qq\\.com/\\S+");

    private static String clipboardContent;
    private static Action actionJump;
    private static String fromSource;
    private static String h5Uuid = "";
    private static String h5DownloadInfo = "";
    private static String h5ChannelInfo = "";

    /** 内容中含有 firevideo 动作地址时返回 true(可作为启动深链) */
    public static boolean isLaunchContentValid(String content) {
        return !TextUtils.isEmpty(content) && JUMP_URL.matcher(content).find();
    }

    /** 取出内容中的 firevideo 动作地址，没有时返回原内容 */
    public static String extractJumpUrl(String content) {
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        Matcher matcher = JUMP_URL.matcher(content);
        return matcher.find() ? matcher.group() : content;
    }

    public static synchronized void setLaunchInfo(String content) {
        clipboardContent = content;
        String url = extractJumpUrl(content);
        if (!isLaunchContentValid(url)) {
            return;
        }
        Action action = new Action();
        action.url = url;
        action.reportKey = ActionManager.getReportKey(url);
        actionJump = action;
        fromSource = ActionManager.getUrlParam(url, "from");
        h5Uuid = nonNull(ActionManager.getUrlParam(url, "uuid"));
        h5DownloadInfo = nonNull(ActionManager.getUrlParam(url, "h5_download_info"));
        String channelInfo = ActionManager.getUrlParam(url, "h5ChannelInfo");
        if (!TextUtils.isEmpty(channelInfo)) {
            h5ChannelInfo = channelInfo;
        }
    }

    /** 把启动信息报给服务端(launchType 1：冷启动读到的深链) */
    public static void handleAppLaunch() {
        Action action = getActionJump();
        DeepLinkManager.getInstance().loadData(action == null ? "" : action.url, 1);
    }

    public static boolean isFirstLaunch() {
        return AppLaunchNumberHelper.getLaunchNumber() <= 1;
    }

    public static synchronized Action getActionJump() {
        return actionJump;
    }

    public static synchronized void clearActionJump() {
        actionJump = null;
    }

    public static synchronized String getFromSource() {
        return fromSource;
    }

    public static synchronized void clearFromSource() {
        fromSource = null;
    }

    public static synchronized String getClipboardContent() {
        return clipboardContent;
    }

    public static synchronized void updateClipboardContent(String content) {
        clipboardContent = content;
    }

    public static synchronized String getH5Uuid() {
        return h5Uuid;
    }

    public static synchronized String getH5DownloadInfo() {
        return h5DownloadInfo;
    }

    public static synchronized String getH5ChannelInfo() {
        return h5ChannelInfo;
    }

    public static synchronized void setH5ChannelInfo(String info) {
        h5ChannelInfo = nonNull(info);
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
