/*
 * Describes a template category: identifier, name, two colour strings, cover address, description,
 * a nested ActionBarInfo, a list of TemplateInfo recommendations, a byte style and an icon string,
 * all carried as a JCE struct under tags 0 to 9. writeTo writes categoryId and style
 * unconditionally and every other field only when non-null; readFrom reads the same tags in the
 * same order, requiring only tag 0. The static cache_ fields give the decoder the types to build
 * for tags 6 and 7. Instances are mutable holders with public fields and no validation.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class TemplateCategoryInfo extends JceStruct {
    /**
     * Decode template for tag 6; readFrom assigns the decoder's return value to actionBar.
     */
    static ActionBarInfo cache_actionBar = new ActionBarInfo();
    static ArrayList<TemplateInfo> cache_recommendTemplateList = new ArrayList<>();

    public String categoryId = "";

    public String name = "";

    public String bgStartColor = "";

    public String bgEndColor = "";

    public String coverUrl = "";

    public String desc = "";

    public ActionBarInfo actionBar = null;

    public ArrayList<TemplateInfo> recommendTemplateList = null;

    /**
     * A primitive, so it cannot be null and is written on every call, unlike the string and object
     * fields around it; defaults to 0.
     */
    public byte style = 0;

    public String icon = "";

    // Prototype element used by JceInputStream to decode the list field
    static {
        TemplateInfo info = new TemplateInfo();
        cache_recommendTemplateList.add(info);
    }

    /**
     * Constructors form a telescoping chain: each adds one more trailing argument, and any field
     * not passed keeps its declared default, an empty string for text, null for actionBar and
     * recommendTemplateList, and 0 for style.
     */
    public TemplateCategoryInfo() {

    }

    public TemplateCategoryInfo(String categoryId) {
        this.categoryId = categoryId;
    }

    public TemplateCategoryInfo(String categoryId, String name) {
        this.categoryId = categoryId;
        this.name = name;
    }

    public TemplateCategoryInfo(String categoryId, String name, String bgStartColor) {
        this.categoryId = categoryId;
        this.name = name;
        this.bgStartColor = bgStartColor;
    }

    public TemplateCategoryInfo(String categoryId, String name, String bgStartColor, String bgEndColor) {
        this.categoryId = categoryId;
        this.name = name;
        this.bgStartColor = bgStartColor;
        this.bgEndColor = bgEndColor;
    }

    public TemplateCategoryInfo(String categoryId, String name, String bgStartColor, String bgEndColor, String coverUrl) {
        this.categoryId = categoryId;
        this.name = name;
        this.bgStartColor = bgStartColor;
        this.bgEndColor = bgEndColor;
        this.coverUrl = coverUrl;
    }

    public TemplateCategoryInfo(String categoryId, String name, String bgStartColor, String bgEndColor, String coverUrl, String desc) {
        this.categoryId = categoryId;
        this.name = name;
        this.bgStartColor = bgStartColor;
        this.bgEndColor = bgEndColor;
        this.coverUrl = coverUrl;
        this.desc = desc;
    }

    public TemplateCategoryInfo(String categoryId, String name, String bgStartColor, String bgEndColor, String coverUrl, String desc, ActionBarInfo actionBar) {
        this.categoryId = categoryId;
        this.name = name;
        this.bgStartColor = bgStartColor;
        this.bgEndColor = bgEndColor;
        this.coverUrl = coverUrl;
        this.desc = desc;
        this.actionBar = actionBar;
    }

    public TemplateCategoryInfo(String categoryId, String name, String bgStartColor, String bgEndColor, String coverUrl, String desc, ActionBarInfo actionBar, ArrayList<TemplateInfo> recommendTemplateList) {
        this.categoryId = categoryId;
        this.name = name;
        this.bgStartColor = bgStartColor;
        this.bgEndColor = bgEndColor;
        this.coverUrl = coverUrl;
        this.desc = desc;
        this.actionBar = actionBar;
        this.recommendTemplateList = recommendTemplateList;
    }

    public TemplateCategoryInfo(String categoryId, String name, String bgStartColor, String bgEndColor, String coverUrl, String desc, ActionBarInfo actionBar, ArrayList<TemplateInfo> recommendTemplateList, byte style) {
        this.categoryId = categoryId;
        this.name = name;
        this.bgStartColor = bgStartColor;
        this.bgEndColor = bgEndColor;
        this.coverUrl = coverUrl;
        this.desc = desc;
        this.actionBar = actionBar;
        this.recommendTemplateList = recommendTemplateList;
        this.style = style;
    }

    public TemplateCategoryInfo(String categoryId, String name, String bgStartColor, String bgEndColor, String coverUrl, String desc, ActionBarInfo actionBar, ArrayList<TemplateInfo> recommendTemplateList, byte style, String icon) {
        this.categoryId = categoryId;
        this.name = name;
        this.bgStartColor = bgStartColor;
        this.bgEndColor = bgEndColor;
        this.coverUrl = coverUrl;
        this.desc = desc;
        this.actionBar = actionBar;
        this.recommendTemplateList = recommendTemplateList;
        this.style = style;
        this.icon = icon;
    }

    /**
     * Null fields are skipped rather than written, so the peer sees an absent tag; for example an
     * instance from the two-argument constructor writes tags 0 to 5, skips 6 and 7 because they
     * are null, then writes style 0 at tag 8 and the empty icon at tag 9.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.categoryId, 0);
        if (null != this.name) {
            _os.write(this.name, 1);
        }
        if (null != this.bgStartColor) {
            _os.write(this.bgStartColor, 2);
        }
        if (null != this.bgEndColor) {
            _os.write(this.bgEndColor, 3);
        }
        if (null != this.coverUrl) {
            _os.write(this.coverUrl, 4);
        }
        if (null != this.desc) {
            _os.write(this.desc, 5);
        }
        if (null != this.actionBar) {
            _os.write(this.actionBar, 6);
        }
        if (null != this.recommendTemplateList) {
            _os.write(this.recommendTemplateList, 7);
        }
        _os.write(this.style, 8);
        if (null != this.icon) {
            _os.write(this.icon, 9);
        }
    }

    public void readFrom(JceInputStream _is) {
        // Tag 0 is the only one read with the required flag set; every later tag is optional.
        this.categoryId = _is.readString(0, true);
        this.name = _is.readString(1, false);
        this.bgStartColor = _is.readString(2, false);
        this.bgEndColor = _is.readString(3, false);
        this.coverUrl = _is.readString(4, false);
        this.desc = _is.readString(5, false);
        this.actionBar = (ActionBarInfo) _is.read(cache_actionBar, 6, false);
        // Unchecked cast; the element type comes from the single TemplateInfo placed in
        // cache_recommendTemplateList by the static block.
        this.recommendTemplateList = (ArrayList<TemplateInfo>) _is.read(cache_recommendTemplateList, 7, false);
        // Passing this.style supplies the fallback for an absent tag 8, so a freshly built
        // instance keeps 0.
        this.style = _is.read(this.style, 8, false);
        this.icon = _is.readString(9, false);
    }

    /**
     * Fields are joined in tag order; null references appear as the text null through
     * StringBuilder.append, and nested objects use their own toString.
     */
    public String toString() {
        StringBuilder ret = new StringBuilder("TemplateCategoryInfo { ");
        ret.append("categoryId= ").append(this.categoryId).append(",");
        ret.append("name= ").append(this.name).append(",");
        ret.append("bgStartColor= ").append(this.bgStartColor).append(",");
        ret.append("bgEndColor= ").append(this.bgEndColor).append(",");
        ret.append("coverUrl= ").append(this.coverUrl).append(",");
        ret.append("desc= ").append(this.desc).append(",");
        ret.append("actionBar= ").append(this.actionBar).append(",");
        ret.append("recommendTemplateList= ").append(this.recommendTemplateList).append(",");
        ret.append("style= ").append(this.style).append(",");
        ret.append("icon= ").append(this.icon);
        ret.append(" }");
        return ret.toString();
    }

}
