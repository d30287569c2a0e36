// Stand-in for the app's server: the data set it answers from (read from data/dataset.json) and what the app writes to it.
package com.tencent.firevideo.server;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Entities are loaded once from dataset.json; writes (comments, likes, follows, profile edits,
 * published videos, messages) change the objects in memory, so the next read sees them. Callers
 * lock on the DataSet while they read or change it. Times and durations are kept in seconds;
 * answers convert them where the app reads milliseconds.
 */
public class DataSet {

    public static class Channel {
        public String id;
        public String title;
        public int layoutStyle;
        public int columnCount;
        public int contentType;
        public int pageType;
        /** ONATelevisionBoard.showType of its feed: 0 the playing board, 1 the poster board. */
        public int showType;
        /** Which channel list it belongs to (ChannelListRequest.type). */
        public int listType;
        /** The teenager mode channel: its feed is of teenager mode cells (ONATeenagerModeTelevisionBoard). */
        public boolean teenager;
        /** Page path under files/ for a web channel (pageType 1). */
        public String url;
        /** Videos of the channel, in feed order; empty means every published video, newest first. */
        public List<String> videos = new ArrayList<>();
    }

    public static class Tab {
        /** TabItem.type: 1 home, 2 small videos, 3 me, 5 messages. */
        public int type;
        public String name;
        public String elementId;
    }

    public static class User {
        public String id;
        public String name;
        public String face;
        public String signature;
        public int gender;
        public String birthday;
        public String city;
        public long time;
    }

    public static class Video {
        public String vid;
        public String title;
        public String cover;
        /** Play file path under files/. */
        public String file;
        public int duration;
        public int width = 720;
        public int height = 1280;
        /** Definitions the play-info service offers it in ("sd", "hd", ...), the first the default. */
        public List<String> definitions = new ArrayList<>(List.of("hd"));
        public String userId;
        public List<String> topics = new ArrayList<>();
        public long playCount;
        public long time;
        public Set<String> likers = new LinkedHashSet<>();
        /** 0 public, 1 private; private videos show only to their owner. */
        public int privacy;
        /** Audit state as CheckVideo reports it; 1 and 3 are still under review. */
        public int auditStatus;
    }

    public static class Topic {
        public String id;
        public String title;
        public String icon;
        public String desc;
        public String themeColor;
        public Set<String> followers = new LinkedHashSet<>();
    }

    public static class Comment {
        public String id;
        public String vid;
        public String userId;
        public String content;
        /** Set on a reply: the comment it answers, and the top comment of the thread. */
        public String parentId;
        public String rootId;
        public long time;
        public Set<String> likers = new LinkedHashSet<>();
        /** Large stickers posted with it, each "<pack id> <symbol>" of a sticker in stickerPacks. */
        public List<String> stickers = new ArrayList<>();
    }

    /** A bullet comment: shown at timePoint (seconds into the video) or, live, in post order. */
    public static class Danmaku {
        public long id;
        /** The danmaku key of its video or live room ("dm=" + vid or pid). */
        public String key;
        public String userId;
        public String content;
        public long timePoint;
        public long postTime;
        public Set<String> likers = new LinkedHashSet<>();
    }

    public static class Message {
        public String id;
        public String sessionId;
        public String fromUserId;
        public int type;
        public String content;
        public long time;
        public boolean read;
        /** The comment a notice is about (a comment on a video, a reply); the app offers a quick reply to it. */
        public String commentId;
    }

    public static class Session {
        public String id;
        /** The users of the session; a system session (type != 0) has none. */
        public List<String> users = new ArrayList<>();
        public int type;
        public String name;
        public String icon;
    }

    public static class Track {
        public String id;
        public String title;
        public String cover;
        public String desc;
        public List<String> videos = new ArrayList<>();
        /** The subjects a published video can join the track under (the publish page's race-track picker). */
        public List<TrackOption> options = new ArrayList<>();
    }

    public static class TrackOption {
        public String id;
        public String name;
        public String desc;
        public List<String> videos = new ArrayList<>();
    }

    /** Picks a user gave an actor in a track (the user's pick list). */
    public static class Pick {
        public String userId;
        public String actorId;
        public String trackId;
        public long count;
    }

    /** A race-rank tree: its sub-ranks are the tabs, each ranking videos (by plays) or users (by their videos' plays). */
    public static class RaceRank {
        public String rankId;
        public String title;
        public List<SubRank> subRanks = new ArrayList<>();
    }

    public static class SubRank {
        public String subRankId;
        public String title;
        /** "video" or "talent". */
        public String kind;
        public String note;
    }

    public static class Live {
        public String pid;
        public String title;
        public String cover;
        public String userId;
        /** As the app reads LiveResponse.liveStatus: 1 not started, 2 living, 3 ended. */
        public int liveStatus;
        public long startTime;
        public long endTime;
        /** Users in the room; a LiveRequest from a signed-in user adds it. */
        public Set<String> viewers = new LinkedHashSet<>();
    }

    public static class TemplateCategory {
        public String id;
        public String title;
        /** TemplateCategoryInfo.style: 0 normal, 1 the cover style, 2 festival. */
        public byte style;
    }

    public static class Template {
        public String id;
        public String categoryId;
        public String title;
        public String cover;
        public String file;
        public String musicId;
        /** The vid of the sample video the template's preview plays. */
        public String sample;
        /** The videos made with the template. */
        public List<String> videos = new ArrayList<>();
        /** Sent as extraData IS_REDPACK_TEMPLET "1": in a festival category its card is the festival card. */
        public boolean festival;
    }

    public static class MusicCategory {
        public String id;
        public String title;
    }

    public static class Music {
        public String id;
        public String categoryId;
        public String title;
        public String singer;
        public String cover;
        public String file;
        public int duration;
        public Set<String> collectors = new LinkedHashSet<>();
    }

    /** A file the app keeps up to date through FileRequest (plugins, offline web packages). */
    public static class FileEntry {
        /** FileListNode.type of its list: 1 plugins, 5 offline web packages. */
        public int type;
        public String name;
        public String version;
        /** Path under files/. */
        public String file;
        public String bid;
        /** Extra KV pairs of the node, e.g. a plugin's "strategy". */
        public Map<String, String> extra = new LinkedHashMap<>();
    }

    /** A row of a server-driven settings list (DynamicItemResponse). */
    public static class SettingItem {
        /** DynamicItemType: 1 a link, 6 the push switch, 7 clear cache, 10 About, 11 teenager mode. */
        public int type;
        public String title;
        public String url;
        public String redDotId;
        public long redDotVersion;
        public boolean redDot;
    }

    /** A large-sticker pack the comment box offers (GetUserEmojiPackages). */
    public static class StickerPack {
        public String id;
        public String name;
        public String version;
        public String author;
        /** Path under files/. */
        public String thumbnail;
        public List<Sticker> stickers = new ArrayList<>();
    }

    public static class Sticker {
        public String symbol;
        public String tips;
        /** Path under files/. */
        public String file;
    }

    /** A category of the composition page's sticker panel (StickerList) and its video stickers. */
    public static class StickerCategory {
        public int id;
        public String name;
        public List<VideoSticker> stickers = new ArrayList<>();
    }

    /** A category of the record page's and the editor's filters (FilterList). */
    public static class FilterCategory {
        public int id;
        public String name;
        public List<Filter> filters = new ArrayList<>();
    }

    /** A filter: its thumbnail and its lookup picture (a lookup filter, type 2), paths under files/; without a picture it is none (type 0). */
    public static class Filter {
        public String id;
        public String name;
        public String version;
        public float intensity;
        public String thumbnail;
        public String lookup;
    }

    public static class VideoSticker {
        public String id;
        public String name;
        /** Path under files/: the sticker's picture, shown in the grid and on the video. */
        public String file;
        /** Width as a share of the video's, and the centre's place. */
        public float width;
        public float x;
        public float y;
    }

    public String defaultChannelId;
    /** The home screen's bottom bar buttons (ChannelListResponse.bottomBarButtons), in order. */
    /** A report the app sent (ItemReport): its reporter, content type and id, and the reason ids. */
    public static class Report {
        public String userId;
        public int type;
        public String itemId;
        public List<String> reasons = new ArrayList<>();
    }

    public List<Tab> bottomTabs = new ArrayList<>();
    /** The remote config JSON (VideoConfig); "{host}" in a value stands for this server's host. */
    public Map<String, Object> remoteConfig = new LinkedHashMap<>();
    public List<FileEntry> files = new ArrayList<>();
    public Map<String, String> settings = new LinkedHashMap<>();
    /** Scene (DynamicItemRequest.scence: 0 the settings page) to its rows, in order. */
    public Map<String, List<SettingItem>> settingItems = new LinkedHashMap<>();
    public List<String> hotWords = new ArrayList<>();
    /** Words a published title or text may not hold (SensitiveWordVerification). */
    public List<String> sensitiveWords = new ArrayList<>();
    public List<Channel> channels = new ArrayList<>();
    public List<User> users = new ArrayList<>();
    public List<Video> videos = new ArrayList<>();
    public List<Topic> topics = new ArrayList<>();
    public List<Comment> comments = new ArrayList<>();
    public List<Danmaku> danmaku = new ArrayList<>();
    public List<Session> sessions = new ArrayList<>();
    public List<Message> messages = new ArrayList<>();
    public List<Track> tracks = new ArrayList<>();
    public List<Pick> picks = new ArrayList<>();
    public List<RaceRank> raceRanks = new ArrayList<>();
    public List<Live> lives = new ArrayList<>();
    public List<TemplateCategory> templateCategories = new ArrayList<>();
    public List<Template> templates = new ArrayList<>();
    public List<MusicCategory> musicCategories = new ArrayList<>();
    public List<Music> music = new ArrayList<>();
    public List<StickerPack> stickerPacks = new ArrayList<>();
    public List<StickerCategory> stickerCategories = new ArrayList<>();
    public List<FilterCategory> filterCategories = new ArrayList<>();
    /** userId to the ids of the users it follows. */
    public Map<String, Set<String>> follows = new LinkedHashMap<>();
    /** Reports the app sent, oldest first. */
    public List<Report> reports = new ArrayList<>();

    private transient int nextId = 1;
    /** userId (or guid when signed out) to the videos it disliked. */
    private final transient Map<String, Set<String>> dislikes = new LinkedHashMap<>();


    public static DataSet load(File dataDir) throws IOException {
        try (Reader reader = Files.newBufferedReader(new File(dataDir, "dataset.json").toPath(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, DataSet.class);
        }
    }

    synchronized String newId(String prefix) {
        return prefix + System.currentTimeMillis() + "_" + (nextId++);
    }

    /** Inner sessions handed out at sign-in: vuser id to [userId, session key]. */
    private final transient Map<String, String[]> innerSessions = new LinkedHashMap<>();

    /** Opens an inner session for the user; returns its vuser id. */
    synchronized long openSession(String userId, String sessionKey) {
        long vuser = Math.abs((long) userId.hashCode()) + 1;
        innerSessions.put(String.valueOf(vuser), new String[]{userId, sessionKey});
        return vuser;
    }

    /** The user of an open inner session, "" when the id or key doesn't match. */
    synchronized String userOfSession(String vuser, String sessionKey) {
        String[] s = innerSessions.get(vuser);
        return s != null && s[1].equals(sessionKey) ? s[0] : "";
    }

    /** Third-party open ids handed out at sign-in, to their users. */
    private final transient Map<String, String> openIds = new LinkedHashMap<>();

    synchronized String openIdOf(String userId) {
        String openId = "o" + Integer.toHexString(userId.hashCode());
        openIds.put(openId, userId);
        return openId;
    }

    synchronized String userOfOpenId(String openId) {
        return openIds.get(openId);
    }

    synchronized void closeSession(String vuser) {
        innerSessions.remove(vuser);
    }

    public synchronized Set<String> dislikesOf(String key) {
        return dislikes.computeIfAbsent(key, k -> new LinkedHashSet<>());
    }

    public synchronized Channel channel(String id) {
        for (Channel c : channels) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    public synchronized User user(String id) {
        for (User u : users) {
            if (u.id.equals(id)) {
                return u;
            }
        }
        return null;
    }

    /** The user with this id, created with a plain name when it writes for the first time. */
    public synchronized User userOrCreate(String id) {
        User u = user(id);
        if (u == null) {
            u = new User();
            u.id = id;
            u.name = "user" + id;
            u.time = System.currentTimeMillis() / 1000;
            users.add(u);
        }
        return u;
    }

    public synchronized Video video(String vid) {
        for (Video v : videos) {
            if (v.vid.equals(vid)) {
                return v;
            }
        }
        return null;
    }

    public synchronized Topic topic(String id) {
        for (Topic t : topics) {
            if (t.id.equals(id)) {
                return t;
            }
        }
        return null;
    }

    /** The sticker of a pack in stickerPacks, or null. */
    public synchronized Sticker sticker(String packId, String symbol) {
        for (StickerPack p : stickerPacks) {
            for (Sticker st : p.id.equals(packId) ? p.stickers : new ArrayList<Sticker>()) {
                if (st.symbol.equals(symbol)) {
                    return st;
                }
            }
        }
        return null;
    }

    public synchronized Comment comment(String id) {
        for (Comment c : comments) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    public synchronized Session session(String id) {
        for (Session s : sessions) {
            if (s.id.equals(id)) {
                return s;
            }
        }
        return null;
    }

    public synchronized Track track(String id) {
        for (Track t : tracks) {
            if (t.id.equals(id)) {
                return t;
            }
        }
        return null;
    }

    public synchronized Live live(String pid) {
        for (Live l : lives) {
            if (l.pid.equals(pid)) {
                return l;
            }
        }
        return null;
    }

    public synchronized Music music(String id) {
        for (Music m : music) {
            if (m.id.equals(id)) {
                return m;
            }
        }
        return null;
    }

    public synchronized Set<String> followsOf(String userId) {
        Set<String> set = follows.get(userId);
        if (set == null) {
            set = new LinkedHashSet<>();
            follows.put(userId, set);
        }
        return set;
    }

    public synchronized List<String> followersOf(String userId) {
        List<String> result = new ArrayList<>();
        for (Map.Entry<String, Set<String>> e : follows.entrySet()) {
            if (e.getValue().contains(userId)) {
                result.add(e.getKey());
            }
        }
        return result;
    }

    /** Videos a viewer may see: public ones and the viewer's own. */
    public synchronized boolean visible(Video v, String viewer) {
        return v != null && (v.privacy == 0 || v.userId.equals(viewer));
    }

    public synchronized List<Video> videosOf(String userId, String viewer) {
        List<Video> result = new ArrayList<>();
        for (Video v : videos) {
            if (v.userId.equals(userId) && visible(v, viewer)) {
                result.add(v);
            }
        }
        result.sort((a, b) -> Long.compare(b.time, a.time));
        return result;
    }

    public synchronized List<Video> videosOfTopic(String topicId, String viewer) {
        List<Video> result = new ArrayList<>();
        for (Video v : videos) {
            if (v.topics.contains(topicId) && visible(v, viewer)) {
                result.add(v);
            }
        }
        result.sort((a, b) -> Long.compare(b.time, a.time));
        return result;
    }

    public synchronized List<Video> likedBy(String userId, String viewer) {
        List<Video> result = new ArrayList<>();
        for (Video v : videos) {
            if (v.likers.contains(userId) && visible(v, viewer)) {
                result.add(v);
            }
        }
        return result;
    }

    /** Top comments of a video, newest first. */
    public synchronized List<Comment> commentsOf(String vid) {
        List<Comment> result = new ArrayList<>();
        for (Comment c : comments) {
            if (vid.equals(c.vid) && c.parentId == null) {
                result.add(c);
            }
        }
        result.sort((a, b) -> Long.compare(b.time, a.time));
        return result;
    }

    /** Replies in the thread under a top comment, oldest first. */
    public synchronized List<Comment> repliesOf(String rootId) {
        List<Comment> result = new ArrayList<>();
        for (Comment c : comments) {
            if (rootId.equals(c.rootId)) {
                result.add(c);
            }
        }
        result.sort((a, b) -> Long.compare(a.time, b.time));
        return result;
    }

    public synchronized int commentCount(String vid) {
        int n = 0;
        for (Comment c : comments) {
            if (vid.equals(c.vid)) {
                n++;
            }
        }
        return n;
    }

    public synchronized List<Message> messagesOf(String sessionId) {
        List<Message> result = new ArrayList<>();
        for (Message m : messages) {
            if (sessionId.equals(m.sessionId)) {
                result.add(m);
            }
        }
        result.sort((a, b) -> Long.compare(b.time, a.time));
        return result;
    }

    /** Sessions the user takes part in, plus the system sessions, newest message first. */
    public synchronized List<Session> sessionsOf(String userId) {
        List<Session> result = new ArrayList<>();
        for (Session s : sessions) {
            if (s.users.isEmpty() || s.users.contains(userId)) {
                result.add(s);
            }
        }
        result.sort((a, b) -> Long.compare(lastTime(b.id), lastTime(a.id)));
        return result;
    }

    private long lastTime(String sessionId) {
        List<Message> list = messagesOf(sessionId);
        return list.isEmpty() ? 0 : list.get(0).time;
    }

    public synchronized int unread(String sessionId, String userId) {
        int n = 0;
        for (Message m : messages) {
            if (sessionId.equals(m.sessionId) && !m.read && !userId.equals(m.fromUserId)) {
                n++;
            }
        }
        return n;
    }
}
