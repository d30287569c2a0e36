/*
 * Carries extra sticker settings: a type code, a draggable flag, a scale time range, a tensile
 * mode and a list of default text entries. It serializes them in JCE form under tags 0 to 4.
 * writeTo always emits the int and boolean fields and skips the range and the list when they are
 * null. readFrom reads the same tags back in order, using the static samples for the nested types.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class TNTStickerExtraConfig extends JceStruct {
	static int cache_tensileMode;
	static TNTTimeRange cache_scaleTimeRange = new TNTTimeRange();
	/**
	 * The static block adds one TNTDefaultStickerTextInfo here so the reader knows which type the
	 * elements under tag 4 decode into.
	 */
	static ArrayList<TNTDefaultStickerTextInfo> cache_infos = new ArrayList();
	
	public int type = 0;
	/**
	 * draggable starts true. A fresh instance decoded from a stream without tag 1 therefore stays
	 * draggable, since readFrom passes the current value as the default.
	 */
	public boolean draggable = true;
	public TNTTimeRange scaleTimeRange = null;
	public int tensileMode = 0;
	public ArrayList<TNTDefaultStickerTextInfo> infos = null;
	
	public TNTStickerExtraConfig()
	{
	}
	
	public TNTStickerExtraConfig(int type)
	{
		this.type = type;
	}
	
	public TNTStickerExtraConfig(int type, boolean draggable)
	{
		this.type = type;
		this.draggable = draggable;
	}
	
	public TNTStickerExtraConfig(int type, boolean draggable, TNTTimeRange scaleTimeRange)
	{
		this.type = type;
		this.draggable = draggable;
		this.scaleTimeRange = scaleTimeRange;
	}
	
	public TNTStickerExtraConfig(int type, boolean draggable, TNTTimeRange scaleTimeRange, int tensileMode)
	{
		this.type = type;
		this.draggable = draggable;
		this.scaleTimeRange = scaleTimeRange;
		this.tensileMode = tensileMode;
	}
	
	public TNTStickerExtraConfig(int type, boolean draggable, TNTTimeRange scaleTimeRange, int tensileMode, ArrayList<TNTDefaultStickerTextInfo> infos)
	{
		this.type = type;
		this.draggable = draggable;
		this.scaleTimeRange = scaleTimeRange;
		this.tensileMode = tensileMode;
		this.infos = infos;
	}
	
	public void writeTo(JceOutputStream _os) {
		_os.write(this.type, 0);
		_os.write(this.draggable, 1);
		if (null != this.scaleTimeRange) {
			_os.write(this.scaleTimeRange, 2);
		}
		_os.write(this.tensileMode, 3);
		if (null != this.infos) {
			_os.write(this.infos, 4);
		}
	}
	
	static {
		TNTDefaultStickerTextInfo info = new TNTDefaultStickerTextInfo();
		cache_infos.add(info);
	}
	
	public void readFrom(JceInputStream _is) {
		this.type = _is.read(this.type, 0, false);
		this.draggable = _is.read(this.draggable, 1, false);
		this.scaleTimeRange = (TNTTimeRange)_is.read(cache_scaleTimeRange, 2, false);
		this.tensileMode = _is.read(this.tensileMode, 3, false);
		this.infos = (ArrayList)_is.read(cache_infos, 4, false);
	}
	
	public String toString() {
		return "TNTStickerExtraConfig { type= " + this.type + ",draggable= " + this.draggable + ",scaleTimeRange= " + this.scaleTimeRange + ",tensileMode= " + this.tensileMode + ",infos= " + this.infos + " }";
	}
}
