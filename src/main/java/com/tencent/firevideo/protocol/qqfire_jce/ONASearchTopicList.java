/*
 * Serializes a list of topic tags as one JCE field at tag 0, which readFrom treats as required.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class ONASearchTopicList extends JceStruct {
    static ArrayList<TopicTag> cache_topicList = new ArrayList<>();
    public ArrayList<TopicTag> topicList = null;

    static {
        // The template list holds one TopicTag so readFrom can learn the element type of the list
        // it decodes.
        cache_topicList.add(new TopicTag());
    }

    public ONASearchTopicList() {
    }

    public ONASearchTopicList(ArrayList<TopicTag> topicList) {
        this.topicList = topicList;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.topicList, 0);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // The cast to raw ArrayList is unchecked; the element type comes from the one-element
        // template list.
        this.topicList = (ArrayList) jceInputStream.read(cache_topicList, 0, true);
    }

    @Override
    public String toString() {
        return "ONASearchTopicList { topicList= " + this.topicList + " }";
    }
}
