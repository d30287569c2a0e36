/*
 * Encodes and decodes a paged list reply in the JCE tagged format. The reply holds an error code,
 * a has-next flag, a page-context string, a refresh interval and a list of ActorInfo. writeTo and
 * readFrom share tags 0 to 4, and only errCode is required when reading.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class ActorRankResponse extends JceStruct {
    static ArrayList<ActorInfo> cache_actorInfos = new ArrayList<>();
    public ArrayList<ActorInfo> actorInfos = null;
    public int errCode = 0;
    /**
     * Defaults to true. A response decoded on a new instance without tag 1 therefore reports
     * another page.
     */
    public boolean hasNextPage = true;
    public String pageContext = "";
    public long refreshInterval = 0;

    static {
        // The single ActorInfo in this static list tells the decoder the element type of tag 4.
        cache_actorInfos.add(new ActorInfo());
    }

    public ActorRankResponse() {
    }

    public ActorRankResponse(int errCode) {
        this.errCode = errCode;
    }

    public ActorRankResponse(int errCode, boolean hasNextPage) {
        this.errCode = errCode;
        this.hasNextPage = hasNextPage;
    }

    public ActorRankResponse(int errCode, boolean hasNextPage, String pageContext) {
        this.errCode = errCode;
        this.hasNextPage = hasNextPage;
        this.pageContext = pageContext;
    }

    public ActorRankResponse(int errCode, boolean hasNextPage, String pageContext, long refreshInterval) {
        this.errCode = errCode;
        this.hasNextPage = hasNextPage;
        this.pageContext = pageContext;
        this.refreshInterval = refreshInterval;
    }

    public ActorRankResponse(int errCode, boolean hasNextPage, String pageContext, long refreshInterval, ArrayList<ActorInfo> actorInfos) {
        this.errCode = errCode;
        this.hasNextPage = hasNextPage;
        this.pageContext = pageContext;
        this.refreshInterval = refreshInterval;
        this.actorInfos = actorInfos;
    }

    /**
     * errCode, hasNextPage and refreshInterval are always written, while pageContext and
     * actorInfos are skipped when null. For example, errCode 0 with the default empty pageContext
     * and a null list emits tags 0 to 3 only.
     */
    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.errCode, 0);
        jceOutputStream.write(this.hasNextPage, 1);
        String context = this.pageContext;
        if (context != null) {
            jceOutputStream.write(context, 2);
        }
        jceOutputStream.write(this.refreshInterval, 3);
        if (this.actorInfos != null) {
            jceOutputStream.write(this.actorInfos, 4);
        }
    }

    /**
     * Only tag 0 is required. The primitive reads pass the current values as defaults, so on a
     * fresh instance a missing tag 1 stays true and a missing tag 3 stays 0.
     */
    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.errCode = jceInputStream.read(this.errCode, 0, true);
        this.hasNextPage = jceInputStream.read(this.hasNextPage, 1, false);
        this.pageContext = jceInputStream.readString(2, false);
        this.refreshInterval = jceInputStream.read(this.refreshInterval, 3, false);
        this.actorInfos = (ArrayList) jceInputStream.read(cache_actorInfos, 4, false);
    }

    @Override
    public String toString() {
        return "ActorRankResponse { errCode= " + this.errCode + ",hasNextPage= " + this.hasNextPage + ",pageContext= " + this.pageContext + ",refreshInterval= " + this.refreshInterval + ",actorInfos= " + this.actorInfos + " }";
    }
}
