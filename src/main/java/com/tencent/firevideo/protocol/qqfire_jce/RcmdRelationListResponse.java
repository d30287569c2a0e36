/*
 * Response for one relation list page: an error code and message, RelationUI rows, paging state
 * and an optional Action. Only errCode (tag 0) is required on read. writeTo skips tags 1, 2, 3 and
 * 5 when they are null and always writes the hasNextPage boolean at tag 4. The static block at the
 * end builds the RelationUI and Action templates. Java runs it when the class is initialised,
 * before any instance method, so its place after readFrom does not matter.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class RcmdRelationListResponse extends JceStruct
{
    static ArrayList<RelationUI> cache_data;
    static Action cache_action;
    public int errCode = 0;
    public String errorMsg = "";
    public ArrayList<RelationUI> data = null;
    public String pageContext = "";
    /**
     * Unlike RaceRankTreeResponse, this defaults to false, so a new instance decoded from a
     * message without tag 4 reports no further page.
     */
    public boolean hasNextPage = false;
    public Action action = null;

    public RcmdRelationListResponse() {}

    public RcmdRelationListResponse(int errCode)
    {
        this.errCode = errCode;
    }

    public RcmdRelationListResponse(int errCode, String errorMsg)
    {
        this.errCode = errCode;
        this.errorMsg = errorMsg;
    }

    public RcmdRelationListResponse(int errCode, String errorMsg, ArrayList<RelationUI> data)
    {
        this.errCode = errCode;
        this.errorMsg = errorMsg;
        this.data = data;
    }

    public RcmdRelationListResponse(int errCode, String errorMsg, ArrayList<RelationUI> data, String pageContext)
    {
        this.errCode = errCode;
        this.errorMsg = errorMsg;
        this.data = data;
        this.pageContext = pageContext;
    }

    public RcmdRelationListResponse(int errCode, String errorMsg, ArrayList<RelationUI> data, String pageContext, boolean hasNextPage)
    {
        this.errCode = errCode;
        this.errorMsg = errorMsg;
        this.data = data;
        this.pageContext = pageContext;
        this.hasNextPage = hasNextPage;
    }

    public RcmdRelationListResponse(int errCode, String errorMsg, ArrayList<RelationUI> data, String pageContext, boolean hasNextPage, Action action)
    {
        this.errCode = errCode;
        this.errorMsg = errorMsg;
        this.data = data;
        this.pageContext = pageContext;
        this.hasNextPage = hasNextPage;
        this.action = action;
    }

    /**
     * The tag order here must stay aligned with readFrom: 0 errCode, 1 errorMsg, 2 data, 3
     * pageContext, 4 hasNextPage, 5 action.
     */
    public void writeTo(JceOutputStream stream)
    {
        stream.write(this.errCode, 0);
        if (this.errorMsg != null) {
            stream.write(this.errorMsg, 1);
        }
        if (this.data != null) {
            stream.write(this.data, 2);
        }
        if (this.pageContext != null) {
            stream.write(this.pageContext, 3);
        }
        // A boolean has no null state, so tag 4 is always present on the wire even though readFrom
        // reads it as optional.
        stream.write(this.hasNextPage, 4);
        if (this.action != null) {
            stream.write(this.action, 5);
        }
    }

    public void readFrom(JceInputStream stream)
    {
        this.errCode = stream.read(this.errCode, 0, true);
        // Every tag after 0 is read as optional, matching the null checks in writeTo.
        this.errorMsg = stream.readString(1, false);
        this.data = ((ArrayList)stream.read(cache_data, 2, false));
        this.pageContext = stream.readString(3, false);
        this.hasNextPage = stream.read(this.hasNextPage, 4, false);
        this.action = ((Action)stream.read(cache_action, 5, false));
    }

    public String toString()
    {
        return "RcmdRelationListResponse { errCode= " + this.errCode + "," + "errorMsg= " + this.errorMsg + "," + "data= " + this.data + "," + "pageContext= " + this.pageContext + "," + "hasNextPage= " + this.hasNextPage + "," + "action= " + this.action + " }";
    }

    /**
     * Fills the prototypes used by readFrom: one RelationUI element as the list template, and an
     * empty Action.
     */
    static
    {
        cache_data = new ArrayList();
        RelationUI ui = new RelationUI();
        cache_data.add(ui);
        cache_action = new Action();
    }
}
