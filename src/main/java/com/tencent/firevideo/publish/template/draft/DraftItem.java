/*
 * Holds one video draft's metadata (ids, stage, file paths, template details, cover, duration,
 * location, tagged friends, privacy and save flags) and carries it through Gson JSON under the
 * SerializedName keys, Android Parcels and in-memory copies. A draft built from an ITemplate gets
 * an id made from the current time, and that id is written back into the template as its product
 * id; copy repeats this for a duplicate. clone, update and equals each walk every field,
 * deep-copying the cover range, location, friends and template, so a new field has to be added to
 * all of them and, in matching order, to both parcel methods.
 */
package com.tencent.firevideo.publish.template.draft;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.tencent.firevideo.protocol.qqfire_jce.LBSInfo;
import com.tencent.firevideo.publish.manager.DraftDirectory;
import com.tencent.firevideo.publish.template.api.ITemplate;
import com.tencent.firevideo.publish.template.draft.api.IDraftItem;
import com.tencent.firevideo.publish.template.model.TimeRange;

import java.util.ArrayList;
import java.util.List;

/**
 * 草稿信息
 */

public class DraftItem implements Parcelable, IDraftItem {
    @SerializedName("title")
    private String mTitle;
    @SerializedName("draft_id")
    private String mDraftId;
    @SerializedName("draft_stage")
    private int mDraftStage;
    @SerializedName("draft_path")
    private String mDraftPath;
    @SerializedName("draft_json")
    private String mDraftJsonPath;

    @SerializedName("template_id")
    private String mTemplateId;
    @SerializedName("template_json")
    private String mTemplateJsonPath;
    @SerializedName("template_type")
    private int mTemplateType;
    @SerializedName("template_type_name")
    private String mTemplateName;
    @SerializedName("template_category")
    private String mTemplateCategory;

    @SerializedName("product_path")
    private String mProductPath;
    /**
     * Holds the cover file path, which may be followed by '|' and a cover offset in milliseconds;
     * coverPath() and coverOffsetMs() split the two parts apart.
     */
    @SerializedName("cover_path")
    private String mCoverPath;
    @SerializedName("duration")
    private long mDurationMs;
    @SerializedName("lbs_info")
    private LBSInfo mLbsInfo;
    @SerializedName("cover_range")
    private TimeRange mCoverRange;
    /**
     * The constructors and clone give this list a value, and friends(List) and update refill the
     * same instance in place instead of replacing it.
     */
    @SerializedName("friends")
    private List<DraftFriend> mFriends;
    @SerializedName("privacy")
    private boolean mPrivacy;  // true 标识 私密 ; false 标识 公开
    @SerializedName("save_local")
    private boolean mSaveLocal;
    @SerializedName("last_modify_time")
    private long mLastModifyTime;   // 毫秒
    @SerializedName("user_saved")
    private boolean mUserSaved; //true 标识 用户显式保存

    /**
     * Transient, so Gson leaves it out of the JSON; writeToParcel does not write it either, so a
     * draft read back from JSON or a Parcel has no template until one is set.
     */
    private transient ITemplate mTemplate;

    /**
     * Minimal draft keyed by template id: the draft id equals the template id, the friend list
     * starts empty, and every other field keeps its Java default (null strings, zero numbers,
     * false flags, no template).
     */
    DraftItem(String templateId) {
        this.mTemplateId = templateId;
        this.mDraftId = templateId;
        this.mFriends = new ArrayList<>();
    }

    /**
     * Empty instance from which clone starts; clone then assigns every field, including the friend
     * list.
     */
    private DraftItem() {

    }


    /**
     * Template must be non-null, because its id, type, name, category and duration are read right
     * away; string fields start empty rather than null, and the modify time is the current time in
     * milliseconds.
     */
    public DraftItem(ITemplate template) {
        this.mTitle = "";
        // The draft id is derived from the current time in milliseconds.
        this.mDraftId = DraftDirectory.createDraftId(System
                .currentTimeMillis());
        this.mDraftStage = 0;
        this.mDraftPath = "";
        this.mDraftJsonPath = "";

        this.mTemplateId = template.templateId();
        this.mTemplateJsonPath = "";
        this.mTemplate = template;
        this.mTemplateType = template.type();
        this.mTemplateName = template.templateName();
        this.mTemplateCategory = template.categoryId();

        this.mProductPath = "";
        this.mCoverPath = "";
        this.mDurationMs = template.durationMs();
        this.mCoverRange = null;
        this.mLbsInfo = null;
        this.mFriends = new ArrayList<>();
        this.mPrivacy = false;
        this.mSaveLocal = false;
        this.mLastModifyTime = System.currentTimeMillis();
        // Ties the template's product id to this draft's id; it must come after both mTemplate and
        // mDraftId are assigned.
        this.mTemplate.productId(this.mDraftId);
        mUserSaved = false;
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them; any change to one method must
     * be mirrored in the other.
     */
    private DraftItem(Parcel in) {
        mTitle = in.readString();
        mDraftId = in.readString();
        mDraftStage = in.readInt();
        mDraftPath = in.readString();
        mDraftJsonPath = in.readString();

        mTemplateId = in.readString();
        mTemplateJsonPath = in.readString();
        mTemplateType = in.readInt();
        mTemplateName = in.readString();
        mTemplateCategory = in.readString();

        mProductPath = in.readString();
        mCoverPath = in.readString();
        mDurationMs = in.readLong();
        mLbsInfo = (LBSInfo) in.readSerializable();
        mCoverRange = in.readParcelable(TimeRange.class.getClassLoader());
        // readArrayList yields null when a null list was written, so the next line falls back to
        // an empty list and friends() does not return null for parceled drafts.
        mFriends = in.readArrayList(DraftFriend.class.getClassLoader());
        mFriends = (mFriends == null) ? new ArrayList<>() : mFriends;
        // Booleans travel as a single byte, and any nonzero byte reads as true.
        mPrivacy = in.readByte() != 0;
        mSaveLocal = in.readByte() != 0;
        mLastModifyTime = in.readLong();
        // Matches the second location slot that writeToParcel writes after the modify time; this
        // later read is the value left in mLbsInfo.
        mLbsInfo = (LBSInfo) in.readSerializable();
        mUserSaved = in.readByte() != 0;
    }

    /**
     * Overwrites every field with another draft's values, so after the call this draft mirrors the
     * source while sharing no mutable object with it.
     */
    @Override
    public void update(IDraftItem other) {
        // Ignores null, any IDraftItem that is not a DraftItem, and a source that already compares
        // equal; the equality check runs the other draft's equals.
        if ((other == null) || !(other instanceof DraftItem) || other.equals(this)) {
            return;
        }

        DraftItem cast = (DraftItem) other;
        mTitle = cast.mTitle;
        mDraftId = cast.mDraftId;
        mDraftStage = cast.mDraftStage;
        mDraftPath = cast.mDraftPath;
        mDraftJsonPath = cast.mDraftJsonPath;

        mTemplateId = cast.mTemplateId;
        mTemplateJsonPath = cast.mTemplateJsonPath;
        mTemplateType = cast.mTemplateType;
        mTemplateName = cast.mTemplateName;
        mTemplateCategory = cast.mTemplateCategory;

        mProductPath = cast.mProductPath;
        mCoverPath = cast.mCoverPath;
        mDurationMs = cast.mDurationMs;
        // Cover range and location are cloned, so later edits on the source draft do not show up
        // here.
        mCoverRange = (cast.mCoverRange == null) ? null : cast.mCoverRange.clone();
        mLbsInfo = (cast.mLbsInfo == null) ? null : cast.mLbsInfo.clone();

        // Keeps the existing list instance and only refills it, so a list reference obtained
        // earlier through friends() sees the new contents; the null guard covers a list that was
        // never set.
        mFriends = (mFriends == null) ? new ArrayList<>() : mFriends;
        mFriends.clear();
        for (DraftFriend friend : cast.friends()) {
            mFriends.add(friend.clone());
        }

        mPrivacy = cast.mPrivacy;
        mSaveLocal = cast.mSaveLocal;
        mLastModifyTime = cast.mLastModifyTime;
        // The template is cloned rather than shared, and its product id stays whatever the source
        // template carried.
        mTemplate = (cast.mTemplate == null) ? null : cast.mTemplate.clone();
        mUserSaved = cast.mUserSaved;
    }



    /**
     * Makes an independent duplicate: a deep clone that receives a new time-based id, which is
     * also pushed into the cloned template's product id. Because the template was cloned first,
     * the source draft's template keeps its old id.
     */
    @Override
    public DraftItem copy() {
        DraftItem result = clone();
        result.mDraftId = DraftDirectory.createDraftId(System.currentTimeMillis());
        if (result.mTemplate != null) {
            result.mTemplate.productId(result.mDraftId);
        }
        return result;
    }

    /**
     * Deep copy that keeps the same draft id; strings and primitives are copied directly, while
     * the cover range, location, each friend and the template are cloned. The loop over mFriends
     * needs that list to be non-null.
     */
    @Override
    public DraftItem clone() {
        DraftItem clone = new DraftItem();
        clone.mTitle = this.mTitle;
        clone.mDraftId = this.mDraftId;
        clone.mDraftStage = this.mDraftStage;
        clone.mDraftPath = this.mDraftPath;
        clone.mDraftJsonPath = this.mDraftJsonPath;

        clone.mTemplateId = this.mTemplateId;
        clone.mTemplateJsonPath = this.mTemplateJsonPath;
        clone.mTemplateType = this.mTemplateType;
        clone.mTemplateName = this.mTemplateName;
        clone.mTemplateCategory = this.mTemplateCategory;

        clone.mProductPath = this.mProductPath;
        clone.mCoverPath = this.mCoverPath;
        clone.mDurationMs = this.mDurationMs;
        clone.mCoverRange = (mCoverRange == null) ? null : mCoverRange.clone();
        clone.mLbsInfo = (mLbsInfo == null) ? null : mLbsInfo.clone();

        // A new list of cloned friends, so edits to either draft's friend list or to its entries
        // do not reach the other.
        clone.mFriends = new ArrayList<>();
        for (DraftFriend friend : mFriends) {
            clone.mFriends.add(friend.clone());
        }

        clone.mPrivacy = this.mPrivacy;
        clone.mSaveLocal = this.mSaveLocal;
        clone.mLastModifyTime = this.mLastModifyTime;
        clone.mTemplate = (mTemplate == null) ? null : mTemplate.clone();
        clone.mUserSaved = this.mUserSaved;
        return clone;
    }

    @Override
    public String draftId() {
        return mDraftId;
    }


    @Override
    public String draftPath() {
        return mDraftPath;
    }

    @Override
    public String templateId() {
        return mTemplateId;
    }

    @Override
    public String templatePath() {
        return mTemplateJsonPath;
    }

    /**
     * Returns the part before the first '|': "cover.jpg|1200" gives "cover.jpg", "cover.jpg"
     * without a pipe is returned whole, and null or empty gives "".
     */
    @Override
    public String coverPath() {
        return TextUtils.isEmpty(mCoverPath) ? "" : mCoverPath.split("\\|")[0];
    }

    /**
     * Parses the part after the first '|' as milliseconds: "cover.jpg|1200" gives 1200. With no
     * pipe, index 1 does not exist and a non-number fails to parse; both exceptions are caught and
     * give 0, as does an empty or null path.
     */
    @Override
    public long coverOffsetMs() {
        long coverOffsetMs = 0;
        if (!TextUtils.isEmpty(mCoverPath)) {
            String[] splitStr = mCoverPath.split("\\|");
            try {
                coverOffsetMs = Long.valueOf(splitStr[1]);
            } catch (Exception e) {
                coverOffsetMs = 0;
            }
        }
        return coverOffsetMs;
    }

    @Override
    public long durationMs() {
        return mDurationMs;
    }

    @Override
    public TimeRange coverRange() {
        return mCoverRange;
    }

    @Override
    public int draftStage() {
        return mDraftStage;
    }

    @Override
    public void productPath(String productPath) {
        mProductPath = productPath;
    }

    @Override
    public long lastModifyTimeMs() {
        return mLastModifyTime;
    }

    @Override
    public void draftStage(int stage) {
        mDraftStage = stage;
    }

    @Override
    public ITemplate template() {
        return mTemplate;
    }

    @Override
    public LBSInfo lbsInfo() {
        return mLbsInfo;
    }

    @Override
    public List<DraftFriend> friends() {
        return mFriends;
    }

    @Override
    public String title() {
        return mTitle;
    }

    @Override
    public int templateType() {
        return mTemplateType;
    }

    @Override
    public String templateName() {
        return mTemplateName;
    }

    @Override
    public String templateCategory() {
        return mTemplateCategory;
    }

    @Override
    public String productPath() {
        return mProductPath;
    }

    @Override
    public boolean isPrivacy() {
        return mPrivacy;
    }

    @Override
    public boolean isSaveLocal() {
        return mSaveLocal;
    }

    @Override
    public void title(String title) {
        mTitle = title;
    }

    protected String draftJsonPath() {
        return mDraftJsonPath;
    }

    @Override
    public void coverPath(String coverPath) {
        mCoverPath = coverPath;
    }

    @Override
    public void coverRange(TimeRange coverRange) {
        mCoverRange = coverRange;
    }

    @Override
    public void lbsInfo(LBSInfo lbsInfo) {
        mLbsInfo = lbsInfo;
    }

    /**
     * Copies the argument first, so passing this draft's own friends() list does not empty it
     * through clear before addAll runs. The entries are shared, not cloned, and a null argument
     * throws from the ArrayList constructor.
     */
    @Override
    public void friends(List<DraftFriend> friends) {
        List<DraftFriend> given = new ArrayList<>(friends);
        mFriends.clear();
        mFriends.addAll(given);
    }


    @Override
    public void isPrivacy(boolean privacy) {
        mPrivacy = privacy;
    }

    @Override
    public void isSaveLocal(boolean saveLocal) {
        mSaveLocal = saveLocal;
    }

    protected void template(ITemplate template) {
        mTemplate = template;
    }

    /**
     * Sets the modify time to now; equals compares this field, so touching a draft makes it
     * unequal to an earlier clone.
     */
    protected void updateModifyTime() {
        mLastModifyTime = System.currentTimeMillis();
    }

    protected void draftPath(String draftPath) {
        mDraftPath = draftPath;
    }

    protected void draftJsonPath(String draftJsonPath) {
        mDraftJsonPath = draftJsonPath;
    }

    protected void templatePath(String templateJsonPath) {
        mTemplateJsonPath = templateJsonPath;
    }

    /**
     * Stores the new duration and returns the stored value, so the call can be used inside an
     * expression.
     */
    @Override
    public long durationMs(long durationMs) {
        mDurationMs = durationMs;
        return mDurationMs;
    }

    @Override
    public boolean userSaved() {
        return mUserSaved;
    }

    @Override
    public void userSaved(boolean userSaved) {
        mUserSaved = userSaved;
    }

    public static final Creator<DraftItem> CREATOR = new Creator<DraftItem>() {
        @Override
        public DraftItem createFromParcel(Parcel in) {
            return new DraftItem(in);
        }

        @Override
        public DraftItem[] newArray(int size) {
            return new DraftItem[size];
        }
    };

    /**
     * Compares every field, modify time included; location is compared through isLbsInfoEquals
     * instead of LBSInfo's own equals.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof DraftItem)) {
            return false;
        }

        DraftItem item = (DraftItem) obj;
        return (mTitle != null ? mTitle.equals(item.title()) : item.mTitle == null) &&
                (mDraftId != null ? mDraftId.equals(item.draftId()) : item.mDraftId == null) &&
                (mDraftStage == item.mDraftStage) &&
                (mDraftPath != null ? mDraftPath.equals(item.mDraftPath) : item.mDraftPath == null) &&
                (mDraftJsonPath != null ? mDraftJsonPath.equals(item.mDraftJsonPath) : item.mDraftJsonPath == null) &&
                (mTemplateId != null ? mTemplateId.equals(item.mTemplateId) : item.mTemplateId == null) &&
                (mTemplateJsonPath != null ? mTemplateJsonPath.equals(item.mTemplateJsonPath) : item.mTemplateJsonPath == null) &&
                (mTemplateType == item.mTemplateType) &&
                (mTemplateName != null ? mTemplateName.equals(item.mTemplateName) : item.mTemplateName == null) &&
                (mTemplateCategory != null ? mTemplateCategory.equals(item.mTemplateCategory) : item.mTemplateCategory == null) &&
                (mProductPath != null ? mProductPath.equals(item.mProductPath) : item.mProductPath == null) &&
                (mCoverPath != null ? mCoverPath.equals(item.mCoverPath) : item.mCoverPath == null) &&
                (mDurationMs == item.mDurationMs) &&
                (mCoverRange != null ? mCoverRange.equals(item.mCoverRange) : item.mCoverRange == null) &&
                (isLbsInfoEquals(item.lbsInfo())) &&
                (mFriends != null ? mFriends.equals(item.mFriends) : item.mFriends == null) &&
                (mPrivacy == item.mPrivacy) &&
                (mSaveLocal == item.mSaveLocal) &&
                (mLastModifyTime == item.mLastModifyTime) &&
                (mTemplate != null ? mTemplate.equals(item.mTemplate) : item.mTemplate == null) &&
                mUserSaved == item.mUserSaved;

    }

    /**
     * Compares locations by address, longitude, latitude and description only. The same reference,
     * or both null, counts as equal; a null on exactly one side counts as unequal.
     */
    private boolean isLbsInfoEquals(LBSInfo other) {

        if (mLbsInfo == other) {
            return true;
        }

        if (mLbsInfo != null) {
            if (other == null) {
                return false;
            }

            return (mLbsInfo.address != null ? mLbsInfo.address.equals(other.address) : other.address == null) &&
                    (mLbsInfo.lon == other.lon) &&
                    (mLbsInfo.lat == other.lat) &&
                    (mLbsInfo.desc != null ? mLbsInfo.desc.equals(other.desc) : other.desc == null);
        }
        return false;
    }

    @Override
    public String toString() {
        return "DraftItem{" +
                "mTitle='" + mTitle + '\'' +
                ", mDraftId='" + mDraftId + '\'' +
                ", mDraftStage=" + mDraftStage +
                ", mDraftPath='" + mDraftPath + '\'' +
                ", mDraftJsonPath='" + mDraftJsonPath + '\'' +
                ", mTemplateId='" + mTemplateId + '\'' +
                ", mTemplateJsonPath='" + mTemplateJsonPath + '\'' +
                ", mTemplateType=" + mTemplateType +
                ", mTemplateName='" + mTemplateName + '\'' +
                ", mTemplateCategory='" + mTemplateCategory + '\'' +
                ", mProductPath='" + mProductPath + '\'' +
                ", mCoverPath='" + mCoverPath + '\'' +
                ", mDurationMs=" + mDurationMs +
                ", mCoverRange=" + mCoverRange +
                ", mLbsInfo=" + mLbsInfo +
                ", mFriends=" + mFriends +
                ", mPrivacy=" + mPrivacy +
                ", mSaveLocal=" + mSaveLocal +
                ", mLastModifyTime=" + mLastModifyTime +
                ", mTemplate=" + mTemplate +
                ", mUserSaved=" + mUserSaved +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here defines the parcel layout read by the Parcel constructor. The template is
     * not written, friends go through writeList as Parcelable DraftFriend entries, and location
     * goes through Serializable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTitle);
        dest.writeString(mDraftId);
        dest.writeInt(mDraftStage);
        dest.writeString(mDraftPath);
        dest.writeString(mDraftJsonPath);

        dest.writeString(mTemplateId);
        dest.writeString(mTemplateJsonPath);
        dest.writeInt(mTemplateType);
        dest.writeString(mTemplateName);
        dest.writeString(mTemplateCategory);

        dest.writeString(mProductPath);
        dest.writeString(mCoverPath);
        dest.writeLong(mDurationMs);
        // Location is written at this slot and again after the modify time; the constructor reads
        // both positions, so removing either one shifts every later field.
        dest.writeSerializable(mLbsInfo);
        dest.writeParcelable(mCoverRange, flags);
        dest.writeList(mFriends);
        dest.writeByte((byte) (mPrivacy ? 1 : 0));
        dest.writeByte((byte) (mSaveLocal ? 1 : 0));
        dest.writeLong(mLastModifyTime);
        dest.writeSerializable(mLbsInfo);
        dest.writeByte((byte) (mUserSaved ? 1 : 0));
    }
}
