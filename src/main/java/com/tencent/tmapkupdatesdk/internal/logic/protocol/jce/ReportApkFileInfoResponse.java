/*
 * Holds just an int result code at JCE tag 0, starting at 0, written as is and required when read.
 */
package com.tencent.tmapkupdatesdk.internal.logic.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ReportApkFileInfoResponse extends JceStruct {
	public int ret;

	public ReportApkFileInfoResponse() {
		this.ret = 0;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(this.ret, 0);
	}

	@Override
	public void readFrom(JceInputStream _is) {
		this.ret = _is.read(this.ret, 0, true);
	}
}
