/*
 * Reply with an error code, error text and a list of RecommandInfo at JCE tags 0, 1 and 2. Every
 * field is written with no null check and read back as required, so both ends expect all three
 * tags to be present.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class GetRecommendListResponse extends JceStruct {
	/**
	 * Holds one blank RecommandInfo so readFrom can decode the entries of tag 2 against it.
	 */
	static ArrayList<RecommandInfo> cache_recommendInfoList;

	static {
		cache_recommendInfoList = new ArrayList<>();
		cache_recommendInfoList.add(new RecommandInfo());
	}

	// 错误码
	public int errCode = 0;
	// 错误信息
	public String errMsg = "";
	public ArrayList<RecommandInfo> recommendInfoList = null;

	public GetRecommendListResponse() {

	}

	public GetRecommendListResponse(int errCode) {
		this.errCode = errCode;
	}

	public GetRecommendListResponse(int errCode, String errMsg) {
		this.errCode = errCode;
		this.errMsg = errMsg;
	}

	public GetRecommendListResponse(int errCode, String errMsg, ArrayList<RecommandInfo> recommendInfoList) {
		this.errCode = errCode;
		this.errMsg = errMsg;
		this.recommendInfoList = recommendInfoList;
	}

	public void writeTo(JceOutputStream jceoutputstream) {
		jceoutputstream.write(errCode, 0);
		jceoutputstream.write(errMsg, 1);
		jceoutputstream.write(recommendInfoList, 2);
	}

	public void readFrom(JceInputStream jceinputstream) {
		errCode = jceinputstream.read(errCode, 0, true);
		errMsg = jceinputstream.readString(1, true);
		// The list is required here, unlike the optional list in the rank-list reply.
		recommendInfoList = (ArrayList<RecommandInfo>) jceinputstream.read(cache_recommendInfoList, 2, true);
	}

	public String toString() {
		return "GetRecommendListResponse { errCode= " + errCode + ",errMsg= " + errMsg + ",recommendInfoList= " + recommendInfoList + " }";
	}

}
