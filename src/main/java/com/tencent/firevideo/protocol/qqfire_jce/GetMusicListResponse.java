/*
 * Returns a page of MusicInfo entries. It holds an error code and a message at tags 0 and 1, both
 * required; a cursor at tag 2; a more-pages flag at tag 3; and the list at tag 4. writeTo skips a
 * null cursor or list but writes errMsg unguarded. The cursor pairs with GetMusicListRequest's
 * pageContext for the next page.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class GetMusicListResponse extends JceStruct {
    public int errCode = 0;
    public String errMsg = "";
    public String pageContext = "";
    /**
     * Starts as true. readFrom passes it as the default for tag 3, so an encoding without the flag
     * reports that more pages exist.
     */
    public boolean hasNextPage = true;
    public ArrayList<MusicInfo> musicInfoList = null;
    /**
     * Single-element MusicInfo list built in the static block. It serves as the type template for
     * reading tag 4.
     */
    static ArrayList<MusicInfo> cache_musicInfoList;

    public GetMusicListResponse() {
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.errCode, 0);
        // errMsg has no null guard, which matches its required read at tag 1. It must be non-null
        // when writing.
        jceOutputStream.write(this.errMsg, 1);
        if (this.pageContext != null) {
            jceOutputStream.write(this.pageContext, 2);
        }
        // The flag is written between the cursor and the list, following tag order 2, 3, 4.
        jceOutputStream.write(this.hasNextPage, 3);
        if (this.musicInfoList != null) {
            jceOutputStream.write(this.musicInfoList, 4);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.errCode = jceInputStream.read(this.errCode, 0, true);
        // Tag 1 is required here, whereas GetMusicInfoBatchResponse reads its message as optional.
        this.errMsg = jceInputStream.readString(1, true);
        this.pageContext = jceInputStream.readString(2, false);
        this.hasNextPage = jceInputStream.read(this.hasNextPage, 3, false);
        // The list is optional, so a reply without tag 4 leaves musicInfoList null. Callers should
        // check for null before iterating.
        this.musicInfoList = (ArrayList) jceInputStream.read(cache_musicInfoList, 4, false);
    }

    @Override
    public String toString() {
        return "GetMusicListResponse { errCode= " + this.errCode + ",errMsg= " + this.errMsg + ",pageContext= " + this.pageContext + ",hasNextPage= " + this.hasNextPage + ",musicInfoList= " + this.musicInfoList + " }";
    }

    static {
        cache_musicInfoList = new ArrayList();
        cache_musicInfoList.add(new MusicInfo());
    }

    public GetMusicListResponse(int errCode) {
        this.errCode = errCode;
    }

    public GetMusicListResponse(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public GetMusicListResponse(int errCode, String errMsg, String pageContext) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.pageContext = pageContext;
    }

    public GetMusicListResponse(int errCode, String errMsg, String pageContext, boolean hasNextPage) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.pageContext = pageContext;
        this.hasNextPage = hasNextPage;
    }

    /**
     * The full constructor fills every field in tag order. Shorter overloads leave the list null
     * and hasNextPage true.
     */
    public GetMusicListResponse(int errCode, String errMsg, String pageContext, boolean hasNextPage, ArrayList<MusicInfo> musicInfoList) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.pageContext = pageContext;
        this.hasNextPage = hasNextPage;
        this.musicInfoList = musicInfoList;
    }
}
