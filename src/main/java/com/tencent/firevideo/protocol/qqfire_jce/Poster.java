/*
 * Describes a poster as a JCE struct. It holds three text lines, mark labels, a static image and
 * an optional GIF with their ratios, a face area, an action, reporting strings and a play count.
 * writeTo and readFrom use the same sparse tag numbers, 0 to 4, 6, 9, 11, 13 and 23 to 27. Every
 * field is optional on read. The long and float fields are always written, while strings, the list
 * and nested structs are written only when non-null. Each constructor sets one more field than the
 * previous, in tag order, and three static prototypes give the reader the types for the list and
 * the two nested structs.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class Poster extends JceStruct
{
	/**
	 * Leaves every field at its default: empty strings, a null list, action and face area, and
	 * zero numbers.
	 */
	public Poster()
	{
	}

	public Poster(String firstLine)
	{
		this.firstLine = firstLine;
	}

	public Poster(String firstLine, String secondLine)
	{
		this.firstLine = firstLine;
		this.secondLine = secondLine;
	}

	public Poster(String firstLine, String secondLine, String thirdLine)
	{
		this.firstLine = firstLine;
		this.secondLine = secondLine;
		this.thirdLine = thirdLine;
	}

	/**
	 * Stores the caller's list reference directly, so later changes to that list show up in this
	 * poster.
	 */
	public Poster(String firstLine, String secondLine, String thirdLine, ArrayList<MarkLabel> markLabelList)
	{
		this.firstLine = firstLine;
		this.secondLine = secondLine;
		this.thirdLine = thirdLine;
		this.markLabelList = markLabelList;
	}

	public Poster(String firstLine, String secondLine, String thirdLine, ArrayList<MarkLabel> markLabelList, String imageUrl)
	{
		this.firstLine = firstLine;
		this.secondLine = secondLine;
		this.thirdLine = thirdLine;
		this.markLabelList = markLabelList;
		this.imageUrl = imageUrl;
	}

	public Poster(String firstLine, String secondLine, String thirdLine, ArrayList<MarkLabel> markLabelList, String imageUrl, Action action)
	{
		this.firstLine = firstLine;
		this.secondLine = secondLine;
		this.thirdLine = thirdLine;
		this.markLabelList = markLabelList;
		this.imageUrl = imageUrl;
		this.action = action;
	}

	public Poster(String firstLine, String secondLine, String thirdLine, ArrayList<MarkLabel> markLabelList, String imageUrl, Action action, String reportParams)
	{
		this.firstLine = firstLine;
		this.secondLine = secondLine;
		this.thirdLine = thirdLine;
		this.markLabelList = markLabelList;
		this.imageUrl = imageUrl;
		this.action = action;
		this.reportParams = reportParams;
	}

	public Poster(String firstLine, String secondLine, String thirdLine, ArrayList<MarkLabel> markLabelList, String imageUrl, Action action, String reportParams, String reportKey)
	{
		this.firstLine = firstLine;
		this.secondLine = secondLine;
		this.thirdLine = thirdLine;
		this.markLabelList = markLabelList;
		this.imageUrl = imageUrl;
		this.action = action;
		this.reportParams = reportParams;
		this.reportKey = reportKey;
	}

	/**
	 * playCountL is a long and is written under tag 13.
	 */
	public Poster(String firstLine, String secondLine, String thirdLine, ArrayList<MarkLabel> markLabelList, String imageUrl, Action action, String reportParams, String reportKey, long playCountL)
	{
		this.firstLine = firstLine;
		this.secondLine = secondLine;
		this.thirdLine = thirdLine;
		this.markLabelList = markLabelList;
		this.imageUrl = imageUrl;
		this.action = action;
		this.reportParams = reportParams;
		this.reportKey = reportKey;
		this.playCountL = playCountL;
	}

	public Poster(String firstLine, String secondLine, String thirdLine, ArrayList<MarkLabel> markLabelList, String imageUrl, Action action, String reportParams, String reportKey, long playCountL, String gifUrl)
	{
		this.firstLine = firstLine;
		this.secondLine = secondLine;
		this.thirdLine = thirdLine;
		this.markLabelList = markLabelList;
		this.imageUrl = imageUrl;
		this.action = action;
		this.reportParams = reportParams;
		this.reportKey = reportKey;
		this.playCountL = playCountL;
		this.gifUrl = gifUrl;
	}

	/**
	 * displayRatio is a float and is written under tag 24 even when it is 0.
	 */
	public Poster(String firstLine, String secondLine, String thirdLine, ArrayList<MarkLabel> markLabelList, String imageUrl, Action action, String reportParams, String reportKey, long playCountL, String gifUrl, float displayRatio)
	{
		this.firstLine = firstLine;
		this.secondLine = secondLine;
		this.thirdLine = thirdLine;
		this.markLabelList = markLabelList;
		this.imageUrl = imageUrl;
		this.action = action;
		this.reportParams = reportParams;
		this.reportKey = reportKey;
		this.playCountL = playCountL;
		this.gifUrl = gifUrl;
		this.displayRatio = displayRatio;
	}

	/**
	 * faceArea is a nested struct under tag 25 and is skipped on write when null.
	 */
	public Poster(String firstLine, String secondLine, String thirdLine, ArrayList<MarkLabel> markLabelList, String imageUrl, Action action, String reportParams, String reportKey, long playCountL, String gifUrl, float displayRatio, ImageFaceArea faceArea)
	{
		this.firstLine = firstLine;
		this.secondLine = secondLine;
		this.thirdLine = thirdLine;
		this.markLabelList = markLabelList;
		this.imageUrl = imageUrl;
		this.action = action;
		this.reportParams = reportParams;
		this.reportKey = reportKey;
		this.playCountL = playCountL;
		this.gifUrl = gifUrl;
		this.displayRatio = displayRatio;
		this.faceArea = faceArea;
	}

	public Poster(String firstLine, String secondLine, String thirdLine, ArrayList<MarkLabel> markLabelList, String imageUrl, Action action, String reportParams, String reportKey, long playCountL, String gifUrl, float displayRatio, ImageFaceArea faceArea, float imageUrlRatio)
	{
		this.firstLine = firstLine;
		this.secondLine = secondLine;
		this.thirdLine = thirdLine;
		this.markLabelList = markLabelList;
		this.imageUrl = imageUrl;
		this.action = action;
		this.reportParams = reportParams;
		this.reportKey = reportKey;
		this.playCountL = playCountL;
		this.gifUrl = gifUrl;
		this.displayRatio = displayRatio;
		this.faceArea = faceArea;
		this.imageUrlRatio = imageUrlRatio;
	}

	/**
	 * This constructor sets all fourteen fields, ending with the two image ratios under tags 26
	 * and 27.
	 */
	public Poster(String firstLine, String secondLine, String thirdLine, ArrayList<MarkLabel> markLabelList, String imageUrl, Action action, String reportParams, String reportKey, long playCountL, String gifUrl, float displayRatio, ImageFaceArea faceArea, float imageUrlRatio, float gifUrlRatio)
	{
		this.firstLine = firstLine;
		this.secondLine = secondLine;
		this.thirdLine = thirdLine;
		this.markLabelList = markLabelList;
		this.imageUrl = imageUrl;
		this.action = action;
		this.reportParams = reportParams;
		this.reportKey = reportKey;
		this.playCountL = playCountL;
		this.gifUrl = gifUrl;
		this.displayRatio = displayRatio;
		this.faceArea = faceArea;
		this.imageUrlRatio = imageUrlRatio;
		this.gifUrlRatio = gifUrlRatio;
	}

	public void writeTo(JceOutputStream _os)
	{
		// Strings are written only when non-null, so a field set to null is absent on the wire,
		// while an empty string is still written.
		if (null != firstLine) {
			_os.write(firstLine, 0);
		}
		if (null != secondLine) {
			_os.write(secondLine, 1);
		}
		if (null != thirdLine) {
			_os.write(thirdLine, 2);
		}
		if (null != markLabelList) {
			// The list is written under tag 3 with its MarkLabel elements, each encoded as a
			// nested struct.
			_os.write(markLabelList, 3);
		}
		if (null != imageUrl) {
			_os.write(imageUrl, 4);
		}
		if (null != action) {
			// Tags jump from 4 to 6 here and to 9, 11, 13 and 23 below. A new field needs a tag
			// not used in this method, and the existing numbers must not change.
			_os.write(action, 6);
		}
		if (null != reportParams) {
			_os.write(reportParams, 9);
		}
		if (null != reportKey) {
			_os.write(reportKey, 11);
		}
		// playCountL and the three floats are written even when 0, so a reader receives them from
		// every poster.
		_os.write(playCountL, 13);
		if (null != gifUrl) {
			_os.write(gifUrl, 23);
		}
		_os.write(displayRatio, 24);
		if (null != faceArea) {
			_os.write(faceArea, 25);
		}
		_os.write(imageUrlRatio, 26);
		_os.write(gifUrlRatio, 27);
	}

	public void readFrom(JceInputStream _is)
	{
		// Each read uses the same tag as its write in writeTo, and none is required, so a peer may
		// omit any field.
		this.firstLine = _is.readString(0, false);
		this.secondLine = _is.readString(1, false);
		this.thirdLine = _is.readString(2, false);
		// The cached one-element list tells the reader to decode tag 3 as a list of MarkLabel.
		this.markLabelList = (ArrayList<MarkLabel>)_is.read(cache_markLabelList, 3, false);
		this.imageUrl = _is.readString(4, false);
		this.action = (Action)_is.read(cache_action, 6, false);
		this.reportParams = _is.readString(9, false);
		this.reportKey = _is.readString(11, false);
		// The field's own value is passed as the default, so an absent tag keeps the current
		// value, which is 0L on a new object.
		this.playCountL = _is.read(playCountL, 13, false);
		this.gifUrl = _is.readString(23, false);
		this.displayRatio = _is.read(displayRatio, 24, false);
		// The prototype names ImageFaceArea as the type for tag 25.
		this.faceArea = (ImageFaceArea)_is.read(cache_faceArea, 25, false);
		// A peer that omits tag 26 or 27 yields a poster with that ratio left at its current
		// value, which is 0 on a new object.
		this.imageUrlRatio = _is.read(imageUrlRatio, 26, false);
		this.gifUrlRatio = _is.read(gifUrlRatio, 27, false);
	}

	/**
	 * Lists every field in declaration order as "name= value". Nested objects and the list use
	 * their own toString, and null fields print as null.
	 */
	public String toString()
	{
		StringBuilder display = new StringBuilder();
		display.append("Poster { ");
		display.append("firstLine= " + this.firstLine + ",");
		display.append("secondLine= " + this.secondLine + ",");
		display.append("thirdLine= " + this.thirdLine + ",");
		display.append("markLabelList= " + this.markLabelList + ",");
		display.append("imageUrl= " + this.imageUrl + ",");
		display.append("action= " + this.action + ",");
		display.append("reportParams= " + this.reportParams + ",");
		display.append("reportKey= " + this.reportKey + ",");
		display.append("playCountL= " + this.playCountL + ",");
		display.append("gifUrl= " + this.gifUrl + ",");
		display.append("displayRatio= " + this.displayRatio + ",");
		display.append("faceArea= " + this.faceArea + ",");
		display.append("imageUrlRatio= " + this.imageUrlRatio + ",");
		display.append("gifUrlRatio= " + this.gifUrlRatio + " }");
		return display.toString();
	}

	/**
	 * Prototype list for tag 3, seeded with one MarkLabel so the element type is known when
	 * decoding.
	 */
	static ArrayList<MarkLabel> cache_markLabelList = new ArrayList<>();

	static {
		cache_markLabelList.add(new MarkLabel());
	}

	/**
	 * Type templates for tags 6 and 25; they are not the objects stored in action or faceArea.
	 */
	static Action cache_action = new Action();
	static ImageFaceArea cache_faceArea = new ImageFaceArea();

	public String firstLine = "";
	public String secondLine = "";
	public String thirdLine = "";
	/**
	 * Null by default, so a poster with no labels writes no tag 3.
	 */
	public ArrayList<MarkLabel> markLabelList = null;
	public String imageUrl = "";
	/**
	 * Null by default, so no tag 6 is written unless an action is set.
	 */
	public Action action = null;
	public String reportParams = "";
	public String reportKey = "";
	/**
	 * 该海报针对视频的播放量
	 */
	public long playCountL = 0L;
	/**
	 * 海报动态GIF地址
	 */
	public String gifUrl = "";
	/**
	 * 海报展示比例
	 */
	public float displayRatio = 0;
	/**
	 * 图片人脸区域
	 */
	public ImageFaceArea faceArea = null;
	/**
	 * 静态图片本图比例
	 */
	public float imageUrlRatio = 0;
	/**
	 * 动图本图比例
	 */
	public float gifUrlRatio = 0;
}
