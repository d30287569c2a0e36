/*
 * Represents a transition entry in a template's item list. It carries only an id, an index and a
 * type, reports no media (empty paths, zero durations, null or empty clip arrays) and always
 * counts as edited. A parcel round trip writes those three ints in order and rebuilds the item
 * through the no-argument constructor. clone relies on the inherited clone producing this runtime
 * class.
 */
package com.tencent.firevideo.publish.template.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.firevideo.library.media.extractor.ExtractorFactory;
import com.tencent.firevideo.publish.template.api.ITemplateItem;

import tv.fenvavex.videocore.AudioClip;
import tv.fenvavex.videocore.VideoClip;

public class TemplateItemTransition extends TemplateItem {
    public static final Parcelable.Creator<TemplateItemTransition> CREATOR =
            new Parcelable.Creator<TemplateItemTransition>() {
                @Override
                public TemplateItemTransition createFromParcel(Parcel source) {
                    // The hasSound argument is not carried in the parcel, and restoring always
                    // goes through the constructor that passes false, so any sound flag set
                    // earlier is not restored.
                    TemplateItemTransition templateItemTransition = new TemplateItemTransition();
                    // Reads must follow the order writeToParcel uses: id, index, then type.
                    templateItemTransition.itemId(source.readInt());
                    templateItemTransition.itemIndex(source.readInt());
                    templateItemTransition.itemType(source.readInt());

                    return templateItemTransition;
                }

                @Override
                public TemplateItemTransition[] newArray(int size) {
                    return new TemplateItemTransition[size];
                }
            };

    public TemplateItemTransition() {
        super(-1, -1, false, 3);
    }

    protected TemplateItemTransition(int itemId, int item_serial_num) {
        this(itemId, item_serial_num, false);
    }

    protected TemplateItemTransition(int itemId, int item_serial_num, boolean hasSound) {
        super(itemId, item_serial_num, hasSound, 3);
    }

    @Override
    public boolean edited() {
        // Returning true lets a transition count as edited without any user input.
        return true;
    }

    @Override
    public String coverPath() {
        return "";
    }

    @Override
    public String videoPath() {
        return "";
    }

    @Override
    public long durationMs() {
        return 0;
    }

    @Override
    public long originalDurationMs() {
        return 0;
    }

    @Override
    public void update(ITemplateItem item) {

    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    @Override
    public VideoClip[] convertVideoClip() {
        // Returns null, unlike the factory overload below, which returns an empty array, so
        // callers of both must handle each case.
        return null;
    }

    @Override
    public AudioClip[] convertAudioClip() {
        return null;
    }

    @Override
    public VideoClip[] convertVideoClip(ExtractorFactory demuxFactory, ExtractorFactory extractorFactory) {
        return new VideoClip[0];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.itemId());
        dest.writeInt(this.itemIndex());
        dest.writeInt(this.itemType());
    }

    @Override
    public TemplateItemTransition clone() {
        return (TemplateItemTransition) super.clone();
    }
}
