/*
 * Holds one emoji entry and converts it to and from JCE tagged binary form, using tags 0 through 5
 * in field order. writeTo always writes symbol, type and sourceFileUrl, and skips pid,
 * previewFileUrl and tips when they are null. readFrom marks tags 0, 1 and 3 as required and the
 * others as optional. Each constructor fills only a leading run of the fields and leaves the rest
 * at their defaults (empty string or 0).
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class Emoji extends JceStruct {
    /**
     * The String fields start as empty strings, not null, so a freshly built Emoji writes every
     * optional tag as well; writeTo leaves one out only if that field has been set to null.
     */
    public String symbol = "";
    public int type = 0;
    public String pid = "";
    public String sourceFileUrl = "";
    public String previewFileUrl = "";
    public String tips = "";

    public Emoji() {
        
    }

    public Emoji(String symbol) {
        this.symbol = symbol;
    }

    public Emoji(String symbol, int type) {
        this.symbol = symbol;
        this.type = type;
    }

    public Emoji(String symbol, int type, String pid) {
        this.symbol = symbol;
        this.type = type;
        this.pid = pid;
    }

    public Emoji(String symbol, int type, String pid, String sourceFileUrl) {
        this.symbol = symbol;
        this.type = type;
        this.pid = pid;
        this.sourceFileUrl = sourceFileUrl;
    }

    public Emoji(String symbol, int type, String pid, String sourceFileUrl, String previewFileUrl) {
        this.symbol = symbol;
        this.type = type;
        this.pid = pid;
        this.sourceFileUrl = sourceFileUrl;
        this.previewFileUrl = previewFileUrl;
    }

    public Emoji(String symbol, int type, String pid, String sourceFileUrl, String previewFileUrl, String tips) {
        this.symbol = symbol;
        this.type = type;
        this.pid = pid;
        this.sourceFileUrl = sourceFileUrl;
        this.previewFileUrl = previewFileUrl;
        this.tips = tips;
    }

    @Override
    public void writeTo(JceOutputStream stream) {
        stream.write(this.symbol, 0);
        stream.write(this.type, 1);
        // pid is optional on the wire: a null pid leaves out tag 2 instead of writing an empty
        // string, which matches readFrom reading tag 2 as not required.
        if (this.pid != null) {
            stream.write(this.pid, 2);
        }

        stream.write(this.sourceFileUrl, 3);
        if (this.previewFileUrl != null) {
            stream.write(this.previewFileUrl, 4);
        }

        if (this.tips != null) {
            stream.write(this.tips, 5);
        }

    }

    @Override
    public void readFrom(JceInputStream stream) {
        this.symbol = stream.readString(0, true);
        // The current value of type is passed as the fallback the reader returns if the tag is
        // absent; here the tag is also flagged as required.
        this.type = stream.read(this.type, 1, true);
        this.pid = stream.readString(2, false);
        this.sourceFileUrl = stream.readString(3, true);
        this.previewFileUrl = stream.readString(4, false);
        this.tips = stream.readString(5, false);
    }

    @Override
    public String toString() {
        // String concatenation prints a null field as the word null, so fields skipped by writeTo
        // still show up here.
        return "Emoji { symbol= " + this.symbol + ",type= " + this.type + ",pid= " + this.pid + ",sourceFileUrl= " + this.sourceFileUrl + ",previewFileUrl= " + this.previewFileUrl + ",tips= " + this.tips + " }";
    }
}
