/*
 * Editable variant of Template. It inherits all state and parcel handling from Template and marks
 * every instance with type -1. It exposes Template's setters and its item add, delete and swap
 * operations through ITemplateMutable, forwarding each call unchanged to super. TemplateSerializer
 * uses the -1 type to choose this class when reading JSON, so every constructor must set that
 * marker.
 */
package com.tencent.firevideo.publish.template.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.firevideo.publish.template.api.ITemplateItem;
import com.tencent.firevideo.publish.template.api.ITemplateMutable;

public class TemplateMutable extends Template implements ITemplateMutable {

    public static Parcelable.Creator<TemplateMutable> CREATOR = new Creator<TemplateMutable>() {
        @Override
        public TemplateMutable createFromParcel(Parcel source) {
            return new TemplateMutable(source);
        }

        @Override
        public TemplateMutable[] newArray(int size) {
            return new TemplateMutable[size];
        }
    };

    public TemplateMutable() {
        super();
        // Set after super() so that any type the base constructor assigns is replaced by -1.
        super.type(-1);
    }

    public TemplateMutable(Parcel in) {
        super(in);
        // Any type restored by super(in) is overwritten with -1, so a parcel read through this
        // constructor always produces a mutable template.
        super.type(-1);
    }

    public TemplateMutable(Template.Builder builder) {
        super(builder);
        super.type(-1);
    }

    @Override
    public TemplateMutable clone() {
        // Copies into a fresh TemplateMutable, so the returned object has this runtime class and
        // the cast succeeds.
        return (TemplateMutable) super.cloneInTo(new TemplateMutable());
    }

    @Override
    public void templateName(String name) {
        super.templateName(name);
    }

    @Override
    public void minDurationMs(long minDurationMs) {
        super.minDurationMs(minDurationMs);
    }

    @Override
    public void maxDurationMs(long maxDurationMs) {
        super.maxDurationMs(maxDurationMs);
    }

    @Override
    public void videoWidth(int videoWidth) {
        super.videoWidth(videoWidth);
    }

    @Override
    public void videoHeight(int videoHeight) {
        super.videoHeight(videoHeight);
    }

    @Override
    public void videoRatio(float ratio) {
        super.videoRatio(ratio);
    }

    @Override
    public void orientation(int orientation) {
        super.orientation(orientation);
    }

    @Override
    public void videoFilter(TemplateVideoFilter videoFilter) {
        super.videoFilter(videoFilter);
    }

    @Override
    public void templateAudio(TemplateAudio audio) {
        super.templateAudio(audio);
    }

    @Override
    public ITemplateItem addItem(int position) {
        return super.addItem(position);
    }

    @Override
    public ITemplateItem addItem(int itemType, int position) {
        return super.addItem(itemType, position);
    }

    @Override
    public ITemplateItem addItem(ITemplateItem itemDescribe) {
        return super.addItem(itemDescribe);
    }

    @Override
    public boolean deleteItem(ITemplateItem itemDescribe) {
        return super.deleteItem(itemDescribe);
    }

    @Override
    public boolean deleteItem(int position) {
        return super.deleteItem(position);
    }

    @Override
    public boolean swapItem(int from, int to) {
        return super.swapItem(from, to);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only Template's data is written. The -1 type comes back from the Parcel constructor, not
        // from the parcel contents.
        super.writeToParcel(dest, flags);
    }
}
