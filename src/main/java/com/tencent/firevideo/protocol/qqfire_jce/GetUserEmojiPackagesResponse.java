/*
 * Reply with an error code at JCE tag 0 and a list of EmojiPackage at tag 1. Both are written
 * unconditionally and both are required on read.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class GetUserEmojiPackagesResponse extends JceStruct {
	/**
	 * One blank EmojiPackage lets readFrom decode the entries of tag 1 against it. It is shared by
	 * all instances.
	 */
	static ArrayList<EmojiPackage> cache_emojiPackages;

	static {
		cache_emojiPackages = new ArrayList<>();
		cache_emojiPackages.add(new EmojiPackage());
	}

	// 错误码
	public int errCode = 0;
	// 返回的表情包
	public ArrayList<EmojiPackage> emojiPackages = null;

	public GetUserEmojiPackagesResponse() {

	}

	public GetUserEmojiPackagesResponse(int errCode) {
		this.errCode = errCode;
	}

	public GetUserEmojiPackagesResponse(int errCode, ArrayList<EmojiPackage> emojiPackages) {
		this.errCode = errCode;
		this.emojiPackages = emojiPackages;
	}

	public void writeTo(JceOutputStream jceoutputstream) {
		jceoutputstream.write(errCode, 0);
		// emojiPackages starts as null and is written without a check, so a sender sets it before
		// writeTo.
		jceoutputstream.write(emojiPackages, 1);
	}

	public void readFrom(JceInputStream jceinputstream) {
		errCode = jceinputstream.read(errCode, 0, true);
		emojiPackages = (ArrayList<EmojiPackage>) jceinputstream.read(cache_emojiPackages, 1, true);
	}

	public String toString() {
		return "GetUserEmojiPackagesResponse { errCode= " + errCode + ",emojiPackages= " + emojiPackages + " }";
	}

}
