// Stand-in for the app's server: builds the protocol structs (boards, posters, users, lines) from the data set.
package com.tencent.firevideo.server;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.protocol.qqfire_jce.AccountInfo;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.Attachment;
import com.tencent.firevideo.protocol.qqfire_jce.AttentItem;
import com.tencent.firevideo.protocol.qqfire_jce.CommentFeed;
import com.tencent.firevideo.protocol.qqfire_jce.CommentInfo;
import com.tencent.firevideo.protocol.qqfire_jce.DebugInfo;
import com.tencent.firevideo.protocol.qqfire_jce.Emoji;
import com.tencent.firevideo.protocol.qqfire_jce.IconTagText;
import com.tencent.firevideo.protocol.qqfire_jce.KVItem;
import com.tencent.firevideo.protocol.qqfire_jce.ONATeenagerModeTelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.ONATelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.Poster;
import com.tencent.firevideo.protocol.qqfire_jce.RelationItem;
import com.tencent.firevideo.protocol.qqfire_jce.ReplyFeed;
import com.tencent.firevideo.protocol.qqfire_jce.ShareItem;
import com.tencent.firevideo.protocol.qqfire_jce.TVKPlayFormatNode;
import com.tencent.firevideo.protocol.qqfire_jce.TVKPlayURLItem;
import com.tencent.firevideo.protocol.qqfire_jce.TVKPlayURLNode;
import com.tencent.firevideo.protocol.qqfire_jce.TVKPlayVideoNode;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.TempletItem;
import com.tencent.firevideo.protocol.qqfire_jce.TempletLine;
import com.tencent.firevideo.protocol.qqfire_jce.TopicTag;
import com.tencent.firevideo.protocol.qqfire_jce.UserInfo;
import com.tencent.firevideo.protocol.qqfire_jce.VideoItemData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/** Data set entities to protocol structs; every URL points back at this server. */
final class Structs {
    static final String SCHEME = "firevideo://v.qq.com/";
    /** Account type of a FireVideo id, as FollowManager builds relation keys ("type=50&id=..."). */
    static final int ACCOUNT_TYPE = 50;
    /** ONA view types (EONAViewType) the server sends. */
    static final int ONA_TITLE = 2500;
    static final int ONA_TELEVISION_BOARD = 2502;
    static final int ONA_TOPIC_TAG = 2505;
    static final int ONA_SEARCH_TOPIC = 2511;
    static final int ONA_SEARCH_ACTOR = 2512;
    static final int ONA_TEMPLATE_CATEGORY = 2518;
    static final int ONA_TEMPLATE = 2519;
    static final int ONA_TELEVISION_POSTER = 2539;
    static final int ONA_DETAIL_INTRO_INFO = 2541;
    static final int ONA_TEENAGER_BOARD = 2557;

    private static final AtomicLong LINE_ID = new AtomicLong(1);

    private final DataSet data;
    private final String base;

    Structs(DataSet data, String baseUrl) {
        this.data = data;
        this.base = baseUrl;
    }

    /** A path under data/files as a URL on this server; full URLs pass unchanged. */
    String url(String path) {
        if (path == null || path.isEmpty()) {
            return "";
        }
        if (path.contains("://")) {
            return path;
        }
        return base + (path.startsWith("/") ? path : "/" + path);
    }

    /** Percent-encodes a query value; a space is %20, as the app's Uri.decode reads it back ("+" stays "+" there). */
    static String enc(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Parses "a=b&c=d" (the data keys this server hands out). */
    static Map<String, String> params(String key) {
        Map<String, String> map = new LinkedHashMap<>();
        if (key == null) {
            return map;
        }
        for (String part : key.split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                map.put(part.substring(0, eq), part.substring(eq + 1));
            }
        }
        return map;
    }

    static Action action(String url) {
        Action a = new Action();
        a.url = url;
        a.reportKey = "";
        a.reportParams = "";
        return a;
    }

    static String videoKey(String vid) {
        return "vid=" + vid;
    }

    static String topicKey(String topicId) {
        return "topicId=" + topicId;
    }

    static String feedKey(String feedId) {
        return "feedId=" + feedId;
    }

    static String danmakuKey(String targetId) {
        return "dm=" + targetId;
    }

    static String relationKey(String userId) {
        return "type=" + ACCOUNT_TYPE + "&id=" + userId;
    }

    static Action videoAction(String vid) {
        return action(SCHEME + "VideoDetail?dataKey=" + enc(videoKey(vid)));
    }

    static Action userAction(String userId) {
        return action(SCHEME + "UserProfile?userId=" + enc(userId));
    }

    static Action topicAction(String topicId) {
        return action(SCHEME + "TopicDetail?dataKey=" + enc(topicKey(topicId)));
    }

    static Action searchAction(String word) {
        return action(SCHEME + "Search?keyword=" + enc(word));
    }

    static KVItem kv(String id, String value) {
        KVItem item = new KVItem();
        item.itemId = id;
        item.itemKey = id;
        item.itemValue = value == null ? "" : value;
        return item;
    }

    static AccountInfo account(String userId) {
        AccountInfo a = new AccountInfo();
        a.type = ACCOUNT_TYPE;
        a.id = userId;
        return a;
    }

    UserInfo userInfo(DataSet.User u) {
        UserInfo info = new UserInfo();
        info.account = account(u.id);
        info.userName = u.name;
        info.faceImageUrl = url(u.face);
        info.detailInfo = new ArrayList<>();
        info.detailInfo.add(kv("user_intro", u.signature));
        info.detailInfo.add(kv("user_gender", String.valueOf(u.gender)));
        info.detailInfo.add(kv("user_birthday", u.birthday));
        info.detailInfo.add(kv("user_city", u.city));
        info.detailInfo.add(kv("user_follower_num", String.valueOf(data.followersOf(u.id).size())));
        info.detailInfo.add(kv("user_following_num", String.valueOf(data.followsOf(u.id).size())));
        return info;
    }

    RelationItem relation(String viewer, String userId) {
        RelationItem r = new RelationItem();
        r.relationKey = relationKey(userId);
        r.fromMe = !viewer.isEmpty() && data.followsOf(viewer).contains(userId) ? 1 : 0;
        r.toMe = !viewer.isEmpty() && data.followsOf(userId).contains(viewer) ? 1 : 0;
        return r;
    }

    ActorInfo actor(String userId, String viewer) {
        DataSet.User u = data.user(userId);
        if (u == null) {
            u = new DataSet.User();
            u.id = userId;
            u.name = "";
        }
        ActorInfo a = new ActorInfo();
        a.userInfo = userInfo(u);
        a.action = userAction(u.id);
        a.actorTitle = u.name;
        a.relationItem = relation(viewer, u.id);
        return a;
    }

    ShareItem share(DataSet.Video v) {
        ShareItem s = new ShareItem();
        s.shareUrl = url("h5/share.html?vid=" + enc(v.vid));
        s.shareTitle = v.title;
        s.shareSubtitle = "";
        s.shareImgUrl = url(v.cover);
        s.shareDataKey = videoKey(v.vid);
        return s;
    }

    Poster poster(DataSet.Video v) {
        Poster p = new Poster();
        p.firstLine = v.title;
        DataSet.User owner = data.user(v.userId);
        p.secondLine = owner == null ? "" : owner.name;
        p.thirdLine = "";
        p.imageUrl = url(v.cover);
        p.action = videoAction(v.vid);
        p.reportKey = "";
        p.reportParams = "";
        p.playCountL = v.playCount;
        p.displayRatio = v.height == 0 ? 0 : (float) v.width / v.height;
        p.imageUrlRatio = p.displayRatio;
        return p;
    }

    VideoItemData videoItem(DataSet.Video v) {
        VideoItemData d = new VideoItemData();
        d.vid = v.vid;
        d.title = v.title;
        d.poster = poster(v);
        d.streamRatio = v.height == 0 ? 0 : (float) v.width / v.height;
        d.shareItem = share(v);
        d.DMContentKey = danmakuKey(v.vid);
        TVKPlayVideoNode node = new TVKPlayVideoNode();
        node.vid = v.vid;
        node.title = v.title;
        node.link = url(v.file);
        node.totalTime = v.duration;
        node.serverTime = System.currentTimeMillis() / 1000;
        TVKPlayFormatNode format = new TVKPlayFormatNode();
        format.name = "mp4";
        format.cname = "mp4";
        format.width = v.width;
        format.height = v.height;
        node.format = format;
        TVKPlayURLNode urls = new TVKPlayURLNode();
        urls.duration = v.duration;
        urls.keyID = v.vid;
        urls.urlList = new ArrayList<>();
        TVKPlayURLItem item = new TVKPlayURLItem();
        item.url = node.link;
        urls.urlList.add(item);
        node.urlnode = urls;
        d.vidNode = node;
        return d;
    }

    TelevisionBoard tvBoard(DataSet.Video v, String viewer) {
        TelevisionBoard tv = new TelevisionBoard();
        tv.poster = poster(v);
        tv.videoData = videoItem(v);
        tv.user = actor(v.userId, viewer);
        tv.shareItem = share(v);
        tv.timeStamp = v.time * 1000;
        tv.duration = v.duration;
        tv.privacyStatus = v.privacy;
        tv.auditStatus = v.auditStatus;
        AttentItem attent = new AttentItem();
        attent.attentKey = videoKey(v.vid);
        attent.attentState = !viewer.isEmpty() && v.likers.contains(viewer) ? 1 : 0;
        attent.count = v.likers.size();
        tv.attentInfo = attent;
        CommentInfo ci = new CommentInfo();
        ci.commentCount = data.commentCount(v.vid);
        ci.hotCommentKey = videoKey(v.vid);
        ci.action = action(SCHEME + "CommentList?dataKey=" + enc(videoKey(v.vid)) + "&postDataKey=" + enc(videoKey(v.vid)));
        tv.commentInfo = ci;
        tv.topicTags = new ArrayList<>();
        for (String id : v.topics) {
            DataSet.Topic t = data.topic(id);
            if (t != null) {
                tv.topicTags.add(topicTag(t));
            }
        }
        return tv;
    }

    ONATelevisionBoard board(DataSet.Video v, String viewer, int showType) {
        ONATelevisionBoard b = new ONATelevisionBoard();
        b.tvBoard = tvBoard(v, viewer);
        b.showType = showType;
        b.action = videoAction(v.vid);
        b.rcmdDatakey = videoKey(v.vid);
        b.tvbTagList = b.tvBoard.topicTags;
        return b;
    }

    TopicTag topicTag(DataSet.Topic t) {
        TopicTag tag = new TopicTag();
        tag.tagId = t.id;
        tag.text = t.title;
        tag.action = topicAction(t.id);
        tag.iconUrl = url(t.icon);
        tag.backgroundColor = t.themeColor == null ? "" : t.themeColor;
        return tag;
    }

    IconTagText iconText(String text, Action action, String img) {
        IconTagText t = new IconTagText();
        t.text = text;
        t.action = action;
        t.imgUrl = url(img);
        t.textColor = "";
        return t;
    }

    /** One feed line carrying a serialized ONA view struct; lines of one group share groupId. */
    static TempletLine line(int itemType, JceStruct view, String groupId) {
        TempletItem item = new TempletItem();
        item.itemType = itemType;
        item.data = StandInServer.toBytes(view);
        StandInServer.readBack(view.getClass(), item.data);
        item.debugInfo = new DebugInfo();
        item.reportKey = "";
        item.reportParams = "";
        TempletLine line = new TempletLine();
        line.lineId = groupId;
        line.groupId = groupId;
        line.item = item;
        line.increaseId = LINE_ID.getAndIncrement();
        return line;
    }

    ArrayList<TempletLine> boardLines(List<DataSet.Video> videos, String viewer, int showType) {
        ArrayList<TempletLine> lines = new ArrayList<>();
        for (DataSet.Video v : videos) {
            lines.add(line(ONA_TELEVISION_BOARD, board(v, viewer, showType), "video_" + v.vid));
        }
        return lines;
    }

    /** A teenager mode channel's feed: each video's board in the teenager mode cell. */
    ArrayList<TempletLine> teenagerLines(List<DataSet.Video> videos, String viewer) {
        ArrayList<TempletLine> lines = new ArrayList<>();
        for (DataSet.Video v : videos) {
            lines.add(line(ONA_TEENAGER_BOARD, new ONATeenagerModeTelevisionBoard(tvBoard(v, viewer)), "video_" + v.vid));
        }
        return lines;
    }

    CommentFeed commentFeed(DataSet.Comment c, String viewer, int previewReplies) {
        CommentFeed f = new CommentFeed();
        f.feedId = c.id;
        f.content = c.content;
        f.user = actor(c.userId, viewer);
        f.time = c.time * 1000;
        f.seq = c.id;
        f.dataKey = feedKey(c.id);
        f.likeCount = c.likers.size();
        f.isLike = !viewer.isEmpty() && c.likers.contains(viewer);
        List<DataSet.Comment> replies = data.repliesOf(c.id);
        f.commentCount = replies.size();
        f.comments = new ArrayList<>();
        for (int i = 0; i < replies.size() && i < previewReplies; i++) {
            f.comments.add(replyFeed(replies.get(i), viewer));
        }
        f.hasMoreComments = replies.size() > previewReplies;
        f.feedAction = action(SCHEME + "ReplyList?dataKey=" + enc(feedKey(c.id)));
        f.reportKey = "";
        f.reportParams = "";
        f.attachmentList = new ArrayList<>();
        for (String ref : c.stickers) {
            String[] pidSymbol = ref.split(" ", 2);
            DataSet.Sticker st = data.sticker(pidSymbol[0], pidSymbol[1]);
            if (st != null) {
                Attachment a = new Attachment();
                a.emoji = emoji(pidSymbol[0], st);
                a.url = a.emoji.sourceFileUrl;
                a.width = 100;
                a.height = 100;
                f.attachmentList.add(a);
            }
        }
        return f;
    }

    /** A large-pack sticker: a picture (type 3) that a comment carries as an attachment. */
    Emoji emoji(String packId, DataSet.Sticker s) {
        Emoji e = new Emoji();
        e.pid = packId;
        e.type = 3;
        e.symbol = s.symbol;
        e.tips = s.tips;
        e.sourceFileUrl = url(s.file);
        e.previewFileUrl = e.sourceFileUrl;
        return e;
    }

    ReplyFeed replyFeed(DataSet.Comment c, String viewer) {
        ReplyFeed r = new ReplyFeed();
        r.feedId = c.id;
        r.content = c.content;
        r.time = c.time * 1000;
        r.userInfo = actor(c.userId, viewer);
        r.parentCommentId = c.parentId;
        r.rootCommentId = c.rootId;
        r.seq = c.id;
        r.dataKey = feedKey(c.id);
        r.likeCount = c.likers.size();
        r.isLike = !viewer.isEmpty() && c.likers.contains(viewer);
        DataSet.Comment parent = data.comment(c.parentId);
        if (parent != null && !parent.id.equals(c.rootId)) {
            r.repliedUserInfo = actor(parent.userId, viewer);
        }
        r.reportKey = "";
        r.reportParams = "";
        return r;
    }
}
