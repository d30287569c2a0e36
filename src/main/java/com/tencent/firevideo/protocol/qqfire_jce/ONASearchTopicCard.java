/*
 * Wraps a single topic banner as a JCE struct whose only field travels at tag 0. writeTo writes it
 * and readFrom reads it back as required.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ONASearchTopicCard extends JceStruct {
    static TopicTagBanner cache_topicCard = new TopicTagBanner();
    public TopicTagBanner topicCard = null;

    public ONASearchTopicCard() {
    }

    public ONASearchTopicCard(TopicTagBanner topicCard) {
        this.topicCard = topicCard;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.topicCard, 0);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // cache_topicCard is a static template shared by every instance; it tells the stream which
        // struct type to decode for tag 0.
        this.topicCard = (TopicTagBanner) jceInputStream.read(cache_topicCard, 0, true);
    }

    @Override
    public String toString() {
        return "ONASearchTopicCard { topicCard= " + this.topicCard + " }";
    }
}
