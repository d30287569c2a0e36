/*
 * Bundles a pendant, a data key, play-time and count figures and a badge URL into a JCE struct
 * with tags 0 to 7. writeTo always emits the five int fields and skips the three reference fields
 * when they are null. readFrom reads every tag as optional, so a missing int keeps its current
 * value, which is 0 on a fresh object. Each constructor sets one more field than the previous one,
 * in tag order, and leaves the rest at their defaults. PlayTimeTaskReportResponse nests this
 * struct under its tag 2.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 视频播放时长角标
 */
public final class PlayTimeTaskItem extends JceStruct
{
	public PlayTimeTaskItem()
	{
	}

	public PlayTimeTaskItem(PendantItem pendentItem)
	{
		this.pendentItem = pendentItem;
	}

	public PlayTimeTaskItem(PendantItem pendentItem, String dataKey)
	{
		this.pendentItem = pendentItem;
		this.dataKey = dataKey;
	}

	public PlayTimeTaskItem(PendantItem pendentItem, String dataKey, int playTotalTime)
	{
		this.pendentItem = pendentItem;
		this.dataKey = dataKey;
		this.playTotalTime = playTotalTime;
	}

	public PlayTimeTaskItem(PendantItem pendentItem, String dataKey, int playTotalTime, int toTakeCount)
	{
		this.pendentItem = pendentItem;
		this.dataKey = dataKey;
		this.playTotalTime = playTotalTime;
		this.toTakeCount = toTakeCount;
	}

	public PlayTimeTaskItem(PendantItem pendentItem, String dataKey, int playTotalTime, int toTakeCount, int coinCount)
	{
		this.pendentItem = pendentItem;
		this.dataKey = dataKey;
		this.playTotalTime = playTotalTime;
		this.toTakeCount = toTakeCount;
		this.coinCount = coinCount;
	}

	public PlayTimeTaskItem(PendantItem pendentItem, String dataKey, int playTotalTime, int toTakeCount, int coinCount, String badgePagUrl)
	{
		this.pendentItem = pendentItem;
		this.dataKey = dataKey;
		this.playTotalTime = playTotalTime;
		this.toTakeCount = toTakeCount;
		this.coinCount = coinCount;
		this.badgePagUrl = badgePagUrl;
	}

	public PlayTimeTaskItem(PendantItem pendentItem, String dataKey, int playTotalTime, int toTakeCount, int coinCount, String badgePagUrl, int totalTaskCount)
	{
		this.pendentItem = pendentItem;
		this.dataKey = dataKey;
		this.playTotalTime = playTotalTime;
		this.toTakeCount = toTakeCount;
		this.coinCount = coinCount;
		this.badgePagUrl = badgePagUrl;
		this.totalTaskCount = totalTaskCount;
	}

	public PlayTimeTaskItem(PendantItem pendentItem, String dataKey, int playTotalTime, int toTakeCount, int coinCount, String badgePagUrl, int totalTaskCount, int currentDoneTaskCount)
	{
		this.pendentItem = pendentItem;
		this.dataKey = dataKey;
		this.playTotalTime = playTotalTime;
		this.toTakeCount = toTakeCount;
		this.coinCount = coinCount;
		this.badgePagUrl = badgePagUrl;
		this.totalTaskCount = totalTaskCount;
		this.currentDoneTaskCount = currentDoneTaskCount;
	}

	/**
	 * The tag numbers here are the wire contract and must match readFrom and the peer; changing
	 * one makes that field decode into the wrong slot or not at all.
	 */
	public void writeTo(JceOutputStream _os)
	{
		if (null != pendentItem) {
			_os.write(pendentItem, 0);
		}
		if (null != dataKey) {
			_os.write(dataKey, 1);
		}
		// Ints are written even when zero, so a reader cannot tell an explicit 0 from an unset
		// field.
		_os.write(playTotalTime, 2);
		_os.write(toTakeCount, 3);
		_os.write(coinCount, 4);
		if (null != badgePagUrl) {
			_os.write(badgePagUrl, 5);
		}
		_os.write(totalTaskCount, 6);
		_os.write(currentDoneTaskCount, 7);
	}

	public void readFrom(JceInputStream _is)
	{
		// The static prototype names PendantItem as the type to decode for tag 0.
		this.pendentItem = (PendantItem)_is.read(cache_pendentItem, 0, false);
		this.dataKey = _is.readString(1, false);
		// The field's own value is passed as the default, so an absent tag leaves it unchanged; a
		// reused instance keeps its earlier number rather than resetting to 0.
		this.playTotalTime = _is.read(playTotalTime, 2, false);
		this.toTakeCount = _is.read(toTakeCount, 3, false);
		this.coinCount = _is.read(coinCount, 4, false);
		this.badgePagUrl = _is.readString(5, false);
		// Tags 6 and 7 are read as optional like the rest.
		this.totalTaskCount = _is.read(totalTaskCount, 6, false);
		this.currentDoneTaskCount = _is.read(currentDoneTaskCount, 7, false);
	}

	public String toString()
	{
		StringBuilder display = new StringBuilder();
		display.append("PlayTimeTaskItem { ");
		display.append("pendentItem= " + this.pendentItem + ",");
		display.append("dataKey= " + this.dataKey + ",");
		display.append("playTotalTime= " + this.playTotalTime + ",");
		display.append("toTakeCount= " + this.toTakeCount + ",");
		display.append("coinCount= " + this.coinCount + ",");
		display.append("badgePagUrl= " + this.badgePagUrl + ",");
		display.append("totalTaskCount= " + this.totalTaskCount + ",");
		display.append("currentDoneTaskCount= " + this.currentDoneTaskCount + " }");
		return display.toString();
	}

	/**
	 * Prototype used only as the type template for decoding tag 0.
	 */
	static PendantItem cache_pendentItem = new PendantItem();

	/**
	 * Starts null, so a default-built item writes no tag 0 at all.
	 */
	public PendantItem pendentItem = null;
	public String dataKey = "";
	public int playTotalTime = 0;
	public int toTakeCount = 0;
	public int coinCount = 0;
	public String badgePagUrl = "";
	public int totalTaskCount = 0;
	public int currentDoneTaskCount = 0;
}
