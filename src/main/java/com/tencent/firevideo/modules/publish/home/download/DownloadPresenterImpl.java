package com.tencent.firevideo.modules.publish.home.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.firevideo.common.base.download.core.download.TemplateDownloaderController;
import com.tencent.firevideo.common.utils.file.FileUtil;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.publish.scene.template.TemplateResourceManager;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplate;
import com.tencent.firevideo.modules.publish.scene.template.builder.TemplateBuilderManager;
import com.tencent.firevideo.modules.publish.ui.DraftEditor;
import com.tencent.firevideo.protocol.qqfire_jce.TemplateInfo;

import java.io.File;

/**
 * Fetches the template the page was opened for (TemplateDownloaderController), unpacks it into
 * the template's resource folder and opens it in the editor; a template already on the device
 * opens at once.
 */
public class DownloadPresenterImpl implements DownloadContract.DownloadPresenter, TemplateDownloaderController.DownloadListener {
    private final DownloadContract.DownloadView view;
    private final TemplateDownloaderController controller = new TemplateDownloaderController();
    private TemplateInfo templateInfo;
    private volatile boolean finished;

    public DownloadPresenterImpl(DownloadContract.DownloadView view) {
        this.view = view;
    }

    @Override
    public void parseIntent(Intent intent) {
        Object info = intent == null ? null : intent.getSerializableExtra(DraftEditor.KEY_TEMPLATE_INFO);
        templateInfo = info instanceof TemplateInfo ? (TemplateInfo) info : null;
    }

    @Override
    public void startDownload() {
        if (templateInfo == null) {
            view.onUnavailable();
            return;
        }
        ITemplate template = TemplateDownloadManager.getInstance().getTemplate(templateInfo.templateId, templateInfo.templateVersion);
        if (template != null) {
            openAndFinish(template);
            return;
        }
        view.onLoading();
        File saveDir = new File(FireApplication.getAppContext().getCacheDir(), "template_download");
        saveDir.mkdirs();
        controller.download(templateInfo, saveDir.getPath(), this);
    }

    private void openAndFinish(ITemplate template) {
        if (!finished) {
            DraftEditor.open((Context) view, template);
            view.finish();
        }
    }

    @Override
    public void onStart(TemplateInfo info) {
    }

    @Override
    public void onProgress(TemplateInfo info, float progress) {
        FireApplication.post(() -> {
            if (!finished) {
                view.showProgress((int) (progress * 100));
            }
        });
    }

    @Override
    public void onSuccess(TemplateInfo info, File file) {
        String dir = TemplateResourceManager.getTemplateResourceDirById(info.templateId);
        boolean unpacked = FileUtil.unzip(file.getPath(), dir, null);
        ITemplate template = unpacked ? TemplateDownloadManager.getInstance().getTemplate(info.templateId, info.templateVersion) : null;
        FireApplication.post(() -> {
            if (finished) {
                return;
            }
            if (template != null) {
                openAndFinish(template);
            } else {
                view.onFailure();
            }
        });
    }

    @Override
    public void onError(TemplateInfo info, TemplateDownloaderController.DownloadError error) {
        FireApplication.post(() -> {
            if (!finished) {
                view.showError(error.getErrorCode());
            }
        });
    }

    @Override
    public void cancel() {
        controller.cancel(templateInfo);
    }

    @Override
    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    @Override
    public boolean tryRecover(Activity activity) {
        ITemplate template = templateInfo == null ? null
                : TemplateBuilderManager.getInstance().buildByTemplateId(templateInfo.templateId, (String) null);
        if (template == null) {
            return false;
        }
        DraftEditor.open(activity, template);
        return true;
    }

    @Override
    public void release() {
        cancel();
    }
}
