/*
 * Reply holding a DecorationInfo at tag 0, a dataKey string at tag 1 and an Action at tag 2, all
 * optional in both directions. writeTo skips any null field, and readFrom decodes the two structs
 * against static sample instances.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetRecommendDecorationResponse extends JceStruct {
	/**
	 * Blank instances shared by all responses. readFrom passes them so the reader knows which
	 * struct type to build for tags 0 and 2.
	 */
	static DecorationInfo cache_recommendDecoration;
	static Action cache_action;

	static {
		cache_recommendDecoration = new DecorationInfo();
		cache_action = new Action();
	}

	// 下发数据
	public DecorationInfo recommendDecoration = null;
	public String dataKey = "";
	// 点击行为
	public Action action = null;

	public GetRecommendDecorationResponse() {

	}

	public GetRecommendDecorationResponse(DecorationInfo recommendDecoration) {
		this.recommendDecoration = recommendDecoration;
	}

	public GetRecommendDecorationResponse(DecorationInfo recommendDecoration, String dataKey) {
		this.recommendDecoration = recommendDecoration;
		this.dataKey = dataKey;
	}

	public GetRecommendDecorationResponse(DecorationInfo recommendDecoration, String dataKey, Action action) {
		this.recommendDecoration = recommendDecoration;
		this.dataKey = dataKey;
		this.action = action;
	}

	public void writeTo(JceOutputStream jceoutputstream) {
		if (recommendDecoration != null) {
			jceoutputstream.write(recommendDecoration, 0);
		}
		if (dataKey != null) {
			jceoutputstream.write(dataKey, 1);
		}
		if (action != null) {
			jceoutputstream.write(action, 2);
		}
	}

	/**
	 * Every tag is read as optional, which fits writeTo leaving out null fields.
	 */
	public void readFrom(JceInputStream jceinputstream) {
		recommendDecoration = (DecorationInfo) jceinputstream.read(cache_recommendDecoration, 0, false);
		dataKey = jceinputstream.readString(1, false);
		action = (Action) jceinputstream.read(cache_action, 2, false);
	}

	public String toString() {
		return "GetRecommendDecorationResponse { recommendDecoration= " + recommendDecoration + ",dataKey= " + dataKey + ",action= " + action + " }";
	}

}
