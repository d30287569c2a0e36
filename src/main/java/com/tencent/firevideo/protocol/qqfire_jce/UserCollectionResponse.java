/*
 * One page of a user's collection as a JCE struct. It holds a required error code at tag 0, then
 * the page context string, a list of UserWork items, a next-page flag and a long total at tags 1
 * to 4. writeTo and readFrom share this tag order. The string and list are dropped when null,
 * while the primitives are always written. A static list seeded with one UserWork tells readFrom
 * how to decode list elements.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class UserCollectionResponse extends JceStruct {
    /**
     * Template list for tag 2. The JCE reader takes the element type from its first item, which is
     * why the static block adds one UserWork before any read.
     */
    static ArrayList<UserWork> cache_collections = new ArrayList<>();
    public ArrayList<UserWork> collections = null;
    public long count = 0;
    public int errCode = 0;
    public boolean hasNextPage = false;
    public String pageContext = "";

    public UserCollectionResponse() {
    }

    public UserCollectionResponse(int errCode) {
        this.errCode = errCode;
    }

    public UserCollectionResponse(int errCode, String pageContext) {
        this.errCode = errCode;
        this.pageContext = pageContext;
    }

    public UserCollectionResponse(int errCode, String pageContext, ArrayList<UserWork> collections) {
        this.errCode = errCode;
        this.pageContext = pageContext;
        this.collections = collections;
    }

    public UserCollectionResponse(int errCode, String pageContext, ArrayList<UserWork> collections, boolean hasNextPage) {
        this.errCode = errCode;
        this.pageContext = pageContext;
        this.collections = collections;
        this.hasNextPage = hasNextPage;
    }

    public UserCollectionResponse(int errCode, String pageContext, ArrayList<UserWork> collections, boolean hasNextPage, long count) {
        this.errCode = errCode;
        this.pageContext = pageContext;
        this.collections = collections;
        this.hasNextPage = hasNextPage;
        this.count = count;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.errCode, 0);
        if (this.pageContext != null) {
            jceOutputStream.write(this.pageContext, 1);
        }
        if (this.collections != null) {
            jceOutputStream.write(this.collections, 2);
        }
        jceOutputStream.write(this.hasNextPage, 3);
        jceOutputStream.write(this.count, 4);
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.errCode = jceInputStream.read(this.errCode, 0, true);
        this.pageContext = jceInputStream.readString(1, false);
        // The raw ArrayList cast is unchecked; each decoded element is a UserWork built from the
        // template's first item.
        this.collections = (ArrayList) jceInputStream.read(cache_collections, 2, false);
        this.hasNextPage = jceInputStream.read(this.hasNextPage, 3, false);
        // When tags 3 or 4 are absent, hasNextPage and count fall back to their current values,
        // which are false and 0 on a fresh instance.
        this.count = jceInputStream.read(this.count, 4, false);
    }

    public String toString() {
        return "UserCollectionResponse { errCode= " + this.errCode + ",pageContext= " + this.pageContext + ",collections= " + this.collections + ",hasNextPage= " + this.hasNextPage + ",count= " + this.count + " }";
    }

    static {
        cache_collections.add(new UserWork());
    }
}
