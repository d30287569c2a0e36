/*
 * Describes one item of a free-mix template: title, tips, an editable flag, a sample video
 * resource ID, a duration type and a source duration, plus an optional nested TNTFilmingConfig and
 * TNTInternalMaterial. writeTo emits these at tags 0 to 7 in declaration-of-tag order, and
 * readFrom reads the same tags back. Strings and nested structs are skipped on write when null;
 * the boolean, int and long fields are always written. The eight constructors each reset all
 * fields to defaults before copying in the leading arguments, so a shorter constructor leaves the
 * trailing fields at their defaults.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class TNTFreeMixTempletItem extends JceStruct {
    static int cache_durationType;
    /**
     * Template instance the stream uses to know tag 6 holds a TNTFilmingConfig; shared by every
     * item and never assigned to an instance field here.
     */
    static TNTFilmingConfig cache_filmingConfig = new TNTFilmingConfig();
    /**
     * Template for tag 7, used the same way for TNTInternalMaterial.
     */
    static TNTInternalMaterial cache_materialInfo = new TNTInternalMaterial();
    public String tips;
    public boolean editable;
    public long sourceDuration;
    public String title;
    public String sampleVideoResourceID;
    public TNTInternalMaterial materialInfo;
    public int durationType;
    public TNTFilmingConfig filmingConfig;

    public TNTFreeMixTempletItem() {
        this.title = "";
        this.tips = "";
        // editable defaults to true, unlike the other flags and numbers here, which default to
        // zero.
        this.editable = true;
        this.sampleVideoResourceID = "";
        this.durationType = 0;
        this.sourceDuration = 0L;
        this.filmingConfig = null;
        this.materialInfo = null;
    }

    public TNTFreeMixTempletItem(String title) {
        this.title = "";
        this.tips = "";
        this.editable = true;
        this.sampleVideoResourceID = "";
        this.durationType = 0;
        this.sourceDuration = 0L;
        this.filmingConfig = null;
        this.materialInfo = null;
        this.title = title;
    }

    public TNTFreeMixTempletItem(String title, String tips) {
        this.title = "";
        this.tips = "";
        this.editable = true;
        this.sampleVideoResourceID = "";
        this.durationType = 0;
        this.sourceDuration = 0L;
        this.filmingConfig = null;
        this.materialInfo = null;
        this.title = title;
        this.tips = tips;
    }

    public TNTFreeMixTempletItem(String title, String tips, boolean editable) {
        this.title = "";
        this.tips = "";
        this.editable = true;
        this.sampleVideoResourceID = "";
        this.durationType = 0;
        this.sourceDuration = 0L;
        this.filmingConfig = null;
        this.materialInfo = null;
        this.title = title;
        this.tips = tips;
        this.editable = editable;
    }

    public TNTFreeMixTempletItem(String title, String tips, boolean editable, String sampleVideoResourceID) {
        this.title = "";
        this.tips = "";
        this.editable = true;
        this.sampleVideoResourceID = "";
        this.durationType = 0;
        this.sourceDuration = 0L;
        this.filmingConfig = null;
        this.materialInfo = null;
        this.title = title;
        this.tips = tips;
        this.editable = editable;
        this.sampleVideoResourceID = sampleVideoResourceID;
    }

    public TNTFreeMixTempletItem(String title, String tips, boolean editable, String sampleVideoResourceID, int durationType) {
        this.title = "";
        this.tips = "";
        this.editable = true;
        this.sampleVideoResourceID = "";
        this.durationType = 0;
        this.sourceDuration = 0L;
        this.filmingConfig = null;
        this.materialInfo = null;
        this.title = title;
        this.tips = tips;
        this.editable = editable;
        this.sampleVideoResourceID = sampleVideoResourceID;
        this.durationType = durationType;
    }

    public TNTFreeMixTempletItem(String title, String tips, boolean editable, String sampleVideoResourceID, int durationType, long sourceDuration) {
        this.title = "";
        this.tips = "";
        this.editable = true;
        this.sampleVideoResourceID = "";
        this.durationType = 0;
        this.sourceDuration = 0L;
        this.filmingConfig = null;
        this.materialInfo = null;
        this.title = title;
        this.tips = tips;
        this.editable = editable;
        this.sampleVideoResourceID = sampleVideoResourceID;
        this.durationType = durationType;
        this.sourceDuration = sourceDuration;
    }

    public TNTFreeMixTempletItem(String title, String tips, boolean editable, String sampleVideoResourceID, int durationType, long sourceDuration, TNTFilmingConfig filmingConfig) {
        this.title = "";
        this.tips = "";
        this.editable = true;
        this.sampleVideoResourceID = "";
        this.durationType = 0;
        this.sourceDuration = 0L;
        this.filmingConfig = null;
        this.materialInfo = null;
        this.title = title;
        this.tips = tips;
        this.editable = editable;
        this.sampleVideoResourceID = sampleVideoResourceID;
        this.durationType = durationType;
        this.sourceDuration = sourceDuration;
        this.filmingConfig = filmingConfig;
    }

    /**
     * Full constructor: for example, passing null for filmingConfig and materialInfo gives an item
     * whose tags 6 and 7 are left out when written.
     */
    public TNTFreeMixTempletItem(String title, String tips, boolean editable, String sampleVideoResourceID, int durationType, long sourceDuration, TNTFilmingConfig filmingConfig, TNTInternalMaterial materialInfo) {
        this.title = "";
        this.tips = "";
        this.editable = true;
        this.sampleVideoResourceID = "";
        this.durationType = 0;
        this.sourceDuration = 0L;
        this.filmingConfig = null;
        this.materialInfo = null;
        this.title = title;
        this.tips = tips;
        this.editable = editable;
        this.sampleVideoResourceID = sampleVideoResourceID;
        this.durationType = durationType;
        this.sourceDuration = sourceDuration;
        this.filmingConfig = filmingConfig;
        this.materialInfo = materialInfo;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        // Null strings are skipped one by one, so any of tags 0, 1 and 3 may be missing from the
        // output.
        if (this.title != null) {
            jceOutputStream.write(this.title, 0);
        }
        if (this.tips != null) {
            jceOutputStream.write(this.tips, 1);
        }
        // Tags 2, 4 and 5 are primitives and always go out, even when they hold their defaults.
        jceOutputStream.write(this.editable, 2);
        if (this.sampleVideoResourceID != null) {
            jceOutputStream.write(this.sampleVideoResourceID, 3);
        }
        jceOutputStream.write(this.durationType, 4);
        // sourceDuration is a long and is written at tag 5 as such; readFrom must read it back as
        // a long to match.
        jceOutputStream.write(this.sourceDuration, 5);
        if (this.filmingConfig != null) {
            jceOutputStream.write((JceStruct) this.filmingConfig, 6);
        }
        if (this.materialInfo != null) {
            jceOutputStream.write((JceStruct) this.materialInfo, 7);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        this.title = jceInputStream.readString(0, false);
        this.tips = jceInputStream.readString(1, false);
        // The current value is passed as the fallback, so for a freshly built item an absent tag 2
        // leaves editable at true.
        this.editable = jceInputStream.read(this.editable, 2, false);
        this.sampleVideoResourceID = jceInputStream.readString(3, false);
        this.durationType = jceInputStream.read(this.durationType, 4, false);
        // Likewise, an absent tag 5 keeps sourceDuration at whatever this object held before, 0
        // for a new item.
        this.sourceDuration = jceInputStream.read(this.sourceDuration, 5, false);
        // The template only tells the stream which struct type to decode; the result is cast back
        // to TNTFilmingConfig.
        this.filmingConfig = (TNTFilmingConfig) jceInputStream.read((JceStruct) cache_filmingConfig, 6, false);
        // Same pattern for tag 7, cast back to TNTInternalMaterial.
        this.materialInfo = (TNTInternalMaterial) jceInputStream.read((JceStruct) cache_materialInfo, 7, false);
    }

    @Override // com.qq.taf.jce.JceStruct
    public String toString() {
        // Nested structs print through their own toString, so the output shows the whole tree of
        // values.
        return "TNTFreeMixTempletItem { title= " + this.title + ",tips= " + this.tips + ",editable= " + this.editable + ",sampleVideoResourceID= " + this.sampleVideoResourceID + ",durationType= " + this.durationType + ",sourceDuration= " + this.sourceDuration + ",filmingConfig= " + this.filmingConfig + ",materialInfo= " + this.materialInfo + " }";
    }
}
