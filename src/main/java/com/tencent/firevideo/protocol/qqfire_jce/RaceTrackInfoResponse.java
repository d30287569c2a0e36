/*
 * Response carrying an error code, an error message and a list of GatheredInfo records. Unlike
 * most structs here, all three tags are required on read and written unconditionally, so a peer's
 * message must contain tags 0, 1 and 2.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class RaceTrackInfoResponse
        extends JceStruct
{
    /**
     * Created at its declaration and given its one GatheredInfo element by the static block below.
     * That block runs right after this initialiser, following textual order.
     */
    static ArrayList<GatheredInfo> cache_data = new ArrayList();
    public int errCode = 0;
    public String errMsg = "";
    public ArrayList<GatheredInfo> data = null;

    public RaceTrackInfoResponse() {}

    public RaceTrackInfoResponse(int errCode)
    {
        this.errCode = errCode;
    }

    public RaceTrackInfoResponse(int errCode, String errMsg)
    {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public RaceTrackInfoResponse(int errCode, String errMsg, ArrayList<GatheredInfo> data)
    {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.data = data;
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(this.errCode, 0);
        _os.write(this.errMsg, 1);
        _os.write(this.data, 2);
    }

    static
    {
        GatheredInfo info = new GatheredInfo();
        cache_data.add(info);
    }

    public void readFrom(JceInputStream _is)
    {
        this.errCode = _is.read(this.errCode, 0, true);
        this.errMsg = _is.readString(1, true);
        // Tag 2 is required, and the decoded ArrayList replaces data.
        this.data = ((ArrayList)_is.read(cache_data, 2, true));
    }

    public String toString()
    {
        return "RaceTrackInfoResponse { errCode= " + this.errCode + "," + "errMsg= " + this.errMsg + "," + "data= " + this.data + " }";
    }
}
