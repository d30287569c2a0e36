/*
 * Wraps a single ActorInfo for JCE at tag 0. It is written without a null check and read back as
 * required.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ONARcmdActorBoard extends JceStruct {
    /**
     * The reader uses this shared prototype to know which struct type to build for tag 0.
     */
    static ActorInfo cache_actor = new ActorInfo();
    public ActorInfo actor = null;

    public ONARcmdActorBoard() {
    }

    public ONARcmdActorBoard(ActorInfo actorInfo) {
        this.actor = actorInfo;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.actor, 0);
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.actor = (ActorInfo) jceInputStream.read(cache_actor, 0, true);
    }

    public String toString() {
        return "ONARcmdActorBoard { actor= " + this.actor + " }";
    }
}
