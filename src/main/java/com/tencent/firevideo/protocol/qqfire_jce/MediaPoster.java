/*
 * Bundles a Poster with a list of KVActionBarItem entries, serialized as optional JCE tags 0 and 1
 * and skipped when null.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class MediaPoster extends JceStruct {

    static Poster cache_poster = new Poster();

    /**
     * The static block below puts one element in this list so it can serve as a decoding template.
     * Generics are erased, so that sample element tells the stream which item type to build for
     * tag 1.
     */
    static ArrayList<KVActionBarItem> cache_actionBarList = new ArrayList<>();

    static {
        KVActionBarItem item = new KVActionBarItem();
        cache_actionBarList.add(item);
    }

    /**
     * 海报阐述实体
     */
    public Poster poster = null;
    /**
     * 对应 actionBarList 说明：排列顺序按1-6
     */
    public ArrayList<KVActionBarItem> actionBarList = null;

    public MediaPoster() {
    }

    public MediaPoster(Poster poster, ArrayList<KVActionBarItem> actionBarList) {
        this.poster = poster;
        this.actionBarList = actionBarList;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != poster) {
            _os.write(poster, 0);
        }
        if (null != actionBarList) {
            _os.write(actionBarList, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        poster = (Poster) _is.read(cache_poster, 0, false);
        actionBarList = (ArrayList<KVActionBarItem>) _is.read(cache_actionBarList, 1, false);
    }

}
