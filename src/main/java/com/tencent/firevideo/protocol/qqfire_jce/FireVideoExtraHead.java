/*
 * Holds an extra request header for the JCE tagged binary format: eleven fields under tags 0 to
 * 10, all optional on both sides. writeTo emits each field under its tag and skips null
 * references, and readFrom reads the same tags back in ascending order. The tag numbers, not the
 * order of fields in the class, define the wire layout. The static cache_ fields are shared by all
 * instances and are only type samples. They tell the decoder which element, struct or map type to
 * build for tags 4 and 6 to 9. Each constructor fills a leading run of fields in tag order and
 * leaves the rest at their defaults.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class FireVideoExtraHead extends JceStruct {
    /**
     * Sample list for tag 4. The static block below adds one KVItem so the decoder knows what
     * element type to create; its contents act as a prototype, not as header data.
     */
    static ArrayList<KVItem> cache_userInterventions = new ArrayList<>();
    /**
     * The static block fills this with one BusinessVersion before any readFrom can run, and it
     * serves as the element sample for tag 6.
     */
    static ArrayList<BusinessVersion> cache_businessVersions;
    /**
     * Struct sample for tag 7, created in the static block.
     */
    static TVKPlayUserInfo cache_playUserInfo;
    static TVKPlayAppInfo cache_playAppInfo;
    /**
     * Map sample for tag 9. Its single entry fixes both key and value as String.
     */
    static Map<String, String> cache_extraInfo;
    /**
     * String fields default to "" rather than null, so a freshly built header writes all of them
     * unless a caller sets one to null.
     */
    public String bucketId = "";
    public String sessionId = "";
    public String idfv = "";
    public String wxCommonId = "";
    /**
     * Defaults to null, so writeTo leaves tag 4 out until a list is assigned.
     */
    public ArrayList<KVItem> userInterventions = null;
    /**
     * A primitive, so it is written under tag 5 every time, even when it still holds 0.
     */
    public int colorFlag = 0;
    public ArrayList<BusinessVersion> businessVersions = null;
    public TVKPlayUserInfo playUserInfo = null;
    public TVKPlayAppInfo playAppInfo = null;
    public Map<String, String> extraInfo = null;
    public String udId = "";
    
    /**
     * Leaves every field at its declared default, which suits readFrom because it overwrites each
     * field.
     */
    public FireVideoExtraHead() {
    
    }
    
    /**
     * This constructor and the ones after it each add one more field in tag order. Fields not
     * passed keep the defaults declared above.
     */
    public FireVideoExtraHead(String bucketId) {
        this.bucketId = bucketId;
    }
    
    public FireVideoExtraHead(String bucketId, String sessionId) {
        this.bucketId = bucketId;
        this.sessionId = sessionId;
    }
    
    public FireVideoExtraHead(String bucketId, String sessionId, String idfv) {
        this.bucketId = bucketId;
        this.sessionId = sessionId;
        this.idfv = idfv;
    }
    
    public FireVideoExtraHead(String bucketId, String sessionId, String idfv, String wxCommonId) {
        this.bucketId = bucketId;
        this.sessionId = sessionId;
        this.idfv = idfv;
        this.wxCommonId = wxCommonId;
    }
    
    public FireVideoExtraHead(String bucketId, String sessionId, String idfv, String wxCommonId, ArrayList<KVItem> userInterventions) {
        this.bucketId = bucketId;
        this.sessionId = sessionId;
        this.idfv = idfv;
        this.wxCommonId = wxCommonId;
        this.userInterventions = userInterventions;
    }
    
    public FireVideoExtraHead(String bucketId, String sessionId, String idfv, String wxCommonId, ArrayList<KVItem> userInterventions, int colorFlag) {
        this.bucketId = bucketId;
        this.sessionId = sessionId;
        this.idfv = idfv;
        this.wxCommonId = wxCommonId;
        this.userInterventions = userInterventions;
        this.colorFlag = colorFlag;
    }
    
    public FireVideoExtraHead(String bucketId, String sessionId, String idfv, String wxCommonId, ArrayList<KVItem> userInterventions, int colorFlag, ArrayList<BusinessVersion> businessVersions) {
        this.bucketId = bucketId;
        this.sessionId = sessionId;
        this.idfv = idfv;
        this.wxCommonId = wxCommonId;
        this.userInterventions = userInterventions;
        this.colorFlag = colorFlag;
        this.businessVersions = businessVersions;
    }
    
    public FireVideoExtraHead(String bucketId, String sessionId, String idfv, String wxCommonId, ArrayList<KVItem> userInterventions, int colorFlag, ArrayList<BusinessVersion> businessVersions, TVKPlayUserInfo playUserInfo) {
        this.bucketId = bucketId;
        this.sessionId = sessionId;
        this.idfv = idfv;
        this.wxCommonId = wxCommonId;
        this.userInterventions = userInterventions;
        this.colorFlag = colorFlag;
        this.businessVersions = businessVersions;
        this.playUserInfo = playUserInfo;
    }
    
    public FireVideoExtraHead(String bucketId, String sessionId, String idfv, String wxCommonId, ArrayList<KVItem> userInterventions, int colorFlag, ArrayList<BusinessVersion> businessVersions, TVKPlayUserInfo playUserInfo, TVKPlayAppInfo playAppInfo) {
        this.bucketId = bucketId;
        this.sessionId = sessionId;
        this.idfv = idfv;
        this.wxCommonId = wxCommonId;
        this.userInterventions = userInterventions;
        this.colorFlag = colorFlag;
        this.businessVersions = businessVersions;
        this.playUserInfo = playUserInfo;
        this.playAppInfo = playAppInfo;
    }
    
    public FireVideoExtraHead(String bucketId, String sessionId, String idfv, String wxCommonId, ArrayList<KVItem> userInterventions, int colorFlag, ArrayList<BusinessVersion> businessVersions, TVKPlayUserInfo playUserInfo, TVKPlayAppInfo playAppInfo, Map<String, String> extraInfo) {
        this.bucketId = bucketId;
        this.sessionId = sessionId;
        this.idfv = idfv;
        this.wxCommonId = wxCommonId;
        this.userInterventions = userInterventions;
        this.colorFlag = colorFlag;
        this.businessVersions = businessVersions;
        this.playUserInfo = playUserInfo;
        this.playAppInfo = playAppInfo;
        this.extraInfo = extraInfo;
    }
    
    /**
     * The full form sets all eleven fields. The lists, structs and map are stored by reference, so
     * later changes a caller makes to them show up in what writeTo sends.
     */
    public FireVideoExtraHead(String bucketId, String sessionId, String idfv, String wxCommonId, ArrayList<KVItem> userInterventions, int colorFlag, ArrayList<BusinessVersion> businessVersions, TVKPlayUserInfo playUserInfo, TVKPlayAppInfo playAppInfo, Map<String, String> extraInfo, String udId) {
        this.bucketId = bucketId;
        this.sessionId = sessionId;
        this.idfv = idfv;
        this.wxCommonId = wxCommonId;
        this.userInterventions = userInterventions;
        this.colorFlag = colorFlag;
        this.businessVersions = businessVersions;
        this.playUserInfo = playUserInfo;
        this.playAppInfo = playAppInfo;
        this.extraInfo = extraInfo;
        this.udId = udId;
    }
    
    /**
     * Writes tags in ascending order 0 to 10, the same order readFrom expects.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.bucketId != null) {
            jceOutputStream.write(this.bucketId, 0);
        }
        if (this.sessionId != null) {
            jceOutputStream.write(this.sessionId, 1);
        }
        if (this.idfv != null) {
            jceOutputStream.write(this.idfv, 2);
        }
        if (this.wxCommonId != null) {
            jceOutputStream.write(this.wxCommonId, 3);
        }
        // Only null is skipped here; an empty list is still written under tag 4.
        if (this.userInterventions != null) {
            jceOutputStream.write(this.userInterventions, 4);
        }
        // Written with no null check because an int cannot be null. Tag 5 is therefore always
        // present in the output.
        jceOutputStream.write(this.colorFlag, 5);
        if (this.businessVersions != null) {
            jceOutputStream.write(this.businessVersions, 6);
        }
        if (this.playUserInfo != null) {
            jceOutputStream.write(this.playUserInfo, 7);
        }
        if (this.playAppInfo != null) {
            jceOutputStream.write(this.playAppInfo, 8);
        }
        if (this.extraInfo != null) {
            jceOutputStream.write(this.extraInfo, 9);
        }
        if (this.udId != null) {
            jceOutputStream.write(this.udId, 10);
        }
    }
    
    /**
     * Every read passes required=false, so a stream that lacks any of these tags still decodes.
     * The reads must stay in ascending tag order to match how the stream is laid out by writeTo.
     */
    public void readFrom(JceInputStream jceInputStream) {
        this.bucketId = jceInputStream.readString(0, false);
        this.sessionId = jceInputStream.readString(1, false);
        this.idfv = jceInputStream.readString(2, false);
        this.wxCommonId = jceInputStream.readString(3, false);
        // The cache list is passed as the element prototype, and the result is cast to a raw
        // ArrayList to fit the typed field.
        this.userInterventions = (ArrayList) jceInputStream.read(cache_userInterventions, 4, false);
        // The current colorFlag is passed as the fallback. If tag 5 is absent, the field keeps its
        // prior value, which is 0 on a freshly constructed object.
        this.colorFlag = jceInputStream.read(this.colorFlag, 5, false);
        this.businessVersions = (ArrayList) jceInputStream.read(cache_businessVersions, 6, false);
        this.playUserInfo = (TVKPlayUserInfo) jceInputStream.read(cache_playUserInfo, 7, false);
        this.playAppInfo = (TVKPlayAppInfo) jceInputStream.read(cache_playAppInfo, 8, false);
        // Decoded with the String-to-String sample map, so tag 9 is expected to hold string keys
        // and values.
        this.extraInfo = (Map) jceInputStream.read(cache_extraInfo, 9, false);
        this.udId = jceInputStream.readString(10, false);
    }
    
    /**
     * Builds the text by concatenation, so null fields print as "null" and nested lists, structs
     * and maps print through their own toString.
     */
    public String toString() {
        return "FireVideoExtraHead { bucketId= " + this.bucketId + ",sessionId= " + this.sessionId + ",idfv= " + this.idfv + ",wxCommonId= " + this.wxCommonId + ",userInterventions= " + this.userInterventions + ",colorFlag= " + this.colorFlag + ",businessVersions= " + this.businessVersions + ",playUserInfo= " + this.playUserInfo + ",playAppInfo= " + this.playAppInfo + ",extraInfo= " + this.extraInfo + ",udId= " + this.udId + " }";
    }
    
    static {
        // The static initializer runs once, when the class loads and after the field initializers
        // above. Every cache is therefore populated before the first readFrom uses it.
        cache_userInterventions.add(new KVItem());
        cache_businessVersions = new ArrayList<>();
        cache_businessVersions.add(new BusinessVersion());
        cache_playUserInfo = new TVKPlayUserInfo();
        cache_playAppInfo = new TVKPlayAppInfo();
        cache_extraInfo = new HashMap<>();
        cache_extraInfo.put("", "");
    }
}
