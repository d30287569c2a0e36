/*
 * Request that carries an AccountInfo, a list of attentKey strings, a page context and a countReq
 * flag, encoded as JCE tags 0 to 3. reqAccount is written with no null check and is required on
 * read. The key list and pageContext are skipped when null and optional on read. countReq is
 * written always and read as optional. Static templates type the account struct and the String
 * list elements. The result comes back as an AttentUIListResponse, whose count field sits beside
 * this flag.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class AttentUIListRequest extends JceStruct {
    public AccountInfo reqAccount = null;
    /**
     * Stays null unless one of the last three constructors supplies it, in which case writeTo
     * skips tag 1.
     */
    public ArrayList<String> attentKeys = null;
    public String pageContext = "";
    public boolean countReq = false;

    public AttentUIListRequest() {
    }

    public AttentUIListRequest(AccountInfo reqAccount) {
        this.reqAccount = reqAccount;
    }

    public AttentUIListRequest(AccountInfo reqAccount, ArrayList<String> attentKeys) {
        this.reqAccount = reqAccount;
        this.attentKeys = attentKeys;
    }

    public AttentUIListRequest(AccountInfo reqAccount, ArrayList<String> attentKeys, String pageContext) {
        this.reqAccount = reqAccount;
        this.attentKeys = attentKeys;
        this.pageContext = pageContext;
    }

    public AttentUIListRequest(AccountInfo reqAccount, ArrayList<String> attentKeys, String pageContext, boolean countReq) {
        this.reqAccount = reqAccount;
        this.attentKeys = attentKeys;
        this.pageContext = pageContext;
        this.countReq = countReq;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // reqAccount has no null guard, so tag 0 is written for every instance.
        jceOutputStream.write(this.reqAccount, 0);
        if (this.attentKeys != null) {
            jceOutputStream.write(this.attentKeys, 1);
        }
        if (this.pageContext != null) {
            jceOutputStream.write(this.pageContext, 2);
        }
        // countReq is a primitive boolean and goes out at tag 3 for every instance.
        jceOutputStream.write(this.countReq, 3);
    }

    static AccountInfo cache_reqAccount;
    static ArrayList<String> cache_attentKeys;

    // Template values used when decoding; the list holds one element to fix its element type
    static {
        cache_reqAccount = new AccountInfo();
        cache_attentKeys = new ArrayList<>();
        // The empty string only sets the element type to String, and its value is never used as
        // data.
        cache_attentKeys.add("");
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.reqAccount = (AccountInfo) jceInputStream.read(cache_reqAccount, 0, true);
        // The unchecked raw cast relies on the String template element added in the static block.
        this.attentKeys = (ArrayList) jceInputStream.read(cache_attentKeys, 1, false);
        this.pageContext = jceInputStream.readString(2, false);
        // When tag 3 is missing, the current value, false on a new instance, stays in place.
        this.countReq = jceInputStream.read(this.countReq, 3, false);
    }

    @Override
    public String toString() {
        // With a null account, keys ["a"] and countReq true, the result is "AttentUIListRequest {
        // reqAccount= null,attentKeys= [a],pageContext= ,countReq= true }".
        StringBuilder sb = new StringBuilder();
        sb.append("AttentUIListRequest");
        sb.append(" { ");
        sb.append("reqAccount= ");
        sb.append(this.reqAccount);
        sb.append(",");
        sb.append("attentKeys= ");
        sb.append(this.attentKeys);
        sb.append(",");
        sb.append("pageContext= ");
        sb.append(this.pageContext);
        sb.append(",");
        sb.append("countReq= ");
        sb.append(this.countReq);
        sb.append(" }");
        return sb.toString();
    }
}
