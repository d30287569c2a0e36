/*
 * Holds display and playback data for one video. Text and image fields are copied once from a
 * PlayerInfoBuilder; a few stay mutable afterwards (type, fallback title, summary, extra,
 * recommendation card, placeholder, start position). It also holds a string-keyed extras map that
 * is the builder's own map instance. getDisplayTitle picks the first usable title. The start
 * position is taken from an explicit value or, failing that, from the skipStart of the episode
 * board stored in extra. PlayerExtra is a nested bag of public fields with no behavior; this class
 * reads only its televisionBoard.
 */
package com.tencent.firevideo.modules.player;

import android.graphics.drawable.Drawable;
import android.support.v4.util.ArrayMap;

import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.AttentItem;
import com.tencent.firevideo.protocol.qqfire_jce.AttentRcmdCard;
import com.tencent.firevideo.protocol.qqfire_jce.CommentInfo;
import com.tencent.firevideo.protocol.qqfire_jce.Poster;
import com.tencent.firevideo.protocol.qqfire_jce.ShareItem;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.TopicTag;
import com.tencent.firevideo.protocol.qqfire_jce.TrackInfo;
import com.tencent.firevideo.protocol.qqfire_jce.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放器需要的数据
 */
public class PlayerInfo {

    private String title;
    private String subtitle;
    private String imageUrl;
    private String shareUrl;
    /**
     * Read by isVertical, where only the value 1 counts; the builder default is 0.
     */
    private int type;
    /**
     * Last resort of getDisplayTitle, used when both title and imageUrl are null or empty.
     */
    private String fallbackTitle;
    private PlayerExtra extra;
    /**
     * Not copied from the builder, so it stays null until setRcmdCard is called.
     */
    private AttentRcmdCard rcmdCard;
    /**
     * Not set by the constructor, so it starts at 0 until one of the start-position methods writes
     * it. A later call that finds no usable value leaves it unchanged rather than resetting it.
     */
    private long startPosition;
    private String introduction; // 简介
    private String summary; // 短简介
    private Poster posterImage;
    private Poster backgroundPoster;
    private String tag;
    private String category;
    private String pageTitle;
    private String channelName;
    private String source;
    private String origin;

    /**
     * Only set through setPlaceholder; the builder has no path for it.
     */
    private Drawable placeholder;

    /**
     * The very map the builder holds, so it is non-null for instances built through
     * PlayerInfoBuilder.
     */
    private ArrayMap<String, Object> extras;

    /**
     * Package-private, so outside code gets instances through PlayerInfo.builder().build(). Each
     * field takes the builder's current value at build time. extras shares the builder's map, so
     * putExtra calls on the same builder after build() also show up here.
     */
    PlayerInfo(PlayerInfoBuilder builder) {
        this.title = builder.title;
        this.subtitle = builder.subtitle;
        this.imageUrl = builder.imageUrl;
        this.shareUrl = builder.shareUrl;
        this.type = builder.type;
        this.fallbackTitle = builder.fallbackTitle;
        this.introduction = builder.introduction;
        this.summary = builder.summary;
        this.category = builder.category;
        this.posterImage = builder.posterImage;
        this.backgroundPoster = builder.backgroundPoster;
        this.tag = builder.tag;
        this.pageTitle = builder.pageTitle;
        this.channelName = builder.channelName;
        this.source = builder.source;
        this.origin = builder.origin;
        this.extras = builder.extras;
        this.extra = builder.extra;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Example: title "" and imageUrl "a.jpg" return "a.jpg". If title and imageUrl are both null
     * or empty, fallbackTitle is returned, which may itself be null.
     */
    public String getDisplayTitle() {
        if (title != null && title.length() > 0) {
            return title;
        }
        if (imageUrl != null && imageUrl.length() > 0) {
            return imageUrl;
        }
        return fallbackTitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
    public void setFallbackTitle(String title) {
        this.fallbackTitle = title;
    }

    public String getFallbackTitle() {
        return fallbackTitle;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTag() {
        return tag;
    }

    public String getCategory() {
        return pageTitle;
    }

    public String getChannelName() {
        return channelName;
    }

    /**
     * True only when type is exactly 1; the default 0 and every other value give false.
     */
    public boolean isVertical() {
        return type == 1;
    }

    public PlayerExtra getExtra() {
        return extra;
    }

    public void setExtra(PlayerExtra extra) {
        this.extra = extra;
    }

    public AttentRcmdCard getRcmdCard() {
        return rcmdCard;
    }

    public void setRcmdCard(AttentRcmdCard rcmdCard) {
        this.rcmdCard = rcmdCard;
    }

    /**
     * 根据传入的startPostion，控制播放进度
     * <br>
     * 1. 如果传入值为空或者-1，跳过此项
     * <br>
     * 2. 否则，设置到内部属性中
     * @param startPosition
     */
    public void setStartPosition(Long startPosition) {
        // Passes no board, so null or -1 leaves the current value in place instead of falling back
        // to skipStart.
        resolveStartPosition(startPosition, null);
    }

    public void resetStartPosition() {
        // Always passes a null position, forcing the board fallback. The value becomes
        // extra.televisionBoard.videoData.skipStart when extra, its televisionBoard and videoData
        // are all non-null; otherwise the old value stays and is not reset to 0.
        resolveStartPosition(null, extra == null ? null : extra.televisionBoard);
    }

    /**
     * 解析出从哪里开始播放
     * <ol>
     * <li>如果传入了有效的值，使用传入的值</li>
     * <li>如果没有，使用televisionBoard标识的值</li>
     * </ol>
     *
     * @param startPosition   传入的值
     * @param televisionBoard 播放数据
     */
    public void resolveStartPosition(Long startPosition, TelevisionBoard televisionBoard) {
        //优先使用传入的值
        if (startPosition == null || startPosition == -1) {
            // The null test in the condition above comes before the -1 comparison, so a null Long
            // is never unboxed. Example: (-1, board whose videoData.skipStart is 30) sets 30, and
            // (null, null) changes nothing.
            if (televisionBoard != null && televisionBoard.videoData != null) {
                this.startPosition = televisionBoard.videoData.skipStart;
            }
        } else {
            // An explicit value wins over any board: (5000, board) sets 5000, and an explicit 0 is
            // kept as a real start.
            this.startPosition = startPosition;
        }
    }

    public long getStartPosition() {
        return startPosition;
    }

    /**
     * Each call returns a fresh builder with its own empty extras map.
     */
    public static PlayerInfoBuilder builder() {
        return new PlayerInfoBuilder();
    }

    public Drawable getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(Drawable placeholder) {
        this.placeholder = placeholder;
    }

    public String getString(String key) {
        // Uses null as the default, so a missing key returns null.
        return getString(key, null);
    }

    public String getString(String key, String defValue) {
        // A key that is absent or mapped to null returns defValue.
        Object data = extras.get(key);
        try {
            // A non-String value makes the cast throw ClassCastException. That exception is
            // swallowed, so defValue is returned: extras {"k": 5} with getString("k", "x") gives
            // "x".
            String stringValue = data == null ? defValue : (String) data;
            return stringValue;
        } catch (ClassCastException e) {
        }
        return defValue;
    }

    /**
     * Plain mutable holder of public fields with no logic. Within PlayerInfo only televisionBoard
     * is read, by resetStartPosition, so filling the other TelevisionBoard fields does not affect
     * the start position.
     */
    public static class PlayerExtra {
        public TelevisionBoard board;
        public TelevisionBoard tvBoard;
        public TelevisionBoard extras;
        public TelevisionBoard videoItem;
        public TelevisionBoard videoData;
        public ActorInfo user;
        public ActorInfo actor;
        public ActorInfo relation;
        public UserInfo avatarUser;
        public TrackInfo actorDetail;
        public AttentItem attentInfo;
        public ShareItem shareInfo;
        public ShareItem posterImage;
        public Action posterAction;
        public Action reportParams;
        public Action reportExtra;
        public Action reportData;
        public Action actionValue;
        public Action actionReportData;
        public List<TopicTag> extra;
        public CharSequence pageTitle;
        public String title;
        public String id;
        public String videoId;
        public String userId;
        public String ownerId;
        public String selfUid;
        public String imageUrl;
        public String faceImageUrl;
        public String userName;
        public String accountId;
        public String followerText;
        public String reportKey;
        public String debugInfo;
        public String debugText;
        public int accountType;
        public int relationToMe;
        public int relationFromMe;
        public int status;
        public int auditStatus;
        public int privacyStatus;
        public int privacy;
        public int privacyType;
        public int specialFlag;
        public int extraFlag;
        public int errorInfo;
        public int blockType;
        public int forbidStatus;
        public int attentFlag;
        public int isPick;
        public int itemType;
        public int topOffset;
        public int videoLeft;
        public int videoTop;
        public boolean heightUnknown;
        /** The live room is shown in portrait (FireLivePresenter). */
        public boolean isPortrait;
        public boolean showCopyLink;
        public boolean fromUserPage;
        public boolean fromActorPage;
        public boolean formalStyle;
        public boolean fromVideoDetail;
        public boolean shareDislikeShown;
        public boolean self;
        public boolean commentEnabled;
        public String userTags;
        public Object detailItem;
        public List<TopicTag> titleTopicTags;
        public UserInfo userInfo;
        public String nickname;
        public String url;
        public String avatar;
        public Action action;
        public int width;
        public int height;
        public boolean enabled;

        public int count;
        public ShareItem shareItem;
        public ArrayList<TopicTag> topicTags;

        public CommentInfo commentInfo;
        public ArrayList<TopicTag> hotTags;
        public boolean loaded;
        public Object payload;

        public ActorInfo actorInfo;
        public int rank;
        public String name;

        public boolean selected;
        public int index;
        public int total;
        public TelevisionBoard televisionBoard;

        public int position;

        public String key;
        public boolean hidden;

        public AttentItem attentItem;
        public String label;
        public String text;

        public CharSequence description;
        public int level;
        public TrackInfo trackInfo;
    }
}
