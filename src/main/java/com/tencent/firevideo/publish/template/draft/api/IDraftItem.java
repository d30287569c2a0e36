/*
 * Defines the data a saved draft exposes: its file paths (product, draft, template, cover),
 * publishing options (privacy, saving to the device, location, title, tagged friends), timing,
 * template identity and edit stage. Each getter and its setter share one name and differ only by
 * argument. Because it extends Parcelable, implementations can be passed through Android Parcels.
 * The copy, clone and update methods are declared here, but what they copy or overwrite is left to
 * implementations.
 */
package com.tencent.firevideo.publish.template.draft.api;

import android.os.Parcelable;

import com.tencent.firevideo.protocol.qqfire_jce.LBSInfo;
import com.tencent.firevideo.publish.template.api.ITemplate;
import com.tencent.firevideo.publish.template.draft.DraftFriend;
import com.tencent.firevideo.publish.template.model.TimeRange;

import java.util.List;

public interface IDraftItem extends Parcelable {

    String productPath();

    IDraftItem copy();

    IDraftItem clone();

    boolean isPrivacy();

    void isPrivacy(boolean privacy);

    boolean isSaveLocal();

    void isSaveLocal(boolean saveLocal);

    String draftId();

    LBSInfo lbsInfo();

    void lbsInfo(LBSInfo lbsInfo);

    String title();

    void title(String value);

    List<DraftFriend> friends();

    void friends(List<DraftFriend> friends);

    long lastModifyTimeMs();

    long durationMs();

    long durationMs(long durationMs);

    String draftPath();

    ITemplate template();

    String templateId();

    String templateName();

    int templateType();

    int draftStage();

    /**
     * Android lint limits the argument to the four IDraftManager STAGE constants, through the
     * IntDef annotation.
     */
    void draftStage(@IDraftManager.STAGE int stage);

    String templatePath();

    String coverPath();

    void coverPath(String coverPath);

    long coverOffsetMs();

    boolean userSaved();

    void userSaved(boolean saved);

    TimeRange coverRange();

    void coverRange(TimeRange range);

    String templateCategory();

    void productPath(String productPath);

    void update(IDraftItem draftItem);
}
