/*
 * A request holding one optional session id string under JCE tag 0. Writing skips it when it is
 * null, and reading accepts its absence.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetApolloAuthKeyRequest extends JceStruct {
    public String sessionId = "";
    
    public GetApolloAuthKeyRequest() {
    
    }
    
    public GetApolloAuthKeyRequest(String sessionId) {
        this.sessionId = sessionId;
    }
    
    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.sessionId != null) {
            jceOutputStream.write(this.sessionId, 0);
        }
    }
    
    public void readFrom(JceInputStream jceInputStream) {
        // required=false here pairs with the null-guarded write above, so a stream written from a
        // null sessionId still decodes.
        this.sessionId = jceInputStream.readString(0, false);
    }
    
    public String toString() {
        return "GetApolloAuthKeyRequest { sessionId= " + this.sessionId + " }";
    }
}
