/*
 * Request with a single int, pituVersion, at JCE tag 0. writeTo always writes it, and readFrom
 * treats it as optional, keeping the current value as the fallback.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetRecommendDecorationRequest extends JceStruct {
	public int pituVersion = 0;

	public GetRecommendDecorationRequest() {

	}

	public GetRecommendDecorationRequest(int pituVersion) {
		this.pituVersion = pituVersion;
	}

	public void writeTo(JceOutputStream jceoutputstream) {
		jceoutputstream.write(pituVersion, 0);
	}

	public void readFrom(JceInputStream jceinputstream) {
		pituVersion = jceinputstream.read(pituVersion, 0, false);
	}

	public String toString() {
		return "GetRecommendDecorationRequest { pituVersion= " + pituVersion + " }";
	}

}
