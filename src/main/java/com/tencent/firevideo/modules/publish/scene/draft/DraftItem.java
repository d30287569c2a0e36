/*
 * Holds the state of one video draft and moves it between objects and through Android parcels: its
 * ids, file paths, template data, cover, location, tagged friends, flags and report entries. A new
 * draft is built from a template, which fills the template fields and duration and stamps the id
 * and modify time from the current clock. clone makes a deep copy with nested objects cloned, copy
 * does the same but gives the result a fresh draft id, and update pulls another draft's state into
 * this instance in place. writeToParcel and the private parcel constructor must handle the fields
 * in exactly the same order. The template object itself is never written, so an item rebuilt from
 * a parcel has no template until one is set again.
 */
package com.tencent.firevideo.modules.publish.scene.draft;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.firevideo.modules.publish.manager.DraftDirManager;
import com.tencent.firevideo.modules.publish.scene.draft.api.IDraftItem;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplate;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateTimeRange;
import com.tencent.firevideo.protocol.qqfire_jce.LBSInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 草稿数据
 * 用来存储草稿信息
 */
public class DraftItem implements Parcelable, IDraftItem {
    /*草稿title*/
    private String mTitle;
    /*草稿ID，用当前时间生成*/
    private String mDraftId;
    /*草稿阶段，默认-1*/
    private int mDraftStage;
    /*草稿地址*/
    private String mDraftPath;
    /*编辑阶段保存子类草稿的json文件*/
    private String mDraftJcePath;
    /*模板ID*/
    private String mTemplateId;
    /*布局草稿json文件路径*/
    private String mTemplateJsonPath;
    // 模版类型
    private int mTemplateType;
    /**
     * Taken from the template at construction. Together with mTemplateId and mTemplateType, it
     * keeps the template's identity across parceling, where the template object is not stored.
     */
    private String mTemplateName;
    /*成品视频地址*/
    private String mProductPath;
    /*封面图地址，以|分隔封面偏移时间*/
    private String mCoverPath;
    /*当前合成片目前时长单位毫秒*/
    private long mDurationMs;
    /*封面开始结束时间*/
    private TemplateTimeRange mCoverRange;
    /*联系地址和位置信息*/
    private LBSInfo mLbsInfo;
    /*发布的时候填入@好友*/
    private List<DraftFriend> mFriends = new ArrayList<>();
    /*是否要隐私，默认不私密*/
    private boolean mPrivacy = false;
    /*是否保存到本地，默认保存*/
    private boolean mSaveLocal = true;
    /*最后一次修改时间*/
    private long mLastModifyTime;
    /*模版对象，不参与序列化*/
    private transient ITemplate mTemplate;
    /*是否是用户保存*/
    private boolean mUserSaved;
    // 草稿是否被隐藏
    private boolean mHideFlag = false;
    /*草稿使用的音乐对应封面图*/
    private String mMusicCoverPath = "";
    /*编辑扩展场景文件*/
    private DraftSceneInfo mDraftSceneInfo;
    /*当前草稿所属编辑器类型*/
    @FREE_EDITOR_TYPE
    private int mFreeEditorType;
    /*拍摄相关数据*/
    private DraftShootInfo mShootInfo;
    /**
     * 标记草稿是否已经保存到草稿箱列表
     */
    private boolean isSavedToDraftBox = false;
    /**
     * 记录这个草稿是从哪里进入编辑的
     */
    private int mSaveFrom;
    /**
     * 草稿是否经过手动保存，初始化是false，保存过就是变为true
     */
    private boolean mSaved;
    /**
     * 记录草稿编辑过程中的一些信息上报
     */
    private Map<String, String> mReportData;

    /**
     * Leaves every field at its declared default: an empty friend list, an empty music cover path,
     * save-local on, a stage of 0 (not -1), and null strings and report map. clone starts from
     * here and then assigns every field.
     */
    public DraftItem() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A change on either side
     * must be mirrored on the other, or every later field is read from the wrong position. The
     * location appears at two positions in the stream, so both reads here pair with both writes
     * there.
     */
    private DraftItem(Parcel in) {
        mTitle = in.readString();
        mDraftId = in.readString();
        mDraftStage = in.readInt();
        mDraftPath = in.readString();
        mDraftJcePath = in.readString();
        mTemplateId = in.readString();
        mTemplateJsonPath = in.readString();
        mTemplateType = in.readInt();
        mTemplateName = in.readString();
        mProductPath = in.readString();
        mCoverPath = in.readString();
        mDurationMs = in.readLong();
        mLbsInfo = (LBSInfo) in.readSerializable();
        mCoverRange = in.readParcelable(TemplateTimeRange.class.getClassLoader());
        mFriends = in.readArrayList(DraftFriend.class.getClassLoader());
        // readArrayList returns null when a null list was written. Falling back to an empty list
        // keeps friends(), clone and update free of null checks on the list.
        mFriends = (mFriends == null ? new ArrayList<>() : mFriends);
        mPrivacy = in.readByte() != 0;
        mSaveLocal = in.readByte() != 0;
        mLastModifyTime = in.readLong();
        mLbsInfo = (LBSInfo) in.readSerializable();
        mUserSaved = in.readByte() != 0;
        mHideFlag = in.readByte() != 0;
        mMusicCoverPath = in.readString();

        mDraftSceneInfo = in.readParcelable(DraftSceneInfo.class.getClassLoader());
        mFreeEditorType = in.readInt();
        mShootInfo = in.readParcelable(DraftShootInfo.class.getClassLoader());
        // The draft-box flag travels as an int rather than a byte, so it must be read with
        // readInt. Any value other than 1 reads as false.
        isSavedToDraftBox = in.readInt() == 1;
        mSaveFrom = in.readInt();
        mSaved = in.readByte() != 0;
        mReportData = in.readHashMap(DraftItem.class.getClassLoader());
    }

    /**
     * 新的info
     *
     * @param template
     */
    public DraftItem(ITemplate template, @FREE_EDITOR_TYPE int freeEditorType) {
        mTitle = "";
        // The draft id is derived from the current time through DraftDirManager. copy uses the
        // same call to give a copied draft its own id.
        mDraftId = DraftDirManager.generateDraftId(System.currentTimeMillis());
        mDraftStage = -1;
        mDraftPath = "";
        mDraftJcePath = "";
        // The template is dereferenced without a check, so passing null fails here with a
        // NullPointerException. Its id, type, name and duration are all read at this point.
        mTemplateId = template.templateId();
        mTemplateJsonPath = "";
        // Kept only in memory. Only the id, type and name read above survive parceling.
        mTemplate = template;
        mTemplateType = template.type();
        mTemplateName = template.templateName();
        mProductPath = "";
        mCoverPath = "";
        mDurationMs = template.durationMs();
        mCoverRange = null;
        mLbsInfo = null;
        mFriends = new ArrayList<>();
        mPrivacy = false;
        mSaveLocal = true;
        mLastModifyTime = System.currentTimeMillis();
        mUserSaved = false;
        mHideFlag = false;
        mMusicCoverPath = "";
        mDraftSceneInfo = null;
        mFreeEditorType = freeEditorType;
        mShootInfo = null;
        isSavedToDraftBox = false;
        mSaveFrom = 0;
        mSaved = false;
        // The report map starts empty and non-null here. This differs from the no-arg and id-only
        // constructors, which leave it null.
        mReportData = new HashMap<>();
    }

    /**
     * Package-private. The one id serves as both the template id and the draft id. All other
     * fields keep their declared defaults, so the report map stays null until addReportInfo
     * creates it.
     */
    DraftItem(String id) {
        mTemplateId = id;
        mDraftId = mTemplateId;
        mFriends = new ArrayList<>();
    }

    public DraftItem(ITemplate template) {
        // Delegates with editor type 0.
        this(template, 0);
    }

    @Override
    public void update(IDraftItem draft) {
        // Returns early for null, for a draft that is not a DraftItem, or when the other draft
        // already equals this one. equals does not compare mLastModifyTime, so a draft that
        // differs only in modify time leaves this one untouched, time included.
        if (draft == null || !(draft instanceof DraftItem) || draft.equals(this))
            return;
        DraftItem obj = (DraftItem) draft;
        // Strings are shared because they are immutable. Nested objects below are cloned, so later
        // changes to obj do not reach this draft.
        mTitle = obj.mTitle;
        mDraftId = obj.mDraftId;
        mDraftStage = obj.mDraftStage;
        mDraftPath = obj.mDraftPath;
        mDraftJcePath = obj.mDraftJcePath;
        mTemplateId = obj.mTemplateId;
        mTemplateJsonPath = obj.mTemplateJsonPath;
        mTemplateType = obj.mTemplateType;
        mTemplateName = obj.mTemplateName;
        mProductPath = obj.mProductPath;
        mCoverPath = obj.mCoverPath;
        mDurationMs = obj.mDurationMs;
        mCoverRange = (obj.mCoverRange == null ? null : obj.mCoverRange.clone());
        mLbsInfo = (obj.mLbsInfo == null ? null : obj.mLbsInfo.clone());
        // The existing friend list object is kept and refilled with clones, so anyone holding the
        // list from friends() sees the new entries. The report map further down is replaced by a
        // new map instead, so a reference taken earlier from getReportData keeps the old entries.
        mFriends = (mFriends == null ? new ArrayList<>() : mFriends);
        mFriends.clear();
        for (DraftFriend friend : obj.friends()) {
            mFriends.add(friend.clone());
        }
        mPrivacy = obj.mPrivacy;
        mSaveLocal = obj.mSaveLocal;
        mLastModifyTime = obj.mLastModifyTime;
        // The template is cloned as well, even though it is never parceled. After update, this
        // draft has its own template object.
        mTemplate = (obj.mTemplate == null ? null : obj.mTemplate.clone());
        mUserSaved = obj.mUserSaved;
        mHideFlag = obj.mHideFlag;
        mMusicCoverPath = obj.mMusicCoverPath;
        mDraftSceneInfo = (obj.mDraftSceneInfo == null ? null : obj.mDraftSceneInfo.clone());
        mFreeEditorType = obj.mFreeEditorType;
        mShootInfo = (obj.mShootInfo == null ? null : obj.mShootInfo.clone());
        isSavedToDraftBox = obj.isSavedToDraftBox;
        mSaveFrom = obj.mSaveFrom;
        mSaved = obj.mSaved;
        mReportData = new HashMap<>();
        if (obj.mReportData != null && obj.mReportData.size() > 0) {
            mReportData.putAll(obj.mReportData);
        }
    }

    @Override
    public DraftItem copy() {
        // Example: copying draft A gives an item equal to A in every field except mDraftId. That
        // id is regenerated from the current time, so the copy no longer equals A.
        DraftItem draftItem = clone();
        draftItem.mDraftId = DraftDirManager.generateDraftId(System.currentTimeMillis());
        return draftItem;
    }

    @Override
    public DraftItem clone() {
        // Built through the no-arg constructor, with every field then assigned. A new field must
        // be added here, in update, equals, toString and both parcel methods, or it will not
        // travel with the draft.
        DraftItem draftItem = new DraftItem();
        draftItem.mTitle = mTitle;
        draftItem.mDraftId = mDraftId;
        draftItem.mDraftStage = mDraftStage;
        draftItem.mDraftPath = mDraftPath;
        draftItem.mDraftJcePath = mDraftJcePath;
        draftItem.mTemplateId = mTemplateId;
        draftItem.mTemplateJsonPath = mTemplateJsonPath;
        draftItem.mTemplateType = mTemplateType;
        draftItem.mTemplateName = mTemplateName;
        draftItem.mProductPath = mProductPath;
        draftItem.mCoverPath = mCoverPath;
        draftItem.mDurationMs = mDurationMs;
        draftItem.mCoverRange = (mCoverRange == null ? null :  mCoverRange.clone());
        draftItem.mLbsInfo = (mLbsInfo == null ? null : mLbsInfo.clone());
        // A new list of cloned friends, so edits to the clone's friends do not reach this draft.
        draftItem.mFriends = new ArrayList<>();
        for (DraftFriend friend : mFriends) {
            draftItem.mFriends.add(friend.clone());
        }
        draftItem.mPrivacy = mPrivacy;
        draftItem.mSaveLocal = mSaveLocal;
        draftItem.mLastModifyTime = mLastModifyTime;
        draftItem.mTemplate = (mTemplate == null ? null : mTemplate.clone());
        draftItem.mUserSaved = mUserSaved;
        draftItem.mHideFlag = mHideFlag;
        draftItem.mMusicCoverPath = mMusicCoverPath;
        draftItem.mDraftSceneInfo = (mDraftSceneInfo == null ? null : mDraftSceneInfo.clone());
        draftItem.mFreeEditorType = mFreeEditorType;
        draftItem.mShootInfo = (mShootInfo == null ? null : mShootInfo.clone());
        draftItem.isSavedToDraftBox = isSavedToDraftBox;
        draftItem.mSaveFrom = mSaveFrom;
        draftItem.mSaved = mSaved;
        // The clone always gets its own non-null map, even when this draft's map is null.
        draftItem.mReportData = new HashMap<>();
        if (mReportData != null && mReportData.size() > 0) {
            draftItem.mReportData.putAll(mReportData);
        }
        return draftItem;
    }
    /********** IDraftItem getter setter ***********/
    @Override
    public String draftId() {
        return mDraftId;
    }

    public void draftId(String draftId) {
        // Replaces the id directly, with no format check. The constructors and copy derive it from
        // the clock instead.
        mDraftId = draftId;
    }

    @Override
    public String draftPath() {
        return mDraftPath;
    }

    @Override
    public String templateId() {
        return mTemplateId;
    }

    public void templateId(String id) {
        mTemplateId = id;
    }

    @Override
    public String templatePath() {
        return mTemplateJsonPath;
    }

    @Override
    public String coverPath() {
        // Returns the part before the first '|', which is the image path. Example:
        // "cover.jpg|1500" gives "cover.jpg". A value with no '|' is returned whole, and null or
        // "" gives "".
        return TextUtils.isEmpty(mCoverPath) ? "" : mCoverPath.split("\\|")[0];
    }

    @Override
    public long coverOffsetMs() {
        // The offset is the second '|'-separated part, parsed as a long. "cover.jpg|1500" gives
        // 1500. "cover.jpg" and "cover.jpg|" have no second part after split, so the index error
        // is caught and 0 is returned. A non-numeric offset also gives 0, and parts after the
        // second are ignored.
        long time = 0L;
        if (!TextUtils.isEmpty(mCoverPath)) {
            String[] paths = mCoverPath.split("\\|");
            try {
                time = Long.valueOf(paths[1]);
            } catch (Exception e) {
                //ignore
            }
        }
        return time;
    }

    @Override
    public long durationMs() {
        return mDurationMs;
    }

    @Override
    public TemplateTimeRange coverRange() {
        return mCoverRange;
    }

    @Override
    public int draftStage() {
        return mDraftStage;
    }

    @Override
    public void productPath(String path) {
        mProductPath = path;
    }

    @Override
    public long lastModifyTimeMs() {
        return mLastModifyTime;
    }

    public void lastModifyTimeMs(long time) {
        // Stores the time as given. updateModifyTime sets it from the clock instead.
        mLastModifyTime = time;
    }

    @Override
    public void draftStage(int step) {
        mDraftStage = step;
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
        // Returns the live list, never null, so adding or removing through it changes this draft
        // directly.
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

    public void templateType(int type) {
        mTemplateType = type;
    }

    @Override
    public String templateName() {
        return mTemplateName;
    }

    public void templateName(String name) {
        mTemplateName = name;
    }

    @Override
    public String templateCategory() {
        // Falls back to "" when no template is attached. That is the case after unparceling, and
        // for drafts from the no-arg or id-only constructors.
        return mTemplate != null ? mTemplate.categoryId() : "";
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

    @Override
    public void coverPath(String coverPath) {
        mCoverPath = coverPath;
    }

    @Override
    public void coverRange(TemplateTimeRange range) {
        mCoverRange = range;
    }

    @Override
    public void lbsInfo(LBSInfo lbsInfo) {
        mLbsInfo = lbsInfo;
    }

    @Override
    public void friends(List<DraftFriend> friends) {
        // A null argument leaves the list unchanged. Elements are copied into the existing list
        // without cloning. The list from friends() itself may be passed: it is copied before the
        // clear.
        if (friends != null) {
            List<DraftFriend> given = new ArrayList<>(friends);
            mFriends.clear();
            mFriends.addAll(given);
        }
    }

    @Override
    public void isPrivacy(boolean enable) {
        mPrivacy = enable;
    }

    @Override
    public void isSaveLocal(boolean enable) {
        mSaveLocal = enable;
    }

    public String draftJsonPath() {
        // Returns mDraftJcePath, which the protected draftJsonPath(String) sets.
        return mDraftJcePath;
    }

    protected void template(ITemplate template) {
        // Has the same effect as the public updateTemplate. It sets only the in-memory object and
        // leaves the stored template id, type and name unchanged.
        mTemplate = template;
    }

    protected void updateModifyTime() {
        // Stamps the current clock time. Callers that want a specific time use
        // lastModifyTimeMs(long).
        mLastModifyTime = System.currentTimeMillis();
    }

    protected void draftPath(String path) {
        mDraftPath = path;
    }

    protected void draftJsonPath(String path) {
        mDraftJcePath = path;
    }

    protected void templatePath(String path) {
        mTemplateJsonPath = path;
    }

    @Override
    public long durationMs(long duration) {
        // Stores the new duration and returns it, so a caller can set and read it in one call.
        mDurationMs = duration;
        return mDurationMs;
    }

    @Override
    public boolean userSaved() {
        return mUserSaved;
    }

    @Override
    public void userSaved(boolean saved) {
        mUserSaved = saved;
    }

    /**
     * 是否保存到草稿箱
     *
     * @return
     */
    @Override
    public boolean isSavedToDraftBox() {
        return isSavedToDraftBox;
    }

    @Override
    public void setSavedToDraftBox(boolean savedToDraftBox) {
        isSavedToDraftBox = savedToDraftBox;
    }

    @Override
    public void hideFlag(boolean bHide) {
        // isHide(boolean) writes the same flag, so the two setters are interchangeable.
        mHideFlag = bHide;
    }

    @Override
    public boolean isHide() {
        return mHideFlag;
    }

    @Override
    public String getMusicCoverPath() {
        return mMusicCoverPath;
    }

    @Override
    public void setMusicCoverPath(String mMusicCoverPath) {
        this.mMusicCoverPath = mMusicCoverPath;
    }

    /********** IDraftItem getter setter ***********/


    public void isHide(boolean bHide) {
        // Same effect as hideFlag(boolean).
        mHideFlag = bHide;
    }

    @Override
    public DraftSceneInfo getDraftSceneInfo() {
        return mDraftSceneInfo;
    }

    @Override
    public void setDraftSceneInfo(DraftSceneInfo draftSceneInfo) {
        mDraftSceneInfo = draftSceneInfo;
    }

    @Override
    public void updateTemplate(ITemplate template) {
        // Replaces only the template object. mTemplateId, mTemplateType and mTemplateName keep
        // their earlier values unless they are set separately.
        mTemplate = template;
    }

    @Override
    public int getFreeEditorType() {
        return mFreeEditorType;
    }

    @Override
    public void setFreeEditorType(int freeEditorType) {
        mFreeEditorType = freeEditorType;
    }

    @Override
    public void clear() {

    }

    @Override
    public DraftShootInfo getShootInfo() {
        return mShootInfo;
    }

    @Override
    public void setShootInfo(DraftShootInfo shootInfo) {
        mShootInfo = shootInfo;
    }

    @Override
    public int getSaveFrom() {
        return mSaveFrom;
    }

    @Override
    public void setSaveFrom(int saveFrom) {
        this.mSaveFrom = saveFrom;
    }

    @Override
    public Map<String, String> getReportData() {
        // Returns the live map, so entries put through it land in this draft. It is null for
        // drafts from the no-arg or id-only constructors until a map is set or added to.
        return mReportData;
    }

    @Override
    public void setReportData(Map<String, String> reportData) {
        // Stores the caller's map by reference. After a null here, addReportInfo starts a new map.
        this.mReportData = reportData;
    }

    @Override
    public void addReportInfo(String tagKey, String value) {
        // A missing report map is created here, so drafts from any constructor can take entries.
        if (mReportData == null) {
            mReportData = new HashMap<>();
        }
        mReportData.put(tagKey, value);
    }

    @Override
    public boolean isSaved() {
        return this.mSaved;
    }

    @Override
    public void setSaved(boolean saved) {
        this.mSaved = saved;
    }

    @Override
    public boolean equals(Object o) {
        // Compares every field except mLastModifyTime, including the template, scene info, shoot
        // info and report map. Two drafts that differ only in modify time are therefore equal,
        // which is what lets update return early for them.
        if (this == o) return true;
        if (!(o instanceof DraftItem)) return false;

        DraftItem item = (DraftItem) o;

        if (mTitle != null ? !mTitle.equals(item.title()) : item.mTitle != null) return false;
        if (mDraftId != null ? !mDraftId.equals(item.draftId()) : item.mDraftId != null)
            return false;
        if (mDraftStage != item.mDraftStage) return false;
        if (mDraftPath != null ? !mDraftPath.equals(item.mDraftPath) : item.mDraftPath != null)
            return false;
        if (mDraftJcePath != null ? !mDraftJcePath.equals(item.mDraftJcePath) : item.mDraftJcePath != null)
            return false;
        if (mTemplateId != null ? !mTemplateId.equals(item.mTemplateId) : item.mTemplateId != null)
            return false;
        if (mTemplateJsonPath != null ? !mTemplateJsonPath.equals(item.mTemplateJsonPath) : item.mTemplateJsonPath != null)
            return false;
        if (mTemplateType != item.mTemplateType) return false;
        if (mTemplateName != null ? !mTemplateName.equals(item.mTemplateName) : item.mTemplateName != null)
            return false;
        if (mProductPath != null ? !mProductPath.equals(item.mProductPath) : item.mProductPath != null)
            return false;
        if (mCoverPath != null ? !mCoverPath.equals(item.mCoverPath) : item.mCoverPath != null)
            return false;
        if (mDurationMs != item.mDurationMs) return false;
        if (mCoverRange != null ? !mCoverRange.equals(item.mCoverRange) : item.mCoverRange != null)
            return false;
        // Location goes through isLbsInfoEquals rather than LBSInfo.equals, so only the fields
        // checked there count.
        if (!isLbsInfoEquals(item.lbsInfo())) return false;
        // List equality: the same friends, in the same order, by DraftFriend.equals.
        if (mFriends != null ? !mFriends.equals(item.mFriends) : item.mFriends != null) return false;
        if (mPrivacy != item.mPrivacy) return false;
        if (mSaveLocal != item.mSaveLocal) return false;
        if (mTemplate != null ? !mTemplate.equals(item.mTemplate) : item.mTemplate != null)
            return false;
        if (mUserSaved != item.mUserSaved) return false;
        if (mHideFlag != item.mHideFlag) return false;
        if (mMusicCoverPath != null ? !mMusicCoverPath.equals(item.mMusicCoverPath) : item.mMusicCoverPath != null)
            return false;
        if (mDraftSceneInfo != null ? !mDraftSceneInfo.equals(item.mDraftSceneInfo) : item.mDraftSceneInfo != null)
            return false;
        if (mFreeEditorType != item.mFreeEditorType) return false;
        if (mShootInfo != null ? !mShootInfo.equals(item.mShootInfo) : item.mShootInfo != null)
            return false;
        if (isSavedToDraftBox != item.isSavedToDraftBox) return false;
        if (mSaveFrom != item.mSaveFrom) return false;
        if (mSaved != item.mSaved) return false;
        // Objects.equals treats two null maps as equal. A null map and an empty map are not equal.
        return Objects.equals(mReportData, item.mReportData);
    }

    private boolean isLbsInfoEquals(LBSInfo info) {
        // The same reference, including both null, is equal, while exactly one null is unequal.
        // Otherwise only address, lon, lat and desc are compared, with lon and lat checked for
        // exact equality.
        if (mLbsInfo == info)
            return true;
        if (mLbsInfo == null || info == null)
            return false;
        if (mLbsInfo.address != null ? !mLbsInfo.address.equals(info.address) : info.address != null)
            return false;
        if (mLbsInfo.lon != info.lon) return false;
        if (mLbsInfo.lat != info.lat) return false;
        if (mLbsInfo.desc != null ? !mLbsInfo.desc.equals(info.desc) : info.desc != null)
            return false;
        return true;
    }

    @Override
    public String toString() {
        // Lists every field, including the report map and the in-memory template, which the parcel
        // does not carry.
        return "DraftItem{" +
                "mTitle='" + mTitle + '\'' +
                ", mDraftId='" + mDraftId + '\'' +
                ", mDraftStage=" + mDraftStage +
                ", mDraftPath='" + mDraftPath + '\'' +
                ", mDraftJcePath='" + mDraftJcePath + '\'' +
                ", mTemplateId='" + mTemplateId + '\'' +
                ", mTemplateJsonPath='" + mTemplateJsonPath + '\'' +
                ", mTemplateType=" + mTemplateType +
                ", mTemplateName='" + mTemplateName + '\'' +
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
                ", mHideFlag=" + mHideFlag +
                ", mMusicCoverPath=" + mMusicCoverPath +
                ", mDraftSceneInfo=" + mDraftSceneInfo +
                ", mFreeEditorType=" + mFreeEditorType +
                ", mShootInfo=" + mShootInfo +
                ", isSavedToDraftBox=" + isSavedToDraftBox +
                ", mSaveFrom=" + mSaveFrom +
                ", mSaved=" + mSaved +
                ", mReportData=" + mReportData +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0 is returned.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans are written as bytes of 1 or 0, except the draft-box flag, which is written as
        // an int. The private constructor reads them back in exactly this order.
        dest.writeString(mTitle);
        dest.writeString(mDraftId);
        dest.writeInt(mDraftStage);
        dest.writeString(mDraftPath);
        dest.writeString(mDraftJcePath);
        dest.writeString(mTemplateId);
        dest.writeString(mTemplateJsonPath);
        dest.writeInt(mTemplateType);
        dest.writeString(mTemplateName);
        dest.writeString(mProductPath);
        dest.writeString(mCoverPath);
        dest.writeLong(mDurationMs);
        // The location is written here and again after the modify time. The constructor reads it
        // at both positions, so removing either write without its read shifts every later field.
        dest.writeSerializable(mLbsInfo);
        dest.writeParcelable(mCoverRange, flags);
        dest.writeList(mFriends);
        dest.writeByte((byte) (mPrivacy ? 1 : 0));
        dest.writeByte((byte) (mSaveLocal ? 1 : 0));
        dest.writeLong(mLastModifyTime);
        dest.writeSerializable(mLbsInfo);
        dest.writeByte((byte) (mUserSaved ? 1 : 0));
        dest.writeByte((byte) (mHideFlag ? 1 : 0));
        dest.writeString(mMusicCoverPath);
        dest.writeParcelable(mDraftSceneInfo, flags);
        dest.writeInt(mFreeEditorType);
        dest.writeParcelable(mShootInfo, flags);
        dest.writeInt(isSavedToDraftBox ? 1 : 0);
        dest.writeInt(mSaveFrom);
        dest.writeByte((byte) (mSaved ? 1 : 0));
        // A null map is written as a null marker, so it comes back null rather than as an empty
        // map.
        dest.writeMap(mReportData);
    }

    /**
     * The static field Android looks up to rebuild a DraftItem from a parcel. createFromParcel
     * delegates to the private constructor, and newArray supplies typed arrays for parceled
     * arrays.
     */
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

}
