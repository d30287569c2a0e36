/*
 * Names one rank by id and display name, with an optional Action. Tags 0 and 1 are required and
 * always written. Tag 2 is written only for a non-null action and is read as optional using the
 * cache_action prototype.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class RankInfo extends JceStruct
{
    /**
     * Empty Action used only as the type template when decoding tag 2.
     */
    static Action cache_action;
    public String rankId = "";
    public String name = "";
    public Action action = null;

    public RankInfo()
    {
    }

    public RankInfo(String rankId)
    {
        this.rankId = rankId;
    }

    public RankInfo(String rankId, String name)
    {
        this.rankId = rankId;
        this.name = name;
    }

    public RankInfo(String rankId, String name, Action action)
    {
        this.rankId = rankId;
        this.name = name;
        this.action = action;
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(this.rankId, 0);
        _os.write(this.name, 1);
        // Skipping a null action keeps tag 2 absent, which readFrom reads with the required flag
        // off.
        if (this.action != null) {
            _os.write(this.action, 2);
        }
    }

    static
    {
        cache_action = new Action();
    }

    public void readFrom(JceInputStream _is)
    {
        this.rankId = _is.readString(0, true);
        this.name = _is.readString(1, true);
        this.action = ((Action)_is.read(cache_action, 2, false));
    }

    public String toString()
    {
        return "RankInfo { rankId= " + this.rankId + "," + "name= " + this.name + "," + "action= " + this.action + " }";
    }
}
