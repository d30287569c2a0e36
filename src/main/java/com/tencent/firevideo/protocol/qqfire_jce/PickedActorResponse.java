/*
 * Holds an error code and a list of actor infos as a JCE struct under tags 0 and 1; writeTo omits
 * a null list, and readFrom requires only the code.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class PickedActorResponse extends JceStruct
{
	public PickedActorResponse()
	{
	}

	public PickedActorResponse(int errCode)
	{
		this.errCode = errCode;
	}

	public PickedActorResponse(int errCode, ArrayList<ActorInfo> actorInfos)
	{
		this.errCode = errCode;
		this.actorInfos = actorInfos;
	}

	public void writeTo(JceOutputStream _os)
	{
		_os.write(errCode, 0);
		if (null != actorInfos) {
			_os.write(actorInfos, 1);
		}
	}

	public void readFrom(JceInputStream _is)
	{
		// Tag 0 is read as required, and tag 1 is optional.
		this.errCode = _is.read(errCode, 0, true);
		this.actorInfos = (ArrayList<ActorInfo>)_is.read(cache_actorInfos, 1, false);
	}

	public String toString()
	{
		StringBuilder display = new StringBuilder();
		display.append("PickedActorResponse { ");
		display.append("errCode= " + this.errCode + ",");
		display.append("actorInfos= " + this.actorInfos + " }");
		return display.toString();
	}

	/**
	 * Prototype list for decoding tag 1. It holds one ActorInfo so the reader can tell the element
	 * type, which an empty list would not show.
	 */
	static ArrayList<ActorInfo> cache_actorInfos = new ArrayList<>();

	static {
		cache_actorInfos.add(new ActorInfo());
	}

	public int errCode = 0;
	public ArrayList<ActorInfo> actorInfos = null;
}
