/*
 * Asks for a page of relation entries for an account, carrying a request type, a paging context
 * and a relation-check flag under JCE tags 0 to 3. reqAccount and requestType are written
 * unconditionally and required on read. pageContext is optional and skipped when null. The static
 * cache_reqAccount supplies the struct type for decoding tag 0.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class RelationUIListRequest extends JceStruct {
    static AccountInfo cache_reqAccount = new AccountInfo();
    /**
     * Defaults to true, so it stays true unless cleared by a constructor or decoded as false.
     */
    public boolean bCheckRelation = true;
    public String pageContext = "";
    public AccountInfo reqAccount = null;
    public int requestType = 0;

    public RelationUIListRequest() {
    }

    public RelationUIListRequest(AccountInfo reqAccount) {
        this.reqAccount = reqAccount;
    }

    public RelationUIListRequest(AccountInfo reqAccount, int requestType) {
        this.reqAccount = reqAccount;
        this.requestType = requestType;
    }

    public RelationUIListRequest(AccountInfo reqAccount, int requestType, String pageContext) {
        this.reqAccount = reqAccount;
        this.requestType = requestType;
        this.pageContext = pageContext;
    }

    public RelationUIListRequest(AccountInfo reqAccount, int requestType, String pageContext, boolean bCheckRelation) {
        this.reqAccount = reqAccount;
        this.requestType = requestType;
        this.pageContext = pageContext;
        this.bCheckRelation = bCheckRelation;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        // No null check on reqAccount, in line with its required status in readFrom.
        jceOutputStream.write(this.reqAccount, 0);
        jceOutputStream.write(this.requestType, 1);
        String pageContext = this.pageContext;
        if (pageContext != null) {
            jceOutputStream.write(pageContext, 2);
        }
        jceOutputStream.write(this.bCheckRelation, 3);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        // Tags 0 and 1 must be present or decoding fails.
        this.reqAccount = (AccountInfo) jceInputStream.read(cache_reqAccount, 0, true);
        this.requestType = jceInputStream.read(this.requestType, 1, true);
        this.pageContext = jceInputStream.readString(2, false);
        // If tag 3 is absent the current value is kept, so a freshly constructed instance reads it
        // as true, not false.
        this.bCheckRelation = jceInputStream.read(this.bCheckRelation, 3, false);
    }

    @Override // java.lang.Object
    public String toString() {
        return "RelationUIListRequest { reqAccount= " + this.reqAccount + ",requestType= " + this.requestType + ",pageContext= " + this.pageContext + ",bCheckRelation= " + this.bCheckRelation + " }";
    }
}
