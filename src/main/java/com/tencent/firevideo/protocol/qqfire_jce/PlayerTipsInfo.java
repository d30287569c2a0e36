/*
 * Carries a tip text with an optional highlighted message, action and reporting strings as a JCE
 * struct under tags 0 to 5. Unlike the other fields, strTips is mandatory: writeTo writes it
 * unconditionally, and readFrom reads tag 0 with the required flag set. The reference fields after
 * it are written only when they are non-null.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class PlayerTipsInfo extends JceStruct
{
	public PlayerTipsInfo()
	{
	}

	public PlayerTipsInfo(String strTips, String highlightMsg, Action highlightAction, String tipsId, String reportKey, String reportParams)
	{
		this.strTips = strTips;
		this.highlightMsg = highlightMsg;
		this.highlightAction = highlightAction;
		this.tipsId = tipsId;
		this.reportKey = reportKey;
		this.reportParams = reportParams;
	}

	public void writeTo(JceOutputStream _os)
	{
		// Unlike the later fields, strTips has no null guard, so it must be non-null when writeTo
		// runs; its "" default meets this for a fresh object.
		_os.write(strTips, 0);
		if (null != highlightMsg) {
			_os.write(highlightMsg, 1);
		}
		if (null != highlightAction) {
			_os.write(highlightAction, 2);
		}
		if (null != tipsId) {
			_os.write(tipsId, 3);
		}
		if (null != reportKey) {
			_os.write(reportKey, 4);
		}
		if (null != reportParams) {
			_os.write(reportParams, 5);
		}
	}

	public void readFrom(JceInputStream _is)
	{
		this.strTips = _is.readString(0, true);
		this.highlightMsg = _is.readString(1, false);
		// The static prototype names Action as the type to decode for tag 2.
		this.highlightAction = (Action)_is.read(cache_highlightAction, 2, false);
		this.tipsId = _is.readString(3, false);
		this.reportKey = _is.readString(4, false);
		this.reportParams = _is.readString(5, false);
	}


	static Action cache_highlightAction = new Action();

	public String strTips = "";
	public String highlightMsg = "";
	/**
	 * Null by default, so no tag 2 is written unless an action is set.
	 */
	public Action highlightAction = null;
	public String tipsId = "";
	public String reportKey = "";
	public String reportParams = "";
}
