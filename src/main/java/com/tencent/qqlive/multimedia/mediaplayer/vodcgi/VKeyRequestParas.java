/*
 * Builds a fixed set of parameters for a VKey request. A VodRequestParasBuilder takes the required
 * vid in its constructor, chained setters fill in the rest, and build() copies every builder field
 * into the final fields of a new VKeyRequestParas. The result exposes only getters. Fields never
 * set on the builder keep Java defaults: null for strings and the map, 0 for ints, false for
 * booleans.
 */
package com.tencent.qqlive.multimedia.mediaplayer.vodcgi;

import java.util.Map;

public class VKeyRequestParas {
    //由外面传入具体的fileName。
    private final String fileName;
    private final String vid;
    private final String uin;
    private final int dlType;
    private final boolean isCharge;
    private final boolean isDrm;
    private final Map<String,String> extraParamsMap;
    private final String format;
    private final String loginCookie;
    private final int requestUrlTargetType;
    private final String vt;
    private final int formatId;
    private final int startClipNo;
    private final int endClipNo;

    public String getVid() {
        return vid;
    }

    public String getUin() {
        return uin;
    }

    public int getDlType() {
        return dlType;
    }

    /**
     * Reads the builder's fields at the moment of the call, so later builder changes do not reach
     * this instance. The extra-params map, however, is kept as the same reference, so changes made
     * to that map do show through. A null builder throws NullPointerException.
     */
    public VKeyRequestParas(VodRequestParasBuilder builder) {

        this.vid = builder.vid;
        this.uin = builder.uin;
        this.dlType = builder.dlType;
        this.isCharge = builder.isCharge;
        this.isDrm = builder.isDrm;
        this.extraParamsMap = builder.extraParamsMap;
        this.format = builder.format;
        this.loginCookie = builder.loginCookie;
        this.requestUrlTargetType = builder.requestUrlTargetType;
        this.fileName = builder.fileName;
        this.formatId = builder.formatId;
        this.vt = builder.vt;
        this.startClipNo = builder.startClipNo;
        this.endClipNo = builder.endClipNo;
    }

    /**
     * Returns the same field as getDlType, so both names always give equal results.
     */
    public int getDltype() {
        return dlType;
    }

    public boolean isCharge() {
        return isCharge;
    }

    public boolean isDrm() {
        return isDrm;
    }

    /**
     * Returns the map handed to the builder, not a copy, or null if none was set.
     */
    public Map<String, String> getExtraParamsMap() {
        return extraParamsMap;
    }

    public String getFormat() {
        return format;
    }

    public String getLoginCookie() {
        return loginCookie;
    }

    public int getRequestUrlTargetType() {
        return requestUrlTargetType;
    }

    public String getFileName() {
        return fileName;
    }

    public String getVt() {
        return vt;
    }

    public int getFormatId() {
        return formatId;
    }

    public int getStartClipNo() {
        return startClipNo;
    }

    public int getEndClipNo() {
        return endClipNo;
    }

    /**
     * Setters return the builder itself so calls can be chained, e.g. new
     * VodRequestParasBuilder(vid).uin(u).dlType(2).build(). Each setter overwrites any earlier
     * value, so the last call for a field wins.
     */
    public static class VodRequestParasBuilder{
        private final String vid;
        private String uin;
        private int dlType;
        private boolean isCharge;
        private boolean isDrm;
        private Map<String,String> extraParamsMap;
        private String format;
        private String loginCookie;
        private int requestUrlTargetType;
        private String fileName;
        private String vt;
        private int formatId;
        private int startClipNo;
        private int endClipNo;

        /**
         * vid is the only value required up front and the only builder field that cannot change
         * later; null is not rejected.
         */
        public VodRequestParasBuilder(String vid){
            this.vid = vid;
        }

        public VodRequestParasBuilder uin(String uin) {
            this.uin = uin;
            return this;
        }

        public VodRequestParasBuilder dlType(int dlType) {
            this.dlType = dlType;
            return this;
        }

        public VodRequestParasBuilder isCharge(boolean isCharge) {
            this.isCharge = isCharge;
            return this;
        }

        public VodRequestParasBuilder isDrm(boolean isDrm) {
            this.isDrm = isDrm;
            return this;
        }

        /**
         * Stores the reference without copying it; a null map is accepted.
         */
        public VodRequestParasBuilder extraParamsMap(Map<String, String> extraParamsMap) {
            this.extraParamsMap = extraParamsMap;
            return this;
        }

        public VodRequestParasBuilder format(String format) {
            this.format = format;
            return this;
        }

        public VodRequestParasBuilder loginCookie(String loginCookie) {
            this.loginCookie = loginCookie;
            return this;
        }

        public VodRequestParasBuilder requestUrlTargetType(int requestUrlTargetType) {
            this.requestUrlTargetType = requestUrlTargetType;
            return this;
        }

        public VodRequestParasBuilder fileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public VodRequestParasBuilder formatId(int formatId) {
            this.formatId = formatId;
            return this;
        }

        public VodRequestParasBuilder startClipNo(int startClipNo) {
            this.startClipNo = startClipNo;
            return this;
        }

        public VodRequestParasBuilder endClipNo(int endClipNo) {
            this.endClipNo = endClipNo;
            return this;
        }

        public VodRequestParasBuilder vt(String vt) {
            this.vt = vt;
            return this;
        }

        /**
         * May be called more than once: each call makes a new VKeyRequestParas from the builder's
         * current values, and those instances share the same extra-params map if one was set.
         */
        public VKeyRequestParas build() {
            return new VKeyRequestParas(this);
        }
    }
}
