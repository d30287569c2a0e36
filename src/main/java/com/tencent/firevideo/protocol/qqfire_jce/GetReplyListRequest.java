/*
 * Request for a page of replies: dataKey at JCE tag 0, and at tag 1 the pageContext carried
 * forward from the previous page.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetReplyListRequest extends JceStruct {
	public String dataKey = "";
	// 上一页的附加信息
	public String pageContext = "";

	public GetReplyListRequest() {

	}

	public GetReplyListRequest(String dataKey) {
		this.dataKey = dataKey;
	}

	public GetReplyListRequest(String dataKey, String pageContext) {
		this.dataKey = dataKey;
		this.pageContext = pageContext;
	}

	public void writeTo(JceOutputStream jceoutputstream) {
		jceoutputstream.write(dataKey, 0);
		// pageContext is optional: it is left out when null and read as optional. dataKey at tag 0
		// is always written and is required.
		if (pageContext != null) {
			jceoutputstream.write(pageContext, 1);
		}
	}

	public void readFrom(JceInputStream jceinputstream) {
		dataKey = jceinputstream.readString(0, true);
		pageContext = jceinputstream.readString(1, false);
	}

	public String toString() {
		return "GetReplyListRequest { dataKey= " + dataKey + ",pageContext= " + pageContext + " }";
	}

}
