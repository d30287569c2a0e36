/*
 * Holds one notification message and converts it to and from the JCE tagged format through
 * JceStruct. writeTo emits tags 0 to 9 in ascending order and readFrom reads them back, with msgId
 * at tag 0 the only required tag. Static cache_ objects are shared type templates for the nested
 * structs at tags 2, 7 and 9. The constructors set a leading run of fields in one fixed order and
 * keep the rest at their defaults.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class FireSimpleNotifyMessage extends JceStruct {
    /**
     * Class-wide templates this class owns for reading tags 2, 9 and 7; the decoded results the
     * stream returns go into fromUser, quickReply and action.
     */
    static ActorInfo cache_fromUser = new ActorInfo();
    static QuickReply cache_quickReply = new QuickReply();
    static Action cache_action = new Action();
    public Action action;
    public String content;
    public ActorInfo fromUser;
    public String imageUrl;
    public String msgId;
    public String notifyMsg;
    public String originalContent;
    public QuickReply quickReply;
    /**
     * Primitive like timestamp, so writeTo always writes it at tag 1, 0 by default.
     */
    public int showType;
    public long timestamp;

    /**
     * Strings start as "" and struct fields as null, so a default-built message writes tags 0, 1,
     * 3, 4, 5, 6 and 8 and omits tags 2, 7 and 9.
     */
    public FireSimpleNotifyMessage() {
        this.msgId = "";
        this.showType = 0;
        this.fromUser = null;
        this.notifyMsg = "";
        this.content = "";
        this.imageUrl = "";
        this.timestamp = 0;
        this.action = null;
        this.originalContent = "";
        this.quickReply = null;
    }

    /**
     * Each constructor from here on resets every field, then overwrites a prefix in the order
     * msgId, showType, fromUser, notifyMsg, content, imageUrl, timestamp, action, originalContent,
     * quickReply; a null String other than msgId then makes writeTo skip its tag.
     */
    public FireSimpleNotifyMessage(String msgId) {
        this.msgId = "";
        this.showType = 0;
        this.fromUser = null;
        this.notifyMsg = "";
        this.content = "";
        this.imageUrl = "";
        this.timestamp = 0;
        this.action = null;
        this.originalContent = "";
        this.quickReply = null;
        this.msgId = msgId;
    }

    /**
     * Example: new FireSimpleNotifyMessage("n", 1) writes "n" at tag 0 and 1 at tag 1, "" at tags
     * 3, 4, 5 and 8, 0 at tag 6, and leaves out tags 2, 7 and 9.
     */
    public FireSimpleNotifyMessage(String msgId, int showType) {
        this.msgId = "";
        this.showType = 0;
        this.fromUser = null;
        this.notifyMsg = "";
        this.content = "";
        this.imageUrl = "";
        this.timestamp = 0;
        this.action = null;
        this.originalContent = "";
        this.quickReply = null;
        this.msgId = msgId;
        this.showType = showType;
    }

    /**
     * The parameter actorInfo is stored in fromUser.
     */
    public FireSimpleNotifyMessage(String msgId, int showType, ActorInfo actorInfo) {
        this.msgId = "";
        this.showType = 0;
        this.fromUser = null;
        this.notifyMsg = "";
        this.content = "";
        this.imageUrl = "";
        this.timestamp = 0;
        this.action = null;
        this.originalContent = "";
        this.quickReply = null;
        this.msgId = msgId;
        this.showType = showType;
        this.fromUser = actorInfo;
    }

    public FireSimpleNotifyMessage(String msgId, int showType, ActorInfo actorInfo, String notifyMsg) {
        this.msgId = "";
        this.showType = 0;
        this.fromUser = null;
        this.notifyMsg = "";
        this.content = "";
        this.imageUrl = "";
        this.timestamp = 0;
        this.action = null;
        this.originalContent = "";
        this.quickReply = null;
        this.msgId = msgId;
        this.showType = showType;
        this.fromUser = actorInfo;
        this.notifyMsg = notifyMsg;
    }

    public FireSimpleNotifyMessage(String msgId, int showType, ActorInfo actorInfo, String notifyMsg, String content) {
        this.msgId = "";
        this.showType = 0;
        this.fromUser = null;
        this.notifyMsg = "";
        this.content = "";
        this.imageUrl = "";
        this.timestamp = 0;
        this.action = null;
        this.originalContent = "";
        this.quickReply = null;
        this.msgId = msgId;
        this.showType = showType;
        this.fromUser = actorInfo;
        this.notifyMsg = notifyMsg;
        this.content = content;
    }

    public FireSimpleNotifyMessage(String msgId, int showType, ActorInfo actorInfo, String notifyMsg, String content, String imageUrl) {
        this.msgId = "";
        this.showType = 0;
        this.fromUser = null;
        this.notifyMsg = "";
        this.content = "";
        this.imageUrl = "";
        this.timestamp = 0;
        this.action = null;
        this.originalContent = "";
        this.quickReply = null;
        this.msgId = msgId;
        this.showType = showType;
        this.fromUser = actorInfo;
        this.notifyMsg = notifyMsg;
        this.content = content;
        this.imageUrl = imageUrl;
    }

    public FireSimpleNotifyMessage(String msgId, int showType, ActorInfo actorInfo, String notifyMsg, String content, String imageUrl, long timestamp) {
        this.msgId = "";
        this.showType = 0;
        this.fromUser = null;
        this.notifyMsg = "";
        this.content = "";
        this.imageUrl = "";
        this.timestamp = 0;
        this.action = null;
        this.originalContent = "";
        this.quickReply = null;
        this.msgId = msgId;
        this.showType = showType;
        this.fromUser = actorInfo;
        this.notifyMsg = notifyMsg;
        this.content = content;
        this.imageUrl = imageUrl;
        this.timestamp = timestamp;
    }

    public FireSimpleNotifyMessage(String msgId, int showType, ActorInfo actorInfo, String notifyMsg, String content, String imageUrl, long timestamp, Action action) {
        this.msgId = "";
        this.showType = 0;
        this.fromUser = null;
        this.notifyMsg = "";
        this.content = "";
        this.imageUrl = "";
        this.timestamp = 0;
        this.action = null;
        this.originalContent = "";
        this.quickReply = null;
        this.msgId = msgId;
        this.showType = showType;
        this.fromUser = actorInfo;
        this.notifyMsg = notifyMsg;
        this.content = content;
        this.imageUrl = imageUrl;
        this.timestamp = timestamp;
        this.action = action;
    }

    public FireSimpleNotifyMessage(String msgId, int showType, ActorInfo actorInfo, String notifyMsg, String content, String imageUrl, long timestamp, Action action, String originalContent) {
        this.msgId = "";
        this.showType = 0;
        this.fromUser = null;
        this.notifyMsg = "";
        this.content = "";
        this.imageUrl = "";
        this.timestamp = 0;
        this.action = null;
        this.originalContent = "";
        this.quickReply = null;
        this.msgId = msgId;
        this.showType = showType;
        this.fromUser = actorInfo;
        this.notifyMsg = notifyMsg;
        this.content = content;
        this.imageUrl = imageUrl;
        this.timestamp = timestamp;
        this.action = action;
        this.originalContent = originalContent;
    }

    /**
     * Only constructor that sets all ten fields; the nested structs are kept by reference, not
     * copied.
     */
    public FireSimpleNotifyMessage(String msgId, int showType, ActorInfo actorInfo, String notifyMsg, String content, String imageUrl, long timestamp, Action action, String originalContent, QuickReply quickReply) {
        this.msgId = "";
        this.showType = 0;
        this.fromUser = null;
        this.notifyMsg = "";
        this.content = "";
        this.imageUrl = "";
        this.timestamp = 0;
        this.action = null;
        this.originalContent = "";
        this.quickReply = null;
        this.msgId = msgId;
        this.showType = showType;
        this.fromUser = actorInfo;
        this.notifyMsg = notifyMsg;
        this.content = content;
        this.imageUrl = imageUrl;
        this.timestamp = timestamp;
        this.action = action;
        this.originalContent = originalContent;
        this.quickReply = quickReply;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        // msgId and showType are written unconditionally, msgId because readFrom requires tag 0
        // and showType because an int cannot be null.
        jceOutputStream.write(this.msgId, 0);
        jceOutputStream.write(this.showType, 1);
        // Each optional reference goes through a local and a null check, so a null value is left
        // out of the stream rather than written empty.
        ActorInfo actorInfo = this.fromUser;
        if (actorInfo != null) {
            jceOutputStream.write(actorInfo, 2);
        }
        String notifyMsg = this.notifyMsg;
        if (notifyMsg != null) {
            jceOutputStream.write(notifyMsg, 3);
        }
        String content = this.content;
        if (content != null) {
            jceOutputStream.write(content, 4);
        }
        String imageUrl = this.imageUrl;
        if (imageUrl != null) {
            jceOutputStream.write(imageUrl, 5);
        }
        // Primitive timestamp is always written at tag 6, 0 when never set.
        jceOutputStream.write(this.timestamp, 6);
        Action action = this.action;
        if (action != null) {
            jceOutputStream.write(action, 7);
        }
        String originalContent = this.originalContent;
        if (originalContent != null) {
            jceOutputStream.write(originalContent, 8);
        }
        QuickReply quickReply = this.quickReply;
        if (quickReply != null) {
            jceOutputStream.write(quickReply, 9);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        // Tag numbers must mirror writeTo; only tag 0 is read as required, and every later tag
        // passes false.
        this.msgId = jceInputStream.readString(0, true);
        // The current showType is the fallback returned when tag 1 is absent; reading into a fresh
        // object without it leaves 0.
        this.showType = jceInputStream.read(this.showType, 1, false);
        // cache_fromUser is only a template; the stream's result is cast and stored in fromUser.
        this.fromUser = (ActorInfo) jceInputStream.read(cache_fromUser, 2, false);
        this.notifyMsg = jceInputStream.readString(3, false);
        this.content = jceInputStream.readString(4, false);
        this.imageUrl = jceInputStream.readString(5, false);
        // As with showType, a missing tag 6 keeps the timestamp the object already had.
        this.timestamp = jceInputStream.read(this.timestamp, 6, false);
        this.action = (Action) jceInputStream.read(cache_action, 7, false);
        this.originalContent = jceInputStream.readString(8, false);
        // Last tag read; cache_quickReply tells the stream to build a QuickReply.
        this.quickReply = (QuickReply) jceInputStream.read(cache_quickReply, 9, false);
    }

    @Override // java.lang.Object
    public String toString() {
        // Plain concatenation, so null fields print as "null" and nested structs print through
        // their own toString.
        return "FireSimpleNotifyMessage { msgId= " + this.msgId + ",showType= " + this.showType + ",fromUser= " + this.fromUser + ",notifyMsg= " + this.notifyMsg + ",content= " + this.content + ",imageUrl= " + this.imageUrl + ",timestamp= " + this.timestamp + ",action= " + this.action + ",originalContent= " + this.originalContent + ",quickReply= " + this.quickReply + " }";
    }
}
