/*
 * Carries a list of ApkFileInfo entries at JCE tag 0 for a report request, writing it as is and
 * requiring it when read.
 */
package com.tencent.tmapkupdatesdk.internal.logic.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class ReportApkFileInfoRequest extends JceStruct {
	public ArrayList apkFileInfoList;
	static ArrayList defaultApkFileInfoList;

	public ReportApkFileInfoRequest() {
		this.apkFileInfoList = null;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(this.apkFileInfoList, 0);
	}

	@Override
	public void readFrom(JceInputStream _is) {
		// Built once on first read; the single ApkFileInfo marks the element type to decode.
		if (defaultApkFileInfoList == null) {
			defaultApkFileInfoList = new ArrayList();
			defaultApkFileInfoList.add(new ApkFileInfo());
		}

		this.apkFileInfoList = ((ArrayList) _is.read(defaultApkFileInfoList, 0,
				true));
	}
}
