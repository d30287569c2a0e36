/*
 * Request with one int field named unused at JCE tag 0. It is always written and read as optional,
 * with the current value as the fallback.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetUserEmojiPackagesRequest extends JceStruct {
	public int unused = 0;

	public GetUserEmojiPackagesRequest() {

	}

	public GetUserEmojiPackagesRequest(int unused) {
		this.unused = unused;
	}

	public void writeTo(JceOutputStream jceoutputstream) {
		jceoutputstream.write(unused, 0);
	}

	public void readFrom(JceInputStream jceinputstream) {
		unused = jceinputstream.read(unused, 0, false);
	}

	public String toString() {
		return "GetUserEmojiPackagesRequest { unused= " + unused + " }";
	}

}
