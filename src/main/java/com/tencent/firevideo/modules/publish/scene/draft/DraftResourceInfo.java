/*
 * Groups a list of template ids, a list of draft file paths and a map from a string key to lists
 * of IDraftItem, and carries them through Android Parcels. Both lists start empty and the map
 * starts as an empty HashMap. The setters store whatever they receive, null included.
 * writeToParcel and the Parcel constructor handle the fields in the same order: templates, files,
 * then the map.
 */
package com.tencent.firevideo.modules.publish.scene.draft;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.firevideo.modules.publish.scene.draft.api.IDraftItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DraftResourceInfo implements Parcelable {


    /**
     * 模板id列表
     */
    private List<String> templateIDList = new ArrayList<>();

    /**
     * 草稿文件列表
     */
    private List<String> draftFileList = new ArrayList<>();


    /**
     * Written with writeMap, so each value and each IDraftItem inside it must be a type that
     * Parcel can write as a value.
     */
    private Map<String, List<IDraftItem>> userDrafts = new HashMap<>();

    public DraftResourceInfo() {
    }

    /**
     * Must read in the order writeToParcel writes: template ids, draft files, then the map.
     */
    protected DraftResourceInfo(Parcel in) {
        templateIDList = in.createStringArrayList();
        draftFileList = in.createStringArrayList();
        // readHashMap returns a raw HashMap, so the element types are not checked here; the class
        // loader is used to rebuild any Parcelable values inside the map.
        userDrafts = in.readHashMap(DraftResourceInfo.class.getClassLoader());
    }


    public List<String> getTemplateIDList() {
        return templateIDList;
    }

    public void setTemplateIDList(List<String> templateIDList) {
        this.templateIDList = templateIDList;
    }

    public List<String> getDraftFileList() {
        return draftFileList;
    }

    public void setDraftFileList(List<String> draftFileList) {
        this.draftFileList = draftFileList;
    }

    public Map<String, List<IDraftItem>> getUserDrafts() {
        return userDrafts;
    }

    public void setUserDrafts(Map<String, List<IDraftItem>> userDrafts) {
        this.userDrafts = userDrafts;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(templateIDList);
        dest.writeStringList(draftFileList);
        dest.writeMap(userDrafts);
    }

    public static final Creator<DraftResourceInfo> CREATOR = new Creator<DraftResourceInfo>() {
        @Override
        public DraftResourceInfo createFromParcel(Parcel in) {
            return new DraftResourceInfo(in);
        }

        @Override
        public DraftResourceInfo[] newArray(int size) {
            return new DraftResourceInfo[size];
        }
    };
}
