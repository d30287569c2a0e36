/*
 * Builds an ITemplate from the two JCE files kept in a template resource directory or a draft
 * directory, and writes a template back to JCE files. Each public build method checks its input,
 * resolves a directory and calls the private buildTemplate. That method reads TNTTemplet.jce and
 * TNTComposition.jce, picks a builder from TemplateBuilderFactory by the templet's type and passes
 * both structs to it. rebuildTemplateJce instead picks the builder by the template's own type.
 */
package com.tencent.firevideo.modules.publish.scene.template.builder;

import android.text.TextUtils;

import com.tencent.firevideo.common.utils.helper.JceUtils;
import com.tencent.firevideo.common.utils.Logger;
import com.tencent.firevideo.modules.publish.scene.template.TemplateResourceManager;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplate;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplateBuilder;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplateConstant;
import com.tencent.firevideo.protocol.qqfire_jce.TNTComposition;
import com.tencent.firevideo.protocol.qqfire_jce.TNTTemplet;

import java.io.File;

public class TemplateBuilderManager {

    public static final String TAG = "[template]-" + TemplateBuilderManager.class.getSimpleName();

    private TemplateBuilderManager() {
    }

    private static class Holder {
        private static final TemplateBuilderManager INSTANCE = new TemplateBuilderManager();
    }

    /**
     * The holder class is loaded only on the first call, which gives lazy, thread-safe creation of
     * the single instance.
     */
    public static final TemplateBuilderManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 通过模板目录构建模板
     *
     * @param type         模板来源(0: 模板资源目录, 1: 草稿目录)
     * @param templateId   模板id
     * @param templateDir  模板目录
     * @return 模版
     */
    private ITemplate buildTemplate(int type, String templateId, String templateDir) {
        if (TextUtils.isEmpty(templateDir)) {
            return null;
        }
        // The templet may be null here; only a null composition stops the build.
        TNTTemplet templet = JceUtils.readStruct(getAbsoluteJcePath(type, templateDir, "TNTTemplet.jce"), TNTTemplet.class);
        TNTComposition composition = JceUtils.readStruct(getAbsoluteJcePath(type, templateDir, "TNTComposition.jce"), TNTComposition.class);
        if (composition == null) {
            return null;
        }
        // Without a templet the free template builder is used.
        int templateType = (templet != null) ? templet.type : ITemplateConstant.TEMPLATE_TYPE_FREE;
        ITemplateBuilder builder = TemplateBuilderFactory.getBuilder(templateType);
        if (builder == null) {
            return null;
        }
        // templateId reaches the builder as its resourcePath argument and the path-table type as
        // its mode; draft builds pass an empty id.
        ITemplate template = builder.buildTemplate(templet, composition, templateId, type);
        Logger.log(TAG, "template: " + template);
        return template;
    }

    /**
     * 根据模板id对应的资源目录构建模板
     */
    public ITemplate buildByTemplateId(String templateId, String templateJsonPath) {
        if (TextUtils.isEmpty(templateId)) {
            return null;
        }
        // The directory is looked up from the id, unlike the File overload below, which is given
        // an already extracted directory.
        String templateDirPath = TemplateResourceManager.getTemplateResourceDirById(templateId);
        if (TextUtils.isEmpty(templateDirPath)) {
            Logger.log(TAG, "templateDirPath is empty, return!");
            return null;
        }
        ITemplate template = buildTemplate(ITemplateConstant.PATH_TABLE_TEMPLATE, templateId, templateDirPath);
        Logger.log(TAG, "template: " + template);
        return template;
    }

    public ITemplate buildByTemplateId(String templateId, File templateExtractDirFile) {
        if (TextUtils.isEmpty(templateId) || templateExtractDirFile == null) {
            return null;
        }

        ITemplate template = buildTemplate(ITemplateConstant.PATH_TABLE_TEMPLATE, templateId, templateExtractDirFile.getAbsolutePath());
        Logger.log(TAG, "template: " + template);
        return template;
    }

    /**
     * 根据草稿的路径构建模板
     */
    public ITemplate buildByDraftItemPath(String draftItemPath) {
        if (TextUtils.isEmpty(draftItemPath)) {
            return null;
        }
        ITemplate template = buildTemplate(ITemplateConstant.PATH_TABLE_DRAFT, "", draftItemPath);
        Logger.log(TAG, "template: " + template);
        return template;
    }

    /**
     * 重编译模板Jce文件
     */
    public boolean rebuildTemplateJce(ITemplate template, String templateDirPath) {
        if (TextUtils.isEmpty(templateDirPath) || template == null) {
            return false;
        }
        boolean success = false;
        ITemplateBuilder builder = TemplateBuilderFactory.getBuilder(template.type());
        if (builder != null) {
            // The builder comes from template.type(), so a type with no registered builder returns
            // false without writing anything.
            success = builder.buildJceFile(template, templateDirPath, 1);
        }
        return success;
    }

    private static String getAbsoluteJcePath(int type, String templatePath, String jceName) {
        if (TextUtils.isEmpty(templatePath)) {
            return "";
        }
        // Example with a '/' separator: templatePath a/b and jceName TNTTemplet.jce give
        // a/b/jce/TNTTemplet.jce for a template directory and a/b/TNTTemplet.jce for a draft; any
        // other type returns templatePath itself, without the file name.
        switch (type) {
            case ITemplateConstant.PATH_TABLE_TEMPLATE:
                return templatePath + File.separator
                        + "jce" + File.separator + jceName;
            case ITemplateConstant.PATH_TABLE_DRAFT:
                return templatePath + File.separator + jceName;
        }
        return templatePath;
    }
}
