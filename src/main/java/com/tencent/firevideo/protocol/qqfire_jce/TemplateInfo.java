/*
 * Describes one template: id and version strings, a nested Poster, an int type, nested
 * MaterialInfo, ActionBarInfo and VideoItemData structs, and a string-to-string map, encoded as a
 * JCE struct under tags 0 to 7. writeTo always writes templateId and templateType and every other
 * field only when non-null; readFrom mirrors those tags and requires only tag 0. The static cache_
 * objects are passed to the decoder as type templates for the nested structs and the map, and each
 * decoded value is stored in the matching instance field.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class TemplateInfo extends JceStruct {
    static int cache_templateType;

    static Poster cache_poster = new Poster();

    static MaterialInfo cache_materialInfo = new MaterialInfo();

    static ActionBarInfo cache_actionBar = new ActionBarInfo();

    static VideoItemData cache_videoData = new VideoItemData();

    /**
     * The static block puts one empty-string pair in this map, so it is not empty when readFrom
     * hands it to the decoder as the template for tag 7.
     */
    static Map<String, String> cache_extraData = new HashMap<>();


    public String templateId = "";

    public String templateVersion = "";

    public Poster poster = null;

    /**
     * Being a primitive it has no null state, so writeTo writes it at tag 3 every time, as 0 when
     * never set.
     */
    public int templateType = 0;

    public MaterialInfo materialInfo = null;

    public ActionBarInfo actionBar = null;

    public VideoItemData videoData = null;

    public Map<String, String> extraData = null;

    // Prototype entry used by JceInputStream to decode the map field
    static {
        cache_extraData.put("", "");
    }

    /**
     * Telescoping constructors: each adds one trailing argument and leaves the rest at their
     * declared defaults, empty strings for the text fields, 0 for templateType and null for the
     * struct and map fields.
     */
    public TemplateInfo() {

    }

    public TemplateInfo(String templateId) {
        this.templateId = templateId;
    }

    public TemplateInfo(String templateId, String templateVersion) {
        this.templateId = templateId;
        this.templateVersion = templateVersion;
    }

    public TemplateInfo(String templateId, String templateVersion, Poster poster) {
        this.templateId = templateId;
        this.templateVersion = templateVersion;
        this.poster = poster;
    }

    public TemplateInfo(String templateId, String templateVersion, Poster poster, int templateType) {
        this.templateId = templateId;
        this.templateVersion = templateVersion;
        this.poster = poster;
        this.templateType = templateType;
    }

    public TemplateInfo(String templateId, String templateVersion, Poster poster, int templateType, MaterialInfo materialInfo) {
        this.templateId = templateId;
        this.templateVersion = templateVersion;
        this.poster = poster;
        this.templateType = templateType;
        this.materialInfo = materialInfo;
    }

    public TemplateInfo(String templateId, String templateVersion, Poster poster, int templateType, MaterialInfo materialInfo, ActionBarInfo actionBar) {
        this.templateId = templateId;
        this.templateVersion = templateVersion;
        this.poster = poster;
        this.templateType = templateType;
        this.materialInfo = materialInfo;
        this.actionBar = actionBar;
    }

    public TemplateInfo(String templateId, String templateVersion, Poster poster, int templateType, MaterialInfo materialInfo, ActionBarInfo actionBar, VideoItemData videoData) {
        this.templateId = templateId;
        this.templateVersion = templateVersion;
        this.poster = poster;
        this.templateType = templateType;
        this.materialInfo = materialInfo;
        this.actionBar = actionBar;
        this.videoData = videoData;
    }

    public TemplateInfo(String templateId, String templateVersion, Poster poster, int templateType, MaterialInfo materialInfo, ActionBarInfo actionBar, VideoItemData videoData, Map<String, String> extraData) {
        this.templateId = templateId;
        this.templateVersion = templateVersion;
        this.poster = poster;
        this.templateType = templateType;
        this.materialInfo = materialInfo;
        this.actionBar = actionBar;
        this.videoData = videoData;
        this.extraData = extraData;
    }

    /**
     * Tag numbers must stay aligned with readFrom; for example an instance from the one-argument
     * constructor writes tag 0, the empty templateVersion at tag 1 and templateType 0 at tag 3,
     * and skips tags 2 and 4 to 7 because those fields are null.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.templateId, 0);
        if (null != this.templateVersion) {
            _os.write(this.templateVersion, 1);
        }
        if (null != this.poster) {
            _os.write(this.poster, 2);
        }
        _os.write(this.templateType, 3);
        if (null != this.materialInfo) {
            _os.write(this.materialInfo, 4);
        }
        if (null != this.actionBar) {
            _os.write(this.actionBar, 5);
        }
        if (null != this.videoData) {
            _os.write(this.videoData, 6);
        }
        if (null != this.extraData) {
            _os.write(this.extraData, 7);
        }
    }

    public void readFrom(JceInputStream _is) {
        this.templateId = _is.readString(0, true);
        this.templateVersion = _is.readString(1, false);
        this.poster = (Poster) _is.read(cache_poster, 2, false);
        // The current templateType is the fallback when tag 3 is absent, so a fresh instance stays
        // 0.
        this.templateType = _is.read(this.templateType, 3, false);
        this.materialInfo = (MaterialInfo) _is.read(cache_materialInfo, 4, false);
        this.actionBar = (ActionBarInfo) _is.read(cache_actionBar, 5, false);
        this.videoData = (VideoItemData) _is.read(cache_videoData, 6, false);
        // Unchecked cast; the decoded map's types follow the String key and value in
        // cache_extraData.
        this.extraData = (Map<String, String>) _is.read(cache_extraData, 7, false);
    }

    /**
     * Nested structs print through their own toString, and null ones print as null.
     */
    public String toString() {
        StringBuilder ret = new StringBuilder("TemplateInfo { ");
        ret.append("templateId= ").append(this.templateId).append(",");
        ret.append("templateVersion= ").append(this.templateVersion).append(",");
        ret.append("poster= ").append(this.poster).append(",");
        ret.append("templateType= ").append(this.templateType).append(",");
        ret.append("materialInfo= ").append(this.materialInfo).append(",");
        ret.append("actionBar= ").append(this.actionBar).append(",");
        ret.append("videoData= ").append(this.videoData).append(",");
        ret.append("extraData= ").append(this.extraData);
        ret.append(" }");
        return ret.toString();
    }

}
