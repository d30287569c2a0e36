/*
 * Holds one official message record and converts it to and from the JCE tagged binary format
 * through the JceStruct base class. writeTo emits the fields in ascending tag order 0 to 10, and
 * readFrom reads the same tags back, with msgId at tag 0 the only field read as required. The
 * static cache_ objects are class-wide templates that tell the input stream which struct or list
 * element type to build for tags 2, 7, 8 and 10. The constructors fill a leading run of fields in
 * one fixed order and leave the rest at their defaults.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class FireOfficialMessage extends JceStruct {
    /**
     * Shared by every readFrom call on this class as the type template for tag 2; what ends up in
     * actionbarInfo is the value the stream returns, not this object itself.
     */
    static ActionBarInfo cache_actionbarInfo = new ActionBarInfo();
    static Action cache_action = new Action();
    /**
     * List template for tag 8; it starts empty here and receives its single ActorInfo element in
     * the static block, and that element is what tells the stream the element type.
     */
    static ArrayList<ActorInfo> cache_actors = new ArrayList<>();
    /**
     * Left null at declaration and created in the static block at the end of the class, which runs
     * during class initialization, so it is set before any instance can call readFrom.
     */
    static ArrayList<LinkInfo> cache_linkInfoList;
    public ActionBarInfo actionbarInfo;
    public Action action;
    public ArrayList<ActorInfo> actors;
    public String actorMsg;
    public String content;
    /**
     * Primitive, so writeTo always emits it at tag 6, as 0 when never set.
     */
    public long timestamp;
    public String imageUrl;
    public ArrayList<LinkInfo> linkInfoList;
    public String msgId;
    public String tagUrl;
    public String title;

    /**
     * Every String field starts as "" and every struct or list field as null; writeTo writes the
     * empty strings but skips the nulls, so a default-built message still carries tags 0, 1, 3, 4,
     * 5, 6 and 9.
     */
    public FireOfficialMessage() {
        this.msgId = "";
        this.tagUrl = "";
        this.actionbarInfo = null;
        this.title = "";
        this.content = "";
        this.imageUrl = "";
        this.timestamp = 0;
        this.action = null;
        this.actors = null;
        this.actorMsg = "";
        this.linkInfoList = null;
    }

    /**
     * The constructors from here on repeat the full set of defaults, then overwrite a prefix of
     * the fields in the order msgId, tagUrl, actionbarInfo, title, content, imageUrl, timestamp,
     * action, actors, actorMsg, linkInfoList; a null argument replaces the default, so a null
     * String other than msgId is then skipped by writeTo rather than written empty.
     */
    public FireOfficialMessage(String msgId) {
        this.msgId = "";
        this.tagUrl = "";
        this.actionbarInfo = null;
        this.title = "";
        this.content = "";
        this.imageUrl = "";
        this.timestamp = 0;
        this.action = null;
        this.actors = null;
        this.actorMsg = "";
        this.linkInfoList = null;
        this.msgId = msgId;
    }

    /**
     * Example: new FireOfficialMessage("m", "t") writes "m" at tag 0 and "t" at tag 1, skips tag 2
     * because actionbarInfo stays null, and writes "" at tags 3, 4, 5 and 9 plus 0 at tag 6.
     */
    public FireOfficialMessage(String msgId, String tagUrl) {
        this.msgId = "";
        this.tagUrl = "";
        this.actionbarInfo = null;
        this.title = "";
        this.content = "";
        this.imageUrl = "";
        this.timestamp = 0;
        this.action = null;
        this.actors = null;
        this.actorMsg = "";
        this.linkInfoList = null;
        this.msgId = msgId;
        this.tagUrl = tagUrl;
    }

    public FireOfficialMessage(String msgId, String tagUrl, ActionBarInfo actionBarInfo) {
        this.msgId = "";
        this.tagUrl = "";
        this.actionbarInfo = null;
        this.title = "";
        this.content = "";
        this.imageUrl = "";
        this.timestamp = 0;
        this.action = null;
        this.actors = null;
        this.actorMsg = "";
        this.linkInfoList = null;
        this.msgId = msgId;
        this.tagUrl = tagUrl;
        this.actionbarInfo = actionBarInfo;
    }

    public FireOfficialMessage(String msgId, String tagUrl, ActionBarInfo actionBarInfo, String title) {
        this.msgId = "";
        this.tagUrl = "";
        this.actionbarInfo = null;
        this.title = "";
        this.content = "";
        this.imageUrl = "";
        this.timestamp = 0;
        this.action = null;
        this.actors = null;
        this.actorMsg = "";
        this.linkInfoList = null;
        this.msgId = msgId;
        this.tagUrl = tagUrl;
        this.actionbarInfo = actionBarInfo;
        this.title = title;
    }

    public FireOfficialMessage(String msgId, String tagUrl, ActionBarInfo actionBarInfo, String title, String content) {
        this.msgId = "";
        this.tagUrl = "";
        this.actionbarInfo = null;
        this.title = "";
        this.content = "";
        this.imageUrl = "";
        this.timestamp = 0;
        this.action = null;
        this.actors = null;
        this.actorMsg = "";
        this.linkInfoList = null;
        this.msgId = msgId;
        this.tagUrl = tagUrl;
        this.actionbarInfo = actionBarInfo;
        this.title = title;
        this.content = content;
    }

    public FireOfficialMessage(String msgId, String tagUrl, ActionBarInfo actionBarInfo, String title, String content, String imageUrl) {
        this.msgId = "";
        this.tagUrl = "";
        this.actionbarInfo = null;
        this.title = "";
        this.content = "";
        this.imageUrl = "";
        this.timestamp = 0;
        this.action = null;
        this.actors = null;
        this.actorMsg = "";
        this.linkInfoList = null;
        this.msgId = msgId;
        this.tagUrl = tagUrl;
        this.actionbarInfo = actionBarInfo;
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;
    }

    public FireOfficialMessage(String msgId, String tagUrl, ActionBarInfo actionBarInfo, String title, String content, String imageUrl, long timestamp) {
        this.msgId = "";
        this.tagUrl = "";
        this.actionbarInfo = null;
        this.title = "";
        this.content = "";
        this.imageUrl = "";
        this.timestamp = 0;
        this.action = null;
        this.actors = null;
        this.actorMsg = "";
        this.linkInfoList = null;
        this.msgId = msgId;
        this.tagUrl = tagUrl;
        this.actionbarInfo = actionBarInfo;
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;
        this.timestamp = timestamp;
    }

    public FireOfficialMessage(String msgId, String tagUrl, ActionBarInfo actionBarInfo, String title, String content, String imageUrl, long timestamp, Action action) {
        this.msgId = "";
        this.tagUrl = "";
        this.actionbarInfo = null;
        this.title = "";
        this.content = "";
        this.imageUrl = "";
        this.timestamp = 0;
        this.action = null;
        this.actors = null;
        this.actorMsg = "";
        this.linkInfoList = null;
        this.msgId = msgId;
        this.tagUrl = tagUrl;
        this.actionbarInfo = actionBarInfo;
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;
        this.timestamp = timestamp;
        this.action = action;
    }

    public FireOfficialMessage(String msgId, String tagUrl, ActionBarInfo actionBarInfo, String title, String content, String imageUrl, long timestamp, Action action, ArrayList<ActorInfo> actors) {
        this.msgId = "";
        this.tagUrl = "";
        this.actionbarInfo = null;
        this.title = "";
        this.content = "";
        this.imageUrl = "";
        this.timestamp = 0;
        this.action = null;
        this.actors = null;
        this.actorMsg = "";
        this.linkInfoList = null;
        this.msgId = msgId;
        this.tagUrl = tagUrl;
        this.actionbarInfo = actionBarInfo;
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;
        this.timestamp = timestamp;
        this.action = action;
        this.actors = actors;
    }

    public FireOfficialMessage(String msgId, String tagUrl, ActionBarInfo actionBarInfo, String title, String content, String imageUrl, long timestamp, Action action, ArrayList<ActorInfo> actors, String actorMsg) {
        this.msgId = "";
        this.tagUrl = "";
        this.actionbarInfo = null;
        this.title = "";
        this.content = "";
        this.imageUrl = "";
        this.timestamp = 0;
        this.action = null;
        this.actors = null;
        this.actorMsg = "";
        this.linkInfoList = null;
        this.msgId = msgId;
        this.tagUrl = tagUrl;
        this.actionbarInfo = actionBarInfo;
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;
        this.timestamp = timestamp;
        this.action = action;
        this.actors = actors;
        this.actorMsg = actorMsg;
    }

    /**
     * Only constructor that sets all eleven fields; the two lists are stored by reference, so
     * later changes to the caller's lists show up in what writeTo sends.
     */
    public FireOfficialMessage(String msgId, String tagUrl, ActionBarInfo actionBarInfo, String title, String content, String imageUrl, long timestamp, Action action, ArrayList<ActorInfo> actors, String actorMsg, ArrayList<LinkInfo> linkInfoList) {
        this.msgId = "";
        this.tagUrl = "";
        this.actionbarInfo = null;
        this.title = "";
        this.content = "";
        this.imageUrl = "";
        this.timestamp = 0;
        this.action = null;
        this.actors = null;
        this.actorMsg = "";
        this.linkInfoList = null;
        this.msgId = msgId;
        this.tagUrl = tagUrl;
        this.actionbarInfo = actionBarInfo;
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;
        this.timestamp = timestamp;
        this.action = action;
        this.actors = actors;
        this.actorMsg = actorMsg;
        this.linkInfoList = linkInfoList;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        // Written without a null check, unlike the optional fields below, matching readFrom, which
        // reads tag 0 as required.
        jceOutputStream.write(this.msgId, 0);
        // Each optional reference field is copied to a local, null-checked and written only when
        // present, so a missing value becomes an absent tag rather than an empty one.
        String tagUrl = this.tagUrl;
        if (tagUrl != null) {
            jceOutputStream.write(tagUrl, 1);
        }
        ActionBarInfo actionBarInfo = this.actionbarInfo;
        if (actionBarInfo != null) {
            jceOutputStream.write(actionBarInfo, 2);
        }
        String title = this.title;
        if (title != null) {
            jceOutputStream.write(title, 3);
        }
        String content = this.content;
        if (content != null) {
            jceOutputStream.write(content, 4);
        }
        String imageUrl = this.imageUrl;
        if (imageUrl != null) {
            jceOutputStream.write(imageUrl, 5);
        }
        jceOutputStream.write(this.timestamp, 6);
        Action action = this.action;
        if (action != null) {
            jceOutputStream.write(action, 7);
        }
        // The whole list goes out under a single tag; an empty list is not null, so it is still
        // written.
        ArrayList<ActorInfo> actors = this.actors;
        if (actors != null) {
            jceOutputStream.write(actors, 8);
        }
        String actorMsg = this.actorMsg;
        if (actorMsg != null) {
            jceOutputStream.write(actorMsg, 9);
        }
        ArrayList<LinkInfo> linkInfoList = this.linkInfoList;
        if (linkInfoList != null) {
            jceOutputStream.write(linkInfoList, 10);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        // Tag numbers here must match those in writeTo and the peer's schema; renumbering either
        // side would put values into the wrong fields. The true flag marks tag 0 as required, and
        // every later tag passes false and is optional.
        this.msgId = jceInputStream.readString(0, true);
        this.tagUrl = jceInputStream.readString(1, false);
        // Uses the shared cache_actionbarInfo only as a template and stores the stream's result,
        // after a cast, in the field.
        this.actionbarInfo = (ActionBarInfo) jceInputStream.read(cache_actionbarInfo, 2, false);
        this.title = jceInputStream.readString(3, false);
        this.content = jceInputStream.readString(4, false);
        this.imageUrl = jceInputStream.readString(5, false);
        // The current timestamp is passed as the fallback the stream returns when tag 6 is absent;
        // on a freshly built object that is 0.
        this.timestamp = jceInputStream.read(this.timestamp, 6, false);
        this.action = (Action) jceInputStream.read(cache_action, 7, false);
        // Raw ArrayList cast: the element type comes from the ActorInfo held in cache_actors,
        // because the generic type of the declaration is erased at runtime.
        this.actors = (ArrayList) jceInputStream.read(cache_actors, 8, false);
        this.actorMsg = jceInputStream.readString(9, false);
        this.linkInfoList = (ArrayList) jceInputStream.read(cache_linkInfoList, 10, false);
    }

    @Override // java.lang.Object
    public String toString() {
        // Plain concatenation, so null fields print as "null" and nested structs and lists print
        // through their own toString.
        return "FireOfficialMessage { msgId= " + this.msgId + ",tagUrl= " + this.tagUrl + ",actionbarInfo= " + this.actionbarInfo + ",title= " + this.title + ",content= " + this.content + ",imageUrl= " + this.imageUrl + ",timestamp= " + this.timestamp + ",action= " + this.action + ",actors= " + this.actors + ",actorMsg= " + this.actorMsg + ",linkInfoList= " + this.linkInfoList + " }";
    }

    static {
        // Gives each list template its one element; cache_linkInfoList must be created on the next
        // line before its element can be added.
        cache_actors.add(new ActorInfo());
        cache_linkInfoList = new ArrayList<>();
        cache_linkInfoList.add(new LinkInfo());
    }
}
