/*
 * Wraps a poll for new topic feed items as a JCE struct: a data key at tag 0 and a list of video
 * id strings at tag 1, both optional on encode and decode. A static one-entry string list is the
 * prototype that tells readFrom to decode tag 1 as a list of strings.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class TopicFeedPollRequest extends JceStruct {
    static ArrayList<String> cache_vidList = new ArrayList<>();
    public String dataKey;
    public ArrayList<String> vidList;

    public TopicFeedPollRequest() {
        this.dataKey = "";
        this.vidList = null;
    }

    public TopicFeedPollRequest(String dataKey) {
        this.dataKey = "";
        this.vidList = null;
        this.dataKey = dataKey;
    }

    public TopicFeedPollRequest(String dataKey, ArrayList<String> vidList) {
        this.dataKey = "";
        this.vidList = null;
        this.dataKey = dataKey;
        this.vidList = vidList;
    }

    static {
        cache_vidList.add("");
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        // Unlike TopicDetailRequest, dataKey here is null-checked and read as optional, so a poll
        // may carry only the vid list, or neither tag.
        if (this.dataKey != null) {
            jceOutputStream.write(this.dataKey, 0);
        }
        if (this.vidList != null) {
            jceOutputStream.write(this.vidList, 1);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.dataKey = jceInputStream.readString(0, false);
        this.vidList = (ArrayList) jceInputStream.read(cache_vidList, 1, false);
    }

    public String toString() {
        return "TopicFeedPollRequest { dataKey= " + this.dataKey + ",vidList= " + this.vidList + " }";
    }
}
