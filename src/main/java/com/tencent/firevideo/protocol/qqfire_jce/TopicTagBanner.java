/*
 * Describes a topic banner made of an image URL, an embedded TopicTag, intro text, a list of
 * IconTagText entries and an ActionBarInfo, encoded in JCE tagged form under tags 0 to 4. writeTo
 * always writes imgUrl and skips any other field that is null. readFrom requires tag 0 and treats
 * the rest as optional. Nested structs and the list are decoded through static sample objects
 * created at class load.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class TopicTagBanner extends JceStruct {
    public String imgUrl = "";
    public TopicTag topicTag = null;
    public String intro = "";
    public java.util.ArrayList<IconTagText> extraInfo = null;
    public ActionBarInfo topicBar = null;

    public TopicTagBanner() {
    }

    public TopicTagBanner(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public TopicTagBanner(String imgUrl, TopicTag topicTag) {
        this.imgUrl = imgUrl;
        this.topicTag = topicTag;
    }

    public TopicTagBanner(String imgUrl, TopicTag topicTag, String intro) {
        this.imgUrl = imgUrl;
        this.topicTag = topicTag;
        this.intro = intro;
    }

    public TopicTagBanner(String imgUrl, TopicTag topicTag, String intro, java.util.ArrayList<IconTagText> extraInfo) {
        this.imgUrl = imgUrl;
        this.topicTag = topicTag;
        this.intro = intro;
        this.extraInfo = extraInfo;
    }

    public TopicTagBanner(String imgUrl, TopicTag topicTag, String intro, java.util.ArrayList<IconTagText> extraInfo, ActionBarInfo topicBar) {
        this.imgUrl = imgUrl;
        this.topicTag = topicTag;
        this.intro = intro;
        this.extraInfo = extraInfo;
        this.topicBar = topicBar;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Written without a null check, matching readFrom, which marks tag 0 as required. Tags 1
        // to 4 appear only when their fields are non-null.
        _os.write(this.imgUrl, 0);
        if (this.topicTag != null) {
            _os.write(this.topicTag, 1);
        }
        if (this.intro != null) {
            _os.write(this.intro, 2);
        }
        if (this.extraInfo != null) {
            _os.write(this.extraInfo, 3);
        }
        if (this.topicBar != null) {
            _os.write(this.topicBar, 4);
        }
    }

    /**
     * Created once and shared by every readFrom call, so the decoder knows tag 1 holds a TopicTag.
     */
    static TopicTag cache_topicTag = new TopicTag();
    static java.util.ArrayList<IconTagText> cache_extraInfo;

    // Sample element tells the decoder the list's element type.
    static {
        java.util.ArrayList list = new java.util.ArrayList();
        IconTagText text = new IconTagText();

        list.add(text);

        cache_extraInfo = list;
    }

    static ActionBarInfo cache_topicBar = new ActionBarInfo();

    @Override
    public void readFrom(JceInputStream _is) {
        this.imgUrl = _is.readString(0, true);
        this.topicTag = (TopicTag) _is.read(cache_topicTag, 1, false);
        this.intro = _is.readString(2, false);
        // The unchecked cast depends on the static sample list holding an IconTagText element.
        this.extraInfo = (java.util.ArrayList<IconTagText>) _is.read(cache_extraInfo, 3, false);
        this.topicBar = (ActionBarInfo) _is.read(cache_topicBar, 4, false);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Output ends with the topicBar field and then " }", for example "TopicTagBanner { imgUrl=
        // a.png,...,topicBar= null }".
        sb.append(new StringBuilder().append("TopicTagBanner { imgUrl= ").append(this.imgUrl).append(",").toString()).append(new StringBuilder().append("topicTag= ").append(this.topicTag).append(",").toString()).append(new StringBuilder().append("intro= ").append(this.intro).append(",").toString()).append(new StringBuilder().append("extraInfo= ").append(this.extraInfo).append(",").toString()).append(new StringBuilder().append("topicBar= ").append(this.topicBar).toString()).append(" }");
        return sb.toString();
    }
}
