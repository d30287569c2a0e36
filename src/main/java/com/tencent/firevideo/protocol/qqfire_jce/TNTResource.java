/*
 * Wraps a map from string keys to TNTResourceInfo values and moves it over JCE at tag 0. A static
 * one-entry map acts as the template telling the stream the key and value types.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class TNTResource extends JceStruct {
    /**
     * Shared template map; the static block puts one empty-string key with a default
     * TNTResourceInfo so the types can be found.
     */
    static Map<String, TNTResourceInfo> cache_resourceInfos = new HashMap();
    public Map<String, TNTResourceInfo> resourceInfos;

    public TNTResource() {
        this.resourceInfos = null;
    }

    public TNTResource(Map<String, TNTResourceInfo> resourceInfos) {
        this.resourceInfos = null;
        this.resourceInfos = resourceInfos;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        // A null map is left out, so the encoded struct can be empty.
        if (this.resourceInfos != null) {
            jceOutputStream.write((Map) this.resourceInfos, 0);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        // The decoded map's key and value types come from the template's sample entry.
        this.resourceInfos = (Map) jceInputStream.read((Object) cache_resourceInfos, 0, false);
    }

    @Override // com.qq.taf.jce.JceStruct
    public String toString() {
        return "TNTResource { resourceInfos= " + this.resourceInfos + " }";
    }

    static {
        cache_resourceInfos.put("", new TNTResourceInfo());
    }
}
