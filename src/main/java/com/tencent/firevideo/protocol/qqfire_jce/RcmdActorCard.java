/*
 * Wraps a single ActorInfo as a recommendation card. It is sent as tag 0, which is always written
 * and required on read.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class RcmdActorCard extends JceStruct
{
    /**
     * Empty ActorInfo prototype that tells the reader which struct to build for tag 0.
     */
    static ActorInfo cache_actorInfo;
    public ActorInfo actorInfo = null;

    public RcmdActorCard()
    {
    }

    public RcmdActorCard(ActorInfo actorInfo)
    {
        this.actorInfo = actorInfo;
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(this.actorInfo, 0);
    }

    static
    {
        cache_actorInfo = new ActorInfo();
    }

    public void readFrom(JceInputStream _is)
    {
        this.actorInfo = ((ActorInfo)_is.read(cache_actorInfo, 0, true));
    }

    public String toString()
    {
        return "RcmdActorCard { actorInfo= " + this.actorInfo + " }";
    }
}
