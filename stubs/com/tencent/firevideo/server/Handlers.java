// Stand-in for the app's server: one handler per request type, answering from the data set and keeping what the app writes.
package com.tencent.firevideo.server;

import com.google.gson.Gson;
import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.protocol.qqfire_jce.*;
import com.tencent.qqlive.route.jce.LoginToken;
import com.tencent.qqlive.route.jce.RequestCommand;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BiFunction;

/**
 * Request types without a handler get their response's defaults (errCode 0): the
 * acknowledgement a report or upload expects. Business errors go in the response's errCode.
 */
final class Handlers {
    /** errCode values this server sets in responses. */
    static final int ERR_NOT_FOUND = -404;
    static final int ERR_NOT_SIGNED_IN = -401;
    static final int ERR_FORBIDDEN = -403;
    static final int ERR_EMPTY = -400;
    /** AttentManager treats these as "already in that state". */
    static final int ERR_ALREADY_LIKED = -4009;
    static final int ERR_NOT_LIKED = -4010;
    /** UserNameModifyView: the name is taken; suggestedNames come with it. */
    static final int ERR_NAME_TAKEN = -60016;
    static final int ERR_SENSITIVE = -60010;

    static final int PAGE_SIZE = 10;
    /** Actors a page of the pick list (each comes with a row per track). */
    static final int PICK_PAGE_SIZE = 2;
    /**
     * Search result tabs, as filter id and title pairs, in the order the app's tab pages expect
     * (all, accounts, topics, videos).
     */
    private static final String[] SEARCH_TABS = {"all", "All", "user", "Users", "topic", "Topics", "video", "Videos"};
    private static final int REPLY_PREVIEW = 2;

    private final DataSet data;
    private final StandInServer server;
    private final Structs structs;
    private final Map<String, BiFunction<JceStruct, StandInServer.Call, JceStruct>> handlers = new HashMap<>();

    Handlers(DataSet data, StandInServer server) {
        this.data = data;
        this.server = server;
        this.structs = new Structs(data, server.getBaseUrl());
        register();
    }

    JceStruct handle(StandInServer.Call call) {
        BiFunction<JceStruct, StandInServer.Call, JceStruct> h = handlers.get(call.name);
        if (h == null) {
            return null;
        }
        synchronized (data) {
            return h.apply(call.request, call);
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends JceStruct> void on(String name, BiFunction<T, StandInServer.Call, JceStruct> handler) {
        handlers.put(name, (BiFunction<JceStruct, StandInServer.Call, JceStruct>) (BiFunction<?, ?, ?>) handler);
    }

    /** The FireVideo id (token type 50) the request head carries, else the user of its inner session (type 9); "" when signed out. */
    String userIdOf(RequestCommand command) {
        String inner = "";
        if (command.head != null && command.head.token != null) {
            for (LoginToken t : command.head.token) {
                if (t == null || t.TokenUin == null || t.TokenUin.isEmpty()) {
                    continue;
                }
                if (t.TokenKeyType == 50 && data.user(t.TokenUin) != null) {
                    return t.TokenUin;
                }
                if (t.TokenKeyType == 9) {
                    String session = t.TokenValue == null ? "" : new String(t.TokenValue, java.nio.charset.StandardCharsets.UTF_8);
                    inner = data.userOfSession(t.TokenUin, session);
                }
            }
        }
        return inner;
    }

    // paging ///////////////////////////////////////////////////////////////////////////////////

    /** A page of a list: pageContext is the offset of the next page. */
    static final class Page<T> {
        final List<T> items;
        final String next;
        final boolean hasNext;

        Page(List<T> all, String pageContext, int size) {
            int from = 0;
            try {
                from = pageContext == null || pageContext.isEmpty() ? 0 : Integer.parseInt(pageContext);
            } catch (NumberFormatException ignored) {
            }
            from = Math.max(0, Math.min(from, all.size()));
            int to = Math.min(all.size(), from + size);
            items = new ArrayList<>(all.subList(from, to));
            hasNext = to < all.size();
            next = hasNext ? String.valueOf(to) : "";
        }
    }

    private void register() {
        // start ////////////////////////////////////////////////////////////////////////////////
        on("CommonConfig", (CommonConfigRequest r, StandInServer.Call c) -> {
            CommonConfigResponse rsp = new CommonConfigResponse();
            rsp.bucketId = data.settings.getOrDefault("bucketId", "");
            rsp.configInfos = new ArrayList<>();
            for (Map.Entry<String, String> e : data.settings.entrySet()) {
                // A value written "@path" is a file on this server.
                String value = e.getValue().startsWith("@") ? structs.url(e.getValue().substring(1)) : e.getValue();
                rsp.configInfos.add(Structs.kv(e.getKey(), value));
            }
            return rsp;
        });
        on("VideoConfig", (VideoConfigRequest r, StandInServer.Call c) -> {
            VideoConfigResponse rsp = new VideoConfigResponse();
            rsp.jsonConfig = new Gson().toJson(data.remoteConfig).replace("{host}", server.getHost());
            rsp.version = Integer.toHexString(rsp.jsonConfig.hashCode());
            return rsp;
        });
        on("File", (FileRequest r, StandInServer.Call c) -> {
            // Each list the app asks for (by type) comes back with the data set's files of that type.
            FileResponse rsp = new FileResponse();
            rsp.list = new ArrayList<>();
            for (FileListNode asked : r.list == null ? Collections.<FileListNode>emptyList() : r.list) {
                FileListNode node = new FileListNode();
                node.type = asked.type;
                node.extra = new ArrayList<>();
                node.list = new ArrayList<>();
                for (DataSet.FileEntry f : data.files) {
                    if (f.type != asked.type) {
                        continue;
                    }
                    FileNode file = new FileNode();
                    file.name = f.name;
                    file.version = f.version;
                    file.url = structs.url(f.file);
                    file.md5 = server.md5Of(f.file);
                    file.bid = f.bid == null ? "" : f.bid;
                    file.extra = new ArrayList<>();
                    for (Map.Entry<String, String> e : f.extra.entrySet()) {
                        file.extra.add(Structs.kv(e.getKey(), e.getValue()));
                    }
                    node.list.add(file);
                }
                rsp.list.add(node);
            }
            return rsp;
        });
        on("ChannelList", (ChannelListRequest r, StandInServer.Call c) -> {
            ChannelListResponse rsp = new ChannelListResponse();
            rsp.list = new ArrayList<>();
            for (DataSet.Channel ch : data.channels) {
                if (ch.listType != r.type) {
                    continue;
                }
                ChannelListItem item = new ChannelListItem();
                item.channelId = ch.id;
                item.channelTitle = ch.title;
                ChannelItemInfo info = new ChannelItemInfo();
                info.layoutStyle = ch.layoutStyle;
                info.columnCount = ch.columnCount;
                info.contentType = ch.contentType;
                info.pageType = ch.pageType;
                info.url = structs.url(ch.url);
                item.channelItemInfo = info;
                rsp.list.add(item);
            }
            rsp.defaultChannelId = data.defaultChannelId;
            rsp.bottomBarButtons = new ArrayList<>();
            for (DataSet.Tab tab : data.bottomTabs) {
                TabItem item = new TabItem(tab.type, tab.name);
                item.elementData = new ElementReportData();
                item.elementData.elementId = tab.elementId;
                rsp.bottomBarButtons.add(item);
            }
            return rsp;
        });
        on("ChannelData", (ChannelDataRequest r, StandInServer.Call c) -> {
            ChannelDataResponse rsp = new ChannelDataResponse();
            // A category page (channel category screens) names its channel or topic in
            // channelCategoryDataKey; the channel id may then be the category source.
            String category = r.channelCategoryDataKey == null ? "" : r.channelCategoryDataKey;
            DataSet.Channel ch = data.channel(r.channelItemId);
            if (data.channel(category) != null) {
                ch = data.channel(category);
            }
            String topic = Structs.params(category).get("topicId");
            if (ch == null && topic == null) {
                rsp.errCode = ERR_NOT_FOUND;
                rsp.hasNextPage = false;
                return rsp;
            }
            List<DataSet.Video> videos = ch != null ? channelVideos(ch, c.userId, c.guid) : data.videosOfTopic(topic, c.userId);
            if (topic != null) {
                videos.removeIf(v -> !v.topics.contains(topic));
            }
            Page<DataSet.Video> page = new Page<>(videos, r.pageContext, PAGE_SIZE);
            rsp.data = ch != null && ch.teenager ? structs.teenagerLines(page.items, c.userId)
                    : structs.boardLines(page.items, c.userId, ch != null ? ch.showType : 1);
            rsp.pageContext = page.next;
            rsp.hasNextPage = page.hasNext;
            rsp.reportContext = ch != null ? "channel=" + ch.id : Structs.topicKey(topic);
            rsp.refreshWording = "";
            return rsp;
        });
        on("AppUpdate", (AppUpdateRequest r, StandInServer.Call c) -> {
            AppUpdateResponse rsp = new AppUpdateResponse();
            // The latest version is a name ("2.7.0") and a build number, as the app sends its own
            // (strAppVersionName, iAppVerionBuild); an empty name compares by build number alone.
            int latest = Integer.parseInt(data.settings.getOrDefault("latestVersionCode", "0"));
            String latestName = data.settings.getOrDefault("latestVersionName", "");
            int byName = latestName.isEmpty() ? 0 : compareVersions(latestName, r.strAppVersionName);
            boolean newer = byName > 0 || (byName == 0 && latest > r.iAppVerionBuild);
            rsp.iHasNewVersion = newer ? 1 : 0;
            rsp.iVersionCode = latest;
            rsp.strAppVersionName = latestName;
            rsp.strAppVersionDesc = data.settings.getOrDefault("latestVersionDesc", "");
            String pkg = data.settings.getOrDefault("latestPackage", "");
            rsp.strPackageUri = newer ? structs.url(pkg) : "";
            rsp.strPackageHash = newer ? server.md5Of(pkg) : "";
            // A newer version is offered with its prompt; the package is fetched when the user agrees.
            // It is an experience (beta) version unless latestInExperience is "0".
            rsp.iIsShow = rsp.iHasNewVersion;
            rsp.iInExperience = newer && !"0".equals(data.settings.get("latestInExperience")) ? 1 : 0;
            rsp.llUnixTime = System.currentTimeMillis() / 1000;
            return rsp;
        });
        on("DynamicItem", (DynamicItemRequest r, StandInServer.Call c) -> {
            DynamicItemResponse rsp = new DynamicItemResponse();
            rsp.scence = r.scence;
            rsp.itemList = new ArrayList<>();
            for (DataSet.SettingItem s : data.settingItems.getOrDefault(String.valueOf(r.scence), Collections.emptyList())) {
                DynamicItemInfo item = new DynamicItemInfo();
                item.itemType = s.type;
                item.title = s.title;
                item.detail = "";
                item.action = Structs.action(s.url == null ? "" : s.url);
                item.redDotId = s.redDotId == null ? "" : s.redDotId;
                item.redDotVersion = s.redDotVersion;
                item.redDotStatus = s.redDot;
                rsp.itemList.add(item);
            }
            return rsp;
        });
        on("UserInterestTagList", (UserInterestTagListRequest r, StandInServer.Call c) -> {
            UserInterestTagListResponse rsp = new UserInterestTagListResponse();
            rsp.interestTagList = new ArrayList<>();
            for (DataSet.Topic t : data.topics) {
                UserInterestTag tag = new UserInterestTag();
                tag.id = t.id;
                tag.title = t.title;
                tag.url = structs.url(t.icon);
                rsp.interestTagList.add(tag);
            }
            return rsp;
        });
        on("FireLogin", (FireLoginRequest r, StandInServer.Call c) -> login(r.curLoginTokenList, false));
        on("NewRefreshToken", (NewRefreshTokenRequest r, StandInServer.Call c) -> login(r.vecLoginToken, true));
        on("NewLogout", (NewLogoutRequest r, StandInServer.Call c) -> {
            for (CurLoginToken t : r.vecLoginToken == null ? Collections.<CurLoginToken>emptyList() : r.vecLoginToken) {
                if (t.TokenKeyType == 9) {
                    data.closeSession(String.valueOf(t.TokenUin));
                }
            }
            NewLogoutResponse rsp = new NewLogoutResponse();
            rsp.strErrMsg = "";
            return rsp;
        });

        // videos ///////////////////////////////////////////////////////////////////////////////
        on("VideoDetail", (VideoDetailRequest r, StandInServer.Call c) -> {
            VideoDetailResponse rsp = new VideoDetailResponse();
            DataSet.Video v = data.video(Structs.params(r.dataKey).get("vid"));
            if (!data.visible(v, c.userId)) {
                rsp.errCode = ERR_NOT_FOUND;
                return rsp;
            }
            Page<DataSet.Video> page = new Page<>(withRelated(v, c.userId), r.pageContext, PAGE_SIZE);
            rsp.uiData = structs.boardLines(page.items, c.userId, 0);
            rsp.pageContext = page.next;
            rsp.hasNextPage = page.hasNext;
            VideoDetailHeaderInfo header = new VideoDetailHeaderInfo();
            header.title = v.title;
            rsp.headerInfo = header;
            rsp.reportContext = Structs.videoKey(v.vid);
            return rsp;
        });
        on("YoutubeDetail", (YoutubeDetailRequest r, StandInServer.Call c) -> {
            YoutubeDetailResponse rsp = new YoutubeDetailResponse();
            DataSet.Video v = data.video(Structs.params(r.dataKey).get("vid"));
            if (!data.visible(v, c.userId)) {
                rsp.errCode = ERR_NOT_FOUND;
                return rsp;
            }
            rsp.vid = v.vid;
            rsp.tvBoard = structs.tvBoard(v, c.userId);
            rsp.uiData = new ArrayList<>();
            ONADetailIntroInfo intro = new ONADetailIntroInfo();
            intro.tvBoard = rsp.tvBoard;
            rsp.uiData.add(Structs.line(Structs.ONA_DETAIL_INTRO_INFO, intro, "intro_" + v.vid));
            List<DataSet.Video> related = withRelated(v, c.userId);
            for (DataSet.Video o : related.subList(1, Math.min(related.size(), PAGE_SIZE + 1))) {
                ONATelevisionPoster poster = new ONATelevisionPoster();
                poster.tvBoard = structs.tvBoard(o, c.userId);
                rsp.uiData.add(Structs.line(Structs.ONA_TELEVISION_POSTER, poster, "poster_" + o.vid));
            }
            rsp.selectedUiDataKey = Structs.videoKey(v.vid);
            return rsp;
        });
        on("YoutubeDetailFlowData", (YoutubeDetailFlowDataRequest r, StandInServer.Call c) -> {
            YoutubeDetailFlowDataResponse rsp = new YoutubeDetailFlowDataResponse();
            String vid = r.vid != null && !r.vid.isEmpty() ? r.vid : Structs.params(r.dataKey).get("vid");
            DataSet.Video v = data.video(vid);
            if (!data.visible(v, c.userId)) {
                rsp.errCode = ERR_NOT_FOUND;
                return rsp;
            }
            List<DataSet.Video> related = withRelated(v, c.userId);
            Page<DataSet.Video> page = new Page<>(related.subList(1, related.size()), r.pageContext, PAGE_SIZE);
            rsp.uiData = new ArrayList<>();
            for (DataSet.Video o : page.items) {
                ONATelevisionPoster poster = new ONATelevisionPoster();
                poster.tvBoard = structs.tvBoard(o, c.userId);
                rsp.uiData.add(Structs.line(Structs.ONA_TELEVISION_POSTER, poster, "poster_" + o.vid));
            }
            rsp.pageContext = page.next;
            rsp.hasNextPage = page.hasNext;
            rsp.reportContext = Structs.videoKey(v.vid);
            return rsp;
        });
        on("SeriesPosterList", (SeriesPosterListRequest r, StandInServer.Call c) -> {
            SeriesPosterListResponse rsp = new SeriesPosterListResponse();
            DataSet.Track t = data.track(Structs.params(r.dataKey).get("trackId"));
            if (t == null) {
                rsp.errCode = ERR_NOT_FOUND;
                rsp.errorMsg = "";
                return rsp;
            }
            List<DataSet.Video> list = new ArrayList<>();
            for (String vid : t.videos) {
                DataSet.Video v = data.video(vid);
                if (data.visible(v, c.userId)) {
                    list.add(v);
                }
            }
            Page<DataSet.Video> page = new Page<>(list, r.pageContext, PAGE_SIZE);
            rsp.tvList = new ArrayList<>();
            for (DataSet.Video v : page.items) {
                rsp.tvList.add(structs.tvBoard(v, c.userId));
            }
            rsp.pageContext = page.next;
            rsp.errorMsg = "";
            return rsp;
        });
        on("IconGridItemList", (IconGridItemListRequest r, StandInServer.Call c) -> {
            IconGridItemListResponse rsp = new IconGridItemListResponse();
            rsp.itemList = new ArrayList<>();
            for (DataSet.Channel ch : data.channels) {
                if (ch.listType != 0 || ch.pageType != 0 || ch.contentType != 0
                        || (r.ids != null && !r.ids.isEmpty() && !r.ids.contains(ch.id))) {
                    continue;
                }
                List<DataSet.Video> videos = channelVideos(ch, c.userId, c.guid);
                IconGridItem item = new IconGridItem();
                item.id = ch.id;
                item.name = ch.title;
                item.dataKey = ch.id;
                item.url = videos.isEmpty() ? "" : structs.url(videos.get(0).cover);
                item.action = Structs.action(Structs.SCHEME + "ChannelSecondaryCategory?sourceId=" + Structs.enc(r.sourceId)
                        + "&firstCategoryId=" + Structs.enc(ch.id) + "&titleName=" + Structs.enc(ch.title));
                item.item = new ArrayList<>();
                List<String> seen = new ArrayList<>();
                for (DataSet.Video v : videos) {
                    for (String tid : v.topics) {
                        DataSet.Topic t = data.topic(tid);
                        if (t != null && !seen.contains(tid)) {
                            seen.add(tid);
                            SubIconGridItem sub = new SubIconGridItem();
                            sub.id = t.id;
                            sub.dataKey = Structs.topicKey(t.id);
                            sub.text = structs.iconText(t.title, Structs.topicAction(t.id), t.icon);
                            item.item.add(sub);
                        }
                    }
                }
                rsp.itemList.add(item);
            }
            return rsp;
        });
        on("VideoFlow", (VideoFlowRequest r, StandInServer.Call c) -> {
            VideoFlowResponse rsp = new VideoFlowResponse();
            DataSet.Video v = data.video(Structs.params(r.dataKey).get("vid"));
            List<DataSet.Video> list = v == null ? publicVideos(c.userId) : withRelated(v, c.userId);
            Page<DataSet.Video> page = new Page<>(list, r.pageContext, PAGE_SIZE);
            rsp.uiData = structs.boardLines(page.items, c.userId, 0);
            rsp.pageContext = page.next;
            rsp.hasNextPage = page.hasNext;
            return rsp;
        });
        on("AttentUpload", (AttentUploadRequest r, StandInServer.Call c) -> {
            AttentUploadResponse rsp = new AttentUploadResponse();
            if (!c.signedIn()) {
                rsp.errCode = ERR_NOT_SIGNED_IN;
                return rsp;
            }
            rsp.resultList = new ArrayList<>();
            for (AttentItem item : r.uploadList == null ? Collections.<AttentItem>emptyList() : r.uploadList) {
                DataSet.Video v = data.video(Structs.params(item.attentKey).get("vid"));
                if (!data.visible(v, c.userId)) {
                    rsp.errCode = ERR_NOT_FOUND;
                    continue;
                }
                boolean like = item.attentState == 1;
                boolean changed = like ? v.likers.add(c.userId) : v.likers.remove(c.userId);
                if (!changed) {
                    rsp.errCode = like ? ERR_ALREADY_LIKED : ERR_NOT_LIKED;
                }
                AttentItem result = new AttentItem();
                result.attentKey = item.attentKey;
                result.attentState = like ? 1 : 0;
                result.count = v.likers.size();
                result.sourceKey = item.sourceKey;
                rsp.resultList.add(result);
            }
            return rsp;
        });
        on("AttentList", (AttentListRequest r, StandInServer.Call c) -> {
            AttentListResponse rsp = new AttentListResponse();
            List<AttentItem> all = new ArrayList<>();
            for (DataSet.Video v : data.likedBy(c.userId, c.userId)) {
                AttentItem item = new AttentItem();
                item.attentKey = Structs.videoKey(v.vid);
                item.attentState = 1;
                item.count = v.likers.size();
                all.add(item);
            }
            Page<AttentItem> page = new Page<>(c.signedIn() ? all : new ArrayList<>(), r.pageContext, 50);
            rsp.updateList = new ArrayList<>(page.items);
            rsp.pageContext = page.next;
            rsp.hasNextPage = page.hasNext;
            return rsp;
        });
        on("VideoPublish", (VideoPublishRequest r, StandInServer.Call c) -> {
            VideoPublishResponse rsp = new VideoPublishResponse();
            if (!c.signedIn()) {
                rsp.errCode = ERR_NOT_SIGNED_IN;
                return rsp;
            }
            if (r.medias == null || r.medias.isEmpty()) {
                rsp.errCode = ERR_EMPTY;
                rsp.errMsg = "no media";
                return rsp;
            }
            MediaInfo media = r.medias.get(0);
            DataSet.Video v = new DataSet.Video();
            v.vid = media.id == null || media.id.isEmpty() || data.video(media.id) != null ? data.newId("v") : media.id;
            v.title = r.title == null ? "" : r.title;
            v.cover = media.pic;
            v.file = media.id == null ? "" : "video/" + media.id + ".mp4";
            v.duration = (int) (media.length > 1000 ? media.length / 1000 : media.length);
            if (media.streamRatio > 0) {
                v.width = Math.round(v.height * media.streamRatio);
            }
            v.userId = c.userId;
            v.privacy = r.privacy;
            v.time = System.currentTimeMillis() / 1000;
            for (DataSet.Topic t : data.topics) {
                if (v.title.contains("#" + t.title)) {
                    v.topics.add(t.id);
                }
            }
            data.userOrCreate(c.userId);
            data.videos.add(v);
            // A race track picked on the publish page: the video joins the track under that subject.
            DataSet.Track track = r.yooIds == null ? null : data.track(r.yooIds.trackId);
            for (DataSet.TrackOption o : track == null ? Collections.<DataSet.TrackOption>emptyList() : track.options) {
                if (o.id.equals(r.yooIds.optionId)) {
                    o.videos.add(v.vid);
                    track.videos.add(v.vid);
                }
            }
            rsp.shareItem = structs.share(v);
            // A public video is offered for sharing while it is reviewed.
            rsp.auditStrategy = v.privacy == 0 ? 1 : 0;
            return rsp;
        });
        on("SensitiveWordVerification", (SensitiveWordVerificationRequest r, StandInServer.Call c) -> {
            SensitiveWordVerificationResponse rsp = new SensitiveWordVerificationResponse();
            for (String text : r.content == null ? Collections.<String>emptyList() : r.content) {
                for (String word : data.sensitiveWords) {
                    if (text != null && text.contains(word)) {
                        rsp.errCode = ERR_SENSITIVE;
                        rsp.errMsg = "\u5185\u5bb9\u5305\u542b\u654f\u611f\u8bcd";
                        return rsp;
                    }
                }
            }
            return rsp;
        });
        on("VideoDelete", (VideoDeleteRequest r, StandInServer.Call c) -> {
            VideoDeleteResponse rsp = new VideoDeleteResponse();
            DataSet.Video v = data.video(r.vid);
            if (v == null) {
                rsp.errCode = ERR_NOT_FOUND;
            } else if (!v.userId.equals(c.userId)) {
                rsp.errCode = ERR_FORBIDDEN;
            } else {
                data.videos.remove(v);
            }
            return rsp;
        });
        on("UserTrack", (UserTrackRequest r, StandInServer.Call c) -> {
            UserTrackResponse rsp = new UserTrackResponse();
            String owner = r.account == null || r.account.id == null || r.account.id.isEmpty() ? c.userId : r.account.id;
            List<DataSet.Video> works = data.videosOf(owner, c.userId);
            rsp.count = works.size();
            Page<DataSet.Video> page = new Page<>(works, r.pageContext, PAGE_SIZE);
            rsp.data = structs.boardLines(page.items, c.userId, 1);
            rsp.pageContext = page.next;
            rsp.hasNextPage = page.hasNext;
            return rsp;
        });
        on("UserCollection", (UserCollectionRequest r, StandInServer.Call c) -> {
            UserCollectionResponse rsp = new UserCollectionResponse();
            // The user's works: the profile's first tab, and their own page with its review states.
            String owner = r.account == null || r.account.id == null || r.account.id.isEmpty() ? c.userId : r.account.id;
            List<DataSet.Video> works = data.videosOf(owner, c.userId);
            rsp.count = works.size();
            Page<DataSet.Video> page = new Page<>(works, r.pageContext, PAGE_SIZE);
            rsp.collections = new ArrayList<>();
            for (DataSet.Video v : page.items) {
                UserWork w = new UserWork();
                w.tvBoard = structs.tvBoard(v, c.userId);
                rsp.collections.add(w);
            }
            rsp.pageContext = page.next;
            rsp.hasNextPage = page.hasNext;
            return rsp;
        });

        on("VideoRichInfo", (VideoRichInfoRequest r, StandInServer.Call c) -> {
            VideoRichInfoResponse rsp = new VideoRichInfoResponse();
            DataSet.Video v = data.video(r.vid);
            if (!data.visible(v, c.userId)) {
                rsp.errCode = ERR_NOT_FOUND;
                return rsp;
            }
            rsp.tvBoard = structs.tvBoard(v, c.userId);
            return rsp;
        });
        on("ShareItemDetail", (ShareItemDetailRequest r, StandInServer.Call c) -> {
            ShareItemDetailResponse rsp = new ShareItemDetailResponse();
            DataSet.Video v = data.video(Structs.params(r.dataKey).get("vid"));
            if (!data.visible(v, c.userId)) {
                rsp.errCode = ERR_NOT_FOUND;
                return rsp;
            }
            rsp.shareItem = structs.share(v);
            return rsp;
        });
        on("CheckVideo", (CheckVideoRequest r, StandInServer.Call c) -> {
            CheckVideoResponse rsp = new CheckVideoResponse();
            rsp.results = new ArrayList<>();
            for (String vid : r.vids == null ? Collections.<String>emptyList() : r.vids) {
                DataSet.Video v = data.video(vid);
                if (v != null) {
                    rsp.results.add(Structs.kv(vid, String.valueOf(v.auditStatus)));
                }
            }
            return rsp;
        });
        on("ContentDislike", (ContentDislikeRequest r, StandInServer.Call c) -> {
            ContentDislikeResponse rsp = new ContentDislikeResponse();
            String vid = Structs.params(r.id).getOrDefault("vid", r.id);
            if (data.video(vid) == null) {
                rsp.errCode = ERR_NOT_FOUND;
            } else {
                data.dislikesOf(c.userId.isEmpty() ? c.guid : c.userId).add(vid);
            }
            return rsp;
        });
        on("ItemReport", (ItemReportRequest r, StandInServer.Call c) -> {
            // Kept for review: who reported which user (1), comment (2) or video (3), and why.
            ItemReportResponse rsp = new ItemReportResponse();
            Map<String, String> key = Structs.params(r.itemId);
            boolean found = r.reportType == 1 ? data.user(r.itemId) != null
                    : r.reportType == 2 ? data.comment(key.getOrDefault("feedId", r.itemId)) != null
                    : r.reportType == 3 && data.video(key.getOrDefault("vid", r.itemId)) != null;
            if (!c.signedIn()) {
                rsp.errCode = ERR_NOT_SIGNED_IN;
            } else if (!found) {
                rsp.errCode = ERR_NOT_FOUND;
            } else if (r.reportItems == null || r.reportItems.isEmpty()) {
                rsp.errCode = ERR_EMPTY;
            } else {
                DataSet.Report report = new DataSet.Report();
                report.userId = c.userId;
                report.type = r.reportType;
                report.itemId = r.itemId;
                for (KVItem reason : r.reportItems) {
                    report.reasons.add(reason.itemId);
                }
                data.reports.add(report);
            }
            return rsp;
        });
        on("PublishConfig", (PublishConfigRequest r, StandInServer.Call c) -> {
            PublishConfigResponse rsp = new PublishConfigResponse();
            PublishConfigInfo info = new PublishConfigInfo();
            info.maxPublishDuration = Long.parseLong(data.settings.getOrDefault("maxPublishDuration", "60"));
            rsp.publishConfigInfo = info;
            return rsp;
        });

        on("AttentUIList", (AttentUIListRequest r, StandInServer.Call c) -> {
            AttentUIListResponse rsp = new AttentUIListResponse();
            String owner = r.reqAccount == null || r.reqAccount.id == null || r.reqAccount.id.isEmpty() ? c.userId : r.reqAccount.id;
            List<DataSet.Video> liked = new ArrayList<>();
            if (r.attentKeys != null && !r.attentKeys.isEmpty()) {
                for (String key : r.attentKeys) {
                    DataSet.Video v = data.video(Structs.params(key).get("vid"));
                    if (data.visible(v, c.userId)) {
                        liked.add(v);
                    }
                }
            } else {
                liked = data.likedBy(owner, c.userId);
            }
            rsp.count = liked.size();
            rsp.attentUIList = new ArrayList<>();
            Page<DataSet.Video> page = new Page<>(liked, r.pageContext, PAGE_SIZE);
            for (DataSet.Video v : page.items) {
                AttentUI ui = new AttentUI();
                ui.videoInfo = structs.tvBoard(v, c.userId);
                ui.item = ui.videoInfo.attentInfo;
                rsp.attentUIList.add(ui);
            }
            rsp.pageContext = page.next;
            rsp.hasNextPage = page.hasNext;
            return rsp;
        });
        on("RcmdRelationList", (RcmdRelationListRequest r, StandInServer.Call c) -> {
            RcmdRelationListResponse rsp = new RcmdRelationListResponse();
            List<String> ids = new ArrayList<>();
            for (DataSet.User u : data.users) {
                if (!u.id.equals(c.userId) && !data.followsOf(c.userId).contains(u.id) && !data.videosOf(u.id, c.userId).isEmpty()) {
                    ids.add(u.id);
                }
            }
            Page<String> page = new Page<>(ids, r.pageContext, PAGE_SIZE);
            rsp.data = new ArrayList<>();
            for (String id : page.items) {
                RelationUI ui = new RelationUI();
                ui.userInfo = structs.userInfo(data.user(id));
                ui.action = Structs.userAction(id);
                ui.relationItem = structs.relation(c.userId, id);
                ui.updateCount = data.videosOf(id, c.userId).size();
                rsp.data.add(ui);
            }
            rsp.pageContext = page.next;
            rsp.hasNextPage = page.hasNext;
            rsp.errorMsg = "";
            return rsp;
        });

        // topics and search ////////////////////////////////////////////////////////////////////
        on("TopicDetail", (TopicDetailRequest r, StandInServer.Call c) -> {
            TopicDetailResponse rsp = new TopicDetailResponse();
            DataSet.Topic t = data.topic(Structs.params(r.dataKey).get("topicId"));
            if (t == null) {
                rsp.errCode = ERR_NOT_FOUND;
                return rsp;
            }
            TopicTagBanner banner = new TopicTagBanner();
            banner.imgUrl = structs.url(t.icon);
            banner.topicTag = structs.topicTag(t);
            banner.intro = t.desc;
            rsp.banner = banner;
            rsp.themeColor = t.themeColor == null ? "" : t.themeColor;
            List<DataSet.Video> videos = data.videosOfTopic(t.id, c.userId);
            if (r.selectedVid != null && !r.selectedVid.isEmpty()) {
                DataSet.Video selected = data.video(r.selectedVid);
                if (videos.remove(selected)) {
                    videos.add(0, selected);
                }
            }
            Page<DataSet.Video> page = new Page<>(videos, r.pageContext, PAGE_SIZE);
            rsp.mainData = structs.boardLines(page.items, c.userId, 1);
            rsp.pageContext = page.next;
            rsp.hasNextPage = page.hasNext;
            ShareItem share = new ShareItem();
            share.shareUrl = structs.url("h5/share.html?topicId=" + Structs.enc(t.id));
            share.shareTitle = t.title;
            share.shareImgUrl = structs.url(t.icon);
            rsp.shareItem = share;
            return rsp;
        });
        on("TopicFeedPoll", (TopicFeedPollRequest r, StandInServer.Call c) -> {
            TopicFeedPollResponse rsp = new TopicFeedPollResponse();
            DataSet.Topic t = data.topic(Structs.params(r.dataKey).get("topicId"));
            if (t == null) {
                rsp.errCode = ERR_NOT_FOUND;
                return rsp;
            }
            int fresh = 0;
            for (DataSet.Video v : data.videosOfTopic(t.id, c.userId)) {
                if (r.vidList == null || !r.vidList.contains(v.vid)) {
                    fresh++;
                }
            }
            rsp.hasNewData = fresh > 0;
            rsp.title = fresh > 0 ? fresh + " new" : "";
            rsp.pollTime = 60000;
            rsp.errMsg = "";
            return rsp;
        });
        on("SearchHotWords", (SearchHotWordsRequest r, StandInServer.Call c) -> {
            SearchHotWordsResponse rsp = new SearchHotWordsResponse();
            rsp.hotWords = new ArrayList<>();
            for (String w : data.hotWords) {
                rsp.hotWords.add(structs.iconText(w, Structs.searchAction(w), null));
            }
            return rsp;
        });
        on("SearchOrigin", (SearchOriginRequest r, StandInServer.Call c) -> {
            SearchOriginResponse rsp = new SearchOriginResponse();
            List<DataSet.Video> hot = publicVideos(c.userId);
            hot.sort((a, b) -> Long.compare(b.playCount, a.playCount));
            Page<DataSet.Video> page = new Page<>(hot, r.pageContext, PAGE_SIZE);
            rsp.uiData = structs.boardLines(page.items, c.userId, 1);
            rsp.pageContext = page.next;
            rsp.isHaveNextPage = page.hasNext;
            rsp.searchHotWord = data.hotWords.isEmpty() ? "" : data.hotWords.get(0);
            return rsp;
        });
        on("SearchSmartInfo", (SearchSmartInfoRequest r, StandInServer.Call c) -> {
            SearchSmartInfoResponse rsp = new SearchSmartInfoResponse();
            rsp.searchSmartItemList = new ArrayList<>();
            String key = lower(r.keyword);
            if (key.isEmpty()) {
                return rsp;
            }
            List<String> words = new ArrayList<>();
            for (DataSet.User u : data.users) {
                words.add(u.name);
            }
            for (DataSet.Topic t : data.topics) {
                words.add(t.title);
            }
            for (DataSet.Video v : publicVideos(c.userId)) {
                words.add(v.title);
            }
            for (String w : words) {
                if (w != null && lower(w).contains(key) && rsp.searchSmartItemList.size() < PAGE_SIZE) {
                    SearchSmartItem item = new SearchSmartItem();
                    item.iconTagText = structs.iconText(w, Structs.searchAction(w), null);
                    rsp.searchSmartItemList.add(item);
                }
            }
            return rsp;
        });
        on("SearchResult", (SearchResultRequest r, StandInServer.Call c) -> {
            SearchResultResponse rsp = new SearchResultResponse();
            String key = lower(r.keyWord);
            // The tab's filter (a SEARCH_TABS id) narrows the hits to one kind; "" or "all" keeps all.
            String filter = r.filterValue == null || r.filterValue.isEmpty() ? SEARCH_TABS[0] : r.filterValue;
            boolean anyKind = filter.equals(SEARCH_TABS[0]);
            List<TempletLine> all = new ArrayList<>();
            if (!key.isEmpty()) {
                rsp.searchTabData = new ArrayList<>();
                for (int i = 0; i < SEARCH_TABS.length; i += 2) {
                    KVItem tab = Structs.kv(SEARCH_TABS[i], SEARCH_TABS[i + 1]);
                    tab.itemKey = SEARCH_TABS[i + 1];
                    rsp.searchTabData.add(tab);
                }
                for (DataSet.User u : anyKind || filter.equals(SEARCH_TABS[2]) ? data.users : Collections.<DataSet.User>emptyList()) {
                    if (lower(u.name).contains(key)) {
                        ONASearchActor view = new ONASearchActor();
                        view.actor = structs.actor(u.id, c.userId);
                        all.add(Structs.line(Structs.ONA_SEARCH_ACTOR, view, "user_" + u.id));
                    }
                }
                for (DataSet.Topic t : anyKind || filter.equals(SEARCH_TABS[4]) ? data.topics : Collections.<DataSet.Topic>emptyList()) {
                    if (lower(t.title).contains(key) || lower(t.desc).contains(key)) {
                        ONASearchTopic view = new ONASearchTopic();
                        view.topicTag = structs.topicTag(t);
                        Poster p = new Poster();
                        p.firstLine = t.title;
                        p.secondLine = t.desc;
                        p.imageUrl = structs.url(t.icon);
                        p.action = Structs.topicAction(t.id);
                        view.poster = p;
                        all.add(Structs.line(Structs.ONA_SEARCH_TOPIC, view, "topic_" + t.id));
                    }
                }
                List<DataSet.Video> hits = new ArrayList<>();
                for (DataSet.Video v : anyKind || filter.equals(SEARCH_TABS[6]) ? publicVideos(c.userId) : Collections.<DataSet.Video>emptyList()) {
                    DataSet.User owner = data.user(v.userId);
                    if (lower(v.title).contains(key) || (owner != null && lower(owner.name).contains(key))) {
                        hits.add(v);
                    }
                }
                all.addAll(structs.boardLines(hits, c.userId, 1));
            }
            Page<TempletLine> page = new Page<>(all, r.pageContext, PAGE_SIZE);
            rsp.uiData = new ArrayList<>(page.items);
            rsp.pageContext = page.next;
            rsp.isHaveNextPage = page.hasNext;
            rsp.searchId = r.searchId == null || r.searchId.isEmpty() ? data.newId("s") : r.searchId;
            return rsp;
        });

        // comments /////////////////////////////////////////////////////////////////////////////
        on("GetCommentList", (GetCommentListRequest r, StandInServer.Call c) -> {
            GetCommentListResponse rsp = new GetCommentListResponse();
            String vid = Structs.params(r.dataKey).get("vid");
            if (data.video(vid) == null) {
                rsp.errCode = ERR_NOT_FOUND;
                return rsp;
            }
            Page<DataSet.Comment> page = new Page<>(data.commentsOf(vid), r.pageContext, PAGE_SIZE);
            rsp.commentList = new ArrayList<>();
            for (DataSet.Comment cm : page.items) {
                rsp.commentList.add(structs.commentFeed(cm, c.userId, REPLY_PREVIEW));
            }
            rsp.pageContext = page.next;
            rsp.hasNextPage = page.hasNext;
            CommentSummaryInfo summary = new CommentSummaryInfo();
            summary.commentCount = data.commentCount(vid);
            rsp.summaryInfo = summary;
            return rsp;
        });
        on("GetHotComments", (GetHotCommentsRequest r, StandInServer.Call c) -> {
            GetHotCommentsResponse rsp = new GetHotCommentsResponse();
            String vid = Structs.params(r.dataKey).get("vid");
            if (data.video(vid) == null) {
                rsp.errCode = ERR_NOT_FOUND;
                return rsp;
            }
            List<DataSet.Comment> hot = new ArrayList<>();
            for (DataSet.Comment cm : data.commentsOf(vid)) {
                if (!cm.likers.isEmpty()) {
                    hot.add(cm);
                }
            }
            hot.sort((a, b) -> b.likers.size() - a.likers.size());
            Page<DataSet.Comment> page = new Page<>(hot, r.pageContext, PAGE_SIZE);
            rsp.commentList = new ArrayList<>();
            for (DataSet.Comment cm : page.items) {
                rsp.commentList.add(structs.commentFeed(cm, c.userId, REPLY_PREVIEW));
            }
            rsp.pageContext = page.next;
            rsp.hasNextPage = page.hasNext;
            return rsp;
        });
        on("GetReplyList", (GetReplyListRequest r, StandInServer.Call c) -> {
            GetReplyListResponse rsp = new GetReplyListResponse();
            DataSet.Comment root = data.comment(Structs.params(r.dataKey).get("feedId"));
            if (root == null || root.parentId != null) {
                rsp.errCode = ERR_NOT_FOUND;
                return rsp;
            }
            rsp.commentFeed = structs.commentFeed(root, c.userId, 0);
            Page<DataSet.Comment> page = new Page<>(data.repliesOf(root.id), r.pageContext, PAGE_SIZE);
            rsp.replyList = new ArrayList<>();
            for (DataSet.Comment cm : page.items) {
                rsp.replyList.add(structs.replyFeed(cm, c.userId));
            }
            rsp.pageContext = page.next;
            rsp.hasNextPage = page.hasNext;
            return rsp;
        });
        on("PubComment", (PubCommentRequest r, StandInServer.Call c) -> {
            PubCommentResponse rsp = new PubCommentResponse();
            String vid = Structs.params(r.dataKey).get("vid");
            List<String> stickers = stickersOf(r.attachmentList);
            int err = checkWrite(c, r.content, stickers);
            if (err == 0 && data.video(vid) == null) {
                err = ERR_NOT_FOUND;
            }
            if (err != 0) {
                rsp.errCode = err;
                rsp.errMsg = "";
                return rsp;
            }
            DataSet.Comment cm = newComment(c.userId, vid, r.content, null, null);
            cm.stickers.addAll(stickers);
            rsp.feed = structs.commentFeed(cm, c.userId, 0);
            return rsp;
        });
        on("ReplyComment", (ReplyCommentRequest r, StandInServer.Call c) -> {
            ReplyCommentResponse rsp = new ReplyCommentResponse();
            DataSet.Comment parent = data.comment(r.parentId);
            if (parent == null) {
                parent = data.comment(Structs.params(r.dataKey).get("feedId"));
            }
            int err = checkWrite(c, r.content);
            if (err == 0 && parent == null) {
                err = ERR_NOT_FOUND;
            }
            if (err != 0) {
                rsp.errCode = err;
                rsp.errMsg = "";
                return rsp;
            }
            String root = parent.rootId != null ? parent.rootId : parent.id;
            DataSet.Comment cm = newComment(c.userId, parent.vid, r.content, parent.id, root);
            rsp.feed = structs.replyFeed(cm, c.userId);
            return rsp;
        });
        on("LikeComment", (LikeCommentRequest r, StandInServer.Call c) -> {
            LikeCommentResponse rsp = new LikeCommentResponse();
            DataSet.Comment cm = data.comment(r.feedId);
            if (!c.signedIn()) {
                rsp.errCode = ERR_NOT_SIGNED_IN;
            } else if (cm == null) {
                rsp.errCode = ERR_NOT_FOUND;
            } else if (r.likeFlag == 1) {
                cm.likers.add(c.userId);
            } else {
                cm.likers.remove(c.userId);
            }
            return rsp;
        });
        on("DeleteComment", (DeleteCommentRequest r, StandInServer.Call c) -> {
            DeleteCommentResponse rsp = new DeleteCommentResponse();
            DataSet.Comment cm = data.comment(r.feedId);
            if (cm == null) {
                rsp.errCode = ERR_NOT_FOUND;
            } else if (!cm.userId.equals(c.userId)) {
                rsp.errCode = ERR_FORBIDDEN;
            } else {
                data.comments.removeIf(x -> x == cm || cm.id.equals(x.rootId) || cm.id.equals(x.parentId));
            }
            return rsp;
        });
        on("GetUserEmojiPackages", (GetUserEmojiPackagesRequest r, StandInServer.Call c) -> {
            // The comment box's large-sticker packs, each with its stickers.
            GetUserEmojiPackagesResponse rsp = new GetUserEmojiPackagesResponse();
            rsp.emojiPackages = new ArrayList<>();
            for (DataSet.StickerPack p : data.stickerPacks) {
                EmojiPackage ep = new EmojiPackage();
                ep.id = p.id;
                ep.name = p.name;
                ep.version = p.version;
                ep.author = p.author;
                ep.thumbnailUrl = structs.url(p.thumbnail);
                ep.emojiList = new ArrayList<>();
                for (DataSet.Sticker s : p.stickers) {
                    ep.emojiList.add(structs.emoji(p.id, s));
                }
                rsp.emojiPackages.add(ep);
            }
            return rsp;
        });

        // bullet comments (danmaku) ///////////////////////////////////////////////////////////
        on("DMRegistTargetIdMore", (DMRegistTargetIdMoreRequest r, StandInServer.Call c) -> {
            DMRegistTargetIdMoreResponse rsp = new DMRegistTargetIdMoreResponse();
            rsp.stMap = new HashMap<>();
            for (String id : r.vecIdList == null ? Collections.<String>emptyList() : r.vecIdList) {
                DMRegistResultInfo info = new DMRegistResultInfo();
                boolean known = data.video(id) != null || data.live(id) != null;
                info.strDanMuKey = known ? Structs.danmakuKey(id) : "";
                info.wOpened = known ? 1 : 0;
                info.wDisplay = info.wOpened;
                rsp.stMap.put(id, info);
            }
            return rsp;
        });
        on("DMCommentList", (DMCommentListRequest r, StandInServer.Call c) -> danmakuList(r, c, false));
        on("DMLiveCommentList", (DMCommentListRequest r, StandInServer.Call c) -> danmakuList(r, c, true));
        on("DMPostComment", (DMPostCommentRequest r, StandInServer.Call c) -> {
            DMPostCommentResponse rsp = new DMPostCommentResponse();
            int err = checkWrite(c, r.sContent);
            String target = Structs.params(r.DMContentKey).get("dm");
            if (err == 0 && data.video(target) == null && data.live(target) == null) {
                err = ERR_NOT_FOUND;
            }
            if (err != 0) {
                rsp.errCode = err;
                return rsp;
            }
            DataSet.Danmaku d = new DataSet.Danmaku();
            for (DataSet.Danmaku other : data.danmaku) {
                d.id = Math.max(d.id, other.id);
            }
            d.id++;
            d.key = r.DMContentKey;
            d.userId = c.userId;
            d.content = r.sContent;
            d.timePoint = r.dwTimePoint;
            d.postTime = System.currentTimeMillis() / 1000;
            data.danmaku.add(d);
            rsp.stComment = dmComment(d, c.userId);
            return rsp;
        });

        // users and relations //////////////////////////////////////////////////////////////////
        on("GetUserProfile", (GetUserProfileRequest r, StandInServer.Call c) -> {
            GetUserProfileResponse rsp = new GetUserProfileResponse();
            String id = r.reqAccount == null || r.reqAccount.id == null || r.reqAccount.id.isEmpty() ? c.userId : r.reqAccount.id;
            DataSet.User u = data.user(id);
            if (u == null && id.equals(c.userId) && c.signedIn()) {
                u = data.userOrCreate(id);
            }
            if (u == null) {
                rsp.errCode = ERR_NOT_FOUND;
                rsp.errMsg = "";
                return rsp;
            }
            rsp.acInfo = structs.actor(u.id, c.userId);
            rsp.extralAcInfo = new ArrayList<>();
            return rsp;
        });
        on("ModifyUserInfo", (ModifyUserInfoRequest r, StandInServer.Call c) -> {
            ModifyUserInfoResponse rsp = new ModifyUserInfoResponse();
            if (!c.signedIn()) {
                rsp.errCode = ERR_NOT_SIGNED_IN;
                return rsp;
            }
            DataSet.User u = data.userOrCreate(c.userId);
            List<KVItem> items = r.modifiedItems == null ? Collections.<KVItem>emptyList() : r.modifiedItems;
            for (KVItem item : items) {
                // A taken name rejects the whole edit.
                if ("user_nick".equals(item.itemId) && item.itemValue != null && nameTaken(item.itemValue, u.id)) {
                    rsp.errCode = ERR_NAME_TAKEN;
                    rsp.errMsg = "";
                    return rsp;
                }
            }
            for (KVItem item : items) {
                String id = item.itemId == null ? "" : item.itemId;
                String value = item.itemValue == null ? "" : item.itemValue;
                switch (id) {
                    case "user_nick":
                        if (!value.isEmpty()) {
                            u.name = value;
                        }
                        break;
                    case "user_image":
                        u.face = value;
                        break;
                    case "user_gender":
                        try {
                            u.gender = Integer.parseInt(value);
                        } catch (NumberFormatException ignored) {
                        }
                        break;
                    case "user_intro":
                        u.signature = value;
                        break;
                    case "user_birthday":
                        u.birthday = value;
                        break;
                    case "user_city":
                        u.city = value;
                        break;
                    default:
                        break;
                }
            }
            rsp.userInfo = structs.userInfo(u);
            rsp.errMsg = "";
            return rsp;
        });
        on("ModifyUserName", (ModifyUserNameRequest r, StandInServer.Call c) -> {
            ModifyUserNameResponse rsp = new ModifyUserNameResponse();
            if (!c.signedIn()) {
                rsp.errCode = ERR_NOT_SIGNED_IN;
                return rsp;
            }
            String name = r.userName == null ? "" : r.userName.trim();
            if (name.isEmpty()) {
                rsp.errCode = ERR_EMPTY;
            } else if (nameTaken(name, c.userId)) {
                rsp.errCode = ERR_NAME_TAKEN;
                rsp.suggestedNames = new ArrayList<>();
                for (int i = 1; rsp.suggestedNames.size() < 3; i++) {
                    if (!nameTaken(name + i, c.userId)) {
                        rsp.suggestedNames.add(name + i);
                    }
                }
            } else {
                data.userOrCreate(c.userId).name = name;
            }
            rsp.errMsg = "";
            return rsp;
        });
        on("RelationUpload", (RelationUploadRequest r, StandInServer.Call c) -> {
            RelationUploadResponse rsp = new RelationUploadResponse();
            if (!c.signedIn()) {
                rsp.errCode = ERR_NOT_SIGNED_IN;
                return rsp;
            }
            rsp.updateList = new ArrayList<>();
            for (RelationItem item : r.uploadList == null ? Collections.<RelationItem>emptyList() : r.uploadList) {
                String target = Structs.params(item.relationKey).get("id");
                if (target == null || data.user(target) == null || target.equals(c.userId)) {
                    rsp.errCode = target != null && target.equals(c.userId) ? ERR_FORBIDDEN : ERR_NOT_FOUND;
                    continue;
                }
                if (item.fromMe == 1) {
                    data.followsOf(c.userId).add(target);
                } else {
                    data.followsOf(c.userId).remove(target);
                }
                rsp.updateList.add(structs.relation(c.userId, target));
            }
            rsp.errMsg = "";
            return rsp;
        });
        on("RelationList", (RelationListRequest r, StandInServer.Call c) -> {
            RelationListResponse rsp = new RelationListResponse();
            List<RelationItem> all = new ArrayList<>();
            if (c.signedIn()) {
                for (String id : data.followsOf(c.userId)) {
                    all.add(structs.relation(c.userId, id));
                }
            }
            Page<RelationItem> page = new Page<>(all, r.pageContext, 50);
            rsp.updateList = new ArrayList<>(page.items);
            rsp.pageContext = page.next;
            rsp.hasNextPage = page.hasNext;
            return rsp;
        });
        on("RelationUIList", (RelationUIListRequest r, StandInServer.Call c) -> {
            RelationUIListResponse rsp = new RelationUIListResponse();
            String owner = r.reqAccount == null || r.reqAccount.id == null || r.reqAccount.id.isEmpty() ? c.userId : r.reqAccount.id;
            // requestType 0: the owner's fans; otherwise the users the owner follows.
            List<String> ids = r.requestType == 0 ? data.followersOf(owner) : new ArrayList<>(data.followsOf(owner));
            Page<String> page = new Page<>(ids, r.pageContext, PAGE_SIZE * 2);
            rsp.relationList = new ArrayList<>();
            for (String id : page.items) {
                DataSet.User u = data.user(id);
                if (u == null) {
                    continue;
                }
                RelationUI ui = new RelationUI();
                ui.userInfo = structs.userInfo(u);
                ui.action = Structs.userAction(id);
                ui.relationItem = structs.relation(c.userId, id);
                ui.updateCount = data.videosOf(id, c.userId).size();
                rsp.relationList.add(ui);
            }
            rsp.pageContext = page.next;
            rsp.hasNextPage = page.hasNext;
            return rsp;
        });

        // messages /////////////////////////////////////////////////////////////////////////////
        on("GetFireSessionList", (GetFireSessionListRequest r, StandInServer.Call c) -> {
            GetFireSessionListResponse rsp = new GetFireSessionListResponse();
            List<DataSet.Session> sessions = c.signedIn() ? data.sessionsOf(c.userId) : new ArrayList<>();
            Page<DataSet.Session> page = new Page<>(sessions, r.pageContext, PAGE_SIZE * 2);
            rsp.sessionList = new ArrayList<>();
            for (DataSet.Session s : page.items) {
                rsp.sessionList.add(sessionInfo(s, c.userId));
            }
            rsp.pageContext = page.next;
            rsp.hasNext = page.hasNext;
            return rsp;
        });
        on("GetFireMessage", (GetFireMessageRequest r, StandInServer.Call c) -> {
            GetFireMessageResponse rsp = new GetFireMessageResponse();
            DataSet.Session s = r.sessionInfo == null ? null : data.session(r.sessionInfo.sessionId);
            if (s == null || !(s.users.isEmpty() || s.users.contains(c.userId))) {
                rsp.errCode = ERR_NOT_FOUND;
                return rsp;
            }
            List<DataSet.Message> messages = data.messagesOf(s.id);
            Page<DataSet.Message> page = new Page<>(messages, r.pageContext, PAGE_SIZE * 2);
            rsp.msgInfos = new ArrayList<>();
            for (DataSet.Message m : page.items) {
                rsp.msgInfos.add(messageData(m, c.userId));
                if (!c.userId.equals(m.fromUserId)) {
                    m.read = true;
                }
            }
            rsp.sessionInfo = sessionInfo(s, c.userId);
            rsp.pageContext = page.next;
            rsp.hasNext = page.hasNext;
            rsp.emptyText = "";
            return rsp;
        });
        on("GetFireRedDot", (GetFireRedDotRequest r, StandInServer.Call c) -> {
            GetFireRedDotResponse rsp = new GetFireRedDotResponse();
            rsp.items = new ArrayList<>();
            if (c.signedIn()) {
                int unread = 0;
                for (DataSet.Session s : data.sessionsOf(c.userId)) {
                    unread += data.unread(s.id, c.userId);
                }
                rsp.items.add(Structs.kv("message", String.valueOf(unread)));
            }
            return rsp;
        });

        // live rooms ///////////////////////////////////////////////////////////////////////////
        on("Live", (LiveRequest r, StandInServer.Call c) -> {
            LiveResponse rsp = new LiveResponse();
            DataSet.Live l = data.live(r.pid);
            if (l == null) {
                rsp.errCode = ERR_NOT_FOUND;
                return rsp;
            }
            if (c.signedIn() && l.liveStatus == 2) {
                l.viewers.add(c.userId);
            }
            rsp.liveItemData = liveItem(l);
            rsp.liveStatus = l.liveStatus;
            rsp.onlineNumber = l.viewers.size();
            rsp.pollDataKey = "pid=" + l.pid;
            // Live times go in milliseconds: YooLiveManager compares their difference with 2 h in ms.
            rsp.serverTime = System.currentTimeMillis();
            rsp.liveStartTime = l.startTime * 1000;
            ShareItem share = new ShareItem();
            share.shareUrl = structs.url("h5/share.html?pid=" + Structs.enc(l.pid));
            share.shareTitle = l.title;
            share.shareImgUrl = structs.url(l.cover);
            rsp.shareItem = share;
            // The live detail page's tabs: the room's barrage list (modType 0).
            LiveTabModuleInfo chat = new LiveTabModuleInfo();
            chat.modType = 0;
            chat.tabId = "chat";
            chat.dataKey = "pid=" + l.pid;
            chat.title = "Chat";
            rsp.liveProcessInfo = new LiveProcessInfo(new ArrayList<>(Collections.singletonList(chat)));
            return rsp;
        });
        on("LivePoll", (LivePollRequest r, StandInServer.Call c) -> {
            LivePollResponse rsp = new LivePollResponse();
            DataSet.Live l = data.live(Structs.params(r.pollDataKey).get("pid"));
            if (l == null) {
                rsp.errCode = ERR_NOT_FOUND;
                return rsp;
            }
            rsp.liveStatus = l.liveStatus;
            rsp.onlineNumber = l.viewers.size();
            rsp.pollTimeOut = 30;
            rsp.serverTime = System.currentTimeMillis();
            rsp.liveStartTime = l.startTime * 1000;
            rsp.streamId = l.pid;
            rsp.pollContext = String.valueOf(rsp.serverTime);
            return rsp;
        });
        on("WatchingUsers", (WatchingUsersRequest r, StandInServer.Call c) -> {
            WatchingUsersResponse rsp = new WatchingUsersResponse();
            DataSet.Live l = data.live(r.pid);
            if (l == null) {
                rsp.errCode = ERR_NOT_FOUND;
                return rsp;
            }
            Page<String> page = new Page<>(new ArrayList<>(l.viewers), r.pageContext, PAGE_SIZE * 2);
            rsp.fans = new ArrayList<>();
            for (String id : page.items) {
                rsp.fans.add(structs.actor(id, c.userId));
            }
            rsp.pageContext = page.next;
            rsp.hasNextPage = page.hasNext;
            rsp.errMsg = "";
            return rsp;
        });
        on("YooTrackDetail", (YooTrackDetailRequest r, StandInServer.Call c) -> {
            YooTrackDetailResponse rsp = new YooTrackDetailResponse();
            Map<String, String> key = Structs.params(r.dataKey);
            DataSet.Track t = data.track(key.get("trackId"));
            if (t == null) {
                rsp.errCode = ERR_NOT_FOUND;
                return rsp;
            }
            TrackDetailInfo detail = new TrackDetailInfo();
            detail.trackInfo = trackInfo(t);
            detail.shareItem = detail.trackInfo.shareItem;
            // The track is its own activity unless the link names one.
            detail.activityId = key.containsKey("activityId") ? key.get("activityId") : t.id;
            // One time dimension a track: its subjects. Tab 1 (videos) and tab 2 (ranking) show it.
            TimeDimInfo dim = new TimeDimInfo();
            dim.timeDimId = t.id;
            dim.name = t.title;
            dim.timeDimOptionInfos = new ArrayList<>();
            for (DataSet.TrackOption o : t.options) {
                TimeDimOptionInfo opt = new TimeDimOptionInfo(o.id);
                opt.subject = o.name;
                opt.name = o.desc == null ? "" : o.desc;
                opt.timeDimOptionStatus = 2;
                dim.timeDimOptionInfos.add(opt);
            }
            detail.trackInfo.timeDimInfos = new ArrayList<>(Collections.singletonList(dim));
            detail.tabInfos = new ArrayList<>();
            String[] tabNames = {"Videos", "Ranking"};
            for (int type = 1; type <= 2; type++) {
                TrackDetailTabInfo tab = new TrackDetailTabInfo();
                tab.tabType = type;
                tab.tabName = tabNames[type - 1];
                tab.optionInfos = detail.trackInfo.timeDimInfos;
                detail.tabInfos.add(tab);
            }
            rsp.trackInfo = detail;
            // A subject (topicId) narrows the list to the videos joined under it.
            List<String> vids = t.videos;
            for (DataSet.TrackOption o : t.options) {
                if (o.id.equals(key.get("topicId"))) {
                    vids = o.videos;
                }
            }
            List<DataSet.Video> list = new ArrayList<>();
            for (String vid : vids) {
                DataSet.Video v = data.video(vid);
                if (data.visible(v, c.userId)) {
                    list.add(v);
                }
            }
            // dataType 2 (the ranking tab): ranked by likes; otherwise in the track's order.
            if (r.dataType == 2) {
                list.sort((a, b) -> b.likers.size() - a.likers.size());
            }
            Page<DataSet.Video> page = new Page<>(list, r.pageContext, PAGE_SIZE);
            rsp.data = structs.boardLines(page.items, c.userId, 1);
            rsp.pageContext = page.next;
            rsp.hasNextPage = page.hasNext;
            return rsp;
        });
        // The race-rank page (RaceRankList route): dataKey "rankId=..&subRankId=..&periodId=" names
        // a rank and the sub-rank shown (the first when none); the sub-ranks are its tabs.
        on("RaceRankTree", (RaceRankTreeRequest r, StandInServer.Call c) -> {
            RaceRankTreeResponse rsp = new RaceRankTreeResponse();
            Map<String, String> key = Structs.params(r.dataKey);
            DataSet.RaceRank rank = null;
            for (DataSet.RaceRank rr : data.raceRanks) {
                if (rr.rankId.equals(key.get("rankId"))) {
                    rank = rr;
                }
            }
            DataSet.SubRank selected = null;
            for (DataSet.SubRank sub : rank == null ? Collections.<DataSet.SubRank>emptyList() : rank.subRanks) {
                if (selected == null || sub.subRankId.equals(key.get("subRankId"))) {
                    selected = sub;
                }
            }
            if (selected == null) {
                rsp.errCode = ERR_NOT_FOUND;
                return rsp;
            }
            RaceRankItemList items = new RaceRankItemList();
            items.raceRankList = new ArrayList<>();
            for (DataSet.SubRank sub : rank.subRanks) {
                RaceRankItem item = new RaceRankItem();
                item.raceRankId = raceRankId(rank, sub);
                item.raceRankTitle = sub.title;
                item.raceRankItemNote = sub.note == null ? "" : sub.note;
                item.raceRankSelectList = new ArrayList<>();
                items.raceRankList.add(item);
            }
            items.selectedId = raceRankId(rank, selected);
            items.rootTitle = rank.title;
            ShareItem share = new ShareItem();
            share.shareUrl = structs.url("h5/share.html?rank=" + Structs.enc(items.selectedId));
            share.shareTitle = rank.title + " " + selected.title;
            share.shareSubtitle = "";
            share.shareImgUrl = "";
            share.shareDataKey = items.selectedId;
            items.shareItem = share;
            rsp.raceRankItemList = items;
            List<TempletLine> lines = new ArrayList<>();
            if ("talent".equals(selected.kind)) {
                List<DataSet.User> users = new ArrayList<>(data.users);
                users.sort((a, b) -> Long.compare(plays(b.id, c.userId), plays(a.id, c.userId)));
                if (c.signedIn()) {
                    // The signed-in user's own place heads the list; rank 0 when none of its videos was played.
                    ONARaceRankUserRank mine = new ONARaceRankUserRank();
                    mine.actor = structs.actor(c.userId, c.userId);
                    long own = plays(c.userId, c.userId);
                    mine.charmInfo = charm(own == 0 ? 0 : users.indexOf(data.user(c.userId)) + 1, own);
                    lines.add(Structs.line(EONAViewType._EnumONARaceRankUserRank, mine, "myrank_" + c.userId));
                }
                for (int i = 0; i < users.size(); i++) {
                    ONARaceRankTalent talent = new ONARaceRankTalent();
                    talent.actor = structs.actor(users.get(i).id, c.userId);
                    talent.CharmInfo = charm(i + 1, plays(users.get(i).id, c.userId));
                    talent.userWorkCount = String.valueOf(data.videosOf(users.get(i).id, c.userId).size());
                    lines.add(Structs.line(EONAViewType._EnumONARaceRankTalent, talent, "talent_" + users.get(i).id));
                }
            } else {
                List<DataSet.Video> videos = new ArrayList<>();
                for (DataSet.Video v : data.videos) {
                    if (data.visible(v, c.userId)) {
                        videos.add(v);
                    }
                }
                videos.sort((a, b) -> Long.compare(b.playCount, a.playCount));
                for (int i = 0; i < videos.size(); i++) {
                    ONARaceRankVideo video = new ONARaceRankVideo();
                    video.board = structs.tvBoard(videos.get(i), c.userId);
                    video.charmInfo = charm(i + 1, videos.get(i).playCount);
                    lines.add(Structs.line(EONAViewType._EnumONARaceRankVideo, video, "rankvideo_" + videos.get(i).vid));
                }
            }
            Page<TempletLine> page = new Page<>(lines, r.pageContext, PAGE_SIZE);
            rsp.data = new ArrayList<>(page.items);
            rsp.pageContext = page.next;
            rsp.hasNextPage = page.hasNext;
            return rsp;
        });
        // The track video page (YooDetail): its nav names the track and one tab of its videos,
        // which the tab pages through (YooOperateFlowData) as Yoo boards.
        on("YooNavOperate", (YooNavOperateRequest r, StandInServer.Call c) -> {
            YooNavOperateResponse rsp = new YooNavOperateResponse();
            DataSet.Track t = data.track(Structs.params(r.dataKey).get("trackId"));
            if (t == null) {
                rsp.errCode = ERR_NOT_FOUND;
                return rsp;
            }
            rsp.navTitle = t.title;
            rsp.trackInfo = trackInfo(t);
            YooTabModuleInfo tab = new YooTabModuleInfo();
            tab.modType = 901;
            tab.title = "Videos";
            tab.tabId = "videos";
            tab.dataKey = "trackId=" + t.id;
            rsp.moduleList = new ArrayList<>(Collections.singletonList(tab));
            return rsp;
        });
        on("YooOperateFlowData", (YooOperateFlowDataRequest r, StandInServer.Call c) -> {
            YooOperateFlowDataResponse rsp = new YooOperateFlowDataResponse();
            DataSet.Track t = data.track(Structs.params(r.dataKey).get("trackId"));
            if (t == null) {
                rsp.errCode = ERR_NOT_FOUND;
                return rsp;
            }
            List<DataSet.Video> list = new ArrayList<>();
            for (String vid : t.videos) {
                DataSet.Video v = data.video(vid);
                if (data.visible(v, c.userId)) {
                    list.add(v);
                }
            }
            Page<DataSet.Video> page = new Page<>(list, r.pageContext, PAGE_SIZE);
            rsp.uiData = new ArrayList<>();
            for (DataSet.Video v : page.items) {
                ONAYooTelevisionBoard board = new ONAYooTelevisionBoard();
                board.tvBoard = structs.tvBoard(v, c.userId);
                rsp.uiData.add(Structs.line(EONAViewType._EnumONAYooTelevisionBoard, board, "video_" + v.vid));
            }
            rsp.pageContext = page.next;
            rsp.hasNextPage = page.hasNext;
            return rsp;
        });

        // The signed-in user's pick list (YooMyPickListActivity): the actors the user picked, in
        // the order first picked, each with the tracks of those picks, the actor's picks there
        // from everyone and its rank among that track's picked actors; PICK_PAGE_SIZE actors a page.
        on("MyPickActors", (MyPickActorsRequest r, StandInServer.Call c) -> {
            MyPickActorsResponse rsp = new MyPickActorsResponse();
            if (!c.signedIn()) {
                rsp.errCode = ERR_NOT_SIGNED_IN;
                return rsp;
            }
            Map<String, List<String>> tracksOf = new java.util.LinkedHashMap<>();
            for (DataSet.Pick p : data.picks) {
                if (!c.userId.equals(p.userId)) {
                    continue;
                }
                List<String> tracks = tracksOf.computeIfAbsent(p.actorId, k -> new ArrayList<>());
                if (!tracks.contains(p.trackId)) {
                    tracks.add(p.trackId);
                }
            }
            // Each track's picks from everyone, by actor.
            Map<String, Map<String, Long>> totalsOf = new HashMap<>();
            for (DataSet.Pick p : data.picks) {
                totalsOf.computeIfAbsent(p.trackId, k -> new HashMap<>()).merge(p.actorId, p.count, Long::sum);
            }
            Page<String> page = new Page<>(new ArrayList<>(tracksOf.keySet()), r.pageContext, PICK_PAGE_SIZE);
            rsp.pickActorInfos = new ArrayList<>();
            for (String actor : page.items) {
                PickActorInfo info = new PickActorInfo();
                info.actorInfo = structs.actor(actor, c.userId);
                info.trackInfos = new ArrayList<>();
                for (String trackId : tracksOf.get(actor)) {
                    DataSet.Track t = data.track(trackId);
                    if (t == null) {
                        continue;
                    }
                    Map<String, Long> totals = totalsOf.get(trackId);
                    ActorInTrackInfo in = new ActorInTrackInfo();
                    in.trackInfo = trackInfo(t);
                    in.actorInfo = structs.actor(actor, c.userId);
                    in.actorInfo.pickInfo = new PickInfo();
                    in.actorInfo.pickInfo.count = totals.get(actor);
                    in.actorInfo.pickInfo.rankThreshold = 100;
                    in.actorInfo.pickInfo.trackName = t.title;
                    in.actorInfo.pickInfo.rank = 1 + (int) totals.values().stream().filter(n -> n > totals.get(actor)).count();
                    info.trackInfos.add(in);
                }
                rsp.pickActorInfos.add(info);
            }
            rsp.pageContext = page.next;
            rsp.hasNextPage = page.hasNext;
            return rsp;
        });

        // creation: templates, music, ranks, tracks ///////////////////////////////////////////
        // The publish page's race-track picker: each track's subjects with their picks (the videos
        // published under them); only the tracks the request names, when it names any.
        on("RaceTrackInfo", (RaceTrackInfoRequest r, StandInServer.Call c) -> {
            RaceTrackInfoResponse rsp = new RaceTrackInfoResponse();
            rsp.data = new ArrayList<>();
            for (DataSet.Track t : data.tracks) {
                if (r.raceTrackIds != null && !r.raceTrackIds.isEmpty() && !r.raceTrackIds.contains(t.id)) {
                    continue;
                }
                for (DataSet.TrackOption o : t.options) {
                    GatheredInfo info = new GatheredInfo();
                    info.trackId = t.id;
                    info.trackName = t.title;
                    info.optionId = o.id;
                    info.optionName = o.name;
                    info.optionDesc = o.desc == null ? "" : o.desc;
                    info.pickNum = o.videos.size();
                    rsp.data.add(info);
                }
            }
            return rsp;
        });
        on("TemplateCategoryList", (TemplateCategoryListRequest r, StandInServer.Call c) -> {
            TemplateCategoryListResponse rsp = new TemplateCategoryListResponse();
            Page<DataSet.TemplateCategory> page = new Page<>(data.templateCategories, r.pageContext, PAGE_SIZE);
            rsp.categoryList = new ArrayList<>();
            for (DataSet.TemplateCategory cat : page.items) {
                ONATemplateCategory view = new ONATemplateCategory();
                view.category = templateCategory(cat);
                rsp.categoryList.add(Structs.line(Structs.ONA_TEMPLATE_CATEGORY, view, "tc_" + cat.id));
            }
            rsp.pageContext = page.next;
            rsp.hasNextPage = page.hasNext;
            return rsp;
        });
        on("TemplateList", (TemplateListRequest r, StandInServer.Call c) -> {
            TemplateListResponse rsp = new TemplateListResponse();
            List<DataSet.Template> list = new ArrayList<>();
            for (DataSet.Template t : data.templates) {
                if (r.categoryId == null || r.categoryId.isEmpty() || r.categoryId.equals(t.categoryId)) {
                    list.add(t);
                }
            }
            Page<DataSet.Template> page = new Page<>(list, r.pageContext, PAGE_SIZE);
            rsp.templateList = new ArrayList<>();
            for (DataSet.Template t : page.items) {
                ONATemplate view = new ONATemplate();
                view.templateInfo = templateInfo(t);
                rsp.templateList.add(Structs.line(Structs.ONA_TEMPLATE, view, "t_" + t.id));
            }
            rsp.pageContext = page.next;
            rsp.hasNextPage = page.hasNext;
            return rsp;
        });
        on("TemplateVideoList", (TemplateVideoListRequest r, StandInServer.Call c) -> {
            TemplateVideoListResponse rsp = new TemplateVideoListResponse();
            DataSet.Template template = null;
            for (DataSet.Template t : data.templates) {
                if (t.id.equals(r.templateId)) {
                    template = t;
                }
            }
            if (template == null) {
                rsp.errCode = ERR_NOT_FOUND;
                rsp.errMsg = "no such template";
                return rsp;
            }
            List<DataSet.Video> made = new ArrayList<>();
            for (String vid : template.videos) {
                DataSet.Video v = data.video(vid);
                if (v != null && data.visible(v, c.userId)) {
                    made.add(v);
                }
            }
            Page<DataSet.Video> page = new Page<>(made, r.pageContext, PAGE_SIZE);
            rsp.televisionBoardList = new ArrayList<>();
            for (DataSet.Video v : page.items) {
                rsp.televisionBoardList.add(structs.tvBoard(v, c.userId));
            }
            TemplateBanner banner = new TemplateBanner();
            banner.title = template.title;
            banner.imgUrl = structs.url(template.cover);
            banner.templateInfo = templateInfo(template);
            rsp.banner = banner;
            rsp.pageContext = page.next;
            rsp.hasNextPage = page.hasNext;
            return rsp;
        });
        on("StickerList", (StickerListRequest r, StandInServer.Call c) -> {
            // The composition page's sticker panel: every category with its pictures (type 0).
            StickerListResponse rsp = new StickerListResponse();
            rsp.kindList = new ArrayList<>();
            for (DataSet.StickerCategory cat : data.stickerCategories) {
                StickerCategory kind = new StickerCategory();
                kind.categoryId = cat.id;
                kind.categoryName = cat.name;
                kind.stickerList = new ArrayList<>();
                for (DataSet.VideoSticker s : cat.stickers) {
                    kind.stickerList.add(stickerInfo(cat.id, s));
                }
                rsp.kindList.add(kind);
            }
            return rsp;
        });
        on("FilterList", (FilterListRequest r, StandInServer.Call c) -> {
            // The record page's and the editor's filters: each category's filters, the lookup ones
            // (type 2) with the lookup picture the app fetches from MaterialInfo.downloadUrl; one
            // without a picture is the editor's and the record page's first choice, none (type 0).
            FilterListResponse rsp = new FilterListResponse();
            rsp.kindList = new ArrayList<>();
            for (DataSet.FilterCategory cat : data.filterCategories) {
                FilterCategory kind = new FilterCategory(cat.id, cat.name, new ArrayList<>());
                for (DataSet.Filter f : cat.filters) {
                    MaterialInfo material = null;
                    if (f.lookup != null) {
                        material = new MaterialInfo();
                        material.name = f.name;
                        material.downloadUrl = structs.url(f.lookup);
                        material.md5Sign = server.md5Of(f.lookup);
                    }
                    kind.filterList.add(new FilterInfo(f.id, f.name, material == null ? 0 : 2, structs.url(f.thumbnail),
                            material, f.version, f.intensity));
                }
                rsp.kindList.add(kind);
            }
            return rsp;
        });
        on("GetMusicList", (GetMusicListRequest r, StandInServer.Call c) -> {
            GetMusicListResponse rsp = new GetMusicListResponse();
            List<DataSet.Music> list = new ArrayList<>();
            for (DataSet.Music m : data.music) {
                if (r.id == null || r.id.isEmpty() || r.id.equals(m.categoryId)) {
                    list.add(m);
                }
            }
            Page<DataSet.Music> page = new Page<>(list, r.pageContext, PAGE_SIZE);
            rsp.musicInfoList = new ArrayList<>();
            for (DataSet.Music m : page.items) {
                rsp.musicInfoList.add(musicInfo(m, c.userId));
            }
            rsp.pageContext = page.next;
            rsp.hasNextPage = page.hasNext;
            return rsp;
        });
        on("CollectUpdateMusic", (CollectUpdateMusicRequest r, StandInServer.Call c) -> {
            CollectUpdateMusicResponse rsp = new CollectUpdateMusicResponse();
            if (!c.signedIn()) {
                rsp.errCode = ERR_NOT_SIGNED_IN;
                return rsp;
            }
            for (String id : r.musicIdList == null ? Collections.<String>emptyList() : r.musicIdList) {
                DataSet.Music m = data.music(id);
                if (m == null) {
                    rsp.errCode = ERR_NOT_FOUND;
                } else if (r.collected) {
                    m.collectors.add(c.userId);
                } else {
                    m.collectors.remove(c.userId);
                }
            }
            return rsp;
        });
        on("GetMusicInfo", (GetMusicInfoRequest r, StandInServer.Call c) -> {
            GetMusicInfoResponse rsp = new GetMusicInfoResponse();
            DataSet.Music m = data.music(r.musicId);
            if (m == null) {
                rsp.errCode = ERR_NOT_FOUND;
            } else {
                rsp.musicInfo = musicInfo(m, c.userId);
            }
            return rsp;
        });
        on("GetMusicInfoBatch", (GetMusicInfoBatchRequest r, StandInServer.Call c) -> {
            GetMusicInfoBatchResponse rsp = new GetMusicInfoBatchResponse();
            rsp.musicInfo = new HashMap<>();
            for (String id : r.musicId == null ? Collections.<String>emptyList() : r.musicId) {
                DataSet.Music m = data.music(id);
                if (m != null) {
                    rsp.musicInfo.put(id, musicInfo(m, c.userId));
                }
            }
            return rsp;
        });
        on("SearchMusic", (SearchMusicRequest r, StandInServer.Call c) -> {
            SearchMusicResponse rsp = new SearchMusicResponse();
            String key = lower(r.keyWord);
            List<DataSet.Music> hits = new ArrayList<>();
            for (DataSet.Music m : data.music) {
                if (!key.isEmpty() && (lower(m.title).contains(key) || lower(m.singer).contains(key))) {
                    hits.add(m);
                }
            }
            Page<DataSet.Music> page = new Page<>(hits, r.pageContext, PAGE_SIZE);
            rsp.musicInfoList = new ArrayList<>();
            for (DataSet.Music m : page.items) {
                rsp.musicInfoList.add(musicInfo(m, c.userId));
            }
            rsp.pageContext = page.next;
            rsp.hasNextPage = page.hasNext;
            return rsp;
        });
        // The app reads this reply as CollectMusicStateResponse (ProtocolPackage derives the name
        // from the request); the protocol package holds it as CollectMusicStatusResponse.
        on("CollectMusicState", (CollectMusicStateRequest r, StandInServer.Call c) -> {
            CollectMusicStatusResponse rsp = new CollectMusicStatusResponse();
            rsp.collectStatusMap = new HashMap<>();
            for (String id : r.musicIdList == null ? Collections.<String>emptyList() : r.musicIdList) {
                DataSet.Music m = data.music(id);
                rsp.collectStatusMap.put(id, m != null && !c.userId.isEmpty() && m.collectors.contains(c.userId));
            }
            return rsp;
        });
        on("GetCategoryList", (GetCategoryListRequest r, StandInServer.Call c) -> {
            GetCategoryListResponse rsp = new GetCategoryListResponse();
            rsp.categoryInfoList = new ArrayList<>();
            for (DataSet.MusicCategory cat : data.musicCategories) {
                CategoryInfo info = new CategoryInfo();
                info.dataKey = cat.id;
                info.name = cat.title;
                rsp.categoryInfoList.add(info);
            }
            return rsp;
        });
        on("GetRankList", (GetRankListRequest r, StandInServer.Call c) -> {
            GetRankListResponse rsp = new GetRankListResponse();
            rsp.rankInfoList = new ArrayList<>();
            // Its one caller is the music library: a rank a music category, whose list
            // GetMusicList serves by the rank's id.
            for (DataSet.MusicCategory cat : data.musicCategories) {
                RankInfo info = new RankInfo();
                info.rankId = cat.id;
                info.name = cat.title;
                rsp.rankInfoList.add(info);
            }
            return rsp;
        });
    }

    // helpers //////////////////////////////////////////////////////////////////////////////////

    /** Dotted version names compared part by part as numbers ("2.10" after "2.9"); a missing part counts 0. */
    static int compareVersions(String a, String b) {
        String[] x = (a == null ? "" : a).split("\\.");
        String[] y = (b == null ? "" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(versionPart(x, i), versionPart(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int versionPart(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String lower(String s) {
        return s == null ? "" : s.toLowerCase(Locale.ROOT);
    }

    private int checkWrite(StandInServer.Call c, String content) {
        return checkWrite(c, content, Collections.<String>emptyList());
    }

    /** Stickers alone make a comment; null stickers name one this server doesn't have. */
    private int checkWrite(StandInServer.Call c, String content, List<String> stickers) {
        if (!c.signedIn()) {
            return ERR_NOT_SIGNED_IN;
        }
        if (stickers == null) {
            return ERR_NOT_FOUND;
        }
        if ((content == null || content.trim().isEmpty()) && stickers.isEmpty()) {
            return ERR_EMPTY;
        }
        return 0;
    }

    /** The stickers a comment's attachments carry, as DataSet.Comment keeps them; null if one is unknown. */
    private List<String> stickersOf(List<Attachment> attachments) {
        List<String> refs = new ArrayList<>();
        for (Attachment a : attachments == null ? Collections.<Attachment>emptyList() : attachments) {
            if (a == null || a.emoji == null || data.sticker(a.emoji.pid, a.emoji.symbol) == null) {
                return null;
            }
            refs.add(a.emoji.pid + " " + a.emoji.symbol);
        }
        return refs;
    }

    private DataSet.Comment newComment(String userId, String vid, String content, String parentId, String rootId) {
        data.userOrCreate(userId);
        DataSet.Comment cm = new DataSet.Comment();
        cm.id = data.newId("c");
        cm.vid = vid;
        cm.userId = userId;
        cm.content = content;
        cm.parentId = parentId;
        cm.rootId = rootId;
        cm.time = System.currentTimeMillis() / 1000;
        data.comments.add(cm);
        return cm;
    }

    private boolean nameTaken(String name, String self) {
        for (DataSet.User u : data.users) {
            if (!u.id.equals(self) && name.equals(u.name)) {
                return true;
            }
        }
        return false;
    }

    private List<DataSet.Video> publicVideos(String viewer) {
        List<DataSet.Video> list = new ArrayList<>();
        for (DataSet.Video v : data.videos) {
            if (data.visible(v, viewer) && v.privacy == 0) {
                list.add(v);
            }
        }
        list.sort((a, b) -> Long.compare(b.time, a.time));
        return list;
    }

    /**
     * A channel's feed: its listed videos, or for the follow channel (contentType 1) the videos of
     * the users the viewer follows, or else every public video, newest first; without the ones
     * the viewer disliked.
     */
    private List<DataSet.Video> channelVideos(DataSet.Channel ch, String viewer, String guid) {
        List<DataSet.Video> list = new ArrayList<>();
        if (ch.contentType == 1) {
            if (!viewer.isEmpty()) {
                for (DataSet.Video v : publicVideos(viewer)) {
                    if (data.followsOf(viewer).contains(v.userId)) {
                        list.add(v);
                    }
                }
            }
        } else if (ch.videos.isEmpty()) {
            list.addAll(publicVideos(viewer));
        } else {
            for (String vid : ch.videos) {
                DataSet.Video v = data.video(vid);
                if (data.visible(v, viewer) && v.privacy == 0) {
                    list.add(v);
                }
            }
        }
        java.util.Set<String> disliked = data.dislikesOf(viewer.isEmpty() ? guid : viewer);
        list.removeIf(v -> disliked.contains(v.vid));
        return list;
    }

    /** The video first, then the owner's other videos, then the videos sharing a topic. */
    private List<DataSet.Video> withRelated(DataSet.Video v, String viewer) {
        List<DataSet.Video> list = new ArrayList<>();
        list.add(v);
        for (DataSet.Video o : data.videosOf(v.userId, viewer)) {
            if (!list.contains(o)) {
                list.add(o);
            }
        }
        for (String t : v.topics) {
            for (DataSet.Video o : data.videosOfTopic(t, viewer)) {
                if (!list.contains(o)) {
                    list.add(o);
                }
            }
        }
        return list;
    }

    /**
     * A sign-in stand-in: the account comes from the third-party token itself (its id, or the
     * code it carries), no third party is asked. An id that names a data set user signs in as
     * that user; any other gets its own new user.
     */
    private JceStruct login(List<CurLoginToken> tokens, boolean refresh) {
        CurLoginToken main = null;
        String userId = null;
        for (CurLoginToken t : tokens == null ? Collections.<CurLoginToken>emptyList() : tokens) {
            if (t.TokenKeyType == 9) {
                String session = t.TokenValue == null ? "" : new String(t.TokenValue, java.nio.charset.StandardCharsets.UTF_8);
                String known = data.userOfSession(String.valueOf(t.TokenUin), session);
                userId = known.isEmpty() ? userId : known;
            } else if (main == null || t.bMainLogin) {
                main = t;
            }
        }
        boolean wx = main != null && (main.TokenKeyType == 100 || main.TokenKeyType == 101);
        String external = "";
        if (main != null) {
            external = main.TokenID != null && !main.TokenID.isEmpty() ? main.TokenID
                    : main.TokenValueString != null && !main.TokenValueString.isEmpty() ? main.TokenValueString
                    : main.TokenValue != null && main.TokenValue.length > 0 ? new String(main.TokenValue, java.nio.charset.StandardCharsets.UTF_8)
                    : main.TokenUin != 0 ? String.valueOf(main.TokenUin) : "";
        }
        boolean first = false;
        if (userId == null && data.userOfOpenId(external) != null) {
            userId = data.userOfOpenId(external);
        }
        if (userId == null && !external.isEmpty()) {
            userId = data.user(external) != null ? external : "f" + Integer.toHexString(((wx ? "wx:" : "qq:") + external).hashCode());
            first = data.user(userId) == null;
        }
        STInnerToken inner = null;
        if (userId != null) {
            DataSet.User u = data.userOrCreate(userId);
            inner = new STInnerToken();
            inner.dwExpireTime = System.currentTimeMillis() / 1000 + 30L * 24 * 3600;
            inner.vsessionKey = data.newId("s");
            inner.ddwVuser = data.openSession(u.id, inner.vsessionKey);
        }
        WXUserTokenInfo wxInfo = null;
        QQUserTokenInfo qqInfo = null;
        if (userId != null) {
            DataSet.User u = data.user(userId);
            String openId = data.openIdOf(userId);
            if (wx || main == null) {
                wxInfo = new WXUserTokenInfo();
                wxInfo.wxOpenId = openId;
                wxInfo.accessToken = data.newId("a");
                wxInfo.refreshToken = data.newId("r");
                wxInfo.accessTokenExpireTime = 7200;
                wxInfo.wxNickName = u.name;
                wxInfo.wxFaceImageUrl = structs.url(u.face);
            } else {
                qqInfo = new QQUserTokenInfo();
                qqInfo.qqOpenid = openId;
                qqInfo.accessToken = data.newId("a");
                qqInfo.refreshToken = data.newId("r");
                qqInfo.accessTokenExpireTime = 7200;
                qqInfo.qqNickName = u.name;
                qqInfo.qqFaceImageUrl = structs.url(u.face);
                qqInfo.qqUin = String.valueOf(main.TokenUin);
            }
        }
        if (refresh) {
            NewRefreshTokenResponse rsp = new NewRefreshTokenResponse();
            rsp.errCode = userId == null ? LoginErrCode._ERR_REQ_PACKAGE : 0;
            rsp.strErrMsg = "";
            rsp.innerToken = inner;
            rsp.wxUserTokenInfo = wxInfo;
            rsp.qqUserTokenInfo = qqInfo;
            return rsp;
        }
        FireLoginResponse rsp = new FireLoginResponse();
        rsp.errCode = userId == null ? LoginErrCode._ERR_REQ_PACKAGE : 0;
        rsp.strErrMsg = "";
        rsp.innerToken = inner;
        rsp.wxUserTokenInfo = wxInfo;
        rsp.qqUserTokenInfo = qqInfo;
        if (userId != null) {
            FireVideoToken token = new FireVideoToken();
            token.fireVideoId = userId;
            token.isFirstRegister = first;
            rsp.fireVideoToken = token;
        }
        return rsp;
    }

    private FireSessionInfo sessionInfo(DataSet.Session s, String viewer) {
        FireSessionInfo info = new FireSessionInfo();
        info.sessionId = s.id;
        info.sessionType = s.type;
        String peer = null;
        for (String u : s.users) {
            if (!u.equals(viewer)) {
                peer = u;
            }
        }
        if (peer != null) {
            info.actor = structs.actor(peer, viewer);
            DataSet.User pu = data.user(peer);
            info.sessionName = pu == null ? "" : pu.name;
            info.headerUrl = pu == null ? "" : structs.url(pu.face);
        } else {
            info.sessionName = s.name;
            info.headerUrl = structs.url(s.icon);
        }
        info.newMessageCount = data.unread(s.id, viewer);
        List<DataSet.Message> messages = data.messagesOf(s.id);
        if (!messages.isEmpty()) {
            info.firstMsg = messageData(messages.get(0), viewer);
            info.timestamp = messages.get(0).time * 1000;
        }
        info.reportParams = "";
        return info;
    }

    private FireMessageData messageData(DataSet.Message m, String viewer) {
        FireMessageData d = new FireMessageData();
        d.msgId = m.id;
        d.type = m.type;
        // The app's message times are in milliseconds; the data set keeps seconds.
        d.timestamp = m.time * 1000;
        d.reportParams = "";
        if (m.type == FireMessageType._Official) {
            FireOfficialMessage o = new FireOfficialMessage();
            o.msgId = m.id;
            o.content = m.content;
            o.title = "";
            o.timestamp = m.time * 1000;
            d.data = StandInServer.toBytes(o);
            StandInServer.readBack(FireOfficialMessage.class, d.data);
        } else {
            FireSimpleNotifyMessage n = new FireSimpleNotifyMessage();
            n.msgId = m.id;
            n.content = m.content;
            n.notifyMsg = m.content;
            n.timestamp = m.time * 1000;
            if (m.fromUserId != null) {
                n.fromUser = structs.actor(m.fromUserId, viewer);
            }
            // A notice about a comment shows that comment and offers a quick reply to it.
            DataSet.Comment about = m.commentId == null ? null : data.comment(m.commentId);
            if (about != null) {
                n.content = about.content;
                n.quickReply = new QuickReply(Structs.feedKey(about.id), about.id,
                        about.parentId == null ? "" : about.parentId, about.rootId == null ? about.id : about.rootId);
                n.action = Structs.action(Structs.SCHEME + "ReplyList?dataKey=" + Structs.enc(Structs.feedKey(n.quickReply.rootCommentId)));
            }
            d.data = StandInServer.toBytes(n);
            StandInServer.readBack(FireSimpleNotifyMessage.class, d.data);
        }
        return d;
    }

    /** Seconds of video one on-demand reply covers, and the live poll interval. */
    private static final int DANMAKU_WINDOW = 30;
    private static final int DANMAKU_LIVE_INTERVAL = 5;

    /**
     * On demand: the comments whose time point falls in the window from dwStartTime. Live: the
     * comments posted after the stamp dwStartTime, ddwLastStamp the newest one served.
     */
    private DMCommentListResponse danmakuList(DMCommentListRequest r, StandInServer.Call c, boolean live) {
        DMCommentListResponse rsp = new DMCommentListResponse();
        rsp.commentList = new ArrayList<>();
        long last = r.dwStartTime;
        for (DataSet.Danmaku d : data.danmaku) {
            if (!d.key.equals(r.DMContentKey)) {
                continue;
            }
            boolean inWindow = live ? d.postTime > r.dwStartTime
                    : d.timePoint >= r.dwStartTime && d.timePoint < r.dwStartTime + DANMAKU_WINDOW;
            if (inWindow) {
                rsp.commentList.add(dmComment(d, c.userId));
                last = Math.max(last, d.postTime);
            }
        }
        rsp.ddwLastStamp = last;
        rsp.dwLoopInterval = DANMAKU_LIVE_INTERVAL;
        rsp.dwNextTimeDur = DANMAKU_WINDOW;
        rsp.strSessionKey = r.strSessionKey == null || r.strSessionKey.isEmpty() ? data.newId("dm") : r.strSessionKey;
        return rsp;
    }

    private DMComment dmComment(DataSet.Danmaku d, String viewer) {
        DMComment m = new DMComment();
        m.ddwCommentId = d.id;
        m.sContent = d.content;
        m.dwTimePoint = (int) d.timePoint;
        m.ddwPostTime = d.postTime * 1000;
        m.dwUpCount = d.likers.size();
        m.dwIsSelf = d.userId.equals(viewer) ? 1 : 0;
        DataSet.User u = data.user(d.userId);
        m.strNickName = u == null ? "" : u.name;
        m.strHeadUrl = u == null ? "" : structs.url(u.face);
        return m;
    }

    private TrackInfo trackInfo(DataSet.Track t) {
        TrackInfo info = new TrackInfo();
        info.trackId = t.id;
        info.name = t.title;
        info.backgroundUrl = structs.url(t.cover);
        info.action = Structs.action(Structs.SCHEME + "YooTrackDetail?dataKey=" + Structs.enc("trackId=" + t.id));
        info.serverTime = System.currentTimeMillis();
        // The track page header's counts: the track's videos, their authors and the picks given in it.
        java.util.Set<String> players = new java.util.HashSet<>();
        for (String vid : t.videos) {
            DataSet.Video v = data.video(vid);
            if (v != null) {
                players.add(v.userId);
            }
        }
        long picks = data.picks.stream().filter(p -> t.id.equals(p.trackId)).mapToLong(p -> p.count).sum();
        info.items = new ArrayList<>(java.util.Arrays.asList(Structs.kv("Track_VideoCount", String.valueOf(t.videos.size())),
                Structs.kv("Track_PlayerCount", String.valueOf(players.size())), Structs.kv("Track_PickCount", String.valueOf(picks))));
        ShareItem share = new ShareItem();
        share.shareUrl = structs.url("h5/share.html?trackId=" + Structs.enc(t.id));
        share.shareTitle = t.title;
        share.shareSubtitle = t.desc == null ? "" : t.desc;
        share.shareImgUrl = info.backgroundUrl;
        info.shareItem = share;
        return info;
    }

    private LiveVideoItemData liveItem(DataSet.Live l) {
        LiveVideoItemData item = new LiveVideoItemData();
        item.pid = l.pid;
        item.streamId = l.pid;
        item.title = l.title;
        item.posterImgUrl = structs.url(l.cover);
        item.startTime = l.startTime;
        item.endTime = l.endTime;
        item.liveStatus = l.liveStatus;
        return item;
    }

    private TemplateCategoryInfo templateCategory(DataSet.TemplateCategory cat) {
        TemplateCategoryInfo info = new TemplateCategoryInfo();
        info.categoryId = cat.id;
        info.name = cat.title;
        info.style = cat.style;
        info.recommendTemplateList = new ArrayList<>();
        for (DataSet.Template t : data.templates) {
            if (cat.id.equals(t.categoryId)) {
                info.recommendTemplateList.add(templateInfo(t));
            }
        }
        return info;
    }

    private TemplateInfo templateInfo(DataSet.Template t) {
        TemplateInfo info = new TemplateInfo();
        info.templateId = t.id;
        info.templateVersion = "1";
        Poster p = new Poster();
        p.firstLine = t.title;
        p.imageUrl = structs.url(t.cover);
        info.poster = p;
        MaterialInfo material = new MaterialInfo();
        material.name = t.title;
        material.downloadUrl = structs.url(t.file);
        material.md5Sign = server.md5Of(t.file);
        info.materialInfo = material;
        if (t.festival) {
            info.extraData = Collections.singletonMap("IS_REDPACK_TEMPLET", "1");
        }
        if (!t.videos.isEmpty()) {
            // The card's entry to the videos made with the template.
            info.actionBar = new ActionBarInfo();
            info.actionBar.title = t.videos.size() + " videos";
            info.actionBar.action = Structs.action(Structs.SCHEME + "TemplateVideo?templateId=" + Structs.enc(t.id));
        }
        DataSet.Video sample = t.sample == null ? null : data.video(t.sample);
        if (sample != null) {
            info.videoData = structs.videoItem(sample);
            info.videoData.poster = p;
        }
        return info;
    }

    private StickerInfo stickerInfo(int categoryId, DataSet.VideoSticker s) {
        StickerInfo info = new StickerInfo();
        info.stickerId = s.id;
        info.name = s.name;
        info.categoryId = categoryId;
        info.thumbnailUrl = structs.url(s.file);
        info.width = s.width;
        info.positionX = s.x;
        info.positionY = s.y;
        MaterialInfo material = new MaterialInfo();
        material.name = s.name;
        material.downloadUrl = info.thumbnailUrl;
        material.md5Sign = server.md5Of(s.file);
        info.materialInfo = material;
        return info;
    }

    private MusicInfo musicInfo(DataSet.Music m, String viewer) {
        MusicInfo info = new MusicInfo();
        info.musicId = m.id;
        info.name = m.title;
        info.author = m.singer;
        info.duration = m.duration * 1000L;
        info.coverUrl = structs.url(m.cover);
        info.thumbnailUrl = info.coverUrl;
        info.collected = !viewer.isEmpty() && m.collectors.contains(viewer);
        info.playable = true;
        MaterialInfo material = new MaterialInfo();
        material.name = m.title;
        material.downloadUrl = structs.url(m.file);
        info.materialInfo = material;
        return info;
    }

    // race ranks ///////////////////////////////////////////////////////////////////////////////

    private static String raceRankId(DataSet.RaceRank rank, DataSet.SubRank sub) {
        return "rankId=" + rank.rankId + "&subRankId=" + sub.subRankId + "&periodId=";
    }

    /** Plays of a user's videos that the viewer may see. */
    private long plays(String userId, String viewer) {
        long sum = 0;
        for (DataSet.Video v : data.videosOf(userId, viewer)) {
            sum += v.playCount;
        }
        return sum;
    }

    /** A place in a rank (0: not ranked) with its heat as the one charm tag. */
    private RaceRankCharmInfo charm(int rank, long heat) {
        RaceRankCharmInfo info = new RaceRankCharmInfo();
        info.rank = rank;
        info.charmTags = new ArrayList<>();
        info.charmTags.add(structs.iconText(String.valueOf(heat), Structs.action(""), "img/system.png"));
        return info;
    }
}
