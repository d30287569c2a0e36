/*
 * Combines a required TopicTagBanner at tag 0 with an optional ONATelevisionBoard at tag 1,
 * encoded as a nested JCE struct. The nested board carries its own tags 0 to 11 inside that field.
 * writeTo drops tag 1 when topicBoard is null, and readFrom reads it as optional.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 话题超级入口
 */
public final class ONATopicTag extends JceStruct {
	static TopicTagBanner cache_banner;
	/**
	 * Building this template in the static block constructs an ONATelevisionBoard, which first
	 * loads that class and runs its own static template setup.
	 */
	static ONATelevisionBoard cache_topicBoard;

    public TopicTagBanner banner = null;

    public ONATelevisionBoard topicBoard = null;

    public ONATopicTag() {

    }

    public ONATopicTag(TopicTagBanner banner) {
        this.banner = banner;
    }

    public ONATopicTag(TopicTagBanner banner, ONATelevisionBoard topicBoard) {
        this.banner = banner;
        this.topicBoard = topicBoard;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(banner, 0);
        // With the board null, only tag 0 is written, and readFrom accepts that because tag 1 is
        // optional.
        if (null != topicBoard) {
            _os.write(topicBoard, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.banner = (TopicTagBanner) _is.read(cache_banner, 0, true);
        this.topicBoard = (ONATelevisionBoard) _is.read(cache_topicBoard, 1, false);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ONATopicTag { banner= ").append(banner);
        sb.append(",topicBoard= ").append(topicBoard);
        sb.append(" }");
        return sb.toString();
    }

    static {
        cache_banner = new TopicTagBanner();
        cache_topicBoard = new ONATelevisionBoard();
    }
}
