/*
 * Request carrying one int, recommendPosition, at JCE tag 0.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetRecommendListRequest extends JceStruct {
	public int recommendPosition = 0;

	public GetRecommendListRequest() {

	}

	public GetRecommendListRequest(int recommendPosition) {
		this.recommendPosition = recommendPosition;
	}

	public void writeTo(JceOutputStream jceoutputstream) {
		jceoutputstream.write(recommendPosition, 0);
	}

	public void readFrom(JceInputStream jceinputstream) {
		// Unlike the other single-int requests here, tag 0 is read as required, so decoding fails
		// when it is absent.
		recommendPosition = jceinputstream.read(recommendPosition, 0, true);
	}

	public String toString() {
		return "GetRecommendListRequest { recommendPosition= " + recommendPosition + " }";
	}

}
