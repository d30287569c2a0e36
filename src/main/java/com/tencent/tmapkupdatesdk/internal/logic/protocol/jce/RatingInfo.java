/*
 * Holds a rating summary as a JCE struct: a long count at tag 0, a double average at tag 1 and an
 * Integer-to-Long distribution map at tag 2, all required when read.
 */
package com.tencent.tmapkupdatesdk.internal.logic.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class RatingInfo extends JceStruct {
	public long ratingCount;
	public double averageRating;
	public Map ratingDistribution;
	static Map defaultRatingDistribution;

	public RatingInfo() {
		this.ratingCount = 0L;

		this.averageRating = 0.0D;

		this.ratingDistribution = null;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(this.ratingCount, 0);
		_os.write(this.averageRating, 1);
		_os.write(this.ratingDistribution, 2);
	}

	@Override
	public void readFrom(JceInputStream _is) {
		this.ratingCount = _is.read(this.ratingCount, 0, true);

		this.averageRating = _is.read(this.averageRating, 1, true);

		// The sample map is built on the first read and then reused; it only tells the reader the
		// key and value types.
		if (defaultRatingDistribution == null) {
			defaultRatingDistribution = new HashMap();

			Long v0 = Long.valueOf(0L);
			defaultRatingDistribution.put(Integer.valueOf(0), v0);
		}
		this.ratingDistribution = ((Map) _is.read(defaultRatingDistribution, 2,
				true));
	}
}
