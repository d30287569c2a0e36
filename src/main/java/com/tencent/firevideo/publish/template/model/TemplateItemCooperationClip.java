/*
 * Represents a template item of type 2 that carries no media of its own. Its overrides report it
 * as always edited, with an empty cover path, a null video path and zero durations. Its
 * conversions produce no clips, returning null or an empty array depending on the overload. Only
 * the id, index and type travel through clone and the Parcel, written and read in that order.
 */
package com.tencent.firevideo.publish.template.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.firevideo.library.media.extractor.AssetExtractorProvider;
import com.tencent.firevideo.publish.template.api.ITemplateItem;

import tv.fenvavex.videocore.b;
import tv.fenvavex.videocore.h;

public class TemplateItemCooperationClip extends TemplateItem {
    // item type 2 marks a cooperation clip
    public TemplateItemCooperationClip() {
        // This form, used by clone and CREATOR, starts with -1 for id and index until those
        // callers set them, and with the edited flag true.
        super(-1, -1, true, 2);
    }

    public TemplateItemCooperationClip(int id, int index) {
        this(id, index, false);
    }

    public TemplateItemCooperationClip(int id, int index, boolean edited) {
        super(id, index, edited, 2);
    }

    /**
     * Returns true whatever edited flag the constructor received.
     */
    @Override
    public boolean edited() {
        return true;
    }

    @Override
    public String coverPath() {
        return "";
    }

    @Override
    public String videoPath() {
        return null;
    }

    @Override
    public long durationMs() {
        return 0;
    }

    @Override
    public long originalDurationMs() {
        return 0;
    }

    /**
     * Ignores src, so an update leaves this item unchanged.
     */
    @Override
    public void update(ITemplateItem src) {

    }

    /**
     * Copies only id and index; the type comes from the no-arg constructor.
     */
    @Override
    public TemplateItemCooperationClip clone() {
        TemplateItemCooperationClip item = new TemplateItemCooperationClip();
        item.itemId(itemId());
        item.itemIndex(itemIndex());
        return item;
    }

    /**
     * Callers must handle both result shapes: this method and convertAudioClip give null, while
     * the provider overload gives an empty array.
     */
    @Override
    public h[] convertVideoClip() {
        return null;
    }

    @Override
    public b[] convertAudioClip() {
        return null;
    }

    @Override
    public h[] convertVideoClip(AssetExtractorProvider ae1Provider, AssetExtractorProvider ae2Provider) {
        return new h[0];
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(itemId());
        dest.writeInt(itemIndex());
        dest.writeInt(itemType());
    }

    public static final Parcelable.Creator<TemplateItemCooperationClip> CREATOR = new Parcelable.Creator<TemplateItemCooperationClip>() {
        @Override
        public TemplateItemCooperationClip createFromParcel(Parcel source) {
            TemplateItemCooperationClip templateItemCooperationClip = new TemplateItemCooperationClip();
            templateItemCooperationClip.itemId(source.readInt());
            templateItemCooperationClip.itemIndex(source.readInt());
            // Reads the type back after the constructor already set it to 2, so a Parcel carrying
            // another type overrides it.
            templateItemCooperationClip.itemType(source.readInt());
            return templateItemCooperationClip;
        }

        @Override
        public TemplateItemCooperationClip[] newArray(int size) {
            return new TemplateItemCooperationClip[size];
        }
    };
}
