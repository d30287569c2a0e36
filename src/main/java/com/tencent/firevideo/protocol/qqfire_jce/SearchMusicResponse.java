/*
 * Holds a paged result as JCE tags 0 to 4: an error code and message, a page context string, a
 * has-next-page flag and an optional list of MusicInfo. Error code and message are always written
 * and both required on read. Page context and the list are skipped when null, and the flag is
 * always written. The static cache_musicInfoList, seeded with one empty MusicInfo, gives the
 * decoder the element type for tag 4.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class SearchMusicResponse extends JceStruct {
    static ArrayList<MusicInfo> cache_musicInfoList = new ArrayList<>();
    public int errCode = 0;
    public String errMsg = "";
    /**
     * Defaults to true, so a freshly constructed object, or one read from data lacking tag 3,
     * reports that another page exists.
     */
    public boolean hasNextPage = true;
    public ArrayList<MusicInfo> musicInfoList = null;
    public String pageContext = "";

    public SearchMusicResponse() {
    }

    public SearchMusicResponse(int errCode) {
        this.errCode = errCode;
    }

    public SearchMusicResponse(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public SearchMusicResponse(int errCode, String errMsg, String pageContext) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.pageContext = pageContext;
    }

    public SearchMusicResponse(int errCode, String errMsg, String pageContext, boolean hasNextPage) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.pageContext = pageContext;
        this.hasNextPage = hasNextPage;
    }

    public SearchMusicResponse(int errCode, String errMsg, String pageContext, boolean hasNextPage, ArrayList<MusicInfo> musicInfoList) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.pageContext = pageContext;
        this.hasNextPage = hasNextPage;
        this.musicInfoList = musicInfoList;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.errCode, 0);
        // errMsg has no null check, unlike pageContext at tag 2. Constructors that do not take
        // errMsg leave it as the empty string, which is written normally.
        _os.write(this.errMsg, 1);
        if (this.pageContext != null) {
            _os.write(this.pageContext, 2);
        }
        _os.write(this.hasNextPage, 3);
        if (this.musicInfoList != null) {
            _os.write(this.musicInfoList, 4);
        }
    }

    public void readFrom(JceInputStream _is) {
        this.errCode = _is.read(this.errCode, 0, true);
        this.errMsg = _is.readString(1, true);
        this.pageContext = _is.readString(2, false);
        // If tag 3 is absent, hasNextPage stays as it was before the call; for a fresh object that
        // is true.
        this.hasNextPage = _is.read(this.hasNextPage, 3, false);
        this.musicInfoList = (ArrayList) _is.read(cache_musicInfoList, 4, false);
    }

    public String toString() {
        return "SearchMusicResponse { errCode= " + this.errCode + ",errMsg= " + this.errMsg + ",pageContext= " + this.pageContext + ",hasNextPage= " + this.hasNextPage + ",musicInfoList= " + this.musicInfoList + " }";
    }

    static {
        MusicInfo info = new MusicInfo();
        cache_musicInfoList.add(info);
    }
}
