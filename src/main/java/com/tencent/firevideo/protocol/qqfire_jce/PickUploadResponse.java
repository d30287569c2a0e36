/*
 * Carries the result of a pick upload as a JCE struct: writeTo encodes the error code, message,
 * own pick and context string under tags 0 to 3, and readFrom decodes them from the same tags, so
 * the two methods must stay in step. Null reference fields are skipped on write. The static
 * prototype tells the reader which type to decode for tag 2.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class PickUploadResponse extends JceStruct
{
	public PickUploadResponse()
	{
	}

	public PickUploadResponse(int errCode)
	{
		this.errCode = errCode;
	}

	public PickUploadResponse(int errCode, String errMsg)
	{
		this.errCode = errCode;
		this.errMsg = errMsg;
	}

	public PickUploadResponse(int errCode, String errMsg, OwnPickInfo ownPick)
	{
		this.errCode = errCode;
		this.errMsg = errMsg;
		this.ownPick = ownPick;
	}

	public PickUploadResponse(int errCode, String errMsg, OwnPickInfo ownPick, String waterProofContext)
	{
		this.errCode = errCode;
		this.errMsg = errMsg;
		this.ownPick = ownPick;
		this.waterProofContext = waterProofContext;
	}

	public void writeTo(JceOutputStream _os)
	{
		// The int code is always written, while the three reference fields are written only when
		// non-null, so a reader sees their tags as absent.
		_os.write(errCode, 0);
		if (null != errMsg) {
			_os.write(errMsg, 1);
		}
		if (null != ownPick) {
			_os.write(ownPick, 2);
		}
		if (null != waterProofContext) {
			_os.write(waterProofContext, 3);
		}
	}

	public void readFrom(JceInputStream _is)
	{
		// The true flag makes tag 0 required, while tags 1 to 3 are read as optional.
		this.errCode = _is.read(errCode, 0, true);
		this.errMsg = _is.readString(1, false);
		this.ownPick = (OwnPickInfo)_is.read(cache_ownPick, 2, false);
		this.waterProofContext = _is.readString(3, false);
	}

	public String toString()
	{
		StringBuilder display = new StringBuilder();
		display.append("PickUploadResponse { ");
		display.append("errCode= " + this.errCode + ",");
		display.append("errMsg= " + this.errMsg + ",");
		display.append("ownPick= " + this.ownPick + ",");
		display.append("waterProofContext= " + this.waterProofContext + " }");
		return display.toString();
	}

	/**
	 * Shared prototype passed to readFrom so tag 2 is decoded as an OwnPickInfo; it is not the
	 * object stored in ownPick.
	 */
	static OwnPickInfo cache_ownPick = new OwnPickInfo();

	public int errCode = 0;
	public String errMsg = "";
	public OwnPickInfo ownPick = null;
	public String waterProofContext = "";
}
