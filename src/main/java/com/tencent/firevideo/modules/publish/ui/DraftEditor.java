package com.tencent.firevideo.modules.publish.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.firevideo.modules.publish.home.download.TemplateDownloadActivity;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplate;
import com.tencent.firevideo.modules.publish.ui.composition.template.TemplateCompositionActivity;
import com.tencent.firevideo.protocol.qqfire_jce.TemplateInfo;

/**
 * Opens the editors of the publishing flow.
 */
public class DraftEditor {
    public static final String KEY_TEMPLATE = "template";
    public static final String KEY_TEMPLATE_INFO = "template_info";

    /**
     * The template is on the device: its composition editor opens at once.
     */
    public static void open(Context context, ITemplate template) {
        Intent intent = new Intent(context, TemplateCompositionActivity.class);
        intent.putExtra(KEY_TEMPLATE, template);
        start(context, intent);
    }

    /**
     * Only the template's description is known: the download page fetches the template first.
     */
    public static void open(Context context, TemplateInfo templateInfo) {
        Intent intent = new Intent(context, TemplateDownloadActivity.class);
        intent.putExtra(KEY_TEMPLATE_INFO, templateInfo);
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
