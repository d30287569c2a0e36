/*
 * Carries one recommendation entry's id, display texts and two image addresses, and serializes
 * them under JCE tags 0 to 5. Tags 0 to 4 are written without null checks and read back as
 * required. coverUrl at tag 5 is the only optional field: it is skipped when null and read with
 * the optional flag. The constructors take their arguments in tag order, not declaration order,
 * and each sets a longer prefix.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class RecommandInfo extends JceStruct {
    public String coverUrl = "";
    public String desc = "";
    public String name = "";
    public String recommendId = "";
    public String slogen = "";
    public String thumbnailUrl = "";

    public RecommandInfo() {
    }

    public RecommandInfo(String recommendId) {
        this.recommendId = recommendId;
    }

    public RecommandInfo(String recommendId, String name) {
        this.recommendId = recommendId;
        this.name = name;
    }

    public RecommandInfo(String recommendId, String name, String slogen) {
        this.recommendId = recommendId;
        this.name = name;
        this.slogen = slogen;
    }

    public RecommandInfo(String recommendId, String name, String slogen, String desc) {
        this.recommendId = recommendId;
        this.name = name;
        this.slogen = slogen;
        this.desc = desc;
    }

    public RecommandInfo(String recommendId, String name, String slogen, String desc, String thumbnailUrl) {
        this.recommendId = recommendId;
        this.name = name;
        this.slogen = slogen;
        this.desc = desc;
        this.thumbnailUrl = thumbnailUrl;
    }

    public RecommandInfo(String recommendId, String name, String slogen, String desc, String thumbnailUrl, String coverUrl) {
        this.recommendId = recommendId;
        this.name = name;
        this.slogen = slogen;
        this.desc = desc;
        this.thumbnailUrl = thumbnailUrl;
        this.coverUrl = coverUrl;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        // These five strings are written unconditionally; unlike coverUrl they have no null check,
        // and they start as empty strings.
        jceOutputStream.write(this.recommendId, 0);
        jceOutputStream.write(this.name, 1);
        jceOutputStream.write(this.slogen, 2);
        jceOutputStream.write(this.desc, 3);
        jceOutputStream.write(this.thumbnailUrl, 4);
        String coverUrl = this.coverUrl;
        if (coverUrl != null) {
            jceOutputStream.write(coverUrl, 5);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        // The true flag makes tags 0 to 4 mandatory, so an encoding missing any of them fails to
        // decode instead of leaving defaults in place.
        this.recommendId = jceInputStream.readString(0, true);
        this.name = jceInputStream.readString(1, true);
        this.slogen = jceInputStream.readString(2, true);
        this.desc = jceInputStream.readString(3, true);
        this.thumbnailUrl = jceInputStream.readString(4, true);
        // Optional: when tag 5 is missing, coverUrl becomes null rather than staying empty.
        this.coverUrl = jceInputStream.readString(5, false);
    }

    @Override // java.lang.Object
    public String toString() {
        // Prints the fields in tag order rather than declaration order.
        return "RecommandInfo { recommendId= " + this.recommendId + ",name= " + this.name + ",slogen= " + this.slogen + ",desc= " + this.desc + ",thumbnailUrl= " + this.thumbnailUrl + ",coverUrl= " + this.coverUrl + " }";
    }
}
