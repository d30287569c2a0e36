/*
 * A custom View that draws itself as a filled rounded rectangle with centred text, using colours,
 * text, size, radius and font style from XML attributes. When tapped through useTemplate, it
 * checks on a worker thread whether the template is already stored locally. It then opens the
 * draft editor with either the local ITemplate resource or the remote TemplateInfo, and reports
 * the action. setTemplateInfo must be called first; otherwise the check fails and the editor
 * receives null info. templateInfo and template are volatile because they are set on the calling
 * thread and read or replaced on the worker thread.
 */
package com.tencent.firevideo.modules.publish.home.template;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.sqlite.SQLiteException;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.firevideo.Attrs;
import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.db.DatabaseProvider;
import com.tencent.firevideo.common.base.db.main.entity.DbTemplateInfo;
import com.tencent.firevideo.common.base.download.core.util.DownloadUtils;
import com.tencent.firevideo.common.utils.Logger;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.modules.publish.report.PublishReporter;
import com.tencent.firevideo.modules.publish.report.TemplateActionReport;
import com.tencent.firevideo.modules.publish.home.download.TemplateDownloadManager;
import com.tencent.firevideo.modules.publish.scene.template.TemplateResourceManager;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplate;
import com.tencent.firevideo.modules.publish.ui.DraftEditor;
import com.tencent.firevideo.protocol.qqfire_jce.TemplateInfo;
import com.tencent.qqlive.utils.ThreadManager;

import java.io.File;

public class TemplateButton extends View {
    private int bgColor;
    private String text;
    private int textColor;
    private float textSize;
    private float cornerRadius;
    private String buttonStyle;
    private Paint paint;
    private RectF rect;

    /**
     * True only when attributes were obtained; while false, onDraw draws nothing beyond the base
     * View.
     */
    private boolean styled;
    private volatile TemplateInfo templateInfo;

    // 模板资源
    private volatile ITemplate template;

    public TemplateButton(Context context) {
        this(context, null);
    }

    public TemplateButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TemplateButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Indices 0 to 5 follow the order of the attributes in the TemplateButton styleable array;
        // each getter falls back to a resource default when the attribute is absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Attrs.Styleable.TemplateButton);
        if (typedArray != null) {
            styled = true;
            bgColor = typedArray.getColor(0, ContextCompat.getColor(getContext(), R.color.fo));
            text = typedArray.getString(1);
            textColor = typedArray.getColor(2, ContextCompat.getColor(getContext(), R.color.n));
            textSize = typedArray.getDimension(3, getResources().getDimension(R.dimen.db));
            cornerRadius = typedArray.getDimension(4, getResources().getDimension(R.dimen.cy));
            buttonStyle = typedArray.getString(5);
            typedArray.recycle();
        }

        // Only two font styles are accepted; null, empty or any other value becomes "TENCENT".
        if (!TextUtils.equals(buttonStyle, "TENCENT")
                && !TextUtils.equals(buttonStyle, "NORMAL")) {
            buttonStyle = "TENCENT";
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (styled) {
            // Paint and RectF are created once and reused on every later draw, avoiding an
            // allocation per frame.
            if (paint == null) {
                paint = new Paint();
            }
            if (rect == null) {
                rect = new RectF();
            }
            rect.set(0, 0, getWidth(), getHeight());
            paint.setColor(bgColor);//设置画笔颜色
            paint.setStyle(Paint.Style.FILL);//设置样式：填充
            paint.setAntiAlias(true);//设置抗锯齿
            paint.setStrokeWidth(0);//设置画笔粗细
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

            AppUiUtils.setFontFamily(paint, buttonStyle);
            paint.setColor(textColor);
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.CENTER);
            //计算文字基线，使文字垂直居中
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            // distance is the gap from the text's vertical centre down to its baseline. For
            // example, with top -30 and bottom 10 it is (40 / 2) - 10 = 10.
            float distance = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;

            // Shifting the rect's centre down by distance centres the glyph box. Continuing the
            // example with height 100: baseline = (100 + 0 + 20) / 2 = 60, so the text spans 30 to
            // 70, centred on 50.
            float baseline = (rect.bottom + rect.top + distance * 2) / 2;
            //居中绘制文本
            canvas.drawText(text == null ? "" : text, rect.centerX(), baseline, paint);
        }
    }

    public void setTemplateInfo(TemplateInfo templateInfo) {
        this.templateInfo = templateInfo;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        // Forces a redraw so the new fill colour shows immediately.
        invalidate();
    }

    /**
     * The whole check runs off the calling thread because it queries the database and the file
     * system. The report is sent after either branch, with whatever templateInfo holds at that
     * moment.
     */
    public void useTemplate(TemplateActionReport actionBtnReport) {
        ThreadManager.getInstance().execute(() -> {
            if (isTemplateDownloaded()) {
                if (template == null) {
                    template = TemplateDownloadManager.getInstance().getTemplate(getTemplateId(), getTemplateVersion());
                }
                DraftEditor.open(getContext(), template);
                Logger.i("TemplateButton", "template has existed");
            } else {
                // When there is no usable local copy, including when templateInfo is null, the
                // editor is given the remote TemplateInfo.
                DraftEditor.open(getContext(), templateInfo);
            }
            PublishReporter.report(templateInfo, actionBtnReport);
        });
    }

    /**
     * 判断模板是否已下载可用：数据库中有匹配md5的记录、模板资源存在且版本一致
     * md5不一致时删除旧的资源文件；模板资源不存在时删除数据库记录
     *
     * @return 已下载可用返回true; 否则，或者TemplateInfo为null, 返回false
     */
    private boolean isTemplateDownloaded() {
        boolean isDownloaded = false;
        // Missing id, version, material info or md5 returns false without touching the database.
        if (templateInfo == null || TextUtils.isEmpty(templateInfo.templateId) || TextUtils.isEmpty(templateInfo.templateVersion)
                || templateInfo.materialInfo == null || TextUtils.isEmpty(templateInfo.materialInfo.md5Sign)) {
            return isDownloaded;
        }
        try {
            DbTemplateInfo templateRecord = DatabaseProvider.getInstance().getDatabase(getContext()).templateInfoDao().findByTemplateIdAndVersion(templateInfo.templateId, templateInfo.templateVersion);
            if (templateRecord != null) {
                // On an md5 mismatch the file named after the record's download URL is removed
                // from the resource root. The method then returns false, and the database record
                // stays.
                if (!templateInfo.materialInfo.md5Sign.equals(templateRecord.getTemplateMD5())) {
                    File oldVersionFile = new File(TemplateResourceManager.getTemplateResourceRootDir(), DownloadUtils.getFileName(templateRecord.getDownloadUrl()));
                    if (oldVersionFile.exists()) {
                        oldVersionFile.delete();
                    }
                } else {
                    template = TemplateDownloadManager.getInstance().getTemplate(templateInfo.templateId, templateInfo.templateVersion);
                    // The record exists but the resource cannot be loaded, so the record is
                    // deleted; the next check then finds no record.
                    if (template == null) {
                        DatabaseProvider.getInstance().getDatabase(getContext()).templateInfoDao().delete(templateRecord);
                    } else {
                        // True needs both a matching version string and the record's finished
                        // flag. On true, template is already loaded for useTemplate.
                        isDownloaded = templateInfo.templateVersion.equals(templateRecord.getTemplateVersion()) && templateRecord.isDownloadFinished();
                    }
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return isDownloaded;
    }

    protected int getLayout() {
        return R.layout.b_;
    }

    private String getTemplateId() {
        // Empty id and version "1" are the values passed on when no TemplateInfo has been set.
        return templateInfo != null ? templateInfo.templateId : "";
    }

    private String getTemplateVersion() {
        return templateInfo != null ? templateInfo.templateVersion : "1";
    }

}
