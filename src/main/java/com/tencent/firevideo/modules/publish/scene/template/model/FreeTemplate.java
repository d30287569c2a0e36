/*
 * Template for free-form editing that tags itself with the code -1, both when built and when read
 * from a parcel. It adds no fields of its own, so parceling is left to the base class. clone hands
 * a fresh instance to cloneInTo, so copies stay FreeTemplate. Clearing the filter also resets the
 * filter on the selected clips, and updateTemplateItems replaces the item list under the instance
 * lock.
 */
package com.tencent.firevideo.modules.publish.scene.template.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.tencent.firevideo.modules.publish.scene.template.api.ITemplateItem;

import java.util.ArrayList;
import java.util.List;

public class FreeTemplate extends Template {

    public static Parcelable.Creator<FreeTemplate> CREATOR = new Parcelable.Creator<FreeTemplate>() {

        @Override
        public FreeTemplate createFromParcel(Parcel source) {
            return new FreeTemplate(source);
        }

        @Override
        public FreeTemplate[] newArray(int size) {
            return new FreeTemplate[size];
        }
    };

    public FreeTemplate() {
        super(-1);
    }

    public FreeTemplate(Parcel source) {
        super(source);
        // The -1 is applied after the base has read the parcel, so the rebuilt instance ends with
        // the same code that the no-arg constructor passes to the base.
        super.type(-1);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void videoFilter(TemplateVideoFilter videoFilter) {
        super.videoFilter(videoFilter);
        if (videoFilter == null) {
            // 清除滤镜时，已选镜头也换成默认滤镜
            if (mTemplateItems != null && mTemplateItems.size() > 0) {
                for (ITemplateItem item : mTemplateItems) {
                    if (item != null && item.videoClip() != null) {
                        item.videoClip().filter = new TemplateVideoFilter();
                    }
                }
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public synchronized void updateTemplateItems(@NonNull List<ITemplateItem> items) {
        // The existing list instance is kept when there is one, so holders of it see the new
        // contents. The argument must be non-null for addAll.
        if (mTemplateItems != null) {
            mTemplateItems.clear();
        } else {
            mTemplateItems = new ArrayList<>();
        }
        mTemplateItems.addAll(items);
    }

    @Override
    public Template clone() {
        FreeTemplate freeTemplate = new FreeTemplate();
        return cloneInTo(freeTemplate);
    }

    @Override
    public String toString() {
        return "FreeTemplate{" +
                super.toString() +
                "}";
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof FreeTemplate)) {
            return false;
        }
        return super.equals(obj);
    }
}
