/*
 * Wraps one URL string as a JCE struct at tag 0; it starts as an empty string and must be present
 * when read.
 */
package com.tencent.tmapkupdatesdk.internal.logic.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class PicInfo extends JceStruct {
	public String url;

	public PicInfo() {
		this.url = "";
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(this.url, 0);
	}

	@Override
	public void readFrom(JceInputStream _is) {
		this.url = _is.readString(0, true);
	}
}
