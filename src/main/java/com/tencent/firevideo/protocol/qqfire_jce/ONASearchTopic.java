/*
 * Carries a topic tag and an optional poster as a JCE struct. writeTo emits topicTag at tag 0 and
 * poster at tag 1, and readFrom reads them back by the same tags, using the static cache objects
 * as type templates.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ONASearchTopic extends JceStruct {
    static TopicTag cache_topicTag = new TopicTag();
    static Poster cache_poster = new Poster();
    public TopicTag topicTag = null;
    public Poster poster = null;

    public ONASearchTopic() {
    }

    public ONASearchTopic(TopicTag topicTag) {
        this.topicTag = topicTag;
    }

    public ONASearchTopic(TopicTag topicTag, Poster poster) {
        this.topicTag = topicTag;
        this.poster = poster;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.topicTag, 0);
        if (this.poster != null) {
            jceOutputStream.write(this.poster, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Tag 0 is read as required and tag 1 as optional. This matches writeTo, which writes
        // topicTag without a null check but skips poster when it is null.
        this.topicTag = (TopicTag) jceInputStream.read(cache_topicTag, 0, true);
        this.poster = (Poster) jceInputStream.read(cache_poster, 1, false);
    }

    @Override
    public String toString() {
        return "ONASearchTopic { topicTag= " + this.topicTag + ",poster= " + this.poster + " }";
    }
}
