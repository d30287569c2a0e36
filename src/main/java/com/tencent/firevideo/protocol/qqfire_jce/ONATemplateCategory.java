/*
 * Wraps one TemplateCategoryInfo for the JCE tagged format. writeTo writes it as tag 0, and
 * readFrom reads tag 0 as required, creating the value from the cache_category template that the
 * static block makes when the class loads. toString prints it.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 模板分类
 */
public final class ONATemplateCategory extends JceStruct {
	static TemplateCategoryInfo cache_category;

    public TemplateCategoryInfo category = null;

    public ONATemplateCategory() {

    }

    public ONATemplateCategory(TemplateCategoryInfo category) {
        this.category = category;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(category, 0);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Because tag 0 is required, a stream without it fails to decode rather than leaving
        // category null.
        this.category = (TemplateCategoryInfo) _is.read(cache_category, 0, true);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ONATemplateCategory { category= ").append(category).append(" }");
        return sb.toString();
    }

    static {
        cache_category = new TemplateCategoryInfo();
    }
}
