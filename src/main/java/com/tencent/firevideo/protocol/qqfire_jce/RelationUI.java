/*
 * Bundles a RelationItem with its UserInfo, an Action and an update count, serialized under JCE
 * tags 0 to 3. Each of the three struct fields is written only when non-null and read as optional,
 * with the static cache_ instances serving as type templates. updateCount is always written. No
 * tag is required on read.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class RelationUI extends JceStruct {
    /**
     * These three templates are shared by every instance and only tell the decoder which struct
     * type to build for tags 0, 1 and 2.
     */
    static RelationItem cache_relationItem = new RelationItem();
    static UserInfo cache_userInfo = new UserInfo();
    static Action cache_action = new Action();
    /**
     * All struct fields start null, so a default instance encodes only updateCount at tag 3.
     */
    public Action action = null;
    public RelationItem relationItem = null;
    public int updateCount = 0;
    public UserInfo userInfo = null;

    public RelationUI() {
    }

    public RelationUI(RelationItem relationItem) {
        this.relationItem = relationItem;
    }

    public RelationUI(RelationItem relationItem, UserInfo userInfo) {
        this.relationItem = relationItem;
        this.userInfo = userInfo;
    }

    public RelationUI(RelationItem relationItem, UserInfo userInfo, Action action) {
        this.relationItem = relationItem;
        this.userInfo = userInfo;
        this.action = action;
    }

    public RelationUI(RelationItem relationItem, UserInfo userInfo, Action action, int updateCount) {
        this.relationItem = relationItem;
        this.userInfo = userInfo;
        this.action = action;
        this.updateCount = updateCount;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        RelationItem relationItem = this.relationItem;
        if (relationItem != null) {
            jceOutputStream.write(relationItem, 0);
        }
        UserInfo userInfo = this.userInfo;
        if (userInfo != null) {
            jceOutputStream.write(userInfo, 1);
        }
        Action action = this.action;
        if (action != null) {
            jceOutputStream.write(action, 2);
        }
        // Written even when zero, so tag 3 is present in every encoding.
        jceOutputStream.write(this.updateCount, 3);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        // Each absent struct tag yields null for that field.
        this.relationItem = (RelationItem) jceInputStream.read(cache_relationItem, 0, false);
        this.userInfo = (UserInfo) jceInputStream.read(cache_userInfo, 1, false);
        this.action = (Action) jceInputStream.read(cache_action, 2, false);
        this.updateCount = jceInputStream.read(this.updateCount, 3, false);
    }

    @Override // java.lang.Object
    public String toString() {
        return "RelationUI { relationItem= " + this.relationItem + ",userInfo= " + this.userInfo + ",action= " + this.action + ",updateCount= " + this.updateCount + " }";
    }
}
