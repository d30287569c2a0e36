/*
 * Button that shows a template's download state. A tap either opens the publish flow with the
 * downloaded template or starts the download. It registers with TemplateDownloadManager at
 * construction and checks every callback's template id, so only events for the bound TemplateInfo
 * change it. setTemplateInfo resets the display and asks the manager for the current state, and
 * startDownload asks for the downloaded template and acts on the answer. Subclasses change the
 * layout through getLayout and the drawing through updateProgress.
 */
package com.tencent.firevideo.publish.home.template;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.TemplateInfo;
import com.tencent.firevideo.publish.home.TemplateDownloadManager;
import com.tencent.firevideo.publish.template.api.ITemplate;
import com.tencent.firevideo.publish.ui.PublishJumper;
import com.tencent.firevideo.report.ReportBuilder;
import com.tencent.firevideo.report.ReportManager;
import com.tencent.firevideo.utils.StringUtils2;
import com.tencent.firevideo.utils.ViewUtils;

public class TemplateButton extends RelativeLayout implements TemplateDownloadManager.TemplateDownloadListener {

    private TemplateInfo templateInfo;
    /**
     * Last downloaded template for the bound id, set by onComplete or by the startDownload
     * callback; null means not downloaded.
     */
    private ITemplate template;
    /**
     * Blocks repeated taps. startDownload clears it, and it comes back 500 ms after the callback
     * for the current template runs, and only then.
     */
    private boolean clickable = true;

    /**
     * Protected so subclasses such as the big button can draw progress themselves.
     */
    protected ProgressBar progressBar;
    protected TextView textView;

    public TemplateButton(@NonNull Context context) {
        this(context, null);
    }

    public TemplateButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TemplateButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public void onProgress(String templateId, int progress) {
        if (isCurrentTemplate(templateId)) {
            updateProgress(progress);
        }
    }

    @Override
    public void onReset(String templateId) {
        if (isCurrentTemplate(templateId)) {
            updateProgress(0);
        }
    }

    @Override
    public void onComplete(String templateId, ITemplate template) {
        if (isCurrentTemplate(templateId)) {
            // Completion only records the template; the done state is drawn through onProgress.
            this.template = template;
        }
    }

    public void setTemplateInfo(TemplateInfo templateInfo) {
        this.templateInfo = templateInfo;
        // Resets to the not-started look first. The observe callback then shows done at 100 or
        // more and keeps 0 for any lower value, so partial progress appears only once onProgress
        // reports it.
        updateProgress(0);
        TemplateDownloadManager.observe(getTemplateId(), getDownloadUrl(), getTemplateVersion(),
                (TemplateDownloadManager.ProgressCallback) (templateId, progress) -> {
                    if (isCurrentTemplate(templateId)) {
                        if (progress >= 100) {
                            updateProgress(progress);
                        } else {
                            updateProgress(0);
                        }
                    }
                });
    }

    public void startDownload() {
        if (clickable) {
            clickable = false;
            TemplateDownloadManager.observe(getTemplateId(), getDownloadUrl(), getTemplateVersion(),
                    (TemplateDownloadManager.TemplateCallback) (templateId, template) -> {
                        if (isCurrentTemplate(templateId)) {
                            this.template = template;
                            int status;
                            // A non-null template is ready, so status 2 opens the publish flow. A
                            // null template is not downloaded yet, so status 1 starts the download
                            // with the current id and url.
                            if (this.template != null) {
                                status = 2;
                                PublishJumper.jump(getContext(), this.template);
                            } else {
                                status = 1;
                                TemplateDownloadManager.getInstance().download(getTemplateId(), getDownloadUrl());
                            }
                            // The report carries the poster's action, or null when there is no
                            // poster.
                            ReportManager.report(ReportBuilder.obtain().setStatus(status)
                                    .setActionId(101001), getAction());
                            // 防止重复点击
                            postDelayed(() -> clickable = true, 500);
                        }
                    });
        }
    }

    protected int getLayout() {
        return R.layout.ax;
    }

    /**
     * For example, 55 sets the bar to 55 with black in-progress text, while 0 or less shows the
     * start text in the themed color.
     */
    protected void updateProgress(int progress) {
        if (progress <= 0) {
            progressBar.setProgress(0);
            textView.setTextColor(StringUtils2.getColor(R.color.m));
            textView.setText(R.string.mm);
        } else if (progress >= 100) {
            progressBar.setProgress(100);
            // 0xff000000 is fully opaque black.
            textView.setTextColor(0xff000000);
            textView.setText(R.string.lr);
        } else {
            progressBar.setProgress(progress);
            textView.setTextColor(0xff000000);
            textView.setText(R.string.dy);
        }
    }

    private void initView(Context context) {
        // getLayout runs inside the constructor, so an override must not rely on the subclass's
        // own fields, which are not yet set.
        inflate(context, getLayout(), this);
        progressBar = (ProgressBar) findViewById(R.id.iy);
        textView = (TextView) findViewById(R.id.iz);
        ViewUtils.setBold(textView);
        // Registered at construction, before any TemplateInfo is bound; isCurrentTemplate ignores
        // callbacks until then.
        TemplateDownloadManager.getInstance().addListener(this);
        setOnClickListener(new TemplateButtonClickListener(this));
    }

    /**
     * Final so subclasses cannot change what a click does; it only calls startDownload.
     */
    final void handleClick(View view) {
        startDownload();
    }

    /**
     * Gives an empty string when unbound, so observe and download never receive a null id.
     */
    private String getTemplateId() {
        return templateInfo != null ? templateInfo.templateId : "";
    }

    private String getDownloadUrl() {
        return (templateInfo != null && templateInfo.materialInfo != null) ? templateInfo.materialInfo.downloadUrl : "";
    }

    private String getTemplateVersion() {
        // Falls back to "1" when no TemplateInfo is bound.
        return (templateInfo != null ? templateInfo.templateVersion : "1");
    }

    private Action getAction() {
        return (templateInfo != null && templateInfo.poster != null) ? templateInfo.poster.action : null;
    }

    private boolean isCurrentTemplate(String templateId) {
        // False while unbound, so every callback is ignored before setTemplateInfo.
        return templateInfo != null && StringUtils2.isEqual(templateInfo.templateId, templateId);
    }
}
