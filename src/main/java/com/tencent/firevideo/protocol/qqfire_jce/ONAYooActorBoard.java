/*
 * Wraps a single ActorInfo as a JCE struct under tag 0, which readFrom requires and writeTo emits
 * without a null check.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ONAYooActorBoard extends JceStruct {
    static ActorInfo cache_actor;
    /**
     * Null until it is set or read; writeTo passes it to the stream unchecked.
     */
    public ActorInfo actor = null;

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.actor, 0);
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.actor = (ActorInfo) jceInputStream.read(cache_actor, 0, true);
    }

    public String toString() {
        return "ONAYooActorBoard { actor= " + this.actor + " }";
    }

    public ONAYooActorBoard(ActorInfo actor) {
        this.actor = actor;
    }

    static {
        // Template naming the class the decoder builds for tag 0.
        cache_actor = new ActorInfo();
    }

    public ONAYooActorBoard() {
    }
}
