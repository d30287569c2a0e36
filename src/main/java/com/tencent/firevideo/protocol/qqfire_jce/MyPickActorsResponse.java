/*
 * One page of picked-actor entries with paging state. errCode at tag 0 and hasNextPage at tag 3
 * are required when reading. The list at tag 1 and pageContext at tag 2 are optional and skipped
 * on write when null. A reader can therefore rely on the error code and the has-more flag being
 * present even when the page list itself is absent.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class MyPickActorsResponse extends JceStruct {
    /**
     * Template list whose single empty PickActorInfo, added in the static block, tells readFrom
     * the element type for tag 1.
     */
    static ArrayList<PickActorInfo> cache_pickActorInfos = new ArrayList<>();
    public int errCode = 0;
    public ArrayList<PickActorInfo> pickActorInfos = null;
    public String pageContext = "";
    /**
     * Starts as true, so an instance built with three or fewer constructor arguments reports
     * another page until the flag is set otherwise.
     */
    public boolean hasNextPage = true;

    public MyPickActorsResponse() {
    }

    public MyPickActorsResponse(int errCode) {
        this.errCode = errCode;
    }

    public MyPickActorsResponse(int errCode, ArrayList<PickActorInfo> pickActorInfos) {
        this.errCode = errCode;
        this.pickActorInfos = pickActorInfos;
    }

    public MyPickActorsResponse(int errCode, ArrayList<PickActorInfo> pickActorInfos, String pageContext) {
        this.errCode = errCode;
        this.pickActorInfos = pickActorInfos;
        this.pageContext = pageContext;
    }

    public MyPickActorsResponse(int errCode, ArrayList<PickActorInfo> pickActorInfos, String pageContext, boolean hasNextPage) {
        this.errCode = errCode;
        this.pickActorInfos = pickActorInfos;
        this.pageContext = pageContext;
        this.hasNextPage = hasNextPage;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(errCode, 0);
        if (null != pickActorInfos) {
            _os.write(pickActorInfos, 1);
        }
        if (null != pageContext) {
            _os.write(pageContext, 2);
        }
        // Always written, matching the required read of tag 3. Without this write, the reader
        // would reject every reply.
        _os.write(hasNextPage, 3);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        errCode = _is.read(errCode, 0, true);
        pickActorInfos = (ArrayList<PickActorInfo>) _is.read(cache_pickActorInfos, 1, false);
        pageContext = _is.readString(2, false);
        // Required, unlike tags 1 and 2. A stream without tag 3 is rejected even if errCode and
        // the list are present.
        hasNextPage = _is.read(hasNextPage, 3, true);
    }

    @Override
    public String toString() {
        return "MyPickActorsResponse { errCode= " + this.errCode + ",pickActorInfos= " + this.pickActorInfos + ",pageContext= " + this.pageContext + ",hasNextPage= " + this.hasNextPage + " }";
    }

    static {
        // Filled once at class load, so the template already holds its element before any readFrom
        // call uses it.
        cache_pickActorInfos.add(new PickActorInfo());
    }
}
