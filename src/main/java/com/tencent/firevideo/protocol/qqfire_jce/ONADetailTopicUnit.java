/*
 * Wraps a single optional list of topic tags, written and read under JCE tag 0. A null list is
 * left out on write.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class ONADetailTopicUnit extends JceStruct {
    static ArrayList<TopicTag> cache_unitList = new ArrayList<>();
    public ArrayList<TopicTag> unitList = null;

    public ONADetailTopicUnit() {
    }

    public ONADetailTopicUnit(ArrayList<TopicTag> unitList0) {
        unitList = unitList0;
    }

    public void writeTo(JceOutputStream _os) {
        if (this.unitList != null) {
            _os.write(this.unitList, 0);
        }
    }

    static {
        // Gives the list prototype one TopicTag so the decoder knows what each entry is.
        cache_unitList.add(new TopicTag());
    }

    public void readFrom(JceInputStream _is) {
        // Optional, so input without tag 0 still decodes.
        this.unitList = (ArrayList) _is.read(cache_unitList, 0, false);
    }

    public String toString() {
        return "ONADetailTopicUnit { unitList= " + this.unitList + " }";
    }
}
