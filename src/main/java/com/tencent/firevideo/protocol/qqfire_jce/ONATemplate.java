/*
 * Wraps one TemplateInfo for JCE encoding. writeTo stores it under tag 0, and readFrom requires
 * that tag and uses the static cache_templateInfo, built once at class load, as the type template.
 * toString shows the nested value.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 模板信息
 */
public final class ONATemplate extends JceStruct {
	static TemplateInfo cache_templateInfo;

    public TemplateInfo templateInfo = null;

    public ONATemplate() {

    }

    public ONATemplate(TemplateInfo templateInfo) {
        this.templateInfo = templateInfo;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(templateInfo, 0);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // The cast is needed because the decoder returns the template's general type. A missing
        // tag 0 makes decoding fail.
        this.templateInfo = (TemplateInfo) _is.read(cache_templateInfo, 0, true);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ONATemplate { templateInfo= ").append(templateInfo).append(" }");
        return sb.toString();
    }

    static {
        cache_templateInfo = new TemplateInfo();
    }
}
