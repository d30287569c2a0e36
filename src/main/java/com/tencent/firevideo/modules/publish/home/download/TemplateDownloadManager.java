package com.tencent.firevideo.modules.publish.home.download;

import android.text.TextUtils;

import com.tencent.firevideo.modules.publish.scene.template.api.ITemplate;
import com.tencent.firevideo.modules.publish.scene.template.builder.TemplateBuilderManager;

/**
 * The templates already downloaded and unpacked into their resource folders.
 */
public class TemplateDownloadManager {

    private static final class Holder {
        private static final TemplateDownloadManager INSTANCE = new TemplateDownloadManager();
    }

    public static TemplateDownloadManager getInstance() {
        return Holder.INSTANCE;
    }

    private TemplateDownloadManager() {
    }

    /**
     * Builds the template from its resource folder; null when it is not there, or when it holds
     * another version than the one asked for.
     */
    public ITemplate getTemplate(String templateId, String templateVersion) {
        ITemplate template = TemplateBuilderManager.getInstance().buildByTemplateId(templateId, (String) null);
        if (template == null || (!TextUtils.isEmpty(template.version()) && !TextUtils.isEmpty(templateVersion)
                && !templateVersion.equals(template.version()))) {
            return null;
        }
        return template;
    }
}
