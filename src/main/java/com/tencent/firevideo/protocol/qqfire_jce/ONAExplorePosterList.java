/*
 * Describes a poster list with optional title and more-action bars plus two report strings,
 * serialized under JCE tags 0 to 4. The poster list is the only required field: writeTo writes it
 * with no null check, and readFrom rejects input that lacks tag 0. The remaining tags are skipped
 * on write when null and optional on read.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class ONAExplorePosterList extends JceStruct {
    static ArrayList<Poster> cache_posterList = new ArrayList<>();
    /**
     * Assigned in the static block below rather than here. Java runs that block when the class
     * initializes, before any readFrom can use these prototypes.
     */
    static ActionBarInfo cache_titleBar;
    static ActionBarInfo cache_moreAction;
    public ArrayList<Poster> posterList = null;
    public ActionBarInfo titleBar = null;
    public ActionBarInfo moreAction = null;
    public String reportKey = "";
    public String reportParams = "";

    public ONAExplorePosterList() {
    }

    public ONAExplorePosterList(ArrayList<Poster> posterList0, ActionBarInfo titleBar0, ActionBarInfo moreAction0, String reportKey0, String reportParams0) {
        posterList = posterList0;
        titleBar = titleBar0;
        moreAction = moreAction0;
        reportKey = reportKey0;
        reportParams = reportParams0;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.posterList, 0);
        if (this.titleBar != null) {
            _os.write(this.titleBar, 1);
        }
        if (this.moreAction != null) {
            _os.write(this.moreAction, 2);
        }
        if (this.reportKey != null) {
            _os.write(this.reportKey, 3);
        }
        if (this.reportParams != null) {
            _os.write(this.reportParams, 4);
        }
    }

    static {
        // One Poster element tells the decoder the list's element type.
        cache_posterList.add(new Poster());
        cache_titleBar = new ActionBarInfo();
        cache_moreAction = new ActionBarInfo();
    }

    public void readFrom(JceInputStream _is) {
        this.posterList = (ArrayList) _is.read(cache_posterList, 0, true);
        this.titleBar = (ActionBarInfo) _is.read(cache_titleBar, 1, false);
        this.moreAction = (ActionBarInfo) _is.read(cache_moreAction, 2, false);
        this.reportKey = _is.readString(3, false);
        this.reportParams = _is.readString(4, false);
    }
}
