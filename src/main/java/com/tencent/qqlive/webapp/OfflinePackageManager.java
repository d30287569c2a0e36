/*
 * Keeps the app's offline web packages in step with a server list, holding one in-memory map of
 * package nodes keyed by bid (read from config.json in the app directory) and a second map of
 * per-bid OfflinePackageState flags and status. A return to the foreground, or a direct call,
 * sends a PluginListRequest whose responses go to OfflinePackageRequestParser, which calls back
 * into removeObsoletePackages and downloadPackages. When a download batch completes, its callback
 * checks each file's MD5, copies the file into the app directory as <bid>.zip and unzips it, then
 * rewrites config.json from the node map. The state map is only populated by loadConfig or by the
 * setters, so getStatus returns -1 and isPackageUsable returns false for a bid until one of them
 * has run.
 */
package com.tencent.qqlive.webapp;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.tencent.firevideo.common.global.plugin.PluginListRequest;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.file.FileUtil;
import com.tencent.firevideo.common.utils.helper.Md5Utils;
import com.tencent.firevideo.protocol.qqfire_jce.FileListNode;
import com.tencent.firevideo.protocol.qqfire_jce.FileNode;
import com.tencent.qqlive.utils.AppSwitchObserver;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfflinePackageManager implements AppSwitchObserver.IFrontBackgroundSwitchListener {
    /**
     * Package nodes keyed by bid; the values are written out as config.json by saveConfig.
     */
    private Map<String, FileNode> fileNodes;

    /**
     * Per-bid flags and status that decide whether a package may be served, installed or deleted;
     * an entry is created on demand by the setters.
     */
    private Map<String, OfflinePackageState> packageStates;

    private OfflinePackageManager() {
        fileNodes = new ConcurrentHashMap<>(64);
        packageStates = new ConcurrentHashMap<>(64);

        // Registering here means the first getInstance call also subscribes the manager to
        // foreground and background switches.
        AppSwitchObserver.register(this);
    }

    public static OfflinePackageManager getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public void onSwitchFront() {
        requestAllPackages();
    }

    @Override
    public void onSwitchBackground() {
    }

    public void requestAllPackages() {
        // Sends a request whose single type-5 list is empty, unlike requestPackage, which names
        // one bid.
        requestPackages(new ArrayList<FileNode>());
    }

    public void requestPackage(String bid) {
        ArrayList<FileNode> requestNodes = new ArrayList<>();
        FileNode node = new FileNode();
        node.bid = bid;
        requestNodes.add(node);
        requestPackages(requestNodes);
    }

    private void requestPackages(@NonNull final ArrayList<FileNode> fileNodes) {
        PluginListRequest pluginListRequest = new PluginListRequest(buildRequestList(fileNodes));
        pluginListRequest.setListener(OfflinePackageRequestParser.getInstance());
        pluginListRequest.loadData();
    }

    @NonNull
    private ArrayList<FileListNode> buildRequestList(@NonNull ArrayList<FileNode> fileNodes) {
        ArrayList<FileListNode> fileListNodes = new ArrayList<>();
        FileListNode item = new FileListNode();
        // Every request goes out as a single FileListNode of type 5 that wraps the given nodes.
        item.type = 5;
        item.list = fileNodes;
        fileListNodes.add(item);
        return fileListNodes;
    }

    public void loadConfig() {
        // putAll merges, so bids already in memory but absent from the file are kept, and file
        // entries replace in-memory nodes with the same bid.
        fileNodes.putAll(readConfig());
        initStates();
    }

    private void initStates() {
        ArrayList<FileNode> nodes = getNodes();
        int size = nodes.size();
        for (int i = 0; i < size; i++) {
            FileNode fileNode = nodes.get(i);
            OfflinePackageState state = new OfflinePackageState();
            state.setBid(fileNode.bid);
            // Replaces any existing state for the bid with a fresh one, clearing hasUpdate and
            // needDelete and setting status back to the int default 0.
            packageStates.put(fileNode.bid, state);
        }
    }

    ArrayList<FileNode> getNodes() {
        // Returns a snapshot copy, so callers can iterate over it while the map changes
        // underneath.
        return new ArrayList<>(fileNodes.values());
    }

    public String getVersion(String packageId) {
        if (fileNodes.containsKey(packageId)) {
            FileNode node = fileNodes.get(packageId);
            // Returns an empty string both for an unknown bid and for a missing node, so callers
            // cannot tell the two apart.
            return node != null ? node.version : "";
        }
        return "";
    }

    private Map<String, FileNode> readConfig() {
        Map<String, FileNode> localConfig = new ConcurrentHashMap<>(64);
        try {
            // A missing file, malformed JSON or an item without one of the five keys throws into
            // the catch below; entries parsed before the failure are still returned.
            JSONObject json = new JSONObject(FileUtil.readText(WebAppUtils.getAppDirsPath() + "config.json"));
            JSONArray jsonArray = json.getJSONArray("package_list");
            if (jsonArray == null) {
                return localConfig;
            }

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.optJSONObject(i);
                FileNode temp = new FileNode();
                temp.name = item.getString("name");
                temp.version = item.getString("version");
                temp.url = item.getString("url");
                temp.md5 = item.getString("md5");
                temp.bid = item.getString("bid");
                // Entries are keyed by bid, so a later item with the same bid replaces an earlier
                // one.
                localConfig.put(temp.bid, temp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localConfig;
    }

    Map<String, FileNode> getLocalNodes() {
        // Reads config.json again from disk on every call rather than using the in-memory map.
        return readConfig();
    }

    private void saveConfig(List<FileNode> nodes) {
        if(nodes == null) {
            LogUtils.logWarn("H5OfflinePackageController", "要保存的离线包列表数据为null");
            return;
        }

        try {
            JSONObject json = new JSONObject();
            JSONArray items = new JSONArray();
            for (int i = 0; i < nodes.size(); i++) {
                JSONObject item = new JSONObject();
                FileNode node = nodes.get(i);
                item.put("name", node.name);
                item.put("version", node.version);
                item.put("url", node.url);
                item.put("md5", node.md5);
                item.put("bid", node.bid);
                items.put(item);
            }
            json.put("package_list", items);

            byte[] out = json.toString().getBytes();
            // Overwrites config.json with exactly the nodes passed in, so a node dropped from
            // fileNodes disappears from the file on the next save.
            FileUtil.saveBytes(out, WebAppUtils.getAppDirsPath() + "config.json");
            LogUtils.logDebug("H5OfflinePackageController", "【重要】已更新离线包本地配置：" + json.toString());
        } catch (Exception e) {
            LogUtils.logDebug("H5OfflinePackageController", "本地离线包配置更新异常");
            e.printStackTrace();
        }
    }

    /**
     * The nodes to remove are those in requestNodes (or every in-memory node when requestNodes is
     * empty) that are missing from localNodes yet still held in memory. Each one is flagged
     * needDelete. A bid whose status is STATUS_DOWNLOADED is only flagged and left for
     * removeMarkedPackages; any other bid has its directory, its state and its node removed
     * straight away. config.json is rewritten only when the next download batch finishes.
     */
    void removeObsoletePackages(FileListNode requestNodes, FileListNode localNodes) {
        List<FileNode> removedNodes = subtractNodes(requestNodes.list, localNodes.list, getNodes());
        LogUtils.logDebug("H5OfflinePackageController", "获得需要删除的文件数：" + Integer.toString(removedNodes.size()));
        int size = removedNodes.size();
        for (int i = 0; i < size; i++) {
            String bid = removedNodes.get(i).bid;
            OfflinePackageState state = packageStates.get(bid);
            if(state == null) {
                state = new OfflinePackageState();
                state.setBid(bid);
            }
            state.setNeedDelete(true);
            packageStates.put(bid, state);

            // The directory is deleted only after isInsideAppDir confirms the bid resolves beneath
            // the app directory.
            if (getStatus(bid) != WebAppStatus.STATUS_DOWNLOADED) {
                if (isInsideAppDir(bid)) {
                    FileUtil.deleteDirectoryByPath(WebAppUtils.getAppDirsPath() + bid);
                }
                packageStates.remove(bid);
                fileNodes.remove(removedNodes.get(i).bid);
            }
        }
    }

    // Nodes of the first list (or of all local nodes when it is empty) that are
    // missing from the second list but known locally.
    private List<FileNode> subtractNodes(List<FileNode> part1, List<FileNode> part2, List<FileNode> all) {
        if (part1 == null || part2 == null) {
            return new ArrayList<>();
        }
        if (part1.size() == 0 && part2.size() == 0) {
            return all;
        }

        part1 = part1.size() > 0 ? part1 : all;
        ArrayList<FileNode> remain = filterNodes(part1, part2, all);
        return remain;
    }

    private ArrayList<FileNode> filterNodes(List<FileNode> part1, List<FileNode> part2, List<FileNode> all) {
        ArrayList<FileNode> lines = new ArrayList<>();
        int len = part1.size();
        for (int i = 0; i < len; i++) {
            FileNode item = part1.get(i);
            if (!containsNode(part2, item)) {
                // The second check limits the result to bids the manager actually holds, so
                // removal never acts on an unknown package.
                if (containsNode(all, item)) {
                    lines.add(item);
                }
            }
        }
        return lines;
    }

    private boolean containsNode(List<FileNode> items, FileNode node) {
        if (items == null || node == null) {
            return false;
        }

        for (int i = 0; i < items.size(); i++) {
            FileNode item = items.get(i);
            // Compares bids case-sensitively, unlike OfflinePackageRequestParser.isSameFile, which
            // ignores case.
            if (item != null && item.bid.equals(node.bid)) {
                return true;
            }
        }
        return false;
    }

    void downloadPackages(List<FileNode> nodes) {
        LogUtils.logDebug("H5OfflinePackageController",
                "获得升级文件数：" + Integer.toString(nodes.size()));
        // Flags every node hasUpdate before the batch starts, so isPackageUsable refuses these
        // bids until a successful install clears the flag.
        markDownloading(nodes);
        PackageDownloader.getInstance().downloadBatch(nodes, (resultCode, downloadedFiles, files) -> {
            LogUtils.logDebug("H5OfflinePackageController",
                    "文件下载结果：" + Boolean.toString(resultCode));
            // The batch callback installs whatever passed verification and then saves config.json,
            // whatever resultCode reports.
            verifyAndInstall(downloadedFiles, files);
            saveConfig(getNodes());
        });
    }

    private void markDownloading(List<FileNode> nodes) {
        if(nodes == null) {
            return;
        }

        for (int i = 0; i < nodes.size(); i++) {
            String bid = nodes.get(i).bid;
            setHasUpdate(bid, true);
        }
    }

    /**
     * Pairs nodes and files by index and gives up on the whole batch if the two lists differ in
     * size. For each pair, the file must exist and match the node's MD5, ignoring case, before it
     * is copied into the app directory as <bid>.zip. The zip is unzipped only when canInstall
     * allows it; otherwise it stays in place, where isZipReady will see it.
     */
    private void verifyAndInstall(List<FileNode> downloadedFiles, List<File> files) {
        if (downloadedFiles == null || files == null) {
            return;
        }
        if (files.size() != downloadedFiles.size()) {
            return;
        }

        int count = downloadedFiles.size();
        for (int i = 0; i < count; i++) {
            FileNode temp = downloadedFiles.get(i);
            File tempFile = files.get(i);
            if (temp == null || tempFile == null) {
                continue;
            }
            if (!tempFile.exists()) {
                LogUtils.logDebug("H5OfflinePackageController", "下载的文件不存在，跳过更新：" + temp.name);
                continue;
            }

            String fileMd5 = Md5Utils.md5File(tempFile);
            JSONObject json = new JSONObject();
            try {
                // bidVersion is a one-entry JSON object; for example bid "a" at version "2" gives
                // {"a":"2"}.
                json.put(temp.bid, temp.version);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String bidVersion = json.toString();
            if (temp.md5.compareToIgnoreCase(fileMd5) != 0) {
                LogUtils.logError("H5OfflinePackageController", "文件MD5不匹配，跳过更新：" + temp.name
                        + "(node_md5:" + temp.md5 + "|file_md5:" + fileMd5 + ")");
                OfflineStatReporter.reportEvent("4", bidVersion, "1", "md5不匹配");
                continue;
            } else {
                OfflineStatReporter.reportEvent("4", bidVersion, "0", "md5校验通过");
            }

            File parent = new File(WebAppUtils.getAppDirsPath());
            if (!parent.exists()) {
                // mkdir creates only the last directory level, so this relies on the parent of the
                // app directory already existing.
                parent.mkdir();
            }

            if (!isInsideAppDir(temp.bid)) {
                LogUtils.logError("H5OfflinePackageController", "离线包bid无效，跳过更新：" + temp.name);
                continue;
            }

            // Any zip left over from an earlier attempt is deleted before the new copy, so the
            // path always holds the file just verified.
            final String zipPath = WebAppUtils.getAppDirsPath() + temp.bid + ".zip";
            final File zip = new File(zipPath);
            FileUtil.deleteFile(zipPath);
            FileUtil.copyFile(tempFile, zip);
            if (canInstall(temp.bid)) {
                String errorCode = "0";
                try {
                    // Status is STATUS_UNZIPPED while extraction runs, which makes canInstall
                    // refuse a second install of the same bid during that time.
                    setStatus(temp.bid, WebAppStatus.STATUS_UNZIPPED);
                    WebAppUtils.unzip(zipPath, WebAppUtils.getAppDirsPath() + temp.bid + "/");
                    FileUtil.deleteFile(zipPath);
                    setStatus(temp.bid, WebAppStatus.STATUS_NONE);
                    setHasUpdate(temp.bid, false);

                    // The node is stored only after a successful unzip, so getVersion and the next
                    // saveConfig report the new version only once it is installed.
                    fileNodes.put(temp.bid, temp);
                } catch (Exception e) {
                    e.printStackTrace();
                    // On failure the status becomes STATUS_FAILED, hasUpdate stays true and the
                    // old node is kept, so isPackageUsable keeps refusing the bid.
                    setStatus(temp.bid, WebAppStatus.STATUS_FAILED);
                    errorCode = "1";
                }
                OfflineStatReporter.reportEvent("3", bidVersion, errorCode, "");
            }
        }
    }

    private boolean canInstall(String bid) {
        int status = getStatus(bid);
        // A package that is marked STATUS_DOWNLOADED or is being unzipped is not overwritten.
        return (status != WebAppStatus.STATUS_DOWNLOADED && status != WebAppStatus.STATUS_UNZIPPED);
    }

    public int getStatus(String bid) {
        if(TextUtils.isEmpty(bid)) {
            // -1 marks an empty bid or one with no state, and it is distinct from the 0 default of
            // a fresh state.
            return -1;
        }

        if(packageStates.containsKey(bid)) {
            OfflinePackageState state = packageStates.get(bid);
            return state.getStatus();
        }

        return -1;
    }

    private void setHasUpdate(String bid, boolean hasUpdate) {
        if(TextUtils.isEmpty(bid)) {
            return;
        }
        // Creates the state when it is missing, so a flag can be set before loadConfig has seen
        // the bid.
        OfflinePackageState state = packageStates.get(bid);
        if(state == null) {
            state = new OfflinePackageState();
            state.setBid(bid);
        }

        state.setHasUpdate(hasUpdate);
        packageStates.put(bid, state);
    }

    public void setStatus(String bid, int status) {
        if(TextUtils.isEmpty(bid)) {
            return;
        }
        OfflinePackageState state = packageStates.get(bid);
        if(state == null) {
            state = new OfflinePackageState();
            state.setBid(bid);
        }

        state.setStatus(status);
        packageStates.put(bid, state);
    }

    /**
     * The package directory must exist and its state must be known. A pending update or a pending
     * deletion blocks use unless the status is STATUS_DOWNLOADED, which lets the current copy keep
     * being served.
     */
    boolean isPackageUsable(String bid) {
        File file = new File(WebAppUtils.getAppDirsPath() + bid);
        if (!file.exists()) {
            LogUtils.logError("H5OfflinePackageController", "本地离线包不存在，不允许使用");
            return false;
        }

        OfflinePackageState state = packageStates.get(bid);
        if(state == null) {
            return false;
        }

        boolean hasUpdate = state.getHasUpdate();
        boolean downloaded = (state.getStatus() == WebAppStatus.STATUS_DOWNLOADED);
        if(hasUpdate && !downloaded) {
            LogUtils.logError("H5OfflinePackageController",
                    "本地离线包有新版本，且旧版本离线包没有正在被使用，那么不允许使用离线包");
            return false;
        }

        boolean needDelete = state.getNeedDelete();
        if(needDelete && !downloaded) {
            LogUtils.logError("H5OfflinePackageController",
                    "本地离线包需要被删除，且离线包没有正在被使用，那么不允许使用离线包");
            return false;
        }

        return true;
    }

    boolean isZipReady(String bid) {
        if(TextUtils.isEmpty(bid)) {
            LogUtils.logError("H5OfflinePackageController", "packageId 为空，不予许使用新版Zip包");
            return false;
        }

        File zip = new File(WebAppUtils.getAppDirsPath() + bid + ".zip");
        OfflinePackageState state = packageStates.get(bid);
        if(state == null) {
            return false;
        }

        boolean downloaded = (state.getStatus() == WebAppStatus.STATUS_DOWNLOADED);
        // True when a zip is waiting in the app directory and the bid is not marked
        // STATUS_DOWNLOADED; a zip kept back by canInstall, or one left behind by a failed unzip,
        // meets this test.
        return zip.exists() && !downloaded;
    }

    public void removeMarkedPackages() {
        Iterator<Map.Entry<String, OfflinePackageState>> iterator =
                packageStates.entrySet().iterator();
        // ConcurrentHashMap iterators are weakly consistent, so removing entries during this loop
        // does not throw ConcurrentModificationException.
        while (iterator.hasNext()) {
            Map.Entry<String, OfflinePackageState> item = iterator.next();
            if(item == null) {
                continue;
            }

            OfflinePackageState state = item.getValue();
            if(state != null && state.getNeedDelete()) {
                if (isInsideAppDir(state.getBid())) {
                    FileUtil.deleteDirectoryByPath(WebAppUtils.getAppDirsPath() + state.getBid());
                }
                // Only the state entry is removed here; the node stays in fileNodes.
                packageStates.remove(item.getKey());
            }
        }
    }

    /**
     * Canonical paths resolve ".." segments and symbolic links, and both <bid> and <bid>.zip must
     * fall strictly beneath the app directory. For example, a bid of "../x" resolves beside the
     * app directory and gives false. An empty bid, or an IOException while resolving, also gives
     * false.
     */
    private static boolean isInsideAppDir(String bid) {
        if (TextUtils.isEmpty(bid)) {
            return false;
        }
        try {
            String base = new File(WebAppUtils.getAppDirsPath()).getCanonicalPath();
            String baseDir = base.endsWith(File.separator) ? base : base + File.separator;
            String target = new File(WebAppUtils.getAppDirsPath() + bid).getCanonicalPath();
            String zipTarget = new File(WebAppUtils.getAppDirsPath() + bid + ".zip").getCanonicalPath();
            return target.startsWith(baseDir) && target.length() > baseDir.length()
                    && zipTarget.startsWith(baseDir) && zipTarget.length() > baseDir.length();
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The holder class is initialised on first access to getInstance, which creates the singleton
     * lazily, and class initialisation makes that creation thread-safe.
     */
    private static final class InstanceHolder {
        private static final OfflinePackageManager instance = new OfflinePackageManager();
    }
}
