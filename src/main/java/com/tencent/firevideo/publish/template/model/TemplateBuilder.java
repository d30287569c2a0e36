/*
 * Loads a template from a JSON file with Gson, then points each asset the template uses
 * (background audio, its cover, a type-2 filter's parameter bitmap and clip sample videos) at a
 * file on the device. Each file is either a path written in the JSON or one ResourceDownloader
 * already holds. buildFromLocal rejects the template when a required asset is missing, while
 * buildFromServer only fills in the paths that are already downloaded. parseItemAssetTasks lists
 * downloads for those same assets with the same type codes and keys the lookups use, so a finished
 * download is found by the later build. A single shared instance is reached through instance().
 */
package com.tencent.firevideo.publish.template.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.tencent.firevideo.publish.download.asset.manager.AssetDownloadTask;
import com.tencent.firevideo.publish.download.asset.manager.ResourceDownloader;
import com.tencent.firevideo.publish.template.api.ITemplate;
import com.tencent.firevideo.publish.template.api.ITemplateBuilder;
import com.tencent.firevideo.publish.template.api.ITemplateItem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class TemplateBuilder implements ITemplateBuilder {

    /**
     * Registers the custom serializers so Gson can build the ITemplate and ITemplateItem interface
     * types; doBuild calls create() on this builder each time it parses.
     */
    private GsonBuilder mGSONBuilder = new GsonBuilder().setPrettyPrinting().serializeNulls()
            .registerTypeAdapter(ITemplateItem.class, new TemplateItemSerializer())
            .registerTypeAdapter(ITemplate.class, new TemplateSerializer());

    /**
     * Holder-class idiom: INSTANCE is built on the first instance() call, and JVM class
     * initialisation makes that creation happen once even across threads.
     */
    private static final class HolderClass {
        private static final TemplateBuilder INSTANCE = new TemplateBuilder();
    }

    public static TemplateBuilder instance() {
        return HolderClass.INSTANCE;
    }

    /**
     * Only type -1 is accepted and yields an empty TemplateMutable; any other value throws
     * IllegalArgumentException.
     */
    @Override
    public ITemplate build(int type) {
        if (-1 != type) {
            throw new IllegalArgumentException("can not build template type :" + type);
        }
        return new TemplateMutable();
    }

    /**
     * Parses the file, then resolves asset paths in order (audio and cover, filter parameter, then
     * each clip's sample video) and returns null as soon as a required asset has neither a local
     * copy nor a download. A local file always wins over a downloaded one.
     */
    @Override
    public ITemplate buildFromLocal(File fold) {
        ITemplate mutable = doBuild(fold);
        if (mutable == null) {
            return null;
        }

        if (mutable.templateAudio() != null) {
            String audioLocalPath = convertFullPath(mutable.templateAudio().localPath());
            String audioRemoteId = mutable.templateAudio().remoteId();
            String coverLocalPath = convertFullPath(mutable.templateAudio().coverPath());
            String coverRemoteId = mutable.templateAudio().remoteId();

            // A local asset counts only when the converted path is non-empty and that file exists;
            // a remote one counts only when its id is non-empty and the downloader reports it
            // downloaded under type code 2.
            boolean hasLocalAudio = !TextUtils.isEmpty(audioLocalPath) && new File(audioLocalPath).exists();
            boolean hasRemoteAudio = !TextUtils.isEmpty(audioRemoteId)
                    && ResourceDownloader.getInstance().isDownloaded(2, audioRemoteId, "", "");
            boolean hasLocalCover = !TextUtils.isEmpty(coverLocalPath) && new File(coverLocalPath).exists();
            boolean hasRemoteCover = !TextUtils.isEmpty(coverRemoteId)
                    && ResourceDownloader.getInstance().isDownloaded(7, coverRemoteId, "", "");

            // Audio is required, so a template with an audio entry but no playable file is
            // rejected outright.
            if (!hasLocalAudio && !hasRemoteAudio) {
                return null;
            }

            // The downloaded file is used only when there is no local file; the next block then
            // puts the local path back when one exists, so the local path ends up stored.
            if (!hasLocalAudio) {
                mutable.templateAudio().localPath(ResourceDownloader.getInstance().getFile(2, audioRemoteId, "", "").getPath());
            }

            if (hasLocalAudio) {
                mutable.templateAudio().localPath(audioLocalPath);
            }

            // The cover is optional: with neither source the path is cleared to empty, rather than
            // the template being rejected.
            if (!hasLocalCover && !hasRemoteCover) {
                mutable.templateAudio().coverPath("");
            }

            if (!hasLocalCover && hasRemoteCover) {
                mutable.templateAudio().coverPath(ResourceDownloader.getInstance().getFile(7, coverRemoteId, "", "").getPath());
            }

            if (hasLocalCover) {
                mutable.templateAudio().coverPath(coverLocalPath);
            }
        }

        // Only filters of type 2 carry a parameter bitmap; other filter types skip this
        // resolution.
        if (mutable.videoFilter() != null
                && mutable.videoFilter().type() == 2) {
            String paramLocalPath = convertFullPath(mutable.videoFilter().paramBmpLocalPath());
            String paramRemotePath = mutable.videoFilter().paramBmpRemotePath();
            // The filter id is passed as the id and the remote path as the URL argument of the downloader.
            String paramRemoteId = mutable.videoFilter().id();
            String paramRemoteUrl = mutable.videoFilter().paramBmpRemotePath();

            boolean hasLocalParam = !TextUtils.isEmpty(paramLocalPath) && new File(paramLocalPath).exists();
            // Availability requires a non-empty remote path, but the download lookup is keyed by
            // the filter id together with that path.
            boolean hasRemoteParam = !TextUtils.isEmpty(paramRemotePath)
                    && ResourceDownloader.getInstance().isDownloaded(5, paramRemoteId, paramRemoteUrl, "");
            if (!hasLocalParam && !hasRemoteParam) {
                return null;
            }

            if (!hasLocalParam) {
                mutable.videoFilter().paramBmpLocalPath(2,
                        ResourceDownloader.getInstance().getFile(5, paramRemoteId, paramRemoteUrl, "").getPath());
            }

            if (hasLocalParam) {
                mutable.videoFilter().paramBmpLocalPath(2, paramLocalPath);
            }
        }

        // With a null or empty item list the template is returned as resolved so far, before
        // correctId runs.
        List<ITemplateItem> items = mutable.listAllItems();
        if (items == null || items.isEmpty()) {
            return mutable;
        }

        // Preset and custom clips are resolved the same way: each sample video needs a local file
        // or a type-1 download, or the whole template is rejected. Downloaded videos come from
        // getVideoFile rather than getFile.
        for (ITemplateItem item : items) {
            if (item instanceof TemplateItemPresetClip) {
                if (((TemplateItemPresetClip) item).sampleVideo() != null) {
                    String videoLocalPath = convertFullPath(((TemplateItemPresetClip) item).sampleVideo().localVideoPath());
                    String videoRemoteId = ((TemplateItemPresetClip) item).sampleVideo().videoId();
                    String videoRemoteUrl = ((TemplateItemPresetClip) item).sampleVideo().videoUrl();
                    boolean hasLocalVideo = !TextUtils.isEmpty(videoLocalPath) && new File(videoLocalPath).exists();
                    boolean hasRemoteVideo = !TextUtils.isEmpty(videoRemoteId)
                            && ResourceDownloader.getInstance().isDownloaded(1, videoRemoteId, videoRemoteUrl, "");
                    if (!hasLocalVideo && !hasRemoteVideo) {
                        return null;
                    }

                    if (!hasLocalVideo) {
                        ((TemplateItemPresetClip) item).sampleVideo()
                                .localVideoPath(ResourceDownloader.getInstance().getVideoFile(1, videoRemoteId, videoRemoteUrl, "").getPath());
                    }

                    if (hasLocalVideo) {
                        ((TemplateItemPresetClip) item).sampleVideo().localVideoPath(videoLocalPath);
                    }
                }
            }
            if (item instanceof TemplateItemCustomClip) {
                if (((TemplateItemCustomClip) item).sampleVideo() != null) {
                    String videoLocalPath = convertFullPath(((TemplateItemCustomClip) item).sampleVideo().localVideoPath());
                    String videoRemoteId = ((TemplateItemCustomClip) item).sampleVideo().videoId();
                    String videoRemoteUrl = ((TemplateItemCustomClip) item).sampleVideo().videoUrl();
                    boolean hasLocalVideo = !TextUtils.isEmpty(videoLocalPath) && new File(videoLocalPath).exists();
                    boolean hasRemoteVideo = !TextUtils.isEmpty(videoRemoteId)
                            && ResourceDownloader.getInstance().isDownloaded(1, videoRemoteId, videoRemoteUrl, "");
                    if (!hasLocalVideo && !hasRemoteVideo) {
                        return null;
                    }

                    if (!hasLocalVideo) {
                        ((TemplateItemCustomClip) item).sampleVideo()
                                .localVideoPath(ResourceDownloader.getInstance().getVideoFile(1, videoRemoteId, videoRemoteUrl, "").getPath());
                    }

                    if (hasLocalVideo) {
                        ((TemplateItemCustomClip) item).sampleVideo().localVideoPath(videoLocalPath);
                    }
                }
            }
        }

        mutable.correctId();

        return mutable;
    }

    /**
     * Returns null for an empty id or name. The template file is the one the downloader holds
     * under type 6, with the name passed as the URL argument. Version matching ignores case, and a
     * missing requested version counts as "1": a template with version "1" is returned, "2" gives
     * null, and a template with no version is accepted whatever was requested.
     */
    @Override
    public ITemplate buildFromLocal(@NonNull String id, @NonNull String name, @Nullable String version) {
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(name)) {
            return null;
        }
        if (TextUtils.isEmpty(version)) {
            version = "1";
        }
        ITemplate template = buildFromLocal(
                ResourceDownloader.getInstance().getFile(6, id, name, ""));
        if (template != null) {
            if (!TextUtils.isEmpty(template.version())) {
                if (template.version().equalsIgnoreCase(version)) {
                    return template;
                }
                return null;
            }
            return template;
        }
        return null;
    }

    /**
     * Always returns null.
     */
    @Override
    public String rebuild(ITemplate mutable) {
        return null;
    }

    /**
     * Unlike buildFromLocal, this never rejects the template for a missing asset; it only replaces
     * a path with the downloaded file when the downloader has it, and leaves the path from the
     * JSON in place otherwise.
     */
    @Override
    public ITemplate buildFromServer(File fold) {
        ITemplate mutable = doBuild(fold);
        if (mutable == null) {
            return null;
        }
        if (mutable.templateAudio() != null) {
            if (ResourceDownloader.getInstance().isDownloaded(2, mutable.templateAudio().remoteId(), "", "")) {
                String audioRemoteId = mutable.templateAudio().remoteId();
                String audioLocalPath = ResourceDownloader.getInstance().getFile(2, audioRemoteId, "", "").getPath();
                mutable.templateAudio().localPath(audioLocalPath);
            }

            // The cover is looked up under type 7 with the audio's remote id, the same key
            // parseItemAssetTasks uses for the cover download.
            if (ResourceDownloader.getInstance().isDownloaded(7, mutable.templateAudio().remoteId(), "", "")) {
                String coverRemoteId = mutable.templateAudio().remoteId();
                String coverLocalPath = ResourceDownloader.getInstance().getFile(7, coverRemoteId, "", "").getPath();
                mutable.templateAudio().coverPath(coverLocalPath);
            }
        }
        if (mutable.videoFilter() != null && mutable.videoFilter().type() == 2) {
            // Here the filter parameter is keyed by filter id plus remote path, as in
            // buildFromLocal.
            if (ResourceDownloader.getInstance().isDownloaded(5, mutable.videoFilter().id()
                    , mutable.videoFilter().paramBmpRemotePath(), "")) {
                String param = ResourceDownloader.getInstance()
                        .getFile(5, mutable.videoFilter().id(), mutable.videoFilter().paramBmpRemotePath(), "").getPath();
                mutable.videoFilter().paramBmpLocalPath(2, param);
            }
        }

        List<ITemplateItem> items = mutable.listAllItems();
        for (ITemplateItem item : items) {
            if (item instanceof TemplateItemPresetClip) {
                if (((TemplateItemPresetClip) item).sampleVideo() != null) {
                    String id = ((TemplateItemPresetClip) item).sampleVideo().videoId();
                    String remote = ((TemplateItemPresetClip) item).sampleVideo().videoUrl();
                    if (ResourceDownloader.getInstance().isDownloaded(1, id, remote, "")) {
                        String path = ResourceDownloader.getInstance().getVideoFile(1, id, remote, "").getPath();
                        ((TemplateItemPresetClip) item).sampleVideo().localVideoPath(path);
                    }
                }
            }
            if (item instanceof TemplateItemCustomClip) {
                if (((TemplateItemCustomClip) item).sampleVideo() != null) {
                    String id = ((TemplateItemCustomClip) item).sampleVideo().videoId();
                    String remote = ((TemplateItemCustomClip) item).sampleVideo().videoUrl();
                    if (ResourceDownloader.getInstance().isDownloaded(1, id, remote, "")) {
                        String path = ResourceDownloader.getInstance().getVideoFile(1, id, remote, "").getPath();
                        ((TemplateItemCustomClip) item).sampleVideo().localVideoPath(path);
                    }
                }
            }
        }

        mutable.correctId();
        return mutable;
    }

    /**
     * A null template gives an empty list. The list holds one task per asset, with no duplicates
     * removed: a filter parameter (type 5, filter id and remote path) whenever the remote path is
     * set, whatever the filter type; audio (type 2) and cover (type 7), both keyed by the audio's
     * remote id; and a type-1 task for each clip sample video. A template with a filter, audio and
     * three clips gives five or six tasks.
     */
    @Override
    public List<AssetDownloadTask> parseItemAssetTasks(ITemplate mutable) {
        List<AssetDownloadTask> tasks = new ArrayList<>(10);
        if (mutable == null) {
            return tasks;
        }

        if (mutable.videoFilter() != null && !TextUtils.isEmpty(mutable.videoFilter().paramBmpRemotePath())) {
            String fid = mutable.videoFilter().id();
            String fpath = mutable.videoFilter().paramBmpRemotePath();
            tasks.add(new AssetDownloadTask(5, fid, fpath, ""));
        }

        if (mutable.templateAudio() != null && !TextUtils.isEmpty(mutable.templateAudio().remoteId())) {
            String remoteId = mutable.templateAudio().remoteId();
            String coverid = mutable.templateAudio().remoteId();
            tasks.add(new AssetDownloadTask(2, remoteId, "", ""));
            tasks.add(new AssetDownloadTask(7, coverid, "", ""));
        }

        if (!mutable.listAllItems().isEmpty()) {
            for (ITemplateItem item : mutable.listAllItems()) {
                if (item instanceof TemplateItemPresetClip) {
                    if (((TemplateItemPresetClip) item).sampleVideo() != null) {
                        String id = ((TemplateItemPresetClip) item).sampleVideo().videoId();
                        String remote = ((TemplateItemPresetClip) item).sampleVideo().videoUrl();
                        tasks.add(new AssetDownloadTask(1, id, remote, ""));
                    }
                }
                if (item instanceof TemplateItemCustomClip) {
                    if (((TemplateItemCustomClip) item).sampleVideo() != null) {
                        String id = ((TemplateItemCustomClip) item).sampleVideo().videoId();
                        String remote = ((TemplateItemCustomClip) item).sampleVideo().videoUrl();
                        tasks.add(new AssetDownloadTask(1, id, remote, ""));
                    }
                }
            }
        }

        return tasks;
    }

    /**
     * The argument must be an existing regular file; null, a missing path or a directory returns
     * null. Any read or parse error is printed and also yields null. The reader is closed in the
     * finally block on every path.
     */
    private ITemplate doBuild(File fold) {
        if (fold == null || !fold.exists() || fold.isDirectory()) {
            return null;
        }
        BufferedReader in = null;
        ITemplate template = null;

        try {
            in = new BufferedReader(new InputStreamReader(new FileInputStream(fold)));
            template = mGSONBuilder.create().fromJson(in, ITemplate.class);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        return template;
    }

    private String convertFullPath(File baseDir, String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }

        if (path.startsWith("/") || path.startsWith("./")) {
            String fullPath = path;
            if (path.startsWith("/")) {
                fullPath = new File(baseDir, path.substring(path.indexOf("/") + 1)).getPath();
            }

            if (path.startsWith("./")) {
                fullPath = new File(baseDir, path.substring(path.indexOf("./") + 2)).getPath();
            }

            File file = new File(fullPath);
            if (!file.exists()) {
                return "";
            }
            return fullPath;
        } else {
            return new File(baseDir, path).getPath();
        }
    }

    /**
     * An empty path gives "". A path starting with "/" or "./" must exist as written, or "" is
     * returned; when it does, the leading "/" or "./" is stripped and the remainder is returned.
     * For example "./a.mp3" gives "a.mp3", and "/sdcard/a.mp3" gives "sdcard/a.mp3". Other paths
     * are returned as given, without an existence check.
     */
    private String convertFullPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }

        if (path.startsWith("/") || path.startsWith("./")) {
            String fullPath = path;
            if (path.startsWith("/")) {
                fullPath = new File(path.substring(path.indexOf("/") + 1)).getPath();
            }

            if (path.startsWith("./")) {
                fullPath = new File(path.substring(path.indexOf("./") + 2)).getPath();
            }

            // existence is checked on the original path
            File file = new File(path);
            if (!file.exists()) {
                return "";
            }
            return fullPath;
        } else {
            return new File(path).getPath();
        }
    }
}
