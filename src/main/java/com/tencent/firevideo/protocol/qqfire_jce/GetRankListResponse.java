/*
 * Carries a rank-list reply in JCE tagged form: an error code at tag 0, error text at tag 1 and an
 * optional list of RankInfo at tag 2. writeTo and readFrom must use the same tag numbers. A static
 * sample list lets the reader decode the list entries.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

/**
 * 榜单响应协议
 */
public final class GetRankListResponse extends JceStruct {
    /**
     * Holds one blank RankInfo so readFrom can decode the entries of tag 2 against it. It is
     * shared by every instance and filled once in the static block.
     */
    static ArrayList<RankInfo> cache_rankInfoList;

    static {
        cache_rankInfoList = new ArrayList<>();
        cache_rankInfoList.add(new RankInfo());
    }

    // 错误码
    public int errCode = 0;
    // 错误信息
    public String errMsg = "";
    // 榜单列表
    public ArrayList<RankInfo> rankInfoList = null;

    public GetRankListResponse() {
    }

    public GetRankListResponse(int errCode) {
        this.errCode = errCode;
    }

    public GetRankListResponse(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public GetRankListResponse(int errCode, String errMsg, ArrayList<RankInfo> rankInfoList) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.rankInfoList = rankInfoList;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(errCode, 0);
        jceOutputStream.write(errMsg, 1);
        // The list is left out when null, which matches the optional read of tag 2.
        if (rankInfoList != null) {
            jceOutputStream.write(rankInfoList, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Tags 0 and 1 are read as required, so a message missing either one fails to decode.
        errCode = jceInputStream.read(errCode, 0, true);
        errMsg = jceInputStream.readString(1, true);
        rankInfoList = (ArrayList<RankInfo>) jceInputStream.read(cache_rankInfoList, 2, false);
    }

    @Override
    public String toString() {
        return "GetRankListResponse { errCode= " + errCode + ",errMsg= " + errMsg + ",rankInfoList= " + rankInfoList + " }";
    }

}
