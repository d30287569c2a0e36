/*
 * Abstract base for template items, holding an id, a position index, an editable flag, an item
 * type, a duration type and a duration, all exposed through the ITemplateItem accessors. The
 * Parcel constructor reads fields in the same order writeToParcel writes them: id, index, type,
 * editable as an int, duration type, duration. A subclass that adds fields has to keep its own
 * reads and writes after these. clone is a shallow field copy through Object.clone.
 */
package com.tencent.firevideo.modules.publish.scene.template.model;

import android.os.Parcel;

import com.tencent.firevideo.modules.publish.scene.template.api.ITemplateItem;

public abstract class TemplateItem implements ITemplateItem {
    public int mItemId;
    public int mItemIndex;
    public boolean mEditable;

    /**
     * 该模板的item类型
     */
    public int mItemType;

    /**
     * 模板每个item的时长类型
     */
    public int mItemDurationType;
    /**
     * 每个item的时长
     */
    public long mItemDuration;

    /**
     * The duration starts at 0 and is set later through setItemDuration.
     */
    TemplateItem(int itemId, int itemIndex, boolean editable, int itemTemplateType, int itemDurationType) {
        mItemId = itemId;
        mItemIndex = itemIndex;
        mEditable = editable;
        mItemType = itemTemplateType;
        mItemDurationType = itemDurationType;
        mItemDuration = 0;
    }

    TemplateItem(Parcel in) {
        mItemId = in.readInt();
        mItemIndex = in.readInt();
        mItemType = in.readInt();
        // Editable is stored as 1 or 0, and any value other than 1 reads as false.
        mEditable = in.readInt() == 1;
        mItemDurationType = in.readInt();
        mItemDuration = in.readLong();
    }

    @Override
    public int itemIndex() {
        return mItemIndex;
    }

    @Override
    public int itemId() {
        return mItemId;
    }

    @Override
    public int itemType() {
        return mItemType;
    }

    @Override
    public void itemIndex(int index) {
        mItemIndex = index;
    }

    @Override
    public boolean editable() {
        return mEditable;
    }

    @Override
    public long getItemDuration() {
        return mItemDuration;
    }

    public void setItemDuration(long itemDuration) {
        mItemDuration = itemDuration;
    }

    @Override
    public int getItemDurationType() {
        return mItemDurationType;
    }

    public void setItemDurationType(int itemDurationType) {
        mItemDurationType = itemDurationType;
    }

    @Override
    public String getTitle() {
        // Base items have no title or tips; both return an empty string.
        return "";
    }

    @Override
    public String getTips() {
        return "";
    }

    @Override
    public ITemplateItem clone() {
        ITemplateItem templateItem = null;
        try {
            // If the runtime class does not implement Cloneable, the exception is caught, its
            // stack trace is printed, and null is returned, so callers may get null.
            templateItem = (ITemplateItem) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return templateItem;
    }

    public void itemId(int itemId) {
        mItemId = itemId;
    }

    public void itemType(int itemType) {
        mItemType = itemType;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) {
            return true;
        }
        if (!(o instanceof TemplateItem)) {
            return false;
        }

        TemplateItem that = (TemplateItem) o;

        // Every field must match; fields added by a subclass are not compared here.
        if (itemId() != that.itemId()) {
            return false;
        }
        if (itemIndex() != that.itemIndex()) {
            return false;
        }
        if (itemType() != that.itemType()) {
            return false;
        }
        if (editable() != that.editable()) {
            return false;
        }
        if (getItemDurationType() != that.getItemDurationType()) {
            return false;
        }
        return Float.compare(getItemDuration(), that.getItemDuration()) == 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mItemId);
        dest.writeInt(mItemIndex);
        dest.writeInt(mItemType);
        dest.writeInt(mEditable ? 1 : 0);
        dest.writeInt(mItemDurationType);
        dest.writeLong(mItemDuration);
    }

    @Override
    public String toString() {
        return "TemplateItem{" +
                "mItemId=" + mItemId +
                ", mItemIndex=" + mItemIndex +
                ", mItemType=" + mItemType +
                ", mEditable=" + mEditable +
                ", mItemDurationType=" + mItemDurationType +
                ", mItemDuration=" + mItemDuration +
                '}';
    }
}
