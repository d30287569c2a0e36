/*
 * Carries a relation list for JCE. A dataKey string at tag 0 is always written and required on
 * read, a RelationUI list sits at tag 1, and an Action sits at tag 2; the last two are skipped
 * when null and optional on read.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class ONARcmdRelationList extends JceStruct {
    /**
     * These are prototypes for the list read at tag 1 and the struct read at tag 2; every instance
     * shares them.
     */
    static ArrayList<RelationUI> cache_data = new ArrayList();
    static Action cache_action;
    public Action action = null;
    public ArrayList<RelationUI> data = null;
    public String dataKey = "";

    static {
        // The one RelationUI element lets the reader learn the list's element type. cache_action
        // is created in this block instead of at its declaration, which gives the same result.
        cache_data.add(new RelationUI());
        cache_action = new Action();
    }

    public ONARcmdRelationList() {
    }

    public ONARcmdRelationList(String dataKey) {
        this.dataKey = dataKey;
    }

    public ONARcmdRelationList(String dataKey, ArrayList<RelationUI> data) {
        this.dataKey = dataKey;
        this.data = data;
    }

    public ONARcmdRelationList(String dataKey, ArrayList<RelationUI> data, Action action) {
        this.dataKey = dataKey;
        this.data = data;
        this.action = action;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        // Written without a null check because readFrom requires tag 0.
        jceOutputStream.write(this.dataKey, 0);
        if (this.data != null) {
            jceOutputStream.write(this.data, 1);
        }
        if (this.action != null) {
            jceOutputStream.write(this.action, 2);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.dataKey = jceInputStream.readString(0, true);
        // Tags 1 and 2 are optional, so a stream holding only the key still decodes.
        this.data = (ArrayList) jceInputStream.read(cache_data, 1, false);
        this.action = (Action) jceInputStream.read(cache_action, 2, false);
    }

    public String toString() {
        return "ONARcmdRelationList { dataKey= " + this.dataKey + ",data= " + this.data + ",action= " + this.action + " }";
    }
}
