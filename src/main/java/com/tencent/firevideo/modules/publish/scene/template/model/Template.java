/*
 * Models an editable video template: its metadata, canvas size, background audio, an ordered list
 * of items and a list of stickers, and turns items into video and audio clips. The item list is
 * the shared state, and most reads and edits lock on that list object itself. Public lookups and
 * additions hand callers clones of items, while internal edits go through obtainItemInner, which
 * returns the stored instance. Item ids come from a counter seeded from the largest existing id,
 * and add, delete and swap keep each item's index field in step with its list position. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them, with a presence byte
 * before each optional part, so the two must change together.
 */
package com.tencent.firevideo.modules.publish.scene.template.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.firevideo.common.utils.Logger;
import com.tencent.firevideo.common.utils.file.FileUtil;
import com.tencent.firevideo.library.media.extractor.ExtractorPool;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplate;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplateItem;
import com.tencent.firevideo.modules.publish.sticker.model.Sticker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import tv.fenvavex.videocore.AudioClip;
import tv.fenvavex.videocore.VideoClip;

public class Template implements ITemplate, Cloneable {
    public int mType;
    public String mVersion;
    public String mTemplateId;
    public String mTemplateName;
    public String mCategoryId;

    /**
     * Last item id handed out by generateItemIdSequence; 0 means not yet seeded, so the next call
     * first scans the items for their largest id. writeToParcel does not write it, and the Parcel
     * constructor rebuilds it from the items.
     */
    private transient int mItemIdSeq;
    public TemplateSize mSize;
    public TemplateBGMAudio mAudio;
    /**
     * Besides holding the items in play order, this list object is the monitor that the
     * synchronized blocks below lock on.
     */
    public List<ITemplateItem> mTemplateItems;
    public List<Sticker> mStickers;
    public String mVid = "";

    /**
     * When both pools are set, convertVideoClip passes them to the item's conversion; if either is
     * null the item converts without pools.
     */
    public ExtractorPool videoExtractorPool;
    public ExtractorPool audioExtractorPool;
    /**
     * Starts as version "1" with empty strings, a default size, no background audio and empty item
     * and sticker lists; the capacity of 5 only sizes the initial array.
     */
    public Template(int type) {
        mVersion = "1";
        mTemplateId = "";
        mType = type;
        mTemplateName = "";
        mCategoryId = "";
        mSize = new TemplateSize();
        mAudio = null;
        mTemplateItems = new ArrayList<>(5);
        mItemIdSeq = 0;
        mStickers = new ArrayList<>();
        mVid = "";
    }

    /**
     * Reads values in the same order writeToParcel writes them. Each optional part is preceded by
     * a flag byte, and a part is read only when that byte is 1. Size and both lists fall back to
     * empty objects when absent, but audio stays null. Because writeToParcel writes flag 0 for an
     * empty list, an empty list comes back as a new empty list.
     */
    public Template(Parcel in) {
        mVersion = in.readString();
        mTemplateId = in.readString();
        mType = in.readInt();
        mTemplateName = in.readString();
        mCategoryId = in.readString();

        byte flag = in.readByte();
        if (flag == 1) {
            mSize = in.readParcelable(TemplateSize.class.getClassLoader());
        }
        if (mSize == null) {
            mSize = new TemplateSize();
        }

        flag = in.readByte();
        if (flag == 1) {
            mAudio = in.readParcelable(TemplateBGMAudio.class.getClassLoader());
        }

        flag = in.readByte();
        if (flag == 1) {
            // The item class loader is passed so the parcel can rebuild the concrete item classes
            // stored in the list.
            mTemplateItems = in.readArrayList(ITemplateItem.class.getClassLoader());
        }
        if (mTemplateItems == null) {
            mTemplateItems = new ArrayList<>();
        }
        // Seeds the id counter from the largest id, whatever the list order. A largest id of
        // 4 gives 5 here, so the next generateItemIdSequence call returns 6. An empty list leaves
        // it at 0, so the first call scans for the maximum instead.
        mItemIdSeq = mTemplateItems.size() == 0 ? 0 : maxItemId() + 1;
        flag = in.readByte();
        if (flag == 1) {
            mStickers = in.readArrayList(Sticker.class.getClassLoader());
        }
        if (mStickers == null) {
            mStickers = new ArrayList<>();
        }
        // Read last to match the final writeString in writeToParcel.
        mVid = in.readString();
    }

    @Override
    public void updateItemSort(List<ITemplateItem> items) {
        synchronized (mTemplateItems) {
            mTemplateItems.clear();
            mTemplateItems.addAll(items);
        }
    }

    @Override
    public boolean checkIntegrity() {
        TemplateBGMAudio audio = templateAudio();
        boolean integrity = true;
        if (null != audio && audio.getTemplateMusicAudioSize() != 0) {
            for(TemplateMusicAudio tempMusic : audio.getTemplateMusicAudios()) {
                if (!TextUtils.isEmpty(tempMusic.getLocalPath())) {
                    integrity = integrity & FileUtil.fileExists(tempMusic.getLocalPath());
                }
            }
        }

        List<ITemplateItem> items = listAllItems();
        if (null != items && items.size() != 0) {
            for (int i = 0; i < items.size() && integrity; ++i) {
                ITemplateItem item = items.get(i);
                if (item.editable()) {
                    // Because && binds tighter than ||, the first group reads: no clip, or edited
                    // with the clip file present, or not edited. The single & between groups means
                    // the sample-video check runs even when the clip check already failed.
                    integrity = integrity & (null == item.videoClip() || item.edited() && new File(item.videoClip().localPath).exists() || !item.edited())
                            & (null == item.sampleVideo() || TextUtils.isEmpty(item.sampleVideo().localVideoPath()) || new File(item.sampleVideo().localVideoPath()).exists());
                } else {
                    integrity = integrity & (null == item.sampleVideo() || TextUtils.isEmpty(item.sampleVideo().localVideoPath()) || new File(item.sampleVideo().localVideoPath()).exists());
                }
            }
        }
        return integrity;
    }

    @Override
    public boolean checkComplete() {
        List<ITemplateItem> items = listAllItems();
        boolean complete = false;
        if (null != items && items.size() != 0) {
            complete = true;
            for(int i = 0; i < items.size() && complete; ++i) {
                ITemplateItem item = items.get(i);
                if (item.editable()) {
                    complete = item.edited();
                } else {
                    complete = item.sampleVideo() != null && !TextUtils.isEmpty(item.sampleVideo().localVideoPath()) && new File(item.sampleVideo().localVideoPath()).exists();
                }
            }
        }

        return complete;
    }

    @Override
    public String getVid() {
        return this.mVid;
    }

    @Override
    public Template clone() {
        return cloneInTo(new Template(mType));
    }

    /**
     * Copies size, audio, items and stickers through their own clone or copy methods, dropping
     * null entries, while strings are shared. Items and stickers are appended to whatever lists
     * the target already has, so any items the target holds stay ahead of the copied ones.
     * Extractor pools and the id counter are not copied.
     */
    protected Template cloneInTo(Template template) {
        template.mVersion = mVersion;
        template.mTemplateId = mTemplateId;
        template.mType = mType;
        template.mTemplateName = mTemplateName;
        template.mCategoryId = mCategoryId;
        template.mSize = mSize == null ? null : mSize.clone();
        template.mAudio = mAudio != null ? mAudio.clone() : null;
        if (template.mTemplateItems == null) {
            template.mTemplateItems = new ArrayList<>();
        }
        for (ITemplateItem item : mTemplateItems) {
            if (item != null) {
                template.mTemplateItems.add(item.clone());
            }
        }
        if (template.mStickers == null) {
            template.mStickers = new ArrayList<>();
        }
        for (Sticker sticker : mStickers) {
            if (sticker != null) {
                template.mStickers.add(sticker.copy());
            }
        }
        template.mVid = mVid;
        return template;
    }


    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(mVersion);
        parcel.writeString(mTemplateId);
        parcel.writeInt(mType);
        parcel.writeString(mTemplateName);
        parcel.writeString(mCategoryId);

        if (mSize != null) {
            parcel.writeByte((byte)1);
            parcel.writeParcelable(mSize, flags);
        } else {
            parcel.writeByte((byte)0);
        }

        if (mAudio != null) {
            parcel.writeByte((byte)1);
            parcel.writeParcelable(mAudio, flags);
        } else {
            parcel.writeByte((byte)0);
        }

        if (mTemplateItems != null && mTemplateItems.size() != 0) {
            parcel.writeByte((byte)1);
            parcel.writeList(mTemplateItems);
        } else {
            parcel.writeByte((byte)0);
        }

        if (mStickers != null && mStickers.size() != 0) {
            parcel.writeByte((byte)1);
            parcel.writeList(mStickers);
        } else {
            parcel.writeByte((byte)0);
        }

        parcel.writeString(mVid);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof Template)) {
            return false;
        } else {
            Template template = (Template) obj;

            return (mVersion != null ? mVersion.equals(template.mVersion) : template.mVersion == null) &&
                    (mTemplateId != null ? mTemplateId.equals(template.mTemplateId) : template.mTemplateId == null) &&
                    mType == template.mType &&
                    (mTemplateName != null ? mTemplateName.equals(template.mTemplateName) : template.mTemplateName == null) &&
                    (mCategoryId != null ? mCategoryId.equals(template.mCategoryId) : template.mCategoryId == null) &&
                    (mSize != null ? mSize.equals(template.mSize) : template.mSize == null) &&
                    (mAudio != null ? mAudio.equals(template.mAudio) : template.mAudio == null) &&
                    (mTemplateItems != null ? mTemplateItems.equals(template.mTemplateItems) : template.mTemplateItems == null) &&
                    (mStickers != null ? mStickers.equals(template.mStickers) : template.mStickers == null) &&
                    (mVid != null ? mVid.equals(template.mVid) : template.mVid == null);
        }
    }

    @Override
    public String version() {
        return mVersion;
    }

    @Override
    public int type() {
        return mType;
    }

    @Override
    public String templateId() {
        return mTemplateId;
    }

    @Override
    public String templateName() {
        return mTemplateName;
    }

    @Override
    public String categoryId() {
        return mCategoryId;
    }

    @Override
    public long durationMs() {
        long duration = 0;
        synchronized (mTemplateItems) {
            for (ITemplateItem item : mTemplateItems) {
                duration += item.durationMs();
            }
        }
        return duration;
    }

    @Override
    public long originalDuration() {
        long duration = 0;
        synchronized (mTemplateItems) {
            for (ITemplateItem item : mTemplateItems) {
                duration += item.originalDurationMs();
            }
        }
        return duration;
    }

    @Override
    public void correctId() {
        for (ITemplateItem item : mTemplateItems) {
            if (item.itemId() == -1) {
                ((TemplateItem)item).itemId(generateItemIdSequence());
            }
        }
    }

    @Override
    public int videoWidth() {
        return mSize != null ? mSize.mWidth : 0;
    }

    @Override
    public int videoHeight() {
        return mSize != null ? mSize.mHeight : 0;
    }

    @Override
    public float videoRatio() {
        if (mSize == null || mSize.mHeight == 0) {
            return 0;
        }

        return mSize.mWidth / (float)(mSize.mHeight);
    }

    @Override
    public int orientation() {
        // Returns 0 only when width is strictly greater than height, so 1280x720 gives 0, while
        // square, portrait or missing sizes give 1.
        return (mSize != null) && mSize.mWidth > mSize.mHeight ? 0 : 1;
    }

    @Override
    public TemplateVideoFilter videoFilter() {

        if (this instanceof FreeTemplate && mTemplateItems != null && mTemplateItems.size() > 0) {
            TemplateVideoFilter videoFilter = null;
            for (ITemplateItem item : mTemplateItems) {
                if (item != null && item.videoClip() != null && item.videoClip().filter != null) {
                    videoFilter = item.videoClip().filter;
                    break;
                }
            }

            if (videoFilter != null) {
                return videoFilter;
            }
        }

        return new TemplateVideoFilter();
    }

    @Override
    public TemplateBGMAudio templateAudio() {
        return mAudio;
    }

    @Override
    public void videoWidth(int width) {
        if (mSize != null)
            mSize.mWidth = width;
    }

    @Override
    public void videoHeight(int height) {
        if (mSize != null)
            mSize.mHeight = height;
    }

    protected void type(int type) {
        mType = type;
    }

    public void templateName(String name) {
        mTemplateName = name;
    }

    protected void categroyId(String id) {
        mCategoryId = id;
    }

    @Override
    public void videoFilter(TemplateVideoFilter videoFilter) {
        if (videoFilter != null && mTemplateItems != null && mTemplateItems.size() > 0) {
            for (ITemplateItem item : mTemplateItems) {
                if (item != null && item.videoClip() != null) {
                    item.videoClip().filter = videoFilter.clone();
                }
            }
        }
    }

    public void templateAudio(TemplateBGMAudio audio) {
        mAudio = audio;
    }

    @Override
    public void updatedStickers(List<Sticker> stickers) {
        // Stores the given list reference as is, so later changes the caller makes to that list
        // show up in this template.
        mStickers = stickers;
    }

    @Override
    public List<Sticker> getStickers() {
        return mStickers;
    }

    /**
     * Largest item id, never below 0 because the scan starts from 0, so ids of -1 are ignored; no
     * items gives 0.
     */
    private int maxItemId() {
        int maxId = 0;

        synchronized (mTemplateItems) {
            for (ITemplateItem item : mTemplateItems) {
                maxId = Math.max(item.itemId(), maxId);
            }
        }

        return maxId;
    }

    @Override
    public List<ITemplateItem> listAllItems() {
        List<ITemplateItem> items;
        synchronized (mTemplateItems) {
            items = new ArrayList<ITemplateItem>(mTemplateItems.size());
            items.addAll(mTemplateItems);
        }

        return items;
    }

    @Override
    public int obtainItemsSize() {
        synchronized (mTemplateItems) {
            return mTemplateItems.size();
        }
    }

    @Override
    public int obtainItemVideoIndex(int itemId) {
        synchronized (mTemplateItems) {
            for (int length = 0; length < mTemplateItems.size(); length++) {
                ITemplateItem item = mTemplateItems.get(length);
                if (item.itemId() == itemId) {
                    return length;
                }
            }
        }
        return -1;
    }

    @Override
    public ITemplateItem obtainItem(int id) {
        synchronized (mTemplateItems) {
            if (mTemplateItems.size() == 0) {
                return null;
            } else {
                for (ITemplateItem item : mTemplateItems) {
                    if (item.itemId() == id) {
                        return item.clone();
                    }
                }
                return null;
            }
        }
    }

    @Override
    public boolean updateItem(ITemplateItem item) {
        synchronized (mTemplateItems) {
            ITemplateItem inner = obtainItemInner(item.itemId());
            if (inner == null) {
                return false;
            } else {
                inner.update(item);
                return true;
            }
        }
    }

    @Override
    public void setAssetExtractorPool(ExtractorPool videoPool, ExtractorPool audioPool) {
        synchronized (mTemplateItems) {
            videoExtractorPool = videoPool;
            audioExtractorPool = audioPool;
        }
    }

    @Override
    public VideoClip[] convertVideoClip(int itemId) {
        synchronized (mTemplateItems){
            ITemplateItem item = obtainItemInner(itemId);
            return convertVideoClip(item);
        }
    }

    @Override
    public VideoClip[] convertVideoClip(ITemplateItem item) {
        synchronized (mTemplateItems){
            if(item == null){
                return null;
            }
            VideoClip[] clips;
            if (videoExtractorPool != null && audioExtractorPool != null) {
               clips =  item.convertVideoClip(videoExtractorPool, audioExtractorPool);
            }else{
               clips =  item.convertVideoClip();
            }
            if (clips != null ) {
                if(obtainItemInner(item.itemId()) == null){
                    // item is not part of this template: return the clips without the template's ratio
                    return clips;
                }
                for (VideoClip clip : clips) {
                    if (clip == null) {
                        continue;
                    }
                    clip.aspectRatio = mSize != null && mSize.mHeight != 0 ? (float) mSize.mWidth / mSize.mHeight : 0.0f;
                }
                return clips;
            }
            return null;
        }
    }

    @Override
    public AudioClip[] convertAudioClip(int itemId) {
        synchronized (mTemplateItems){
            ITemplateItem item = obtainItemInner(itemId);
            return convertAudioClip(item);
        }
    }

    @Override
    public AudioClip[] convertAudioClip(ITemplateItem item) {
        synchronized (mTemplateItems){
            if(item != null){
                return item.convertAudioClip();
            }
            return null;
        }
    }

    /**
     * Appends a new item with the next id and an index equal to the old list size. Type -1 and any
     * unknown type build a FreeTemplateItem, 0 a RhythmTemplateItem and 1 a DramaTemplateItem.
     * Returns a clone, not the stored item.
     */
    public ITemplateItem addItem(int type) {
        synchronized (mTemplateItems) {
            int nextItemId = generateItemIdSequence();
            int itemIndex = mTemplateItems.size();
            ITemplateItem item;
            switch (type) {
                case -1:
                    item = new FreeTemplateItem(nextItemId, itemIndex, true);
                    break;
                case 0:
                    item = new RhythmTemplateItem(nextItemId, itemIndex, true);
                    break;
                case 1:
                    item = new DramaTemplateItem(nextItemId, itemIndex, true);
                    break;
                default:
                    item = new FreeTemplateItem(nextItemId, itemIndex, true);
                    break;
            }

            mTemplateItems.add(item);
            return item.clone();
        }
    }

    /**
     * Inserts at a position clamped into 0..size, so a negative or too large index appends. The id
     * is taken before clamping. For three items and index 1, the new item gets index 1 and the old
     * items now at positions 2 and 3 get indexes 2 and 3.
     */
    protected ITemplateItem addItem(int itemType,int itemIndex) {
        synchronized (mTemplateItems){
            int nextItemId = generateItemIdSequence();
            if(itemIndex<0){
                itemIndex = mTemplateItems.size();
            }
            if(itemIndex > mTemplateItems.size()){
                itemIndex = mTemplateItems.size();
            }
            ITemplateItem item;
            switch (itemType) {
                case -1:
                    item = new FreeTemplateItem(nextItemId,itemIndex, true);
                    break;
                case 0:
                    item = new RhythmTemplateItem(nextItemId,itemIndex, true);
                    break;
                case 1:
                    item = new DramaTemplateItem(nextItemId,itemIndex, true);
                    break;
                default:
                    item = new FreeTemplateItem(nextItemId,itemIndex, true);
                    break;
            }

            mTemplateItems.add(itemIndex,item);
            // Renumbering is needed only when the new item is not last, since later items moved
            // one place right.
            if(item.itemIndex() < mTemplateItems.size() - 1){
                //update item index
                for (int i = itemIndex + 1; i < mTemplateItems.size(); i++) {
                    ITemplateItem mitem = mTemplateItems.get(i);
                    mitem.itemIndex(i);
                }
            }
            return item.clone();
        }
    }

    /**
     * Adds or updates by id. For an unknown id, a new item of the same type is appended with a
     * fresh id, takes the argument's state through update, and a clone of it is returned. For a
     * known id, the stored item is updated, its index is written back onto the caller's object,
     * and that object is returned. A null argument gives null.
     */
    public ITemplateItem addItem(ITemplateItem item) {
        synchronized (mTemplateItems){
            if(item == null){
                return null;
            }
            ITemplateItem innerItem = obtainItemInner(item.itemId());
            if(innerItem == null){
                innerItem = addItemInner(item.itemType());
                innerItem.update(item);
                item = innerItem.clone();
            }else{
                innerItem.update(item);
                item.itemIndex(innerItem.itemIndex());
            }
            return item;
        }
    }

    /**
     * The item must exist by id; obtainItem is used only as that test. The first stored item with
     * the same id is removed, then items from the argument's itemIndex onward are renumbered,
     * which assumes that index matches its list position. Deleting index 1 of four items leaves
     * three whose positions 1 and 2 get indexes 1 and 2.
     */
    protected boolean deleteItem(ITemplateItem item) {
        synchronized (mTemplateItems){
            if(item == null || obtainItem(item.itemId()) == null){
                return false;
            }
            for (ITemplateItem mtem : mTemplateItems) {
                if (mtem.itemId() == item.itemId()) {
                    mTemplateItems.remove(mtem);
                    break;
                }
            }
            if(item.itemIndex() < mTemplateItems.size()){
                //update item index
                for (int i = item.itemIndex(); i < mTemplateItems.size(); i++) {
                    ITemplateItem mitem = mTemplateItems.get(i);
                    mitem.itemIndex(i);
                }
            }
            return true;
        }
    }

    /**
     * Finds the stored item with this id and delegates to the overload; false when no item has the
     * id.
     */
    public boolean deleteItem(int itemId) {
        synchronized (mTemplateItems){
            ITemplateItem currentItem = null;
            for (ITemplateItem mtem : mTemplateItems) {
                if (mtem.itemId() == itemId) {
                    currentItem = mtem;
                    break;
                }
            }
            return currentItem != null && this.deleteItem(currentItem);
        }
    }

    /**
     * Needs at least two items and both indexes in range, otherwise false. Swaps both the list
     * slots and the items' itemIndex values, so equal indexes return true with no change.
     */
    protected boolean swapItem(int index1, int index2) {
        synchronized (mTemplateItems) {
            if (mTemplateItems.size() <= 1 || index1 < 0 || index1 >= mTemplateItems.size()
                    || index2 < 0 || index2 >= mTemplateItems.size()){
                return false;
            }
            ITemplateItem item1 = mTemplateItems.get(index1);
            ITemplateItem item2 = mTemplateItems.get(index2);
            item1.itemIndex(index2);
            item2.itemIndex(index1);
            mTemplateItems.set(index1, item2);
            mTemplateItems.set(index2, item1);
            return true;
        }

    }

    @Override
    public void dragItem(int from, int to) {
        synchronized (mTemplateItems) {
            int fromIndex = -1;
            int toIndex = -1;
            for (int i = 0; i < mTemplateItems.size(); i++) {
                if (mTemplateItems.get(i).itemId() == from) {
                    fromIndex = i;
                }
                if (mTemplateItems.get(i).itemId() == to) {
                    toIndex = i;
                }
            }
            if (fromIndex != -1 && toIndex != -1) {
                mTemplateItems.add(toIndex, mTemplateItems.remove(fromIndex));

                StringBuilder stringBuilder = new StringBuilder("Template - ");

                for (ITemplateItem item : mTemplateItems) {
                    stringBuilder.append(" item.id = ").append(item.itemId()).append(",");

                }
                Logger.log("DragMove", stringBuilder.toString());
            }
        }

    }

    /**
     * Returns the stored item itself, not a clone, and takes no lock of its own; the callers above
     * call it while holding the list lock.
     */
    private ITemplateItem obtainItemInner(int id) {
        if (mTemplateItems.size() == 0) {
            return null;
        } else {
            for (ITemplateItem item : mTemplateItems) {
                if (item.itemId() == id) {
                    return item;
                }
            }
            return null;
        }
    }

    /**
     * Same type mapping as addItem, but returns the stored item rather than a clone so
     * addItem(ITemplateItem) can update it in place; the caller holds the lock.
     */
    private ITemplateItem addItemInner(int type) {
        int nextItemId = generateItemIdSequence();
        int itemIndex = mTemplateItems.size();
        TemplateItem item;
        switch (type) {
            case -1:
                item = new FreeTemplateItem(nextItemId, itemIndex,true);
                break;
            case 0:
                item = new RhythmTemplateItem(nextItemId,itemIndex,true);
                break;
            case 1:
                item = new DramaTemplateItem(nextItemId,itemIndex,true);
                break;
            default:
                item = new FreeTemplateItem(nextItemId,itemIndex,true);
                break;
        }

        mTemplateItems.add(item);
        return item;
    }

    /**
     * On the first call after the counter is 0, seeds it from the largest id, so with ids 2 and 5
     * the calls return 6, then 7; with no items the first call returns 1. It takes no lock, and
     * the add methods call it while holding the list lock.
     */
    public int generateItemIdSequence() {
        if (mItemIdSeq == 0) {
            mItemIdSeq = maxItemId();
        }
        return ++mItemIdSeq;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds a Template through the Parcel constructor, which reads the layout writeToParcel
     * writes.
     */
    public static final Parcelable.Creator<Template> CREATOR = new Parcelable.Creator<Template>() {
        @Override
        public Template createFromParcel(Parcel in) {
            return new Template(in);
        }

        @Override
        public Template[] newArray(int size) {
            return new Template[size];
        }
    };

    @Override
    public String toString() {

        StringBuffer templateItemStr = new StringBuffer();
        if (mTemplateItems != null && mTemplateItems.size() > 0) {
            for (ITemplateItem item : mTemplateItems) {
                if (item != null) {
                    templateItemStr.append("TemplateItem: " + item.toString() + "\n");
                }

            }
        }

        StringBuffer stickerStr = new StringBuffer();
        if (mStickers != null && mStickers.size() > 0) {
            for (Sticker sticker : mStickers) {
                if (sticker != null) {
                    stickerStr.append("Sticker: " + sticker.toString() + "\n");
                }

            }
        }

        return "Template{" +
                "mVersion='" + mVersion + '\'' +
                ", mType=" + mType +
                ", mTemplateId='" + mTemplateId + '\'' +
                ", mTemplateName='" + mTemplateName + '\'' +
                ", mCategoryId='" + mCategoryId + '\'' +
                ", mSize=" + mSize + '\'' +
                ", mAudio=" + (mAudio == null ? null : mAudio.toString()) + '\'' +
                ", mTemplateItems=" + templateItemStr.toString() + '\'' +
                ", mItemIdSeq=" + mItemIdSeq + '\'' +
                ", mStickers=" + stickerStr.toString() + '\'' +
                ", videoExtractorPool=" + videoExtractorPool + '\'' +
                ", audioExtractorPool=" + audioExtractorPool + '\'' +
                ", mVid=" + mVid + '\'' +
                '}';
    }
}
