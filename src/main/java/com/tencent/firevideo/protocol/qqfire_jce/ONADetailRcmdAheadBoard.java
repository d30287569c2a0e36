/*
 * Holds a required key string, an optional title struct, an optional list of templet lines, a page
 * context string and a display count, each serialized by JCE under its own numeric tag. writeTo
 * emits the fields in tag order and skips null references. readFrom decodes the same tags, so both
 * sides must keep identical tag numbers for a round trip to keep its data. No field uses tag 1.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class ONADetailRcmdAheadBoard extends JceStruct {
    /**
     * Static prototypes that tell the decoder which concrete types to build for tags 2 and 3.
     * Every instance shares them, and they are never the decoded values.
     */
    static TitleLine cache_titleInfo = new TitleLine();
    static ArrayList<TempletLine> cache_tvList = new ArrayList<>();
    public String dataKey = "";
    public TitleLine titleInfo = null;
    public ArrayList<TempletLine> tvList = null;
    public String pageContext = "";
    /**
     * readFrom passes the current value as the default for tag 5. When the tag is absent, a fresh
     * object decodes to 5, while one already holding 8 stays at 8.
     */
    public int displayingCount = 5;

    public ONADetailRcmdAheadBoard() {
    }

    public ONADetailRcmdAheadBoard(String dataKey0) {
        dataKey = dataKey0;
    }

    public ONADetailRcmdAheadBoard(String dataKey0, TitleLine titleInfo0) {
        dataKey = dataKey0;
        titleInfo = titleInfo0;
    }

    public ONADetailRcmdAheadBoard(String dataKey0, TitleLine titleInfo0, ArrayList<TempletLine> tvList0) {
        dataKey = dataKey0;
        titleInfo = titleInfo0;
        tvList = tvList0;
    }

    public ONADetailRcmdAheadBoard(String dataKey0, TitleLine titleInfo0, ArrayList<TempletLine> tvList0, String pageContext0) {
        dataKey = dataKey0;
        titleInfo = titleInfo0;
        tvList = tvList0;
        pageContext = pageContext0;
    }

    public ONADetailRcmdAheadBoard(String dataKey0, TitleLine titleInfo0, ArrayList<TempletLine> tvList0, String pageContext0, int displayingCount0) {
        dataKey = dataKey0;
        titleInfo = titleInfo0;
        tvList = tvList0;
        pageContext = pageContext0;
        displayingCount = displayingCount0;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.dataKey, 0);
        if (this.titleInfo != null) {
            _os.write(this.titleInfo, 2);
        }
        if (this.tvList != null) {
            _os.write(this.tvList, 3);
        }
        if (this.pageContext != null) {
            _os.write(this.pageContext, 4);
        }
        _os.write(this.displayingCount, 5);
    }

    static {
        // Seeds the list prototype with one element so the decoder knows each tag 3 entry is a
        // TempletLine.
        cache_tvList.add(new TempletLine());
    }

    public void readFrom(JceInputStream _is) {
        // Required, so input without tag 0 fails to decode.
        this.dataKey = _is.readString(0, true);
        this.titleInfo = (TitleLine) _is.read(cache_titleInfo, 2, false);
        this.tvList = (ArrayList) _is.read(cache_tvList, 3, false);
        this.pageContext = _is.readString(4, false);
        this.displayingCount = _is.read(this.displayingCount, 5, false);
    }

    public String toString() {
        return "ONADetailRcmdAheadBoard { dataKey= " + this.dataKey + ",titleInfo= " + this.titleInfo + ",tvList= " + this.tvList + ",pageContext= " + this.pageContext + ",displayingCount= " + this.displayingCount + " }";
    }
}
