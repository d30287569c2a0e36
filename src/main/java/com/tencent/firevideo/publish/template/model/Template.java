/*
 * Holds one video template (its metadata, a filter, optional audio, stickers and an ordered list
 * of items) and turns single items into clip arrays for the video core. The item list is the
 * shared state, and most methods that read or change it synchronize on the list itself. Items
 * carry an id from a per-template counter and an index that addItem(type, index), deleteItem,
 * swapItem and dragItem renumber to match list positions. Readers get copies: obtainItem and the
 * addItem methods hand out clones, and changes come back through updateItem, which copies a
 * clone's state onto the stored item. The template is read and written as JSON through its Gson
 * field names, and passed as a Parcelable whose read and write orders mirror each other.
 */
package com.tencent.firevideo.publish.template.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.tencent.firevideo.library.media.extractor.ExtractorPool;
import com.tencent.firevideo.publish.data.Sticker;
import com.tencent.firevideo.publish.template.api.ITemplate;
import com.tencent.firevideo.publish.template.api.ITemplateItem;
import com.tencent.firevideo.utils.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tv.fenvavex.videocore.b;
import tv.fenvavex.videocore.h;

/**
 * 模板
 */
public class Template implements ITemplate {

    /**
     * This is transient, so Gson skips it, and it is not parceled either. Every rebuilt template
     * starts from 0 or from the largest item id.
     */
    private transient int mItemIdSeq;

    /**
     * 版本号
     */
    @SerializedName("version")
    private String mVersion = "1";

    /**
     * 模板的id
     */
    @SerializedName("template_id")
    private String mTemplateId = "";

    @SerializedName("productId")
    private String mProductId = "";

    /**
     * 类型
     */
    @SerializedName("type")
    private int mType = -1;

    /**
     * 模板名称
     */
    @SerializedName("template_name")
    private String mTemplateName = "";

    /**
     * 该模板所属的分类
     */
    @SerializedName("category_id")
    private String mCategoryId = "";

    /**
     * 该作品最小的视频时长
     */
    @SerializedName("minDuration")
    private long mMinDurationMs = 0;

    /**
     * 该作品最大的视频时长
     */
    @SerializedName("maxDuration")
    private long mMaxDurationMs = 0;

    /**
     * 视频的宽、高、画幅比、以及横竖屏
     */
    @SerializedName("width")
    private int mVideoWidth = 0;
    @SerializedName("height")
    private int mVideoHeight = 0;
    @SerializedName("ratio")
    private float mVideoRatio = 0;
    @SerializedName("orientation")
    private int mOrientation = 1;

    /**
     * 滤镜
     */
    @SerializedName("filter")
    private TemplateVideoFilter mVideoFilter = new TemplateVideoFilter();

    /**
     * 音乐信息
     */
    @SerializedName("audio")
    private TemplateAudio mAudio = null;

    // ================================================ Item ================================================

    /**
     * 模板视频列
     */
    @SerializedName("items")
    private final List<ITemplateItem> mTemplateItems;

    // ================================================ Sticker ================================================

    @SerializedName("stickers")
    private List<Sticker> mStickers = new ArrayList<>();

    // ================================================工厂================================================

    private ExtractorPool videoExtractorPool;
    /**
     * Set together with the video pool, and only through setAssetExtractorPool. convertVideoClip
     * hands the pair to an item only when both are non-null; otherwise it uses the item's
     * conversion without pools. Neither clone, cloneInTo nor the parcel carries the pools, so a
     * copy starts without them.
     */
    private ExtractorPool audioExtractorPool;

    /**
     * Used by clone, which then fills each field itself. Any field not assigned afterwards keeps
     * its initializer, such as the default filter and the empty sticker list that clone writes
     * into, and the id counter starts at 0.
     */
    protected Template() {
        mTemplateItems = new ArrayList<>(5);
        mItemIdSeq = 0;
    }

    /**
     * Instantiates a new Template.
     */
    public Template(Builder builder) {
        // Every scalar and string is copied straight from the Builder. A value never set there
        // arrives as the Java default (null strings, type 0, orientation 0, zero durations and
        // sizes), replacing the initializers above such as version "1" and type -1.
        mVersion = builder.version;
        mTemplateId = builder.templateId;
        mProductId = builder.productId;
        mType = builder.type;
        mTemplateName = builder.templateName;
        mCategoryId = builder.categoryId;

        mMinDurationMs = builder.minDurationMs;
        mMaxDurationMs = builder.maxDurationMs;

        mVideoWidth = builder.videoWidth;
        mVideoHeight = builder.videoHeight;
        mVideoRatio = builder.videoRatio;
        mOrientation = builder.orientation;

        // Only the filter gets a fallback; a null audio stays null, and templateAudio() then
        // returns null.
        mVideoFilter = builder.videoFilter == null ? new TemplateVideoFilter() : builder.videoFilter;
        mAudio = builder.audio;
        mTemplateItems = new ArrayList<>();
        // Builder items are never stored. Each one makes a fresh item of the same type through
        // addItemInner, which gives it the next counter id and its list position as index, and
        // update then copies the given item's state onto it. With the list empty, the counter
        // seeds from maxItemId, which is 0, so it hands out 1, 2, 3 in order.
        if (builder.items != null) {
            for (ITemplateItem item : builder.items) {
                ITemplateItem newTemplateItem = addItemInner(item.itemType());
                newTemplateItem.update(item);
            }
        }

        // The sticker list is kept by reference and is null when the Builder got none. getStickers
        // then returns null, while clone and cloneInTo skip a null source list.
        mStickers = builder.stickers;
    }

    public Template(Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them. Adding, removing or
        // reordering a field on one side without the other shifts every later read.
        mVersion = in.readString();
        mTemplateId = in.readString();
        mProductId = in.readString();
        mType = in.readInt();
        mTemplateName = in.readString();
        mCategoryId = in.readString();
        mMinDurationMs = in.readLong();
        mMaxDurationMs = in.readLong();
        mVideoWidth = in.readInt();
        mVideoHeight = in.readInt();
        mVideoRatio = in.readFloat();
        mOrientation = in.readInt();
        mVideoFilter = in.readParcelable(TemplateVideoFilter.class.getClassLoader());
        mAudio = in.readParcelable(TemplateAudio.class.getClassLoader());
        mTemplateItems = in.readArrayList(ITemplateItem.class.getClassLoader());
        // The sequence is rebuilt from the largest item id, so the next generated id is one past
        // it. An empty list leaves it at 0, so the next call seeds from maxItemId.
        mItemIdSeq = maxItemId();

        mStickers = in.readArrayList(Sticker.class.getClassLoader());
    }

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
    public Template clone() {
        // The copy shares no mutable parts with this template. The filter is copied into the
        // copy's own default instance, and audio, items and stickers are cloned or copied one by
        // one. The copy's id counter stays 0, so its first new id is seeded from the largest
        // copied item id.
        Template clonedTemplate = new Template();
        clonedTemplate.mVersion = mVersion;
        clonedTemplate.mTemplateId = mTemplateId;
        clonedTemplate.mProductId = mProductId;
        clonedTemplate.mType = mType;
        clonedTemplate.mTemplateName = mTemplateName;
        clonedTemplate.mCategoryId = mCategoryId;
        clonedTemplate.mMinDurationMs = mMinDurationMs;
        clonedTemplate.mMaxDurationMs = mMaxDurationMs;
        clonedTemplate.mVideoWidth = mVideoWidth;
        clonedTemplate.mVideoHeight = mVideoHeight;
        clonedTemplate.mVideoRatio = mVideoRatio;
        clonedTemplate.mOrientation = mOrientation;
        clonedTemplate.mVideoFilter.update(mVideoFilter);
        clonedTemplate.mAudio = mAudio == null ? null : mAudio.clone();

        for (ITemplateItem item : mTemplateItems) {
            clonedTemplate.mTemplateItems.add(item.clone());
        }

        // Null entries are dropped, so the copy's list can be shorter than the source. A null
        // source list leaves the copy with the empty list from its initializer.
        if (mStickers != null) {
            for (Sticker sticker : mStickers) {
                if (sticker != null) {
                    clonedTemplate.mStickers.add(sticker.copy());
                }
            }
        }

        return clonedTemplate;
    }

    /**
     * Makes the same copy as clone, but into a target the caller creates, so the copy can be any
     * Template subclass. Items and stickers are appended, so the target should arrive with empty
     * lists to avoid duplicates, and its filter and sticker list must be non-null. The target's id
     * counter and pools are left untouched.
     */
    protected ITemplate cloneInTo(Template clonedTemplate) {

        clonedTemplate.mVersion = mVersion;
        clonedTemplate.mTemplateId = mTemplateId;
        clonedTemplate.mProductId = mProductId;
        clonedTemplate.mType = mType;
        clonedTemplate.mTemplateName = mTemplateName;
        clonedTemplate.mCategoryId = mCategoryId;
        clonedTemplate.mMinDurationMs = mMinDurationMs;
        clonedTemplate.mMaxDurationMs = mMaxDurationMs;
        clonedTemplate.mVideoWidth = mVideoWidth;
        clonedTemplate.mVideoHeight = mVideoHeight;
        clonedTemplate.mVideoRatio = mVideoRatio;
        clonedTemplate.mOrientation = mOrientation;
        clonedTemplate.mVideoFilter.update(mVideoFilter);

        clonedTemplate.mAudio = mAudio == null ? null : mAudio.clone();

        for (ITemplateItem item : mTemplateItems) {
            clonedTemplate.mTemplateItems.add(item.clone());
        }

        if (mStickers != null) {
            for (Sticker sticker : mStickers) {
                if (sticker != null) {
                    clonedTemplate.mStickers.add(sticker.copy());
                }
            }
        }
        return clonedTemplate;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mVersion);
        dest.writeString(mTemplateId);
        dest.writeString(mProductId);
        dest.writeInt(mType);
        dest.writeString(mTemplateName);
        dest.writeString(mCategoryId);
        dest.writeLong(mMinDurationMs);
        dest.writeLong(mMaxDurationMs);
        dest.writeInt(mVideoWidth);
        dest.writeInt(mVideoHeight);
        dest.writeFloat(mVideoRatio);
        dest.writeInt(mOrientation);
        dest.writeParcelable(mVideoFilter, flags);
        dest.writeParcelable(mAudio, flags);
        // Items and stickers go out as plain lists, which the parcel constructor reads back with
        // the item and sticker class loaders. The id counter and the extractor pools are not
        // written.
        dest.writeList(mTemplateItems);
        dest.writeList(mStickers);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof Template)) {
            return false;
        }
        Template template = (Template) other;
        // Compares every serialized field null-safely and ignores the id counter and extractor
        // pools. Items and stickers are compared with List.equals, so the same items in another
        // order make two templates unequal; whether two items match is decided by their own
        // equals.
        return ((mVersion == null) ? template.mVersion == null : mVersion.equals(template.mVersion))
                && ((mTemplateId == null) ? template.mTemplateId == null : mTemplateId.equals(template.mTemplateId))
                && ((mProductId == null) ? template.mProductId == null : mProductId.equals(template.mProductId))
                && ((mType == template.mType))
                && ((mTemplateName == null) ? template.mTemplateName == null : mTemplateName.equals(template.mTemplateName))
                && ((mCategoryId == null) ? template.mCategoryId == null : mCategoryId.equals(template.mCategoryId))
                && ((mMinDurationMs == template.mMinDurationMs))
                && ((mMaxDurationMs == template.mMaxDurationMs))
                && ((mVideoWidth == template.mVideoWidth))
                && ((mVideoHeight == template.mVideoHeight))
                && ((mVideoRatio == template.mVideoRatio))
                && ((mOrientation == template.mOrientation))
                && ((mVideoFilter == null) ? template.mVideoFilter == null : mVideoFilter.equals(template.mVideoFilter))
                && ((mAudio == null) ? template.mAudio == null : mAudio.equals(template.mAudio))
                && ((mTemplateItems == null) ? template.mTemplateItems == null : mTemplateItems.equals(template.mTemplateItems))
                && ((mStickers == null) ? template.mStickers == null : mStickers.equals(template.mStickers))
                ;

    }

    /**
     * 该模板的版本
     */
    @Override
    public String version() {
        return this.mVersion;
    }

    @Override
    public int type() {
        return mType;
    }

    /**
     * 模板的id
     */
    @Override
    public String templateId() {
        return this.mTemplateId;
    }

    @Override
    public String productId() {
        return this.mProductId;
    }

    /**
     * 该模板的名字
     */
    @Override
    public String templateName() {
        return this.mTemplateName;
    }

    /**
     * 该模板所属的分类
     */
    @Override
    public String categoryId() {
        return this.mCategoryId;
    }

    /**
     * 该作品最小的视频时长
     */
    @Override
    public long minDurationMs() {
        return this.mMinDurationMs;
    }

    /**
     * 该作品最大的视频时长
     */
    @Override
    public long maxDurationMs() {
        return this.mMaxDurationMs;
    }

    /**
     * 获取该作品的当前时长, 理论上实际编辑的Items的总duration
     */
    @Override
    public long durationMs() {
        // Sums the items' current durations under the list lock, and an empty list gives 0. For
        // items of 2000 and 3500 ms, the result is 5500.
        long sum = 0;
        synchronized (mTemplateItems) {
            for (ITemplateItem item : mTemplateItems) {
                sum += item.durationMs();
            }
            return sum;
        }
    }

    /**
     * 获取当前作品的原时长
     */
    @Override
    public long originalDuration() {
        // Same walk as durationMs, but over each item's original duration; an empty list gives 0.
        long sum = 0;
        synchronized (mTemplateItems) {
            for (ITemplateItem item : mTemplateItems) {
                sum += item.originalDurationMs();
            }

            return sum;
        }
    }

    @Override
    public void correctId() {
        // Gives each item still holding id -1 a fresh counter id, in list order. maxItemId starts
        // at 0, so -1 ids never lower the seed: with ids 4, -1, -1 and the counter still 0, the
        // unset items become 5 and 6.
        synchronized (mTemplateItems) {
            for (ITemplateItem item : mTemplateItems) {
                // The setter is reached through a cast, so any item with id -1 must be a
                // TemplateItem or a ClassCastException is thrown.
                if (item.itemId() == -1) {
                    ((TemplateItem) item).itemId(generateItemIdSequence());
                }
            }
        }
    }

    /**
     * 该模板视频所有片段的宽
     */
    @Override
    public int videoWidth() {
        return mVideoWidth;
    }

    /**
     * 该模板视频所有片段的高
     */
    @Override
    public int videoHeight() {
        return mVideoHeight;
    }

    /**
     * 该模板视频所有片段的画幅比，比如9:16,这里应该传 {@code 9F / 16}
     */
    @Override
    public float videoRatio() {
        return mVideoRatio;
    }

    /**
     * 该模板视频所有片段的横竖屏
     */
    @Override
    public int orientation() {
        return mOrientation;
    }

    /**
     * 该模板的视频滤镜，有可能可以为null
     */
    @Override
    public TemplateVideoFilter videoFilter() {
        return this.mVideoFilter;
    }

    /**
     * 该模板的音频
     */
    @Override
    public TemplateAudio templateAudio() {
        return mAudio;
    }


    @Override
    public void videoWidth(int width) {
        this.mVideoWidth = width;
    }

    @Override
    public void videoHeight(int height) {
        this.mVideoHeight = height;
    }

    @Override
    public void videoRatio(float ratio) {
        this.mVideoRatio = ratio;
    }

    protected void type(int type) {
        this.mType = type;
    }

    public void templateName(String templateName) {
        this.mTemplateName = templateName;
    }


    protected void categroyId(String categoryId) {
        this.mCategoryId = categoryId;
    }

    protected void minDurationMs(long minDuration) {
        this.mMinDurationMs = minDuration;
    }

    protected void maxDurationMs(long maxDuration) {
        this.mMaxDurationMs = maxDuration;
    }

    protected void orientation(int orientation) {
        this.mOrientation = orientation;
    }

    @Override
    public void videoFilter(TemplateVideoFilter videoFilter) {
        // A null argument does not clear the filter. It asks the current filter for its noneFilter
        // value instead.
        this.mVideoFilter = videoFilter == null ? mVideoFilter.noneFilter() : videoFilter;
    }

    protected void templateAudio(TemplateAudio audio) {
        this.mAudio = audio;
    }

    @Override
    public void updatedStickers(List<Sticker> list) {
        // Stores the caller's list itself, and getStickers returns that same list. Later changes
        // to it show up in the template, and passing null leaves the template with no sticker
        // list.
        mStickers = list;
    }

    @Override
    public List<Sticker> getStickers() {
        return mStickers;
    }


    // ================================================ item ================================================

    @Override
    public void updateItemSort(List<ITemplateItem> list) {
        // Replaces the whole order with the given list's items, which become the stored items
        // themselves. Indexes are not renumbered here, so each item keeps whatever index it
        // carries, and an item missing from the list is dropped from the template.
        synchronized (mTemplateItems) {
            mTemplateItems.clear();
            mTemplateItems.addAll(list);
        }
    }

    /**
     * Max item id int.
     *
     * @return the int
     */
    private int maxItemId() {
        // Starts at 0, so an empty list, or one holding only -1 ids, yields 0. For ids 2, 9 and 5
        // it returns 9, and a counter seeded from it hands out 10 next.
        int maxItemId = 0;
        synchronized (mTemplateItems) {
            for (ITemplateItem item : mTemplateItems) {
                maxItemId = Math.max(item.itemId(), maxItemId);
            }
        }

        return maxItemId;
    }

    /**
     * List all items list.
     *
     * @return the list
     */
    @Override
    public List<ITemplateItem> listAllItems() {
        // Returns a snapshot copied under the lock, so adding to or removing from it does not
        // change the template. Its elements are the stored items, not clones as obtainItem
        // returns.
        List<ITemplateItem> list;
        synchronized (mTemplateItems) {
            list = new ArrayList<>(mTemplateItems.size());
            list.addAll(mTemplateItems);
        }
        return list;
    }

    /**
     * Item size int.
     *
     * @return the int
     */
    @Override
    public int obtainItemsSize() {
        synchronized (mTemplateItems) {
            return mTemplateItems.size();
        }
    }

    /**
     * Un-edited items size, always 0.
     *
     * @return the int
     */
    @Override
    public int obtainUnEditedSize() {
        return 0;
    }

    /**
     * Position of the item with the given id.
     *
     * @param videoId the item id
     * @return the position, or -1 if not found
     */
    @Override
    public int obtainItemVideoIndex(int videoId) {
        // Scans list positions in order and returns the first match. The result is the item's
        // current list position, not the index stored in the item.
        synchronized (mTemplateItems) {
            for (int index = 0; index < mTemplateItems.size(); index++) {
                if (mTemplateItems.get(index).itemId() == videoId) {
                    return index;
                }
            }
        }

        return -1;
    }

    @Override
    public ITemplateItem obtainItem(int videoId) {
        // Returns a clone, so edits to the result do not reach the template until it is passed to
        // updateItem. An empty list and an unknown id both give null.
        synchronized (mTemplateItems) {
            if (mTemplateItems.size() != 0) {
                for (ITemplateItem item : mTemplateItems) {
                    if (item.itemId() == videoId) {
                        return item.clone();
                    }
                }
            }

            return null;
        }
    }

    @Override
    public boolean updateItem(ITemplateItem item) {
        synchronized (mTemplateItems) {
            // Finds the stored item by the given item's id, so the id must be one this template
            // holds; the stored item then copies the given item's state. An unknown id changes
            // nothing and returns false.
            ITemplateItem oriItem = obtainItemInner(item.itemId());
            if (oriItem == null) {
                return false;
            }

            oriItem.update(item);
        }

        return true;
    }

    @Override
    public void productId(String productId) {
        this.mProductId = productId;
    }

    @Override
    public void setAssetExtractorPool(ExtractorPool videoExtractorPool, ExtractorPool audioExtractorPool) {
        this.videoExtractorPool = videoExtractorPool;
        this.audioExtractorPool = audioExtractorPool;
    }

    /**
     * Calculate video clip h.
     *
     * @param videoId the item id
     * @return the h
     */
    @Override
    public h[] convertVideoClip(int videoId) {
        synchronized (mTemplateItems) {
            // The overload called here takes the same lock again, which Java allows because
            // monitors are reentrant. An unknown id passes null along and yields null.
            return convertVideoClip(obtainItemInner(videoId));
        }
    }

    /**
     * Calculate video clip h.
     *
     * @param item the item
     * @return the h
     */
    @Override
    public h[] convertVideoClip(ITemplateItem item) {
        synchronized (mTemplateItems) {
            // Null items and items of type 3, which addItem builds as transitions, give null. So
            // does an item whose own conversion returns null.
            if (item != null && item.itemType() != 3) {
                h[] clips = null;
                // The pooled conversion needs both pools; with only one of them set, the item
                // converts without pools.
                if (videoExtractorPool != null && audioExtractorPool != null) {
                    clips = item.convertVideoClip(videoExtractorPool, audioExtractorPool);
                } else {
                    clips = item.convertVideoClip();
                }

                if (clips != null) {
                    // Template-wide settings are applied only when an item with this id is stored
                    // here. A clone of a stored item qualifies, but clips from an item of another
                    // template are returned unchanged. Each non-null clip then gets the template
                    // ratio and the converted filter.
                    ITemplateItem item2 = obtainItemInner(item.itemId());
                    if (item2 != null) {
                        for (h clip : clips) {
                            if (clip != null) {
                                clip.c = mVideoRatio;
                                clip.q = mVideoFilter.convertFilter();

                                // For template type 0, one more clip value is forced to 0.0,
                                // whatever the item produced.
                                if (mType == 0) {
                                    clip.i = 0.0F;
                                }
                            }
                        }
                    }

                    return clips;
                }
            }

            return null;
        }
    }

    /**
     * Calcualte audio clip h.
     *
     * @param videoId the item id
     * @return the h
     */
    @Override
    public b[] convertAudioClip(int videoId) {
        synchronized (mTemplateItems) {
            return convertAudioClip(obtainItemInner(videoId));
        }
    }

    /**
     * Calculate audio clip h.
     *
     * @param item the item
     * @return the h
     */
    @Override
    public b[] convertAudioClip(ITemplateItem item) {
        synchronized (mTemplateItems) {
            // Audio clips come straight from the item: the template adds nothing and never uses
            // the extractor pools. Type 3 items and null give null.
            if (item != null && item.itemType() != 3) {
                return item.convertAudioClip();
            }

            return null;
        }
    }

    /**
     * Appends a new empty item whose index is the current size and whose id comes from the
     * counter, then returns a clone of it. Type 0 builds a preset clip, 2 a cooperation clip, 3 a
     * transition, and 1 or any unknown value a custom clip. Changes to the returned clone take
     * effect only through updateItem.
     */
    protected ITemplateItem addItem(int type) {
        synchronized (mTemplateItems) {
            int timelineId = generateItemIdSequence();
            int templateItemIndex = mTemplateItems.size();

            TemplateItem templateItem;

            switch (type) {
                case 0:
                    templateItem = new TemplateItemPresetClip(timelineId, templateItemIndex, false);
                    break;
                case 3:
                    templateItem = new TemplateItemTransition(timelineId, templateItemIndex, false);
                    break;
                case 2:
                    templateItem = new TemplateItemCooperationClip(timelineId, templateItemIndex, true);
                    break;
                case 1:
                default:
                    templateItem = new TemplateItemCustomClip(timelineId, templateItemIndex);
                    break;
            }

            TemplateItem scaledTemplateItem = templateItem;
            mTemplateItems.add(scaledTemplateItem);
            return scaledTemplateItem.clone();
        }
    }

    protected ITemplateItem addItem(int type, int index) {
        synchronized (mTemplateItems) {
            int timelineId = generateItemIdSequence();
            // Clamps the insert position: a negative index, or one past the current size, appends.
            // With 3 items, index -1 and index 7 both give position 3, while index 1 inserts
            // second.
            int templateItemIndex = (index < 0) ? mTemplateItems.size() : index;
            if (index > mTemplateItems.size()) {
                templateItemIndex = mTemplateItems.size();
            }

            TemplateItem templateItem;

            switch (type) {
                case 0:
                    templateItem = new TemplateItemPresetClip(timelineId, templateItemIndex, false);
                    break;
                case 3:
                    templateItem = new TemplateItemTransition(timelineId, templateItemIndex, false);
                    break;
                case 2:
                    templateItem = new TemplateItemCooperationClip(timelineId, templateItemIndex, true);
                    break;
                case 1:
                default:
                    templateItem = new TemplateItemCustomClip(timelineId, templateItemIndex);
                    break;
            }

            TemplateItem scaledTemplateItem = templateItem;
            mTemplateItems.add(templateItemIndex, scaledTemplateItem);
            // When the new item is not last, each later item gets its shifted position as index.
            // With items at 0, 1 and 2 and an insert at 1, the old items at 1 and 2 become 2 and
            // 3.
            if (scaledTemplateItem.itemIndex() < mTemplateItems.size() - 1) {
                for (int tmpIndex = templateItemIndex + 1; tmpIndex < mTemplateItems.size(); tmpIndex++) {
                    mTemplateItems.get(tmpIndex).itemIndex(tmpIndex);
                }
            }

            return scaledTemplateItem.clone();
        }
    }

    protected ITemplateItem addItem(ITemplateItem originalItem) {
        synchronized (mTemplateItems) {
            if (originalItem == null) {
                return null;
            }

            // If an item with the same id is stored, it copies the given state, the caller's
            // object receives the stored index and is returned itself. Otherwise, a new item of
            // the same type is appended with a fresh id and takes the given state, and a clone of
            // it is returned; the given object is never stored.
            ITemplateItem localItem = obtainItemInner(originalItem.itemId());
            if (localItem == null) {
                //这里使用内联
                ITemplateItem oriTemplateItem = addItemInner(originalItem.itemType());
                oriTemplateItem.update(originalItem);

                return oriTemplateItem.clone();
            }

            localItem.update(originalItem);
            originalItem.itemIndex(localItem.itemIndex());

            return originalItem;
        }
    }

    /**
     * Removes the stored item with the same id, returning false for null or an unknown id.
     * Renumbering starts at the index the given item carries, so that index must match its current
     * position. For items at 0 to 3, deleting the one at 1 sets the former 2 and 3 to 1 and 2.
     */
    protected boolean deleteItem(ITemplateItem item) {
        synchronized (mTemplateItems) {
            if (item == null) {
                return false;
            }

            // Serves only as an existence check; the returned clone is not used further, and the
            // nested lock on the same list is reentrant.
            ITemplateItem localItem = obtainItem(item.itemId());
            if (localItem == null) {
                return false;
            }

            // Breaking right after the remove keeps the for-each loop from touching the changed
            // list, which would throw ConcurrentModificationException.
            for (ITemplateItem tmpItem : mTemplateItems) {
                if (tmpItem.itemId() == item.itemId()) {
                    mTemplateItems.remove(tmpItem);
                    break;
                }
            }

            //更新index
            if (item.itemIndex() < mTemplateItems.size()) {
                for (int index = item.itemIndex(); index < mTemplateItems.size(); index++) {
                    mTemplateItems.get(index).itemIndex(index);
                }
            }

            return true;
        }
    }

    protected boolean deleteItem(int id) {
        synchronized (mTemplateItems) {
            // Finds the stored item by id and hands it to deleteItem, so renumbering starts from
            // the stored item's own index. Returns false when no item has this id.
            ITemplateItem needDeleteItem = null;
            for (ITemplateItem item : mTemplateItems) {
                if (item.itemId() == id) {
                    needDeleteItem = item;
                    break;
                }
            }

            if (needDeleteItem != null) {
                return deleteItem(needDeleteItem);
            }

            return false;
        }
    }

    /**
     * Swap template item.
     *
     * @param fromIndex the origin index
     * @param toIndex   the index
     * @return whether the items were swapped
     */
    protected boolean swapItem(int fromIndex, int toIndex) {
        // Exchanges the items at two positions and writes each one's new position into its index.
        // It needs at least two items and both positions in range, else returns false. Equal
        // positions pass the checks, change nothing and still return true.
        synchronized (mTemplateItems) {
            if (mTemplateItems.size() <= 1) {
                return false;
            }

            if (fromIndex < 0 || fromIndex >= mTemplateItems.size()) {
                return false;
            }

            if (toIndex < 0 || toIndex >= mTemplateItems.size()) {
                return false;
            }

            ITemplateItem targetItem = mTemplateItems.get(fromIndex);
            ITemplateItem swapedItem = mTemplateItems.get(toIndex);
            targetItem.itemIndex(toIndex);
            swapedItem.itemIndex(fromIndex);

            mTemplateItems.set(fromIndex, swapedItem);
            mTemplateItems.set(toIndex, targetItem);
        }

        return true;
    }

    @Override
    public void dragItem(int fromId, int toId) {
        synchronized (mTemplateItems) {
            // Finds both ids in one pass; if an id occurs twice, its last position wins. Nothing
            // happens when either id is missing.
            int indexFrom = -1;
            int indexTo = -1;
            for (int i = 0; i < mTemplateItems.size(); i++) {
                if (mTemplateItems.get(i).itemId() == fromId) {
                    indexFrom = i;
                }
                if (mTemplateItems.get(i).itemId() == toId) {
                    indexTo = i;
                }
            }
            if (indexFrom == -1 || indexTo == -1) {
                return;
            }
            // Removes the dragged item, inserts it at the target's old position, then renumbers
            // every item. Moving forward, it lands after the target: ids A, B, C, D with A dragged
            // to C give B, C, A, D. Moving back, it lands before the target: D dragged to B gives
            // A, D, B, C.
            mTemplateItems.add(indexTo, mTemplateItems.remove(indexFrom));
            for (int i = 0; i < mTemplateItems.size(); i++) {
                mTemplateItems.get(i).itemIndex(i);
            }

            // Logs the resulting id order under the DragMove tag.
            StringBuilder builder = new StringBuilder();
            builder.append("Template - ");
            for (ITemplateItem item : mTemplateItems) {
                builder.append(" item.id = ").append(item.itemId()).append(",");
            }
            Logger.log("DragMove", builder.toString());
        }
    }

    /**
     * Returns the stored item itself, not a clone, so changes to it change the template. It takes
     * no lock; each caller shown here already holds the lock on the list.
     */
    private ITemplateItem obtainItemInner(int videoId) {
        if (mTemplateItems.size() == 0) {
            return null;
        }

        for (ITemplateItem item : mTemplateItems) {
            if (item.itemId() == videoId) {
                return item;
            }
        }

        return null;
    }

    /**
     * Uses the same type mapping as addItem, but appends without taking a lock and returns the
     * stored item rather than a clone, so the caller can update it in place. It is called from the
     * Builder constructor and, under the lock, from addItem(ITemplateItem).
     */
    private ITemplateItem addItemInner(int type) {
        int timelineId = generateItemIdSequence();
        int templateItemIndex = mTemplateItems.size();

        TemplateItem templateItem;

        switch (type) {
            case 0:
                templateItem = new TemplateItemPresetClip(timelineId, templateItemIndex, false);
                break;
            case 3:
                templateItem = new TemplateItemTransition(timelineId, templateItemIndex, false);
                break;
            case 2:
                templateItem = new TemplateItemCooperationClip(timelineId, templateItemIndex, true);
                break;
            case 1:
            default:
                templateItem = new TemplateItemCustomClip(timelineId, templateItemIndex);
                break;
        }

        mTemplateItems.add(templateItem);
        return templateItem;
    }


    /**
     * Generate item id sequence int.
     *
     * @return the int
     */
    private int generateItemIdSequence() {
        // A counter of 0 counts as not yet seeded and is raised to the largest stored id before
        // the increment. With ids 3 and 7 and a fresh counter, calls return 8, then 9; with no
        // items, the first call returns 1.
        if (mItemIdSeq == 0) {
            mItemIdSeq = maxItemId();
        }

        return ++mItemIdSeq;
    }

    @Override
    public String toString() {
        // Includes the id counter, which equals and the parcel leave out, so two equal templates
        // can print differently.
        return "Template{" +
                "mVersion='" + mVersion + '\'' +
                ", mProductId='" + mProductId + '\'' +
                ", mType=" + mType +
                ", mTemplateId='" + mTemplateId + '\'' +
                ", mTemplateName='" + mTemplateName + '\'' +
                ", mCategoryId='" + mCategoryId + '\'' +
                ", mMinDurationMs=" + mMinDurationMs +
                ", mMaxDurationMs=" + mMaxDurationMs +
                ", mVideoWidth=" + mVideoWidth +
                ", mVideoHeight=" + mVideoHeight +
                ", mVideoRatio=" + mVideoRatio +
                ", mOrientation=" + mOrientation +
                ", mVideoFilter=" + mVideoFilter +
                ", mAudio=" + mAudio +
                ", mTemplateItems=" + mTemplateItems +
                ", mItemIdSeq=" + mItemIdSeq +
                ", mStickers=" + mStickers +
                '}';
    }

    /**
     * Plain value holder for Template(Builder). Nothing is checked or defaulted here, and each
     * setter returns the Builder for chaining.
     */
    public static class Builder {
        private String version;
        private String templateId;
        private String productId;
        private int type;
        private String templateName;
        private String categoryId;
        private long minDurationMs;
        private long maxDurationMs;
        private int videoWidth;
        private int videoHeight;
        private float videoRatio;
        private int orientation;

        private TemplateVideoFilter videoFilter;

        //音乐信息
        private TemplateAudio audio;
        private List<ITemplateItem> items;
        private List<Sticker> stickers;

        public Builder version(String version) {
            this.version = version;
            return this;
        }

        public Builder templateId(String templateId) {
            this.templateId = templateId;
            return this;
        }

        public Builder productId(String productId) {
            this.productId = productId;
            return this;
        }

        public Builder type(int type) {
            this.type = type;
            return this;
        }

        public Builder templateName(String templateName) {
            this.templateName = templateName;
            return this;
        }

        public Builder categoryId(String categoryId) {
            this.categoryId = categoryId;
            return this;
        }

        public Builder minDurationMs(long minDurationMs) {
            this.minDurationMs = minDurationMs;
            return this;
        }

        public Builder maxDurationMs(long maxDurationMs) {
            this.maxDurationMs = maxDurationMs;
            return this;
        }

        public Builder videoWidth(int videoWidth) {
            this.videoWidth = videoWidth;
            return this;
        }

        public Builder videoHeight(int videoHeight) {
            this.videoHeight = videoHeight;
            return this;
        }

        public Builder videoRatio(float videoRatio) {
            this.videoRatio = videoRatio;
            return this;
        }

        public Builder orientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder videoFitler(TemplateVideoFilter videoFilter) {
            this.videoFilter = videoFilter;
            return this;
        }

        public Builder templateAudio(TemplateAudio audio) {
            this.audio = audio;
            return this;
        }

        /**
         * Template(Builder) builds new items from these entries, so the list itself is not kept by
         * the template.
         */
        public Builder templateItems(List<ITemplateItem> items) {
            this.items = items;
            return this;
        }

        /**
         * Unlike items, the sticker list is handed to the template as it is, so later changes to
         * it show up in the built template.
         */
        public Builder templateStickers(List<Sticker> stickers) {
            this.stickers = stickers;
            return this;
        }
    }
}
