/*
 * Holds one TopicTagBanner for the JCE tagged format. writeTo writes it under tag 0, and readFrom
 * requires that tag and builds the value from the shared cache_banner template. toString prints
 * the banner inside braces.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 话题超级入口
 */
public final class ONATopicCard extends JceStruct {
	static TopicTagBanner cache_banner;

    public TopicTagBanner banner = null;

    public ONATopicCard() {

    }

    public ONATopicCard(TopicTagBanner banner) {
        this.banner = banner;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(banner, 0);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Missing tag 0 makes decoding fail, since the read is required.
        this.banner = (TopicTagBanner) _is.read(cache_banner, 0, true);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ONATopicCard { banner= ").append(banner).append(" }");
        return sb.toString();
    }

    static {
        cache_banner = new TopicTagBanner();
    }
}
