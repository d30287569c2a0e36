/*
 * Pairs an optional tip bar under tag 0 with an optional list of actor infos under tag 1 for JCE
 * encoding. writeTo omits null fields, and readFrom accepts missing tags.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class ONAMyPickActors extends JceStruct {
    /**
     * Type templates for decoding. They are static, so every instance shares them.
     */
    static ActionBarInfo cache_leftTipBar = new ActionBarInfo();
    static ArrayList<ActorInfo> cache_actorInfos = new ArrayList<>();
    public ActionBarInfo leftTipBar = null;
    public ArrayList<ActorInfo> actorInfos = null;

    public ONAMyPickActors() {
    }

    public ONAMyPickActors(ActionBarInfo leftTipBar0) {
        leftTipBar = leftTipBar0;
    }

    public ONAMyPickActors(ActionBarInfo leftTipBar0, ArrayList<ActorInfo> actorInfos0) {
        leftTipBar = leftTipBar0;
        actorInfos = actorInfos0;
    }

    public void writeTo(JceOutputStream _os) {
        if (this.leftTipBar != null) {
            _os.write(this.leftTipBar, 0);
        }
        if (this.actorInfos != null) {
            _os.write(this.actorInfos, 1);
        }
    }

    static {
        // One ActorInfo marks the element type the decoder builds for tag 1.
        cache_actorInfos.add(new ActorInfo());
    }

    public void readFrom(JceInputStream _is) {
        // Tags are read in ascending order, matching the order in which writeTo emits them,
        // because the decoder scans the stream forward to each tag.
        this.leftTipBar = (ActionBarInfo) _is.read(cache_leftTipBar, 0, false);
        this.actorInfos = (ArrayList) _is.read(cache_actorInfos, 1, false);
    }

    public String toString() {
        return "ONAMyPickActors { leftTipBar= " + this.leftTipBar + ",actorInfos= " + this.actorInfos + " }";
    }
}
