/*
 * Holds a flat set of client and device attributes and converts them to and from the tagged JCE
 * binary form. Callers fill the public fields either directly or through a constructor, and each
 * constructor sets a leading run of fields in declaration order. writeTo emits each field under a
 * fixed tag from 0 to 24, leaving out only string fields that hold null. readFrom reads the same
 * tags back in the same ascending order and treats every one of them as optional. The tag numbers
 * shared by the two methods are the contract with the other side of the wire: field names and
 * declaration order can change, but a tag cannot without breaking already encoded data.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * As a JceStruct subclass, the library's streams drive it through writeTo and readFrom. It checks
 * no values, so any field may hold any int or string, including null strings, which writeTo
 * handles by omitting their tags.
 */
public final class GetPlatformConfRequest extends JceStruct {
    /**
     * String fields start as "" rather than null, so a freshly built request writes every one of
     * its sixteen string tags; only a field that holds null is left out of the output.
     */
    public String platform = "";
    public String app_ver = "";
    public String os_ver = "";
    public String lang = "";
    public String uin = "";
    public String sence = "";
    /**
     * Int fields start at 0 and have no null state, so writeTo writes all nine of them on every
     * call whatever their value.
     */
    public int width = 0;
    public int height = 0;
    public String network_type = "";
    public int err_rate = 0;
    public String guid = "";
    public String device_id = "";
    public String model = "";
    public String sub_model = "";
    /**
     * num_of_cpu and freq_of_cpu travel as plain ints at tags 14 and 15; no unit or range is
     * checked here, so zero or negative values are encoded as given.
     */
    public int num_of_cpu = 0;
    public int freq_of_cpu = 0;
    public String arch_of_cpu = "";
    public int market_id = 0;
    public String native_ver = "";
    public int appid = 0;
    public String imei = "";
    public String idfa = "";
    public int debug = 0;
    public String ip = "";
    /**
     * check_inner holds the highest tag, 24; a new field needs an unused tag, added to writeTo and
     * readFrom alike, or the two methods stop describing the same layout.
     */
    public int check_inner = 0;

    /**
     * Leaves every field at its initializer. readFrom assigns all 25 fields, so on an instance
     * being decoded these starting values matter only as the fallbacks passed into the int reads.
     */
    public GetPlatformConfRequest() {
    }

    /**
     * Twenty-five overloads follow, and the one with n parameters sets the first n fields in
     * declaration order starting at platform, leaving the rest at their defaults; for example new
     * GetPlatformConfRequest("a", "b") sets platform and app_ver while os_ver stays "" and width
     * stays 0. Arguments are stored as passed, so a null string argument is kept and later skipped
     * by writeTo.
     */
    public GetPlatformConfRequest(String platform) {
        this.platform = platform;
    }

    public GetPlatformConfRequest(String platform, String app_ver) {
        this.platform = platform;
        this.app_ver = app_ver;
    }

    public GetPlatformConfRequest(String platform, String app_ver, String os_ver) {
        this.platform = platform;
        this.app_ver = app_ver;
        this.os_ver = os_ver;
    }

    public GetPlatformConfRequest(String platform, String app_ver, String os_ver, String lang) {
        this.platform = platform;
        this.app_ver = app_ver;
        this.os_ver = os_ver;
        this.lang = lang;
    }

    public GetPlatformConfRequest(String platform, String app_ver, String os_ver, String lang, String uin) {
        this.platform = platform;
        this.app_ver = app_ver;
        this.os_ver = os_ver;
        this.lang = lang;
        this.uin = uin;
    }

    public GetPlatformConfRequest(String platform, String app_ver, String os_ver, String lang, String uin, String sence) {
        this.platform = platform;
        this.app_ver = app_ver;
        this.os_ver = os_ver;
        this.lang = lang;
        this.uin = uin;
        this.sence = sence;
    }

    /**
     * First overload to take an int; parameter types track field types, so the position of each
     * argument decides which tag it is written under.
     */
    public GetPlatformConfRequest(String platform, String app_ver, String os_ver, String lang, String uin, String sence, int width) {
        this.platform = platform;
        this.app_ver = app_ver;
        this.os_ver = os_ver;
        this.lang = lang;
        this.uin = uin;
        this.sence = sence;
        this.width = width;
    }

    /**
     * width and height are adjacent int parameters, so passing them in swapped order compiles and
     * is encoded swapped, at tags 6 and 7.
     */
    public GetPlatformConfRequest(String platform, String app_ver, String os_ver, String lang, String uin, String sence, int width, int height) {
        this.platform = platform;
        this.app_ver = app_ver;
        this.os_ver = os_ver;
        this.lang = lang;
        this.uin = uin;
        this.sence = sence;
        this.width = width;
        this.height = height;
    }

    public GetPlatformConfRequest(String platform, String app_ver, String os_ver, String lang, String uin, String sence, int width, int height, String network_type) {
        this.platform = platform;
        this.app_ver = app_ver;
        this.os_ver = os_ver;
        this.lang = lang;
        this.uin = uin;
        this.sence = sence;
        this.width = width;
        this.height = height;
        this.network_type = network_type;
    }

    public GetPlatformConfRequest(String platform, String app_ver, String os_ver, String lang, String uin, String sence, int width, int height, String network_type, int err_rate) {
        this.platform = platform;
        this.app_ver = app_ver;
        this.os_ver = os_ver;
        this.lang = lang;
        this.uin = uin;
        this.sence = sence;
        this.width = width;
        this.height = height;
        this.network_type = network_type;
        this.err_rate = err_rate;
    }

    public GetPlatformConfRequest(String platform, String app_ver, String os_ver, String lang, String uin, String sence, int width, int height, String network_type, int err_rate, String guid) {
        this.platform = platform;
        this.app_ver = app_ver;
        this.os_ver = os_ver;
        this.lang = lang;
        this.uin = uin;
        this.sence = sence;
        this.width = width;
        this.height = height;
        this.network_type = network_type;
        this.err_rate = err_rate;
        this.guid = guid;
    }

    public GetPlatformConfRequest(String platform, String app_ver, String os_ver, String lang, String uin, String sence, int width, int height, String network_type, int err_rate, String guid, String device_id) {
        this.platform = platform;
        this.app_ver = app_ver;
        this.os_ver = os_ver;
        this.lang = lang;
        this.uin = uin;
        this.sence = sence;
        this.width = width;
        this.height = height;
        this.network_type = network_type;
        this.err_rate = err_rate;
        this.guid = guid;
        this.device_id = device_id;
    }

    public GetPlatformConfRequest(String platform, String app_ver, String os_ver, String lang, String uin, String sence, int width, int height, String network_type, int err_rate, String guid, String device_id, String model) {
        this.platform = platform;
        this.app_ver = app_ver;
        this.os_ver = os_ver;
        this.lang = lang;
        this.uin = uin;
        this.sence = sence;
        this.width = width;
        this.height = height;
        this.network_type = network_type;
        this.err_rate = err_rate;
        this.guid = guid;
        this.device_id = device_id;
        this.model = model;
    }

    public GetPlatformConfRequest(String platform, String app_ver, String os_ver, String lang, String uin, String sence, int width, int height, String network_type, int err_rate, String guid, String device_id, String model, String sub_model) {
        this.platform = platform;
        this.app_ver = app_ver;
        this.os_ver = os_ver;
        this.lang = lang;
        this.uin = uin;
        this.sence = sence;
        this.width = width;
        this.height = height;
        this.network_type = network_type;
        this.err_rate = err_rate;
        this.guid = guid;
        this.device_id = device_id;
        this.model = model;
        this.sub_model = sub_model;
    }

    /**
     * num_of_cpu is the fifteenth parameter; from here the int and string parameters alternate in
     * short runs that follow the field list exactly.
     */
    public GetPlatformConfRequest(String platform, String app_ver, String os_ver, String lang, String uin, String sence, int width, int height, String network_type, int err_rate, String guid, String device_id, String model, String sub_model, int num_of_cpu) {
        this.platform = platform;
        this.app_ver = app_ver;
        this.os_ver = os_ver;
        this.lang = lang;
        this.uin = uin;
        this.sence = sence;
        this.width = width;
        this.height = height;
        this.network_type = network_type;
        this.err_rate = err_rate;
        this.guid = guid;
        this.device_id = device_id;
        this.model = model;
        this.sub_model = sub_model;
        this.num_of_cpu = num_of_cpu;
    }

    /**
     * num_of_cpu and freq_of_cpu are adjacent ints, so their order at a call site is not checked
     * by the compiler.
     */
    public GetPlatformConfRequest(String platform, String app_ver, String os_ver, String lang, String uin, String sence, int width, int height, String network_type, int err_rate, String guid, String device_id, String model, String sub_model, int num_of_cpu, int freq_of_cpu) {
        this.platform = platform;
        this.app_ver = app_ver;
        this.os_ver = os_ver;
        this.lang = lang;
        this.uin = uin;
        this.sence = sence;
        this.width = width;
        this.height = height;
        this.network_type = network_type;
        this.err_rate = err_rate;
        this.guid = guid;
        this.device_id = device_id;
        this.model = model;
        this.sub_model = sub_model;
        this.num_of_cpu = num_of_cpu;
        this.freq_of_cpu = freq_of_cpu;
    }

    public GetPlatformConfRequest(String platform, String app_ver, String os_ver, String lang, String uin, String sence, int width, int height, String network_type, int err_rate, String guid, String device_id, String model, String sub_model, int num_of_cpu, int freq_of_cpu, String arch_of_cpu) {
        this.platform = platform;
        this.app_ver = app_ver;
        this.os_ver = os_ver;
        this.lang = lang;
        this.uin = uin;
        this.sence = sence;
        this.width = width;
        this.height = height;
        this.network_type = network_type;
        this.err_rate = err_rate;
        this.guid = guid;
        this.device_id = device_id;
        this.model = model;
        this.sub_model = sub_model;
        this.num_of_cpu = num_of_cpu;
        this.freq_of_cpu = freq_of_cpu;
        this.arch_of_cpu = arch_of_cpu;
    }

    public GetPlatformConfRequest(String platform, String app_ver, String os_ver, String lang, String uin, String sence, int width, int height, String network_type, int err_rate, String guid, String device_id, String model, String sub_model, int num_of_cpu, int freq_of_cpu, String arch_of_cpu, int market_id) {
        this.platform = platform;
        this.app_ver = app_ver;
        this.os_ver = os_ver;
        this.lang = lang;
        this.uin = uin;
        this.sence = sence;
        this.width = width;
        this.height = height;
        this.network_type = network_type;
        this.err_rate = err_rate;
        this.guid = guid;
        this.device_id = device_id;
        this.model = model;
        this.sub_model = sub_model;
        this.num_of_cpu = num_of_cpu;
        this.freq_of_cpu = freq_of_cpu;
        this.arch_of_cpu = arch_of_cpu;
        this.market_id = market_id;
    }

    public GetPlatformConfRequest(String platform, String app_ver, String os_ver, String lang, String uin, String sence, int width, int height, String network_type, int err_rate, String guid, String device_id, String model, String sub_model, int num_of_cpu, int freq_of_cpu, String arch_of_cpu, int market_id, String native_ver) {
        this.platform = platform;
        this.app_ver = app_ver;
        this.os_ver = os_ver;
        this.lang = lang;
        this.uin = uin;
        this.sence = sence;
        this.width = width;
        this.height = height;
        this.network_type = network_type;
        this.err_rate = err_rate;
        this.guid = guid;
        this.device_id = device_id;
        this.model = model;
        this.sub_model = sub_model;
        this.num_of_cpu = num_of_cpu;
        this.freq_of_cpu = freq_of_cpu;
        this.arch_of_cpu = arch_of_cpu;
        this.market_id = market_id;
        this.native_ver = native_ver;
    }

    public GetPlatformConfRequest(String platform, String app_ver, String os_ver, String lang, String uin, String sence, int width, int height, String network_type, int err_rate, String guid, String device_id, String model, String sub_model, int num_of_cpu, int freq_of_cpu, String arch_of_cpu, int market_id, String native_ver, int appid) {
        this.platform = platform;
        this.app_ver = app_ver;
        this.os_ver = os_ver;
        this.lang = lang;
        this.uin = uin;
        this.sence = sence;
        this.width = width;
        this.height = height;
        this.network_type = network_type;
        this.err_rate = err_rate;
        this.guid = guid;
        this.device_id = device_id;
        this.model = model;
        this.sub_model = sub_model;
        this.num_of_cpu = num_of_cpu;
        this.freq_of_cpu = freq_of_cpu;
        this.arch_of_cpu = arch_of_cpu;
        this.market_id = market_id;
        this.native_ver = native_ver;
        this.appid = appid;
    }

    public GetPlatformConfRequest(String platform, String app_ver, String os_ver, String lang, String uin, String sence, int width, int height, String network_type, int err_rate, String guid, String device_id, String model, String sub_model, int num_of_cpu, int freq_of_cpu, String arch_of_cpu, int market_id, String native_ver, int appid, String imei) {
        this.platform = platform;
        this.app_ver = app_ver;
        this.os_ver = os_ver;
        this.lang = lang;
        this.uin = uin;
        this.sence = sence;
        this.width = width;
        this.height = height;
        this.network_type = network_type;
        this.err_rate = err_rate;
        this.guid = guid;
        this.device_id = device_id;
        this.model = model;
        this.sub_model = sub_model;
        this.num_of_cpu = num_of_cpu;
        this.freq_of_cpu = freq_of_cpu;
        this.arch_of_cpu = arch_of_cpu;
        this.market_id = market_id;
        this.native_ver = native_ver;
        this.appid = appid;
        this.imei = imei;
    }

    public GetPlatformConfRequest(String platform, String app_ver, String os_ver, String lang, String uin, String sence, int width, int height, String network_type, int err_rate, String guid, String device_id, String model, String sub_model, int num_of_cpu, int freq_of_cpu, String arch_of_cpu, int market_id, String native_ver, int appid, String imei, String idfa) {
        this.platform = platform;
        this.app_ver = app_ver;
        this.os_ver = os_ver;
        this.lang = lang;
        this.uin = uin;
        this.sence = sence;
        this.width = width;
        this.height = height;
        this.network_type = network_type;
        this.err_rate = err_rate;
        this.guid = guid;
        this.device_id = device_id;
        this.model = model;
        this.sub_model = sub_model;
        this.num_of_cpu = num_of_cpu;
        this.freq_of_cpu = freq_of_cpu;
        this.arch_of_cpu = arch_of_cpu;
        this.market_id = market_id;
        this.native_ver = native_ver;
        this.appid = appid;
        this.imei = imei;
        this.idfa = idfa;
    }

    public GetPlatformConfRequest(String platform, String app_ver, String os_ver, String lang, String uin, String sence, int width, int height, String network_type, int err_rate, String guid, String device_id, String model, String sub_model, int num_of_cpu, int freq_of_cpu, String arch_of_cpu, int market_id, String native_ver, int appid, String imei, String idfa, int debug) {
        this.platform = platform;
        this.app_ver = app_ver;
        this.os_ver = os_ver;
        this.lang = lang;
        this.uin = uin;
        this.sence = sence;
        this.width = width;
        this.height = height;
        this.network_type = network_type;
        this.err_rate = err_rate;
        this.guid = guid;
        this.device_id = device_id;
        this.model = model;
        this.sub_model = sub_model;
        this.num_of_cpu = num_of_cpu;
        this.freq_of_cpu = freq_of_cpu;
        this.arch_of_cpu = arch_of_cpu;
        this.market_id = market_id;
        this.native_ver = native_ver;
        this.appid = appid;
        this.imei = imei;
        this.idfa = idfa;
        this.debug = debug;
    }

    public GetPlatformConfRequest(String platform, String app_ver, String os_ver, String lang, String uin, String sence, int width, int height, String network_type, int err_rate, String guid, String device_id, String model, String sub_model, int num_of_cpu, int freq_of_cpu, String arch_of_cpu, int market_id, String native_ver, int appid, String imei, String idfa, int debug, String ip) {
        this.platform = platform;
        this.app_ver = app_ver;
        this.os_ver = os_ver;
        this.lang = lang;
        this.uin = uin;
        this.sence = sence;
        this.width = width;
        this.height = height;
        this.network_type = network_type;
        this.err_rate = err_rate;
        this.guid = guid;
        this.device_id = device_id;
        this.model = model;
        this.sub_model = sub_model;
        this.num_of_cpu = num_of_cpu;
        this.freq_of_cpu = freq_of_cpu;
        this.arch_of_cpu = arch_of_cpu;
        this.market_id = market_id;
        this.native_ver = native_ver;
        this.appid = appid;
        this.imei = imei;
        this.idfa = idfa;
        this.debug = debug;
        this.ip = ip;
    }

    /**
     * The only overload that sets all 25 fields, so no field keeps its initializer; any string
     * passed as null here has its tag omitted by writeTo.
     */
    public GetPlatformConfRequest(String platform, String app_ver, String os_ver, String lang, String uin, String sence, int width, int height, String network_type, int err_rate, String guid, String device_id, String model, String sub_model, int num_of_cpu, int freq_of_cpu, String arch_of_cpu, int market_id, String native_ver, int appid, String imei, String idfa, int debug, String ip, int check_inner) {
        this.platform = platform;
        this.app_ver = app_ver;
        this.os_ver = os_ver;
        this.lang = lang;
        this.uin = uin;
        this.sence = sence;
        this.width = width;
        this.height = height;
        this.network_type = network_type;
        this.err_rate = err_rate;
        this.guid = guid;
        this.device_id = device_id;
        this.model = model;
        this.sub_model = sub_model;
        this.num_of_cpu = num_of_cpu;
        this.freq_of_cpu = freq_of_cpu;
        this.arch_of_cpu = arch_of_cpu;
        this.market_id = market_id;
        this.native_ver = native_ver;
        this.appid = appid;
        this.imei = imei;
        this.idfa = idfa;
        this.debug = debug;
        this.ip = ip;
        this.check_inner = check_inner;
    }

    /**
     * Writes fields in ascending tag order 0 through 24, one tag per field: string tags only when
     * the field is non-null, int tags always. For example, with platform set to null and
     * everything else at its default, the output starts at tag 1 and still holds all nine int
     * tags.
     */
    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        // The null check turns a null string into a missing tag rather than an encoded value;
        // readFrom reads every tag as optional, so a missing tag decodes without error.
        if (this.platform != null) {
            jceOutputStream.write(this.platform, 0);
        }
        if (this.app_ver != null) {
            jceOutputStream.write(this.app_ver, 1);
        }
        if (this.os_ver != null) {
            jceOutputStream.write(this.os_ver, 2);
        }
        if (this.lang != null) {
            jceOutputStream.write(this.lang, 3);
        }
        if (this.uin != null) {
            jceOutputStream.write(this.uin, 4);
        }
        if (this.sence != null) {
            jceOutputStream.write(this.sence, 5);
        }
        // width and height go out at tags 6 and 7 even when zero, so output from this method
        // always carries them.
        jceOutputStream.write(this.width, 6);
        jceOutputStream.write(this.height, 7);
        if (this.network_type != null) {
            jceOutputStream.write(this.network_type, 8);
        }
        // err_rate sits at tag 9 between two string tags; tags follow field order, not field type,
        // so ints and strings are interleaved.
        jceOutputStream.write(this.err_rate, 9);
        if (this.guid != null) {
            jceOutputStream.write(this.guid, 10);
        }
        if (this.device_id != null) {
            jceOutputStream.write(this.device_id, 11);
        }
        if (this.model != null) {
            jceOutputStream.write(this.model, 12);
        }
        if (this.sub_model != null) {
            jceOutputStream.write(this.sub_model, 13);
        }
        // Tags 14 and 15 are unconditional, like every int tag in this method.
        jceOutputStream.write(this.num_of_cpu, 14);
        jceOutputStream.write(this.freq_of_cpu, 15);
        if (this.arch_of_cpu != null) {
            jceOutputStream.write(this.arch_of_cpu, 16);
        }
        // market_id at tag 17 is written between the conditional arch_of_cpu and native_ver tags,
        // so it is present even when both neighbours are skipped.
        jceOutputStream.write(this.market_id, 17);
        if (this.native_ver != null) {
            jceOutputStream.write(this.native_ver, 18);
        }
        // appid is written at tag 19 on every call.
        jceOutputStream.write(this.appid, 19);
        if (this.imei != null) {
            jceOutputStream.write(this.imei, 20);
        }
        if (this.idfa != null) {
            jceOutputStream.write(this.idfa, 21);
        }
        // debug goes out at tag 22 whatever its value, including 0.
        jceOutputStream.write(this.debug, 22);
        if (this.ip != null) {
            jceOutputStream.write(this.ip, 23);
        }
        // Last and highest tag; nothing follows it in this struct's output.
        jceOutputStream.write(this.check_inner, 24);
    }

    /**
     * Reads every tag with the required flag false, so a stream missing any field still decodes.
     * For ints the current field value is passed in and comes back unchanged when the tag is
     * absent; decoding an empty struct into a fresh instance therefore leaves width at 0.
     * readString takes no fallback, so for a missing string tag the field takes whatever the
     * library returns in place of its "" initializer.
     */
    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        // Reads follow writeTo's ascending tag order, so this method decodes what writeTo
        // produces; a field added to one method needs the same tag in the other.
        this.platform = jceInputStream.readString(0, false);
        this.app_ver = jceInputStream.readString(1, false);
        this.os_ver = jceInputStream.readString(2, false);
        this.lang = jceInputStream.readString(3, false);
        this.uin = jceInputStream.readString(4, false);
        this.sence = jceInputStream.readString(5, false);
        // this.width is passed as the default value, which keeps the existing width when tag 6 is
        // not in the stream.
        this.width = jceInputStream.read(this.width, 6, false);
        this.height = jceInputStream.read(this.height, 7, false);
        this.network_type = jceInputStream.readString(8, false);
        // err_rate keeps its current value if tag 9 is absent, as with every int read here.
        this.err_rate = jceInputStream.read(this.err_rate, 9, false);
        this.guid = jceInputStream.readString(10, false);
        this.device_id = jceInputStream.readString(11, false);
        this.model = jceInputStream.readString(12, false);
        this.sub_model = jceInputStream.readString(13, false);
        // Tags 14 and 15 are read back into num_of_cpu and freq_of_cpu in the same order writeTo
        // wrote them.
        this.num_of_cpu = jceInputStream.read(this.num_of_cpu, 14, false);
        this.freq_of_cpu = jceInputStream.read(this.freq_of_cpu, 15, false);
        this.arch_of_cpu = jceInputStream.readString(16, false);
        this.market_id = jceInputStream.read(this.market_id, 17, false);
        this.native_ver = jceInputStream.readString(18, false);
        this.appid = jceInputStream.read(this.appid, 19, false);
        // imei and idfa are read from tags 20 and 21; like all string reads here, neither is
        // required.
        this.imei = jceInputStream.readString(20, false);
        this.idfa = jceInputStream.readString(21, false);
        this.debug = jceInputStream.read(this.debug, 22, false);
        this.ip = jceInputStream.readString(23, false);
        // Reads the final tag, 24; any tag above it in the stream is not read into this struct.
        this.check_inner = jceInputStream.read(this.check_inner, 24, false);
    }

    /**
     * Prints all 25 fields as name= value pairs in declaration order.
     */
    @Override // com.qq.taf.jce.JceStruct
    public String toString() {
        // A field holding "" prints as "platform= " with nothing after it, while a null field
        // prints as "platform= null" through Java string concatenation, so the two cases can be
        // told apart in the output.
        return "GetPlatformConfRequest { platform= " + this.platform + ",app_ver= " + this.app_ver + ",os_ver= " + this.os_ver + ",lang= " + this.lang + ",uin= " + this.uin + ",sence= " + this.sence + ",width= " + this.width + ",height= " + this.height + ",network_type= " + this.network_type + ",err_rate= " + this.err_rate + ",guid= " + this.guid + ",device_id= " + this.device_id + ",model= " + this.model + ",sub_model= " + this.sub_model + ",num_of_cpu= " + this.num_of_cpu + ",freq_of_cpu= " + this.freq_of_cpu + ",arch_of_cpu= " + this.arch_of_cpu + ",market_id= " + this.market_id + ",native_ver= " + this.native_ver + ",appid= " + this.appid + ",imei= " + this.imei + ",idfa= " + this.idfa + ",debug= " + this.debug + ",ip= " + this.ip + ",check_inner= " + this.check_inner + " }";
    }
}
