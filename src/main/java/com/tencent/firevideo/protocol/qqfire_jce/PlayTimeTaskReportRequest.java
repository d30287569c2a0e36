/*
 * Sends one data key under tag 0 as a JCE struct. writeTo drops a null key, and readFrom treats
 * the tag as optional, so both sides accept a request without it.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class PlayTimeTaskReportRequest extends JceStruct
{
	public PlayTimeTaskReportRequest()
	{
	}

	public PlayTimeTaskReportRequest(String dataKey)
	{
		this.dataKey = dataKey;
	}

	public void writeTo(JceOutputStream _os)
	{
		if (null != dataKey) {
			_os.write(dataKey, 0);
		}
	}

	public void readFrom(JceInputStream _is)
	{
		this.dataKey = _is.readString(0, false);
	}

	public String toString()
	{
		StringBuilder display = new StringBuilder();
		display.append("PlayTimeTaskReportRequest { ");
		display.append("dataKey= " + this.dataKey + " }");
		return display.toString();
	}

	public String dataKey = "";
}
