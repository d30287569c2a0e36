/*
 * Paged response listing collected music, with an error code and message, the cursor for the next
 * page, a more-pages flag and the MusicInfo entries under JCE tags 0 to 4. Only errCode and errMsg
 * are read as required. The fields that writeTo skips when null line up with the optional reads in
 * readFrom.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class GetCollectedMusicListResponse extends JceStruct {
    public int errCode = 0;

    public String errMsg = "";

    public String pageContext = "";

    /**
     * This starts as true, and readFrom passes the current value as the default. So a response
     * without tag 3, decoded into a fresh object, still reports another page.
     */
    public boolean hasNextPage = true;

    public ArrayList<MusicInfo> musicInfoList = null;

    public GetCollectedMusicListResponse() {

    }

    public GetCollectedMusicListResponse(int errCode, String errMsg, String pageContext, boolean hasNextPage, ArrayList<MusicInfo> musicInfoList) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.pageContext = pageContext;
        this.hasNextPage = hasNextPage;
        this.musicInfoList = musicInfoList;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.errCode, 0);
        _os.write(this.errMsg, 1);
        if (null != this.pageContext) {
            _os.write(this.pageContext, 2);
        }
        _os.write(this.hasNextPage, 3);
        if (null != this.musicInfoList) {
            _os.write(this.musicInfoList, 4);
        }
    }

    /**
     * One-element template that tells the JCE reader to build a MusicInfo struct for each entry
     * under tag 4.
     */
    static ArrayList<MusicInfo> cache_musicInfoList = new ArrayList<>();

    static {
        MusicInfo info = new MusicInfo();
        cache_musicInfoList.add(info);
    }

    public void readFrom(JceInputStream _is) {
        this.errCode = _is.read(this.errCode, 0, true);
        this.errMsg = _is.readString(1, true);
        this.pageContext = _is.readString(2, false);
        this.hasNextPage = _is.read(this.hasNextPage, 3, false);
        this.musicInfoList = (ArrayList<MusicInfo>) _is.read(cache_musicInfoList, 4, false);
    }

}
