/*
 * Returns an error code, message and PlayTimeTaskItem as a JCE struct under tags 0 to 2, with
 * writeTo and readFrom matching tag for tag. Only the code is required on read. The message and
 * item are skipped on write when they are null.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class PlayTimeTaskReportResponse extends JceStruct
{
	public PlayTimeTaskReportResponse()
	{
	}

	public PlayTimeTaskReportResponse(int errCode)
	{
		this.errCode = errCode;
	}

	public PlayTimeTaskReportResponse(int errCode, String errMsg)
	{
		this.errCode = errCode;
		this.errMsg = errMsg;
	}

	public PlayTimeTaskReportResponse(int errCode, String errMsg, PlayTimeTaskItem playTimeTaskItem)
	{
		this.errCode = errCode;
		this.errMsg = errMsg;
		this.playTimeTaskItem = playTimeTaskItem;
	}

	public void writeTo(JceOutputStream _os)
	{
		_os.write(errCode, 0);
		if (null != errMsg) {
			_os.write(errMsg, 1);
		}
		if (null != playTimeTaskItem) {
			_os.write(playTimeTaskItem, 2);
		}
	}

	public void readFrom(JceInputStream _is)
	{
		// Tag 0 is required, and the current errCode is passed as the default.
		this.errCode = _is.read(errCode, 0, true);
		this.errMsg = _is.readString(1, false);
		// The prototype names PlayTimeTaskItem as the type to decode. The nested item then reads
		// its own tags 0 to 7 within this field.
		this.playTimeTaskItem = (PlayTimeTaskItem)_is.read(cache_playTimeTaskItem, 2, false);
	}

	public String toString()
	{
		StringBuilder display = new StringBuilder();
		display.append("PlayTimeTaskReportResponse { ");
		display.append("errCode= " + this.errCode + ",");
		display.append("errMsg= " + this.errMsg + ",");
		display.append("playTimeTaskItem= " + this.playTimeTaskItem + " }");
		return display.toString();
	}

	/**
	 * Shared type template for tag 2; it is not the object assigned to playTimeTaskItem.
	 */
	static PlayTimeTaskItem cache_playTimeTaskItem = new PlayTimeTaskItem();

	public int errCode = 0;
	public String errMsg = "";
	public PlayTimeTaskItem playTimeTaskItem = null;
}
