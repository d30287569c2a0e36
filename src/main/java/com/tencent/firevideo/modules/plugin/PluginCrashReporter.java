/*
 * Keeps the latest reported list of plugin file nodes and turns it, together with the plugin
 * manager's install failures, into text for crash reports.
 */
package com.tencent.firevideo.modules.plugin;

import com.tencent.firevideo.common.global.debug.DebugConfig;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.protocol.qqfire_jce.FileNode;

import java.util.ArrayList;
import java.util.List;

/**
 * 插件分析工具类
 */
public class PluginCrashReporter {

    private static final List<FileNode> pluginNodes = new ArrayList<FileNode>();

    /**
     * Replaces the whole snapshot. A null argument leaves the previous snapshot in place, and an
     * empty list clears it.
     */
    public static void reportPlugins(List<FileNode> plugins) {
        if (plugins != null) {
            pluginNodes.clear();
            pluginNodes.addAll(plugins);
            if (DebugConfig.isDebugEnabled()) {
                LogUtils.logDebug("PluginCrashReport", describePlugins());
            }
        }
    }

    /**
     * Example: nodes plugin_lbs version 12 and plugin_yyb version 3 give
     * "[plugin_lbs=12][plugin_yyb=3]", and an empty snapshot gives an empty string.
     */
    public static String describePlugins() {
        StringBuilder sb = new StringBuilder();
        for (FileNode node : pluginNodes) {
            sb.append("[");
            sb.append(node.name);
            sb.append("=");
            sb.append(node.version);
            sb.append("]");
        }
        return sb.toString();
    }
    /**
     * Joins every install failure PluginManager has recorded, and each message already ends in a
     * newline.
     */
    public static String describeFailures() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < PluginManager.getInstance().getErrorMessages().size(); i++) {
            builder.append(PluginManager.getInstance().getErrorMessages().get(i));
        }

        return builder.toString();
    }
}
