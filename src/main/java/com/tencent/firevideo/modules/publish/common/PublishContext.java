package com.tencent.firevideo.modules.publish.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the publish screens carry along for reporting.
 */
public class PublishContext {
    /** Publish scenes a record page can be opened in: plain, from a draft, for a template. */
    public static final int SCENE_NORMAL = 0;
    public static final int SCENE_DRAFT = 1;
    public static final int SCENE_TEMPLATE = 2;

    public static boolean isSpecialScene(int scene) {
        return scene == SCENE_DRAFT || scene == SCENE_TEMPLATE;
    }

    /**
     * The template a publish flow started from, attached to its action reports; passed between
     * screens as the "template_report_info" extra.
     */
    public static class TemplateReportParams implements Parcelable {
        public final String templateId;
        public final String templateType;
        public final String categoryId;

        public TemplateReportParams(String templateId, String templateType, String categoryId) {
            this.templateId = templateId;
            this.templateType = templateType;
            this.categoryId = categoryId;
        }

        protected TemplateReportParams(Parcel in) {
            templateId = in.readString();
            templateType = in.readString();
            categoryId = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(templateId);
            dest.writeString(templateType);
            dest.writeString(categoryId);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<TemplateReportParams> CREATOR = new Creator<TemplateReportParams>() {
            @Override
            public TemplateReportParams createFromParcel(Parcel in) {
                return new TemplateReportParams(in);
            }

            @Override
            public TemplateReportParams[] newArray(int size) {
                return new TemplateReportParams[size];
            }
        };
    }
}
