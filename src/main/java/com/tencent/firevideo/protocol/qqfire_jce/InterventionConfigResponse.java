/*
 * Response message holding an error code and an optional list of KVMenu entries, encoded under JCE
 * tags 0 and 1. writeTo and readFrom must agree on these tags. The static one-element list gives
 * readFrom the element template it needs to decode the menu list.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class InterventionConfigResponse extends JceStruct {
    /**
     * Shared by all instances and only ever read: its single KVMenu tells the decoder what type
     * each list element is.
     */
    static ArrayList<KVMenu> cache_configInfos = new ArrayList<KVMenu>();

    static {
        cache_configInfos.add(new KVMenu());
    }

    public int errCode = 0;
    public ArrayList<KVMenu> configInfos = null;

    public InterventionConfigResponse() {
    }

    public InterventionConfigResponse(int errCode) {
        this.errCode = errCode;
    }


    public InterventionConfigResponse(int errCode, ArrayList<KVMenu> configInfos) {
        this.errCode = errCode;
        this.configInfos = configInfos;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(errCode, 0);
        if (configInfos != null) {
            jceOutputStream.write(configInfos, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Required field, so a stream without tag 0 fails to decode instead of keeping the
        // passed-in default.
        errCode = jceInputStream.read(errCode, 0, true);
        // Optional, so when tag 1 is absent configInfos comes back null rather than as an empty
        // list.
        configInfos = (ArrayList<KVMenu>) jceInputStream.read(cache_configInfos, 1, false);
    }

    @Override
    public String toString() {
        return "InterventionConfigResponse { errCode= " + errCode + ",configInfos= " + configInfos + " }";
    }
}
