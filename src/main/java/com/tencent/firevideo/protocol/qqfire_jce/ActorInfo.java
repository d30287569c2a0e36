/*
 * Bundles a UserInfo with relation, action, share, pick and own-pick structs plus a title string,
 * and converts the whole to and from the JCE tagged format. writeTo emits each non-null field
 * under tags 0 to 6, and readFrom reads the same tags back, all as optional. Nested structs are
 * decoded by handing the stream a shared static prototype of each type. Adding a struct field
 * therefore needs a matching cache_ entry, a write tag and a read tag with the same number.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ActorInfo extends JceStruct {
    /**
     * Static prototypes shared by every instance. They tell the decoder which type to build for
     * tags 0 to 5.
     */
    static Action cache_action = new Action();
    static OwnPickInfo cache_ownPickInfo = new OwnPickInfo();
    static PickInfo cache_pickInfo = new PickInfo();
    static RelationItem cache_relationItem = new RelationItem();
    static ShareItem cache_userShareItem = new ShareItem();
    static UserInfo cache_userInfo = new UserInfo();
    public Action action = null;
    /**
     * Unlike the struct fields, this defaults to an empty string rather than null, so a newly
     * built instance writes tag 6 even when no title was given.
     */
    public String actorTitle = "";
    public OwnPickInfo ownPickInfo = null;
    public PickInfo pickInfo = null;
    public RelationItem relationItem = null;
    public ShareItem userShareItem = null;
    public UserInfo userInfo = null;

    public ActorInfo() {
    }

    public ActorInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public ActorInfo(UserInfo userInfo, RelationItem relationItem) {
        this.userInfo = userInfo;
        this.relationItem = relationItem;
    }

    public ActorInfo(UserInfo userInfo, RelationItem relationItem, Action action) {
        this.userInfo = userInfo;
        this.relationItem = relationItem;
        this.action = action;
    }

    public ActorInfo(UserInfo userInfo, RelationItem relationItem, Action action, ShareItem userShareItem) {
        this.userInfo = userInfo;
        this.relationItem = relationItem;
        this.action = action;
        this.userShareItem = userShareItem;
    }

    public ActorInfo(UserInfo userInfo, RelationItem relationItem, Action action, ShareItem userShareItem, PickInfo pickInfo) {
        this.userInfo = userInfo;
        this.relationItem = relationItem;
        this.action = action;
        this.userShareItem = userShareItem;
        this.pickInfo = pickInfo;
    }

    public ActorInfo(UserInfo userInfo, RelationItem relationItem, Action action, ShareItem userShareItem, PickInfo pickInfo, OwnPickInfo ownPickInfo) {
        this.userInfo = userInfo;
        this.relationItem = relationItem;
        this.action = action;
        this.userShareItem = userShareItem;
        this.pickInfo = pickInfo;
        this.ownPickInfo = ownPickInfo;
    }

    /**
     * Longest of the telescoping constructors. Each shorter one sets a leading subset of these
     * arguments in the same order, leaving the rest null and actorTitle empty.
     */
    public ActorInfo(UserInfo userInfo, RelationItem relationItem, Action action, ShareItem userShareItem, PickInfo pickInfo, OwnPickInfo ownPickInfo, String actorTitle) {
        this.userInfo = userInfo;
        this.relationItem = relationItem;
        this.action = action;
        this.userShareItem = userShareItem;
        this.pickInfo = pickInfo;
        this.ownPickInfo = ownPickInfo;
        this.actorTitle = actorTitle;
    }

    /**
     * Every field, including the string, is skipped when null. A default instance therefore writes
     * only tag 6, carrying an empty title.
     */
    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        UserInfo user = this.userInfo;
        if (user != null) {
            jceOutputStream.write(user, 0);
        }
        RelationItem relation = this.relationItem;
        if (relation != null) {
            jceOutputStream.write(relation, 1);
        }
        Action actorAction = this.action;
        if (actorAction != null) {
            jceOutputStream.write(actorAction, 2);
        }
        ShareItem shareItem = this.userShareItem;
        if (shareItem != null) {
            jceOutputStream.write(shareItem, 3);
        }
        PickInfo pick = this.pickInfo;
        if (pick != null) {
            jceOutputStream.write(pick, 4);
        }
        OwnPickInfo ownPick = this.ownPickInfo;
        if (ownPick != null) {
            jceOutputStream.write(ownPick, 5);
        }
        String title = this.actorTitle;
        if (title != null) {
            jceOutputStream.write(title, 6);
        }
    }

    /**
     * No tag is required, so a stream holding only tag 6, as a default instance produces, still
     * decodes. The reads follow the same ascending tag order as writeTo.
     */
    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.userInfo = (UserInfo) jceInputStream.read(cache_userInfo, 0, false);
        this.relationItem = (RelationItem) jceInputStream.read(cache_relationItem, 1, false);
        this.action = (Action) jceInputStream.read(cache_action, 2, false);
        this.userShareItem = (ShareItem) jceInputStream.read(cache_userShareItem, 3, false);
        this.pickInfo = (PickInfo) jceInputStream.read(cache_pickInfo, 4, false);
        this.ownPickInfo = (OwnPickInfo) jceInputStream.read(cache_ownPickInfo, 5, false);
        this.actorTitle = jceInputStream.readString(6, false);
    }

    @Override
    public String toString() {
        return "ActorInfo { userInfo= " + this.userInfo + ",relationItem= " + this.relationItem + ",action= " + this.action + ",userShareItem= " + this.userShareItem + ",pickInfo= " + this.pickInfo + ",ownPickInfo= " + this.ownPickInfo + ",actorTitle= " + this.actorTitle + " }";
    }
}
