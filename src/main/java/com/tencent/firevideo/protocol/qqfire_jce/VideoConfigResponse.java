/*
 * Carries a configuration reply: a required errCode under tag 0, a version string and a jsonConfig
 * string under tags 1 and 2, and a String-to-String map of extra configs under tag 3. The optional
 * fields are written only when non-null and read without requiring their tags.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class VideoConfigResponse extends JceStruct {
    /**
     * Sample map with one String key and String value; the decoder reads its entry only to learn
     * the key and value types for tag 3, and it is shared by every instance.
     */
    static Map<String, String> cache_extralConfigs;
    public int errCode = 0;
    public String version = "";
    public String jsonConfig = "";
    public Map<String, String> extralConfigs = null;

    static {
        cache_extralConfigs = new HashMap();
        cache_extralConfigs.put("", "");
    }

    public VideoConfigResponse() {
    }

    public VideoConfigResponse(int errCode) {
        this.errCode = errCode;
    }

    public VideoConfigResponse(int errCode, String version) {
        this.errCode = errCode;
        this.version = version;
    }

    public VideoConfigResponse(int errCode, String version, String jsonConfig) {
        this.errCode = errCode;
        this.version = version;
        this.jsonConfig = jsonConfig;
    }

    public VideoConfigResponse(int errCode, String version, String jsonConfig
            , Map<String, String> extralConfigs) {
        this.errCode = errCode;
        this.version = version;
        this.jsonConfig = jsonConfig;
        this.extralConfigs = extralConfigs;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.errCode, 0);
        if (this.version != null) {
            _os.write(this.version, 1);
        }
        if (this.jsonConfig != null) {
            _os.write(this.jsonConfig, 2);
        }
        if (this.extralConfigs != null) {
            _os.write(this.extralConfigs, 3);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.errCode = _is.read(this.errCode, 0, true);
        this.version = _is.readString(1, false);
        this.jsonConfig = _is.readString(2, false);
        // The raw Map cast relies on the decoder building entries of the sample's types; the field
        // is replaced by the read result, not merged into.
        this.extralConfigs = (Map) _is.read(cache_extralConfigs, 3, false);
    }

    @Override
    public String toString() {
        return "VideoConfigResponse { errCode= " + this.errCode + ",version= " + this.version + ",jsonConfig= " + this.jsonConfig + ",extralConfigs= " + this.extralConfigs + " }";
    }
}
