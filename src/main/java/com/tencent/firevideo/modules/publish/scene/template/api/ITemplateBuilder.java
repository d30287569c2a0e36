package com.tencent.firevideo.modules.publish.scene.template.api;

import com.qq.taf.jce.JceStruct;

/**
 * 负责构建模板和最终模板到Jce结构的转换
 *
 */

public interface ITemplateBuilder {

    /**
     * 由合成数据与模板结构数据构建模板
     *
     * @param templet
     * @param composition
     * @param dataDir
     * @param type
     * @return
     */
    ITemplate buildTemplate(JceStruct templet, JceStruct composition,
                            String dataDir, int type);

    /**
     * 最终模板转 Jce
     *
     * @param template
     * @param jceDir
     * @param type
     * @return
     */
    boolean buildJceFile(ITemplate template, String jceDir, int type);
}
