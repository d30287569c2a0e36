/*
 * Base class for the items of a template, holding an id, a position index, an editable flag and an
 * item type, which Gson maps to the JSON keys id, index, editable and type. The index and the id
 * can be changed after construction, while editable is fixed once built. clone relies on
 * Object.clone to make a shallow field copy of the concrete subclass.
 */
package com.tencent.firevideo.publish.template.model;

import com.google.gson.annotations.SerializedName;
import com.tencent.firevideo.publish.template.api.ITemplateItem;

public abstract class TemplateItem implements ITemplateItem {
    @SerializedName(value = "id")
    private int mItemId;

    @SerializedName(value = "index")
    private int mItemIndex;

    @SerializedName(value = "editable")
    private boolean mEditable;

    @SerializedName(value = "type")
    private int mItemType;

    /**
     * Package-private, so only classes in this package can call it from a subclass constructor.
     */
    TemplateItem(int id, int index, boolean editable, int type) {
        mItemId = id;
        mItemIndex = index;
        mEditable = editable;
        mItemType = type;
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

    /**
     * Object.clone copies every field shallowly, subclass fields included. If the runtime class is
     * not Cloneable, the CloneNotSupportedException is printed and null is returned, so callers
     * must check for null.
     */
    @Override
    public ITemplateItem clone() {
        ITemplateItem clip;
        try {
            clip = (ITemplateItem) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            clip = null;
        }
        return clip;
    }

    public void itemId(int itemId) {
        mItemId = itemId;
    }

    public void itemType(int itemType) {
        mItemType = itemType;
    }

    /**
     * Compares only the four base fields, so items of different subclasses, or with different
     * subclass fields, count as equal when these four match.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof TemplateItem)) return false;
        TemplateItem iobj = (TemplateItem) obj;
        if (itemId() != iobj.itemId()) return false;
        if (itemIndex() != iobj.itemIndex()) return false;
        if (itemType() != iobj.itemType()) return false;
        return editable() == iobj.editable();
    }
}
