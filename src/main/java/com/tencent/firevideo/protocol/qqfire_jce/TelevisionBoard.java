/*
 * Describes one board record as a flat set of 28 fields and converts it to and from the JCE tagged
 * binary format. Each field has a fixed tag from 0 to 27, and the tags follow the field
 * declaration order. writeTo emits the fields in ascending tag order. Object fields are skipped
 * when null, and primitive fields are always written. readFrom reads the same tags back, with tag
 * 0 marked as required and the rest as optional. The static cache_* objects are built once in the
 * static initializer and passed to the input stream as type templates for the object, list and map
 * fields.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The class is final and extends JceStruct, so the stream classes can nest it inside other
 * structs. Its wire layout is defined entirely by the tag numbers in writeTo and readFrom. A new
 * field needs an unused tag, here 28, and that tag must be added to both methods. Reusing or
 * renumbering a tag would make data written by one side be read into the wrong field by the other.
 */
public final class TelevisionBoard extends JceStruct {
    /**
     * These static templates are shared by every instance and are only ever passed to the input
     * stream's read calls. Each one tells the stream which type to build for its tag, so its class
     * must match the field's declared type. The casts in readFrom depend on that match.
     */
    static Poster cache_poster;
    static VideoItemData cache_videoData;
    static AttentItem cache_attentInfo;
    static ShareItem cache_shareItem;
    static ActorInfo cache_user;
    /**
     * Every list template gets exactly one element in the static initializer. That element gives
     * the reader a concrete element type, such as TopicTag here, to decode each list entry into.
     * An empty template would carry no element type at all.
     */
    static ArrayList<TopicTag> cache_topicTags;
    static CommentInfo cache_commentInfo;
    static AtlasList cache_atlasList;
    static ArrayList<PendantItem> cache_pendantList;
    static LiveVideoItemData cache_liveItemData;
    static ArrayList<KVItem> cache_extraInfo;
    static YooTabModuleList cache_tabModuleList;
    static IconTagText cache_rcmdInfo;
    static InteractVideoInfo cache_interactInfo;
    static CoverItemData cache_convergeInfo;
    /**
     * The map template gets a single String-to-String entry in the static initializer, so the
     * reader knows the key and value types for tag 25.
     */
    static Map<String, String> cache_extraData;
    static ArrayList<VideoInterestTag> cache_interestTagList;
    /**
     * Tag 0 is the only field that readFrom reads as required, and writeTo writes it without a
     * null check. Every other object field below is optional in both directions.
     */
    public Poster poster = null;
    public VideoItemData videoData = null;
    /**
     * This is the only field whose initializer is not zero, false or null. A board built by the
     * default constructor, or by any constructor that stops before this parameter, therefore
     * reports true here. readFrom keeps this default when tag 2 is missing, because it passes the
     * current value as the fallback.
     */
    public boolean isAutoPlayer = true;
    public boolean isLoopPlayBack = false;
    public AttentItem attentInfo = null;
    public ShareItem shareItem = null;
    /**
     * Like every primitive field, this long at tag 6 is written on every call to writeTo, even
     * when it holds 0. A reader cannot tell an explicit 0 from a value that was never set.
     */
    public long timeStamp = 0;
    public ActorInfo user = null;
    public ArrayList<TopicTag> topicTags = null;
    public CommentInfo commentInfo = null;
    public AtlasList atlasList = null;
    /**
     * Both status ints, at tags 11 and 12, are always serialized. No range is enforced anywhere in
     * this class, so any int value round-trips unchanged.
     */
    public int auditStatus = 0;
    public int privacyStatus = 0;
    /**
     * This long at tag 13 is independent of any length held inside videoData or liveItemData.
     * Nothing here keeps the two in sync.
     */
    public long duration = 0;
    public ArrayList<PendantItem> pendantList = null;
    /**
     * This int at tag 15 is always written. This class does not use it to decide which of the
     * optional object fields are filled in.
     */
    public int dataType = 0;
    public LiveVideoItemData liveItemData = null;
    public int videoType = 0;
    public ArrayList<KVItem> extraInfo = null;
    public YooTabModuleList tabModuleList = null;
    public IconTagText rcmdInfo = null;
    public int tvType = 0;
    public InteractVideoInfo interactInfo = null;
    public int abilityType = 0;
    public CoverItemData convergeInfo = null;
    public Map<String, String> extraData = null;
    /**
     * This is a plain int at tag 26, and it is written on every call. This class never reads or
     * combines any of its bits.
     */
    public int banInteractItemMask = 0;
    /**
     * This is the highest tag in use, 27, and it is both the last field written and the last field
     * read.
     */
    public ArrayList<VideoInterestTag> interestTagList = null;

    /**
     * Leaves every field at its initializer: objects null, numbers 0, isLoopPlayBack false and
     * isAutoPlayer true. This is the form readFrom fills in. An instance left like this still has
     * a null poster, even though tag 0 is read as required.
     */
    public TelevisionBoard() {
    }

    /**
     * The constructors form a chain in which each one takes the previous one's parameters plus the
     * next field in tag order. Any field past the last parameter keeps its initializer. For
     * example, new TelevisionBoard(p, v) sets tags 0 and 1 and leaves isAutoPlayer true and
     * timeStamp 0.
     */
    public TelevisionBoard(Poster poster) {
        this.poster = poster;
    }

    public TelevisionBoard(Poster poster, VideoItemData videoData) {
        this.poster = poster;
        this.videoData = videoData;
    }

    /**
     * A caller who wants isAutoPlayer false must use this constructor or a longer one, or assign
     * the field afterwards. Every shorter overload leaves it true.
     */
    public TelevisionBoard(Poster poster, VideoItemData videoData, boolean isAutoPlayer) {
        this.poster = poster;
        this.videoData = videoData;
        this.isAutoPlayer = isAutoPlayer;
    }

    public TelevisionBoard(Poster poster, VideoItemData videoData, boolean isAutoPlayer, boolean isLoopPlayBack) {
        this.poster = poster;
        this.videoData = videoData;
        this.isAutoPlayer = isAutoPlayer;
        this.isLoopPlayBack = isLoopPlayBack;
    }

    public TelevisionBoard(Poster poster, VideoItemData videoData, boolean isAutoPlayer, boolean isLoopPlayBack, AttentItem attentInfo) {
        this.poster = poster;
        this.videoData = videoData;
        this.isAutoPlayer = isAutoPlayer;
        this.isLoopPlayBack = isLoopPlayBack;
        this.attentInfo = attentInfo;
    }

    /**
     * References are stored exactly as passed. The constructors make no null checks, so any object
     * argument may be null, and writeTo will then omit that tag.
     */
    public TelevisionBoard(Poster poster, VideoItemData videoData, boolean isAutoPlayer, boolean isLoopPlayBack, AttentItem attentInfo, ShareItem shareItem) {
        this.poster = poster;
        this.videoData = videoData;
        this.isAutoPlayer = isAutoPlayer;
        this.isLoopPlayBack = isLoopPlayBack;
        this.attentInfo = attentInfo;
        this.shareItem = shareItem;
    }

    /**
     * The first long parameter in the chain, mapped to tag 6. Because timeStamp and duration are
     * both long, an argument placed in the wrong slot still compiles.
     */
    public TelevisionBoard(Poster poster, VideoItemData videoData, boolean isAutoPlayer, boolean isLoopPlayBack, AttentItem attentInfo, ShareItem shareItem, long timeStamp) {
        this.poster = poster;
        this.videoData = videoData;
        this.isAutoPlayer = isAutoPlayer;
        this.isLoopPlayBack = isLoopPlayBack;
        this.attentInfo = attentInfo;
        this.shareItem = shareItem;
        this.timeStamp = timeStamp;
    }

    public TelevisionBoard(Poster poster, VideoItemData videoData, boolean isAutoPlayer, boolean isLoopPlayBack, AttentItem attentInfo, ShareItem shareItem, long timeStamp, ActorInfo user) {
        this.poster = poster;
        this.videoData = videoData;
        this.isAutoPlayer = isAutoPlayer;
        this.isLoopPlayBack = isLoopPlayBack;
        this.attentInfo = attentInfo;
        this.shareItem = shareItem;
        this.timeStamp = timeStamp;
        this.user = user;
    }

    /**
     * From here on the constructors take an ArrayList field. The list object is assigned directly,
     * so a caller who later changes that list also changes what writeTo sends.
     */
    public TelevisionBoard(Poster poster, VideoItemData videoData, boolean isAutoPlayer, boolean isLoopPlayBack, AttentItem attentInfo, ShareItem shareItem, long timeStamp, ActorInfo user, ArrayList<TopicTag> topicTags) {
        this.poster = poster;
        this.videoData = videoData;
        this.isAutoPlayer = isAutoPlayer;
        this.isLoopPlayBack = isLoopPlayBack;
        this.attentInfo = attentInfo;
        this.shareItem = shareItem;
        this.timeStamp = timeStamp;
        this.user = user;
        this.topicTags = topicTags;
    }

    public TelevisionBoard(Poster poster, VideoItemData videoData, boolean isAutoPlayer, boolean isLoopPlayBack, AttentItem attentInfo, ShareItem shareItem, long timeStamp, ActorInfo user, ArrayList<TopicTag> topicTags, CommentInfo commentInfo) {
        this.poster = poster;
        this.videoData = videoData;
        this.isAutoPlayer = isAutoPlayer;
        this.isLoopPlayBack = isLoopPlayBack;
        this.attentInfo = attentInfo;
        this.shareItem = shareItem;
        this.timeStamp = timeStamp;
        this.user = user;
        this.topicTags = topicTags;
        this.commentInfo = commentInfo;
    }

    public TelevisionBoard(Poster poster, VideoItemData videoData, boolean isAutoPlayer, boolean isLoopPlayBack, AttentItem attentInfo, ShareItem shareItem, long timeStamp, ActorInfo user, ArrayList<TopicTag> topicTags, CommentInfo commentInfo, AtlasList atlasList) {
        this.poster = poster;
        this.videoData = videoData;
        this.isAutoPlayer = isAutoPlayer;
        this.isLoopPlayBack = isLoopPlayBack;
        this.attentInfo = attentInfo;
        this.shareItem = shareItem;
        this.timeStamp = timeStamp;
        this.user = user;
        this.topicTags = topicTags;
        this.commentInfo = commentInfo;
        this.atlasList = atlasList;
    }

    /**
     * From this overload onward, several int parameters sit side by side: auditStatus,
     * privacyStatus, and later dataType, videoType, tvType and abilityType. Swapping two of them
     * compiles silently and sends the values under the wrong tags.
     */
    public TelevisionBoard(Poster poster, VideoItemData videoData, boolean isAutoPlayer, boolean isLoopPlayBack, AttentItem attentInfo, ShareItem shareItem, long timeStamp, ActorInfo user, ArrayList<TopicTag> topicTags, CommentInfo commentInfo, AtlasList atlasList, int auditStatus) {
        this.poster = poster;
        this.videoData = videoData;
        this.isAutoPlayer = isAutoPlayer;
        this.isLoopPlayBack = isLoopPlayBack;
        this.attentInfo = attentInfo;
        this.shareItem = shareItem;
        this.timeStamp = timeStamp;
        this.user = user;
        this.topicTags = topicTags;
        this.commentInfo = commentInfo;
        this.atlasList = atlasList;
        this.auditStatus = auditStatus;
    }

    public TelevisionBoard(Poster poster, VideoItemData videoData, boolean isAutoPlayer, boolean isLoopPlayBack, AttentItem attentInfo, ShareItem shareItem, long timeStamp, ActorInfo user, ArrayList<TopicTag> topicTags, CommentInfo commentInfo, AtlasList atlasList, int auditStatus, int privacyStatus) {
        this.poster = poster;
        this.videoData = videoData;
        this.isAutoPlayer = isAutoPlayer;
        this.isLoopPlayBack = isLoopPlayBack;
        this.attentInfo = attentInfo;
        this.shareItem = shareItem;
        this.timeStamp = timeStamp;
        this.user = user;
        this.topicTags = topicTags;
        this.commentInfo = commentInfo;
        this.atlasList = atlasList;
        this.auditStatus = auditStatus;
        this.privacyStatus = privacyStatus;
    }

    public TelevisionBoard(Poster poster, VideoItemData videoData, boolean isAutoPlayer, boolean isLoopPlayBack, AttentItem attentInfo, ShareItem shareItem, long timeStamp, ActorInfo user, ArrayList<TopicTag> topicTags, CommentInfo commentInfo, AtlasList atlasList, int auditStatus, int privacyStatus, long duration) {
        this.poster = poster;
        this.videoData = videoData;
        this.isAutoPlayer = isAutoPlayer;
        this.isLoopPlayBack = isLoopPlayBack;
        this.attentInfo = attentInfo;
        this.shareItem = shareItem;
        this.timeStamp = timeStamp;
        this.user = user;
        this.topicTags = topicTags;
        this.commentInfo = commentInfo;
        this.atlasList = atlasList;
        this.auditStatus = auditStatus;
        this.privacyStatus = privacyStatus;
        this.duration = duration;
    }

    public TelevisionBoard(Poster poster, VideoItemData videoData, boolean isAutoPlayer, boolean isLoopPlayBack, AttentItem attentInfo, ShareItem shareItem, long timeStamp, ActorInfo user, ArrayList<TopicTag> topicTags, CommentInfo commentInfo, AtlasList atlasList, int auditStatus, int privacyStatus, long duration, ArrayList<PendantItem> pendantList) {
        this.poster = poster;
        this.videoData = videoData;
        this.isAutoPlayer = isAutoPlayer;
        this.isLoopPlayBack = isLoopPlayBack;
        this.attentInfo = attentInfo;
        this.shareItem = shareItem;
        this.timeStamp = timeStamp;
        this.user = user;
        this.topicTags = topicTags;
        this.commentInfo = commentInfo;
        this.atlasList = atlasList;
        this.auditStatus = auditStatus;
        this.privacyStatus = privacyStatus;
        this.duration = duration;
        this.pendantList = pendantList;
    }

    /**
     * Adds dataType, tag 15, as the sixteenth parameter. The parameter order keeps matching the
     * tag order exactly.
     */
    public TelevisionBoard(Poster poster, VideoItemData videoData, boolean isAutoPlayer, boolean isLoopPlayBack, AttentItem attentInfo, ShareItem shareItem, long timeStamp, ActorInfo user, ArrayList<TopicTag> topicTags, CommentInfo commentInfo, AtlasList atlasList, int auditStatus, int privacyStatus, long duration, ArrayList<PendantItem> pendantList, int dataType) {
        this.poster = poster;
        this.videoData = videoData;
        this.isAutoPlayer = isAutoPlayer;
        this.isLoopPlayBack = isLoopPlayBack;
        this.attentInfo = attentInfo;
        this.shareItem = shareItem;
        this.timeStamp = timeStamp;
        this.user = user;
        this.topicTags = topicTags;
        this.commentInfo = commentInfo;
        this.atlasList = atlasList;
        this.auditStatus = auditStatus;
        this.privacyStatus = privacyStatus;
        this.duration = duration;
        this.pendantList = pendantList;
        this.dataType = dataType;
    }

    public TelevisionBoard(Poster poster, VideoItemData videoData, boolean isAutoPlayer, boolean isLoopPlayBack, AttentItem attentInfo, ShareItem shareItem, long timeStamp, ActorInfo user, ArrayList<TopicTag> topicTags, CommentInfo commentInfo, AtlasList atlasList, int auditStatus, int privacyStatus, long duration, ArrayList<PendantItem> pendantList, int dataType, LiveVideoItemData liveItemData) {
        this.poster = poster;
        this.videoData = videoData;
        this.isAutoPlayer = isAutoPlayer;
        this.isLoopPlayBack = isLoopPlayBack;
        this.attentInfo = attentInfo;
        this.shareItem = shareItem;
        this.timeStamp = timeStamp;
        this.user = user;
        this.topicTags = topicTags;
        this.commentInfo = commentInfo;
        this.atlasList = atlasList;
        this.auditStatus = auditStatus;
        this.privacyStatus = privacyStatus;
        this.duration = duration;
        this.pendantList = pendantList;
        this.dataType = dataType;
        this.liveItemData = liveItemData;
    }

    /**
     * The eighteenth parameter, videoType, maps to tag 17 and is an int. That places it right
     * after the liveItemData object parameter.
     */
    public TelevisionBoard(Poster poster, VideoItemData videoData, boolean isAutoPlayer, boolean isLoopPlayBack, AttentItem attentInfo, ShareItem shareItem, long timeStamp, ActorInfo user, ArrayList<TopicTag> topicTags, CommentInfo commentInfo, AtlasList atlasList, int auditStatus, int privacyStatus, long duration, ArrayList<PendantItem> pendantList, int dataType, LiveVideoItemData liveItemData, int videoType) {
        this.poster = poster;
        this.videoData = videoData;
        this.isAutoPlayer = isAutoPlayer;
        this.isLoopPlayBack = isLoopPlayBack;
        this.attentInfo = attentInfo;
        this.shareItem = shareItem;
        this.timeStamp = timeStamp;
        this.user = user;
        this.topicTags = topicTags;
        this.commentInfo = commentInfo;
        this.atlasList = atlasList;
        this.auditStatus = auditStatus;
        this.privacyStatus = privacyStatus;
        this.duration = duration;
        this.pendantList = pendantList;
        this.dataType = dataType;
        this.liveItemData = liveItemData;
        this.videoType = videoType;
    }

    public TelevisionBoard(Poster poster, VideoItemData videoData, boolean isAutoPlayer, boolean isLoopPlayBack, AttentItem attentInfo, ShareItem shareItem, long timeStamp, ActorInfo user, ArrayList<TopicTag> topicTags, CommentInfo commentInfo, AtlasList atlasList, int auditStatus, int privacyStatus, long duration, ArrayList<PendantItem> pendantList, int dataType, LiveVideoItemData liveItemData, int videoType, ArrayList<KVItem> extraInfo) {
        this.poster = poster;
        this.videoData = videoData;
        this.isAutoPlayer = isAutoPlayer;
        this.isLoopPlayBack = isLoopPlayBack;
        this.attentInfo = attentInfo;
        this.shareItem = shareItem;
        this.timeStamp = timeStamp;
        this.user = user;
        this.topicTags = topicTags;
        this.commentInfo = commentInfo;
        this.atlasList = atlasList;
        this.auditStatus = auditStatus;
        this.privacyStatus = privacyStatus;
        this.duration = duration;
        this.pendantList = pendantList;
        this.dataType = dataType;
        this.liveItemData = liveItemData;
        this.videoType = videoType;
        this.extraInfo = extraInfo;
    }

    public TelevisionBoard(Poster poster, VideoItemData videoData, boolean isAutoPlayer, boolean isLoopPlayBack, AttentItem attentInfo, ShareItem shareItem, long timeStamp, ActorInfo user, ArrayList<TopicTag> topicTags, CommentInfo commentInfo, AtlasList atlasList, int auditStatus, int privacyStatus, long duration, ArrayList<PendantItem> pendantList, int dataType, LiveVideoItemData liveItemData, int videoType, ArrayList<KVItem> extraInfo, YooTabModuleList tabModuleList) {
        this.poster = poster;
        this.videoData = videoData;
        this.isAutoPlayer = isAutoPlayer;
        this.isLoopPlayBack = isLoopPlayBack;
        this.attentInfo = attentInfo;
        this.shareItem = shareItem;
        this.timeStamp = timeStamp;
        this.user = user;
        this.topicTags = topicTags;
        this.commentInfo = commentInfo;
        this.atlasList = atlasList;
        this.auditStatus = auditStatus;
        this.privacyStatus = privacyStatus;
        this.duration = duration;
        this.pendantList = pendantList;
        this.dataType = dataType;
        this.liveItemData = liveItemData;
        this.videoType = videoType;
        this.extraInfo = extraInfo;
        this.tabModuleList = tabModuleList;
    }

    public TelevisionBoard(Poster poster, VideoItemData videoData, boolean isAutoPlayer, boolean isLoopPlayBack, AttentItem attentInfo, ShareItem shareItem, long timeStamp, ActorInfo user, ArrayList<TopicTag> topicTags, CommentInfo commentInfo, AtlasList atlasList, int auditStatus, int privacyStatus, long duration, ArrayList<PendantItem> pendantList, int dataType, LiveVideoItemData liveItemData, int videoType, ArrayList<KVItem> extraInfo, YooTabModuleList tabModuleList, IconTagText rcmdInfo) {
        this.poster = poster;
        this.videoData = videoData;
        this.isAutoPlayer = isAutoPlayer;
        this.isLoopPlayBack = isLoopPlayBack;
        this.attentInfo = attentInfo;
        this.shareItem = shareItem;
        this.timeStamp = timeStamp;
        this.user = user;
        this.topicTags = topicTags;
        this.commentInfo = commentInfo;
        this.atlasList = atlasList;
        this.auditStatus = auditStatus;
        this.privacyStatus = privacyStatus;
        this.duration = duration;
        this.pendantList = pendantList;
        this.dataType = dataType;
        this.liveItemData = liveItemData;
        this.videoType = videoType;
        this.extraInfo = extraInfo;
        this.tabModuleList = tabModuleList;
        this.rcmdInfo = rcmdInfo;
    }

    /**
     * tvType, tag 21, is the twenty-second parameter. A maintainer tracing a wire field can count
     * parameters from zero to get its tag.
     */
    public TelevisionBoard(Poster poster, VideoItemData videoData, boolean isAutoPlayer, boolean isLoopPlayBack, AttentItem attentInfo, ShareItem shareItem, long timeStamp, ActorInfo user, ArrayList<TopicTag> topicTags, CommentInfo commentInfo, AtlasList atlasList, int auditStatus, int privacyStatus, long duration, ArrayList<PendantItem> pendantList, int dataType, LiveVideoItemData liveItemData, int videoType, ArrayList<KVItem> extraInfo, YooTabModuleList tabModuleList, IconTagText rcmdInfo, int tvType) {
        this.poster = poster;
        this.videoData = videoData;
        this.isAutoPlayer = isAutoPlayer;
        this.isLoopPlayBack = isLoopPlayBack;
        this.attentInfo = attentInfo;
        this.shareItem = shareItem;
        this.timeStamp = timeStamp;
        this.user = user;
        this.topicTags = topicTags;
        this.commentInfo = commentInfo;
        this.atlasList = atlasList;
        this.auditStatus = auditStatus;
        this.privacyStatus = privacyStatus;
        this.duration = duration;
        this.pendantList = pendantList;
        this.dataType = dataType;
        this.liveItemData = liveItemData;
        this.videoType = videoType;
        this.extraInfo = extraInfo;
        this.tabModuleList = tabModuleList;
        this.rcmdInfo = rcmdInfo;
        this.tvType = tvType;
    }

    public TelevisionBoard(Poster poster, VideoItemData videoData, boolean isAutoPlayer, boolean isLoopPlayBack, AttentItem attentInfo, ShareItem shareItem, long timeStamp, ActorInfo user, ArrayList<TopicTag> topicTags, CommentInfo commentInfo, AtlasList atlasList, int auditStatus, int privacyStatus, long duration, ArrayList<PendantItem> pendantList, int dataType, LiveVideoItemData liveItemData, int videoType, ArrayList<KVItem> extraInfo, YooTabModuleList tabModuleList, IconTagText rcmdInfo, int tvType, InteractVideoInfo interactInfo) {
        this.poster = poster;
        this.videoData = videoData;
        this.isAutoPlayer = isAutoPlayer;
        this.isLoopPlayBack = isLoopPlayBack;
        this.attentInfo = attentInfo;
        this.shareItem = shareItem;
        this.timeStamp = timeStamp;
        this.user = user;
        this.topicTags = topicTags;
        this.commentInfo = commentInfo;
        this.atlasList = atlasList;
        this.auditStatus = auditStatus;
        this.privacyStatus = privacyStatus;
        this.duration = duration;
        this.pendantList = pendantList;
        this.dataType = dataType;
        this.liveItemData = liveItemData;
        this.videoType = videoType;
        this.extraInfo = extraInfo;
        this.tabModuleList = tabModuleList;
        this.rcmdInfo = rcmdInfo;
        this.tvType = tvType;
        this.interactInfo = interactInfo;
    }

    public TelevisionBoard(Poster poster, VideoItemData videoData, boolean isAutoPlayer, boolean isLoopPlayBack, AttentItem attentInfo, ShareItem shareItem, long timeStamp, ActorInfo user, ArrayList<TopicTag> topicTags, CommentInfo commentInfo, AtlasList atlasList, int auditStatus, int privacyStatus, long duration, ArrayList<PendantItem> pendantList, int dataType, LiveVideoItemData liveItemData, int videoType, ArrayList<KVItem> extraInfo, YooTabModuleList tabModuleList, IconTagText rcmdInfo, int tvType, InteractVideoInfo interactInfo, int abilityType) {
        this.poster = poster;
        this.videoData = videoData;
        this.isAutoPlayer = isAutoPlayer;
        this.isLoopPlayBack = isLoopPlayBack;
        this.attentInfo = attentInfo;
        this.shareItem = shareItem;
        this.timeStamp = timeStamp;
        this.user = user;
        this.topicTags = topicTags;
        this.commentInfo = commentInfo;
        this.atlasList = atlasList;
        this.auditStatus = auditStatus;
        this.privacyStatus = privacyStatus;
        this.duration = duration;
        this.pendantList = pendantList;
        this.dataType = dataType;
        this.liveItemData = liveItemData;
        this.videoType = videoType;
        this.extraInfo = extraInfo;
        this.tabModuleList = tabModuleList;
        this.rcmdInfo = rcmdInfo;
        this.tvType = tvType;
        this.interactInfo = interactInfo;
        this.abilityType = abilityType;
    }

    public TelevisionBoard(Poster poster, VideoItemData videoData, boolean isAutoPlayer, boolean isLoopPlayBack, AttentItem attentInfo, ShareItem shareItem, long timeStamp, ActorInfo user, ArrayList<TopicTag> topicTags, CommentInfo commentInfo, AtlasList atlasList, int auditStatus, int privacyStatus, long duration, ArrayList<PendantItem> pendantList, int dataType, LiveVideoItemData liveItemData, int videoType, ArrayList<KVItem> extraInfo, YooTabModuleList tabModuleList, IconTagText rcmdInfo, int tvType, InteractVideoInfo interactInfo, int abilityType, CoverItemData convergeInfo) {
        this.poster = poster;
        this.videoData = videoData;
        this.isAutoPlayer = isAutoPlayer;
        this.isLoopPlayBack = isLoopPlayBack;
        this.attentInfo = attentInfo;
        this.shareItem = shareItem;
        this.timeStamp = timeStamp;
        this.user = user;
        this.topicTags = topicTags;
        this.commentInfo = commentInfo;
        this.atlasList = atlasList;
        this.auditStatus = auditStatus;
        this.privacyStatus = privacyStatus;
        this.duration = duration;
        this.pendantList = pendantList;
        this.dataType = dataType;
        this.liveItemData = liveItemData;
        this.videoType = videoType;
        this.extraInfo = extraInfo;
        this.tabModuleList = tabModuleList;
        this.rcmdInfo = rcmdInfo;
        this.tvType = tvType;
        this.interactInfo = interactInfo;
        this.abilityType = abilityType;
        this.convergeInfo = convergeInfo;
    }

    /**
     * The only constructor step that introduces the Map field, extraData at tag 25. As with the
     * lists, the caller's map is stored by reference.
     */
    public TelevisionBoard(Poster poster, VideoItemData videoData, boolean isAutoPlayer, boolean isLoopPlayBack, AttentItem attentInfo, ShareItem shareItem, long timeStamp, ActorInfo user, ArrayList<TopicTag> topicTags, CommentInfo commentInfo, AtlasList atlasList, int auditStatus, int privacyStatus, long duration, ArrayList<PendantItem> pendantList, int dataType, LiveVideoItemData liveItemData, int videoType, ArrayList<KVItem> extraInfo, YooTabModuleList tabModuleList, IconTagText rcmdInfo, int tvType, InteractVideoInfo interactInfo, int abilityType, CoverItemData convergeInfo, Map<String, String> extraData) {
        this.poster = poster;
        this.videoData = videoData;
        this.isAutoPlayer = isAutoPlayer;
        this.isLoopPlayBack = isLoopPlayBack;
        this.attentInfo = attentInfo;
        this.shareItem = shareItem;
        this.timeStamp = timeStamp;
        this.user = user;
        this.topicTags = topicTags;
        this.commentInfo = commentInfo;
        this.atlasList = atlasList;
        this.auditStatus = auditStatus;
        this.privacyStatus = privacyStatus;
        this.duration = duration;
        this.pendantList = pendantList;
        this.dataType = dataType;
        this.liveItemData = liveItemData;
        this.videoType = videoType;
        this.extraInfo = extraInfo;
        this.tabModuleList = tabModuleList;
        this.rcmdInfo = rcmdInfo;
        this.tvType = tvType;
        this.interactInfo = interactInfo;
        this.abilityType = abilityType;
        this.convergeInfo = convergeInfo;
        this.extraData = extraData;
    }

    public TelevisionBoard(Poster poster, VideoItemData videoData, boolean isAutoPlayer, boolean isLoopPlayBack, AttentItem attentInfo, ShareItem shareItem, long timeStamp, ActorInfo user, ArrayList<TopicTag> topicTags, CommentInfo commentInfo, AtlasList atlasList, int auditStatus, int privacyStatus, long duration, ArrayList<PendantItem> pendantList, int dataType, LiveVideoItemData liveItemData, int videoType, ArrayList<KVItem> extraInfo, YooTabModuleList tabModuleList, IconTagText rcmdInfo, int tvType, InteractVideoInfo interactInfo, int abilityType, CoverItemData convergeInfo, Map<String, String> extraData, int banInteractItemMask) {
        this.poster = poster;
        this.videoData = videoData;
        this.isAutoPlayer = isAutoPlayer;
        this.isLoopPlayBack = isLoopPlayBack;
        this.attentInfo = attentInfo;
        this.shareItem = shareItem;
        this.timeStamp = timeStamp;
        this.user = user;
        this.topicTags = topicTags;
        this.commentInfo = commentInfo;
        this.atlasList = atlasList;
        this.auditStatus = auditStatus;
        this.privacyStatus = privacyStatus;
        this.duration = duration;
        this.pendantList = pendantList;
        this.dataType = dataType;
        this.liveItemData = liveItemData;
        this.videoType = videoType;
        this.extraInfo = extraInfo;
        this.tabModuleList = tabModuleList;
        this.rcmdInfo = rcmdInfo;
        this.tvType = tvType;
        this.interactInfo = interactInfo;
        this.abilityType = abilityType;
        this.convergeInfo = convergeInfo;
        this.extraData = extraData;
        this.banInteractItemMask = banInteractItemMask;
    }

    /**
     * The longest overload, setting all 28 fields in tag order from 0 to 27. It is the one to
     * extend, with a new trailing parameter, when a tag is added.
     */
    public TelevisionBoard(Poster poster, VideoItemData videoData, boolean isAutoPlayer, boolean isLoopPlayBack, AttentItem attentInfo, ShareItem shareItem, long timeStamp, ActorInfo user, ArrayList<TopicTag> topicTags, CommentInfo commentInfo, AtlasList atlasList, int auditStatus, int privacyStatus, long duration, ArrayList<PendantItem> pendantList, int dataType, LiveVideoItemData liveItemData, int videoType, ArrayList<KVItem> extraInfo, YooTabModuleList tabModuleList, IconTagText rcmdInfo, int tvType, InteractVideoInfo interactInfo, int abilityType, CoverItemData convergeInfo, Map<String, String> extraData, int banInteractItemMask, ArrayList<VideoInterestTag> interestTagList) {
        this.poster = poster;
        this.videoData = videoData;
        this.isAutoPlayer = isAutoPlayer;
        this.isLoopPlayBack = isLoopPlayBack;
        this.attentInfo = attentInfo;
        this.shareItem = shareItem;
        this.timeStamp = timeStamp;
        this.user = user;
        this.topicTags = topicTags;
        this.commentInfo = commentInfo;
        this.atlasList = atlasList;
        this.auditStatus = auditStatus;
        this.privacyStatus = privacyStatus;
        this.duration = duration;
        this.pendantList = pendantList;
        this.dataType = dataType;
        this.liveItemData = liveItemData;
        this.videoType = videoType;
        this.extraInfo = extraInfo;
        this.tabModuleList = tabModuleList;
        this.rcmdInfo = rcmdInfo;
        this.tvType = tvType;
        this.interactInfo = interactInfo;
        this.abilityType = abilityType;
        this.convergeInfo = convergeInfo;
        this.extraData = extraData;
        this.banInteractItemMask = banInteractItemMask;
        this.interestTagList = interestTagList;
    }

    /**
     * Serializes the fields in ascending tag order, matching the order readFrom uses. Object
     * fields are guarded by a null check and left out when null. Primitives are always emitted.
     * For example, a board with only poster and videoData set writes 13 tags: 0, 1, 2, 3, 6, 11,
     * 12, 13, 15, 17, 21, 23 and 26.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        // This line has no null guard, unlike the optional objects below. The output for a null
        // poster therefore depends entirely on the output stream's handling of it.
        jceOutputStream.write(this.poster, 0);
        // The same pattern repeats for each optional object, list and map: write the tag only when
        // the field is non-null. Removing a guard hands null to the stream. Adding a guard to tag
        // 0 would stop readFrom from finding its required field.
        if (this.videoData != null) {
            jceOutputStream.write(this.videoData, 1);
        }
        // The two booleans, at tags 2 and 3, are written on every call. That is why a reader
        // always sees the sender's explicit value for them, including the default true of
        // isAutoPlayer.
        jceOutputStream.write(this.isAutoPlayer, 2);
        jceOutputStream.write(this.isLoopPlayBack, 3);
        if (this.attentInfo != null) {
            jceOutputStream.write(this.attentInfo, 4);
        }
        if (this.shareItem != null) {
            jceOutputStream.write(this.shareItem, 5);
        }
        jceOutputStream.write(this.timeStamp, 6);
        if (this.user != null) {
            jceOutputStream.write(this.user, 7);
        }
        if (this.topicTags != null) {
            jceOutputStream.write(this.topicTags, 8);
        }
        if (this.commentInfo != null) {
            jceOutputStream.write(this.commentInfo, 9);
        }
        if (this.atlasList != null) {
            jceOutputStream.write(this.atlasList, 10);
        }
        // Three primitives are written back to back, at tags 11, 12 and 13. Tag 13 is a long, so
        // it takes the long overload of write.
        jceOutputStream.write(this.auditStatus, 11);
        jceOutputStream.write(this.privacyStatus, 12);
        jceOutputStream.write(this.duration, 13);
        if (this.pendantList != null) {
            jceOutputStream.write(this.pendantList, 14);
        }
        jceOutputStream.write(this.dataType, 15);
        if (this.liveItemData != null) {
            jceOutputStream.write(this.liveItemData, 16);
        }
        jceOutputStream.write(this.videoType, 17);
        if (this.extraInfo != null) {
            jceOutputStream.write(this.extraInfo, 18);
        }
        if (this.tabModuleList != null) {
            jceOutputStream.write(this.tabModuleList, 19);
        }
        if (this.rcmdInfo != null) {
            jceOutputStream.write(this.rcmdInfo, 20);
        }
        // The remaining primitives, tvType at 21, abilityType at 23 and banInteractItemMask at 26,
        // are always emitted. The optional objects between them are not.
        jceOutputStream.write(this.tvType, 21);
        if (this.interactInfo != null) {
            jceOutputStream.write(this.interactInfo, 22);
        }
        jceOutputStream.write(this.abilityType, 23);
        if (this.convergeInfo != null) {
            jceOutputStream.write(this.convergeInfo, 24);
        }
        // The map at tag 25 is written through the stream's Map overload. It is skipped when
        // extraData is null, the same as the lists.
        if (this.extraData != null) {
            jceOutputStream.write(this.extraData, 25);
        }
        jceOutputStream.write(this.banInteractItemMask, 26);
        if (this.interestTagList != null) {
            jceOutputStream.write(this.interestTagList, 27);
        }
    }

    /**
     * Reads every tag from 0 to 27 in the same ascending order that writeTo uses and overwrites
     * each field with the result. The boolean argument marks a tag as required, and it is true
     * only for tag 0. Object fields get their template from the cache_* statics. Primitive fields
     * pass their own current value as the fallback, so a reused instance keeps old primitive
     * values for any tag the input lacks.
     */
    public void readFrom(JceInputStream jceInputStream) {
        // This is the only read with the required flag set. Input without tag 0 is treated as an
        // error by the stream rather than silently left as null.
        this.poster = (Poster) jceInputStream.read(cache_poster, 0, true);
        this.videoData = (VideoItemData) jceInputStream.read(cache_videoData, 1, false);
        // Passing this.isAutoPlayer as the default is what keeps the true initializer when tag 2
        // is absent. On an instance that was read before, it keeps the earlier value instead.
        this.isAutoPlayer = jceInputStream.read(this.isAutoPlayer, 2, false);
        this.isLoopPlayBack = jceInputStream.read(this.isLoopPlayBack, 3, false);
        this.attentInfo = (AttentItem) jceInputStream.read(cache_attentInfo, 4, false);
        this.shareItem = (ShareItem) jceInputStream.read(cache_shareItem, 5, false);
        // The long overload is chosen because timeStamp is a long, so the value is decoded into 64
        // bits. The same applies to duration at tag 13.
        this.timeStamp = jceInputStream.read(this.timeStamp, 6, false);
        this.user = (ActorInfo) jceInputStream.read(cache_user, 7, false);
        // The raw ArrayList cast is unchecked. The elements have the right type only because
        // cache_topicTags holds a TopicTag that guides decoding, and the same holds for tags 14,
        // 18 and 27.
        this.topicTags = (ArrayList) jceInputStream.read(cache_topicTags, 8, false);
        this.commentInfo = (CommentInfo) jceInputStream.read(cache_commentInfo, 9, false);
        this.atlasList = (AtlasList) jceInputStream.read(cache_atlasList, 10, false);
        this.auditStatus = jceInputStream.read(this.auditStatus, 11, false);
        this.privacyStatus = jceInputStream.read(this.privacyStatus, 12, false);
        this.duration = jceInputStream.read(this.duration, 13, false);
        this.pendantList = (ArrayList) jceInputStream.read(cache_pendantList, 14, false);
        this.dataType = jceInputStream.read(this.dataType, 15, false);
        this.liveItemData = (LiveVideoItemData) jceInputStream.read(cache_liveItemData, 16, false);
        this.videoType = jceInputStream.read(this.videoType, 17, false);
        this.extraInfo = (ArrayList) jceInputStream.read(cache_extraInfo, 18, false);
        this.tabModuleList = (YooTabModuleList) jceInputStream.read(cache_tabModuleList, 19, false);
        // Object reads pass the shared cache_* template, never the instance's current field. So
        // whatever this object held before this call has no bearing on the value read for tag 20.
        this.rcmdInfo = (IconTagText) jceInputStream.read(cache_rcmdInfo, 20, false);
        this.tvType = jceInputStream.read(this.tvType, 21, false);
        this.interactInfo = (InteractVideoInfo) jceInputStream.read(cache_interactInfo, 22, false);
        this.abilityType = jceInputStream.read(this.abilityType, 23, false);
        this.convergeInfo = (CoverItemData) jceInputStream.read(cache_convergeInfo, 24, false);
        // The raw Map cast is unchecked, like the list casts. The String key and value types come
        // from the single entry in cache_extraData.
        this.extraData = (Map) jceInputStream.read(cache_extraData, 25, false);
        this.banInteractItemMask = jceInputStream.read(this.banInteractItemMask, 26, false);
        // This is the last read, at tag 27. Any field added later with a higher tag belongs after
        // this line, to keep the ascending order that writeTo also follows.
        this.interestTagList = (ArrayList) jceInputStream.read(cache_interestTagList, 27, false);
    }

    /**
     * Lists all 28 fields in tag order as name= value pairs separated by commas. Java string
     * concatenation prints null fields as null and calls toString on nested objects, lists and the
     * map. The output can grow large when the lists hold many items.
     */
    public String toString() {
        return "TelevisionBoard { poster= " + this.poster + ",videoData= " + this.videoData + ",isAutoPlayer= " + this.isAutoPlayer + ",isLoopPlayBack= " + this.isLoopPlayBack + ",attentInfo= " + this.attentInfo + ",shareItem= " + this.shareItem + ",timeStamp= " + this.timeStamp + ",user= " + this.user + ",topicTags= " + this.topicTags + ",commentInfo= " + this.commentInfo + ",atlasList= " + this.atlasList + ",auditStatus= " + this.auditStatus + ",privacyStatus= " + this.privacyStatus + ",duration= " + this.duration + ",pendantList= " + this.pendantList + ",dataType= " + this.dataType + ",liveItemData= " + this.liveItemData + ",videoType= " + this.videoType + ",extraInfo= " + this.extraInfo + ",tabModuleList= " + this.tabModuleList + ",rcmdInfo= " + this.rcmdInfo + ",tvType= " + this.tvType + ",interactInfo= " + this.interactInfo + ",abilityType= " + this.abilityType + ",convergeInfo= " + this.convergeInfo + ",extraData= " + this.extraData + ",banInteractItemMask= " + this.banInteractItemMask + ",interestTagList= " + this.interestTagList + " }";
    }

    static {
        // Runs once, when the class is initialized and before any readFrom call, so every template
        // is non-null by the time it is passed to the stream. It creates one object per struct
        // field and one single-element collection per list or map field.
        cache_poster = new Poster();
        cache_videoData = new VideoItemData();
        cache_attentInfo = new AttentItem();
        cache_shareItem = new ShareItem();
        cache_user = new ActorInfo();
        // The element is added right after the list is created, so the list already holds its
        // TopicTag template by the time readFrom can use it at tag 8. The same two-step pattern
        // follows for the pendant, KV and interest-tag lists.
        cache_topicTags = new ArrayList<>();
        TopicTag tag = new TopicTag();
        cache_topicTags.add(tag);
        cache_commentInfo = new CommentInfo();
        cache_atlasList = new AtlasList();
        cache_pendantList = new ArrayList<>();
        PendantItem item = new PendantItem();
        cache_pendantList.add(item);
        cache_liveItemData = new LiveVideoItemData();
        cache_extraInfo = new ArrayList<>();
        KVItem tag2 = new KVItem();
        cache_extraInfo.add(tag2);
        cache_tabModuleList = new YooTabModuleList();
        cache_rcmdInfo = new IconTagText();
        cache_interactInfo = new InteractVideoInfo();
        cache_convergeInfo = new CoverItemData();
        // HashMap gives the map template for tag 25. Its single entry, added on the next line,
        // exists only to show String as both key and value type.
        cache_extraData = new HashMap<>();
        cache_extraData.put("", "");
        // This is the last template, for the interest-tag list at tag 27. It gets a single
        // VideoInterestTag element, built the same way as the other list templates.
        cache_interestTagList = new ArrayList<>();
        VideoInterestTag tag3 = new VideoInterestTag();
        cache_interestTagList.add(tag3);
    }
}
