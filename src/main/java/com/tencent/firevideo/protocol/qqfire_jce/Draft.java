/*
 * Holds the settings and file locations of one draft as a JCE struct and converts it to and from
 * the JCE binary format. writeTo emits each field under a fixed numeric tag from 0 to 25, and
 * readFrom decodes the same tags back into the same fields, so the two tag lists must stay in
 * step. Reference fields are written only when non-null, and every tag is read as optional, so a
 * stream lacking a tag still decodes. The static cache_ instances act as type samples for decoding
 * the nested structs, list and map, and every Draft shares them.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Extends JceStruct so the JCE streams can call writeTo and readFrom, including when a Draft is
 * nested in another struct. Callers read and set the public fields directly, since there are no
 * accessors.
 */
public final class Draft extends JceStruct {
    /**
     * Sample passed to readFrom for tag 19 so the input stream knows which struct type to build.
     * It is static, so any change to it is seen by every later readFrom call on any Draft.
     */
    static DraftLBSInfo cache_lbsInfo = new DraftLBSInfo();
    /**
     * Sample for tag 20 that supplies the DraftActivityInfo type to readFrom, shared by all
     * instances like the other cache_ fields.
     */
    static DraftActivityInfo cache_activityInfo = new DraftActivityInfo();
    /**
     * Sample list for tag 21. The static block puts one DraftFriendInfo in it, which gives the
     * list decoder its element type.
     */
    static ArrayList<DraftFriendInfo> cache_atFriends = new ArrayList();
    /**
     * Sample for tag 24 that supplies the ShootInfo type to readFrom.
     */
    static ShootInfo cache_shootInfo = new ShootInfo();
    /**
     * Sample map for tag 25, created in the static block rather than here. It holds one
     * String-to-String entry so the reader knows the key and value types.
     */
    static Map<String, String> cache_reportData;
    /**
     * Field declaration order differs from wire order. The tags used in writeTo and readFrom
     * define the format, not this order, so a new field needs a fresh tag in both methods.
     */
    public ArrayList<DraftFriendInfo> atFriends = null;
    public DraftActivityInfo activityInfo = null;
    /**
     * The flags enable, isPublishPrivately, isNeedSaveLocal and isAutoSave start as true, so a
     * Draft built with a short constructor has them set even though no argument named them.
     * isSavedToDraftBox is the only boolean that starts false.
     */
    public boolean enable = true;
    public long durationMs = 0;
    /**
     * Tag 14, an int that is always written, so zero is sent as zero rather than left out.
     */
    public int draftSaveFrom = 0;
    public boolean isSavedToDraftBox = false;
    public ShootInfo shootInfo = null;
    /**
     * Null by default, like the other struct, list and map fields. writeTo omits any of these that
     * is null, so they are absent on the wire rather than written empty.
     */
    public Map<String, String> reportData = null;
    /**
     * Tag 22, written on every call like the other primitives, even though it sits between the
     * optional list at 21 and the boolean at 23.
     */
    public int freeEditorType = 0;
    public boolean isPublishPrivately = true;
    public boolean isNeedSaveLocal = true;
    /**
     * String fields start as "" rather than null, so a default Draft writes all of tags 0, 1, 3,
     * 5, 7, 9, 10 and 11. Setting one of them to null drops its tag from the output.
     */
    public String draftID = "";
    public String name = "";
    public String templetID = "";
    public int type = 0;
    public String title = "";
    /**
     * Tag 12. Together with draftCoverRangeDuration at tag 13, these longs are always written, so
     * a receiver cannot tell a zero value from one that was never set.
     */
    public long draftCoverRangeStart = 0;
    public String musicCoverPath = "";
    /**
     * Tag 15, always written as a long. readFrom keeps the current value when the tag is missing.
     */
    public long lastModifyTime = 0;
    public boolean isAutoSave = true;
    public String draftPath = "";
    public int draftState = 0;
    public String outputFilePath = "";
    public String draftCoverPath = "";
    public long draftCoverRangeDuration = 0;
    /**
     * Declared last but sent at tag 19, before activityInfo, atFriends, shootInfo and reportData.
     */
    public DraftLBSInfo lbsInfo = null;

    static {
        // Adds the single sample element that gives the list decoder its element type. Without it
        // the reader would have no element type to decode tag 21 with.
        cache_atFriends.add(new DraftFriendInfo());
        // The map is created and given its sample entry here, in the static initializer, so it is
        // filled before any readFrom call can use it.
        cache_reportData = new HashMap();
        cache_reportData.put("", "");
    }

    /**
     * Leaves every field at its declared default: strings empty, numbers zero, four flags true,
     * isSavedToDraftBox false, and the struct, list and map fields null.
     */
    public Draft() {
    }

    /**
     * The constructors form a chain of growing argument lists, each adding the next field in tag
     * order 0, 1, 2 and on up to 25. Fields past the last argument keep their declared defaults.
     * For example, Draft("d", "p", 3) sets tags 0 to 2 and leaves name empty, enable true and
     * lbsInfo null.
     */
    public Draft(String draftID) {
        this.draftID = draftID;
    }

    public Draft(String draftID, String draftPath) {
        this.draftID = draftID;
        this.draftPath = draftPath;
    }

    public Draft(String draftID, String draftPath, int draftState) {
        this.draftID = draftID;
        this.draftPath = draftPath;
        this.draftState = draftState;
    }

    public Draft(String draftID, String draftPath, int draftState, String name) {
        this.draftID = draftID;
        this.draftPath = draftPath;
        this.draftState = draftState;
        this.name = name;
    }

    /**
     * enable is tag 4. Since it defaults to true, this overload or a longer one is needed to
     * create a Draft with it false.
     */
    public Draft(String draftID, String draftPath, int draftState, String name, boolean enable) {
        this.draftID = draftID;
        this.draftPath = draftPath;
        this.draftState = draftState;
        this.name = name;
        this.enable = enable;
    }

    public Draft(String draftID, String draftPath, int draftState, String name, boolean enable, String templetID) {
        this.draftID = draftID;
        this.draftPath = draftPath;
        this.draftState = draftState;
        this.name = name;
        this.enable = enable;
        this.templetID = templetID;
    }

    public Draft(String draftID, String draftPath, int draftState, String name, boolean enable, String templetID, int type) {
        this.draftID = draftID;
        this.draftPath = draftPath;
        this.draftState = draftState;
        this.name = name;
        this.enable = enable;
        this.templetID = templetID;
        this.type = type;
    }

    public Draft(String draftID, String draftPath, int draftState, String name, boolean enable, String templetID, int type, String title) {
        this.draftID = draftID;
        this.draftPath = draftPath;
        this.draftState = draftState;
        this.name = name;
        this.enable = enable;
        this.templetID = templetID;
        this.type = type;
        this.title = title;
    }

    /**
     * durationMs is a long written at tag 8 whatever its value; this is the first overload that
     * sets it.
     */
    public Draft(String draftID, String draftPath, int draftState, String name, boolean enable, String templetID, int type, String title, long durationMs) {
        this.draftID = draftID;
        this.draftPath = draftPath;
        this.draftState = draftState;
        this.name = name;
        this.enable = enable;
        this.templetID = templetID;
        this.type = type;
        this.title = title;
        this.durationMs = durationMs;
    }

    public Draft(String draftID, String draftPath, int draftState, String name, boolean enable, String templetID, int type, String title, long durationMs, String outputFilePath) {
        this.draftID = draftID;
        this.draftPath = draftPath;
        this.draftState = draftState;
        this.name = name;
        this.enable = enable;
        this.templetID = templetID;
        this.type = type;
        this.title = title;
        this.durationMs = durationMs;
        this.outputFilePath = outputFilePath;
    }

    public Draft(String draftID, String draftPath, int draftState, String name, boolean enable, String templetID, int type, String title, long durationMs, String outputFilePath, String musicCoverPath) {
        this.draftID = draftID;
        this.draftPath = draftPath;
        this.draftState = draftState;
        this.name = name;
        this.enable = enable;
        this.templetID = templetID;
        this.type = type;
        this.title = title;
        this.durationMs = durationMs;
        this.outputFilePath = outputFilePath;
        this.musicCoverPath = musicCoverPath;
    }

    public Draft(String draftID, String draftPath, int draftState, String name, boolean enable, String templetID, int type, String title, long durationMs, String outputFilePath, String musicCoverPath, String draftCoverPath) {
        this.draftID = draftID;
        this.draftPath = draftPath;
        this.draftState = draftState;
        this.name = name;
        this.enable = enable;
        this.templetID = templetID;
        this.type = type;
        this.title = title;
        this.durationMs = durationMs;
        this.outputFilePath = outputFilePath;
        this.musicCoverPath = musicCoverPath;
        this.draftCoverPath = draftCoverPath;
    }

    public Draft(String draftID, String draftPath, int draftState, String name, boolean enable, String templetID, int type, String title, long durationMs, String outputFilePath, String musicCoverPath, String draftCoverPath, long draftCoverRangeStart) {
        this.draftID = draftID;
        this.draftPath = draftPath;
        this.draftState = draftState;
        this.name = name;
        this.enable = enable;
        this.templetID = templetID;
        this.type = type;
        this.title = title;
        this.durationMs = durationMs;
        this.outputFilePath = outputFilePath;
        this.musicCoverPath = musicCoverPath;
        this.draftCoverPath = draftCoverPath;
        this.draftCoverRangeStart = draftCoverRangeStart;
    }

    public Draft(String draftID, String draftPath, int draftState, String name, boolean enable, String templetID, int type, String title, long durationMs, String outputFilePath, String musicCoverPath, String draftCoverPath, long draftCoverRangeStart, long draftCoverRangeDuration) {
        this.draftID = draftID;
        this.draftPath = draftPath;
        this.draftState = draftState;
        this.name = name;
        this.enable = enable;
        this.templetID = templetID;
        this.type = type;
        this.title = title;
        this.durationMs = durationMs;
        this.outputFilePath = outputFilePath;
        this.musicCoverPath = musicCoverPath;
        this.draftCoverPath = draftCoverPath;
        this.draftCoverRangeStart = draftCoverRangeStart;
        this.draftCoverRangeDuration = draftCoverRangeDuration;
    }

    public Draft(String draftID, String draftPath, int draftState, String name, boolean enable, String templetID, int type, String title, long durationMs, String outputFilePath, String musicCoverPath, String draftCoverPath, long draftCoverRangeStart, long draftCoverRangeDuration, int draftSaveFrom) {
        this.draftID = draftID;
        this.draftPath = draftPath;
        this.draftState = draftState;
        this.name = name;
        this.enable = enable;
        this.templetID = templetID;
        this.type = type;
        this.title = title;
        this.durationMs = durationMs;
        this.outputFilePath = outputFilePath;
        this.musicCoverPath = musicCoverPath;
        this.draftCoverPath = draftCoverPath;
        this.draftCoverRangeStart = draftCoverRangeStart;
        this.draftCoverRangeDuration = draftCoverRangeDuration;
        this.draftSaveFrom = draftSaveFrom;
    }

    public Draft(String draftID, String draftPath, int draftState, String name, boolean enable, String templetID, int type, String title, long durationMs, String outputFilePath, String musicCoverPath, String draftCoverPath, long draftCoverRangeStart, long draftCoverRangeDuration, int draftSaveFrom, long lastModifyTime) {
        this.draftID = draftID;
        this.draftPath = draftPath;
        this.draftState = draftState;
        this.name = name;
        this.enable = enable;
        this.templetID = templetID;
        this.type = type;
        this.title = title;
        this.durationMs = durationMs;
        this.outputFilePath = outputFilePath;
        this.musicCoverPath = musicCoverPath;
        this.draftCoverPath = draftCoverPath;
        this.draftCoverRangeStart = draftCoverRangeStart;
        this.draftCoverRangeDuration = draftCoverRangeDuration;
        this.draftSaveFrom = draftSaveFrom;
        this.lastModifyTime = lastModifyTime;
    }

    public Draft(String draftID, String draftPath, int draftState, String name, boolean enable, String templetID, int type, String title, long durationMs, String outputFilePath, String musicCoverPath, String draftCoverPath, long draftCoverRangeStart, long draftCoverRangeDuration, int draftSaveFrom, long lastModifyTime, boolean isAutoSave) {
        this.draftID = draftID;
        this.draftPath = draftPath;
        this.draftState = draftState;
        this.name = name;
        this.enable = enable;
        this.templetID = templetID;
        this.type = type;
        this.title = title;
        this.durationMs = durationMs;
        this.outputFilePath = outputFilePath;
        this.musicCoverPath = musicCoverPath;
        this.draftCoverPath = draftCoverPath;
        this.draftCoverRangeStart = draftCoverRangeStart;
        this.draftCoverRangeDuration = draftCoverRangeDuration;
        this.draftSaveFrom = draftSaveFrom;
        this.lastModifyTime = lastModifyTime;
        this.isAutoSave = isAutoSave;
    }

    public Draft(String draftID, String draftPath, int draftState, String name, boolean enable, String templetID, int type, String title, long durationMs, String outputFilePath, String musicCoverPath, String draftCoverPath, long draftCoverRangeStart, long draftCoverRangeDuration, int draftSaveFrom, long lastModifyTime, boolean isAutoSave, boolean isPublishPrivately) {
        this.draftID = draftID;
        this.draftPath = draftPath;
        this.draftState = draftState;
        this.name = name;
        this.enable = enable;
        this.templetID = templetID;
        this.type = type;
        this.title = title;
        this.durationMs = durationMs;
        this.outputFilePath = outputFilePath;
        this.musicCoverPath = musicCoverPath;
        this.draftCoverPath = draftCoverPath;
        this.draftCoverRangeStart = draftCoverRangeStart;
        this.draftCoverRangeDuration = draftCoverRangeDuration;
        this.draftSaveFrom = draftSaveFrom;
        this.lastModifyTime = lastModifyTime;
        this.isAutoSave = isAutoSave;
        this.isPublishPrivately = isPublishPrivately;
    }

    public Draft(String draftID, String draftPath, int draftState, String name, boolean enable, String templetID, int type, String title, long durationMs, String outputFilePath, String musicCoverPath, String draftCoverPath, long draftCoverRangeStart, long draftCoverRangeDuration, int draftSaveFrom, long lastModifyTime, boolean isAutoSave, boolean isPublishPrivately, boolean isNeedSaveLocal) {
        this.draftID = draftID;
        this.draftPath = draftPath;
        this.draftState = draftState;
        this.name = name;
        this.enable = enable;
        this.templetID = templetID;
        this.type = type;
        this.title = title;
        this.durationMs = durationMs;
        this.outputFilePath = outputFilePath;
        this.musicCoverPath = musicCoverPath;
        this.draftCoverPath = draftCoverPath;
        this.draftCoverRangeStart = draftCoverRangeStart;
        this.draftCoverRangeDuration = draftCoverRangeDuration;
        this.draftSaveFrom = draftSaveFrom;
        this.lastModifyTime = lastModifyTime;
        this.isAutoSave = isAutoSave;
        this.isPublishPrivately = isPublishPrivately;
        this.isNeedSaveLocal = isNeedSaveLocal;
    }

    /**
     * From here on the constructors also take the nested struct, list and map fields at tags 19 to
     * 25. Each reference is stored as passed, so the Draft and the caller share the same object,
     * and a null argument leaves that tag out of writeTo.
     */
    public Draft(String draftID, String draftPath, int draftState, String name, boolean enable, String templetID, int type, String title, long durationMs, String outputFilePath, String musicCoverPath, String draftCoverPath, long draftCoverRangeStart, long draftCoverRangeDuration, int draftSaveFrom, long lastModifyTime, boolean isAutoSave, boolean isPublishPrivately, boolean isNeedSaveLocal, DraftLBSInfo lbsInfo) {
        this.draftID = draftID;
        this.draftPath = draftPath;
        this.draftState = draftState;
        this.name = name;
        this.enable = enable;
        this.templetID = templetID;
        this.type = type;
        this.title = title;
        this.durationMs = durationMs;
        this.outputFilePath = outputFilePath;
        this.musicCoverPath = musicCoverPath;
        this.draftCoverPath = draftCoverPath;
        this.draftCoverRangeStart = draftCoverRangeStart;
        this.draftCoverRangeDuration = draftCoverRangeDuration;
        this.draftSaveFrom = draftSaveFrom;
        this.lastModifyTime = lastModifyTime;
        this.isAutoSave = isAutoSave;
        this.isPublishPrivately = isPublishPrivately;
        this.isNeedSaveLocal = isNeedSaveLocal;
        this.lbsInfo = lbsInfo;
    }

    public Draft(String draftID, String draftPath, int draftState, String name, boolean enable, String templetID, int type, String title, long durationMs, String outputFilePath, String musicCoverPath, String draftCoverPath, long draftCoverRangeStart, long draftCoverRangeDuration, int draftSaveFrom, long lastModifyTime, boolean isAutoSave, boolean isPublishPrivately, boolean isNeedSaveLocal, DraftLBSInfo lbsInfo, DraftActivityInfo activityInfo) {
        this.draftID = draftID;
        this.draftPath = draftPath;
        this.draftState = draftState;
        this.name = name;
        this.enable = enable;
        this.templetID = templetID;
        this.type = type;
        this.title = title;
        this.durationMs = durationMs;
        this.outputFilePath = outputFilePath;
        this.musicCoverPath = musicCoverPath;
        this.draftCoverPath = draftCoverPath;
        this.draftCoverRangeStart = draftCoverRangeStart;
        this.draftCoverRangeDuration = draftCoverRangeDuration;
        this.draftSaveFrom = draftSaveFrom;
        this.lastModifyTime = lastModifyTime;
        this.isAutoSave = isAutoSave;
        this.isPublishPrivately = isPublishPrivately;
        this.isNeedSaveLocal = isNeedSaveLocal;
        this.lbsInfo = lbsInfo;
        this.activityInfo = activityInfo;
    }

    /**
     * atFriends keeps the caller's own ArrayList, so later changes to that list appear in this
     * Draft and in what writeTo emits.
     */
    public Draft(String draftID, String draftPath, int draftState, String name, boolean enable, String templetID, int type, String title, long durationMs, String outputFilePath, String musicCoverPath, String draftCoverPath, long draftCoverRangeStart, long draftCoverRangeDuration, int draftSaveFrom, long lastModifyTime, boolean isAutoSave, boolean isPublishPrivately, boolean isNeedSaveLocal, DraftLBSInfo lbsInfo, DraftActivityInfo activityInfo, ArrayList<DraftFriendInfo> atFriends) {
        this.draftID = draftID;
        this.draftPath = draftPath;
        this.draftState = draftState;
        this.name = name;
        this.enable = enable;
        this.templetID = templetID;
        this.type = type;
        this.title = title;
        this.durationMs = durationMs;
        this.outputFilePath = outputFilePath;
        this.musicCoverPath = musicCoverPath;
        this.draftCoverPath = draftCoverPath;
        this.draftCoverRangeStart = draftCoverRangeStart;
        this.draftCoverRangeDuration = draftCoverRangeDuration;
        this.draftSaveFrom = draftSaveFrom;
        this.lastModifyTime = lastModifyTime;
        this.isAutoSave = isAutoSave;
        this.isPublishPrivately = isPublishPrivately;
        this.isNeedSaveLocal = isNeedSaveLocal;
        this.lbsInfo = lbsInfo;
        this.activityInfo = activityInfo;
        this.atFriends = atFriends;
    }

    public Draft(String draftID, String draftPath, int draftState, String name, boolean enable, String templetID, int type, String title, long durationMs, String outputFilePath, String musicCoverPath, String draftCoverPath, long draftCoverRangeStart, long draftCoverRangeDuration, int draftSaveFrom, long lastModifyTime, boolean isAutoSave, boolean isPublishPrivately, boolean isNeedSaveLocal, DraftLBSInfo lbsInfo, DraftActivityInfo activityInfo, ArrayList<DraftFriendInfo> atFriends, int freeEditorType) {
        this.draftID = draftID;
        this.draftPath = draftPath;
        this.draftState = draftState;
        this.name = name;
        this.enable = enable;
        this.templetID = templetID;
        this.type = type;
        this.title = title;
        this.durationMs = durationMs;
        this.outputFilePath = outputFilePath;
        this.musicCoverPath = musicCoverPath;
        this.draftCoverPath = draftCoverPath;
        this.draftCoverRangeStart = draftCoverRangeStart;
        this.draftCoverRangeDuration = draftCoverRangeDuration;
        this.draftSaveFrom = draftSaveFrom;
        this.lastModifyTime = lastModifyTime;
        this.isAutoSave = isAutoSave;
        this.isPublishPrivately = isPublishPrivately;
        this.isNeedSaveLocal = isNeedSaveLocal;
        this.lbsInfo = lbsInfo;
        this.activityInfo = activityInfo;
        this.atFriends = atFriends;
        this.freeEditorType = freeEditorType;
    }

    public Draft(String draftID, String draftPath, int draftState, String name, boolean enable, String templetID, int type, String title, long durationMs, String outputFilePath, String musicCoverPath, String draftCoverPath, long draftCoverRangeStart, long draftCoverRangeDuration, int draftSaveFrom, long lastModifyTime, boolean isAutoSave, boolean isPublishPrivately, boolean isNeedSaveLocal, DraftLBSInfo lbsInfo, DraftActivityInfo activityInfo, ArrayList<DraftFriendInfo> atFriends, int freeEditorType, boolean isSavedToDraftBox) {
        this.draftID = draftID;
        this.draftPath = draftPath;
        this.draftState = draftState;
        this.name = name;
        this.enable = enable;
        this.templetID = templetID;
        this.type = type;
        this.title = title;
        this.durationMs = durationMs;
        this.outputFilePath = outputFilePath;
        this.musicCoverPath = musicCoverPath;
        this.draftCoverPath = draftCoverPath;
        this.draftCoverRangeStart = draftCoverRangeStart;
        this.draftCoverRangeDuration = draftCoverRangeDuration;
        this.draftSaveFrom = draftSaveFrom;
        this.lastModifyTime = lastModifyTime;
        this.isAutoSave = isAutoSave;
        this.isPublishPrivately = isPublishPrivately;
        this.isNeedSaveLocal = isNeedSaveLocal;
        this.lbsInfo = lbsInfo;
        this.activityInfo = activityInfo;
        this.atFriends = atFriends;
        this.freeEditorType = freeEditorType;
        this.isSavedToDraftBox = isSavedToDraftBox;
    }

    public Draft(String draftID, String draftPath, int draftState, String name, boolean enable, String templetID, int type, String title, long durationMs, String outputFilePath, String musicCoverPath, String draftCoverPath, long draftCoverRangeStart, long draftCoverRangeDuration, int draftSaveFrom, long lastModifyTime, boolean isAutoSave, boolean isPublishPrivately, boolean isNeedSaveLocal, DraftLBSInfo lbsInfo, DraftActivityInfo activityInfo, ArrayList<DraftFriendInfo> atFriends, int freeEditorType, boolean isSavedToDraftBox, ShootInfo shootInfo) {
        this.draftID = draftID;
        this.draftPath = draftPath;
        this.draftState = draftState;
        this.name = name;
        this.enable = enable;
        this.templetID = templetID;
        this.type = type;
        this.title = title;
        this.durationMs = durationMs;
        this.outputFilePath = outputFilePath;
        this.musicCoverPath = musicCoverPath;
        this.draftCoverPath = draftCoverPath;
        this.draftCoverRangeStart = draftCoverRangeStart;
        this.draftCoverRangeDuration = draftCoverRangeDuration;
        this.draftSaveFrom = draftSaveFrom;
        this.lastModifyTime = lastModifyTime;
        this.isAutoSave = isAutoSave;
        this.isPublishPrivately = isPublishPrivately;
        this.isNeedSaveLocal = isNeedSaveLocal;
        this.lbsInfo = lbsInfo;
        this.activityInfo = activityInfo;
        this.atFriends = atFriends;
        this.freeEditorType = freeEditorType;
        this.isSavedToDraftBox = isSavedToDraftBox;
        this.shootInfo = shootInfo;
    }

    /**
     * The full overload sets all 26 fields, one per tag from 0 to 25. reportData is assigned
     * directly, so later edits to the caller's map change what writeTo sends.
     */
    public Draft(String draftID, String draftPath, int draftState, String name, boolean enable, String templetID, int type, String title, long durationMs, String outputFilePath, String musicCoverPath, String draftCoverPath, long draftCoverRangeStart, long draftCoverRangeDuration, int draftSaveFrom, long lastModifyTime, boolean isAutoSave, boolean isPublishPrivately, boolean isNeedSaveLocal, DraftLBSInfo lbsInfo, DraftActivityInfo activityInfo, ArrayList<DraftFriendInfo> atFriends, int freeEditorType, boolean isSavedToDraftBox, ShootInfo shootInfo, Map<String, String> reportData) {
        this.draftID = draftID;
        this.draftPath = draftPath;
        this.draftState = draftState;
        this.name = name;
        this.enable = enable;
        this.templetID = templetID;
        this.type = type;
        this.title = title;
        this.durationMs = durationMs;
        this.outputFilePath = outputFilePath;
        this.musicCoverPath = musicCoverPath;
        this.draftCoverPath = draftCoverPath;
        this.draftCoverRangeStart = draftCoverRangeStart;
        this.draftCoverRangeDuration = draftCoverRangeDuration;
        this.draftSaveFrom = draftSaveFrom;
        this.lastModifyTime = lastModifyTime;
        this.isAutoSave = isAutoSave;
        this.isPublishPrivately = isPublishPrivately;
        this.isNeedSaveLocal = isNeedSaveLocal;
        this.lbsInfo = lbsInfo;
        this.activityInfo = activityInfo;
        this.atFriends = atFriends;
        this.freeEditorType = freeEditorType;
        this.isSavedToDraftBox = isSavedToDraftBox;
        this.shootInfo = shootInfo;
        this.reportData = reportData;
    }

    /**
     * Emits the fields in ascending tag order from 0 to 25. Primitive fields are written every
     * time; string, struct, list and map fields are skipped when null, so the receiver sees that
     * tag as missing. For example, if title is null the output has no tag 7, while durationMs at
     * tag 8 still follows type at tag 6.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.draftID != null) {
            jceOutputStream.write(this.draftID, 0);
        }
        if (this.draftPath != null) {
            jceOutputStream.write(this.draftPath, 1);
        }
        // draftState and the other int, long and boolean fields need no null check and are written
        // even when zero or false.
        jceOutputStream.write(this.draftState, 2);
        if (this.name != null) {
            jceOutputStream.write(this.name, 3);
        }
        jceOutputStream.write(this.enable, 4);
        if (this.templetID != null) {
            jceOutputStream.write(this.templetID, 5);
        }
        jceOutputStream.write(this.type, 6);
        if (this.title != null) {
            jceOutputStream.write(this.title, 7);
        }
        jceOutputStream.write(this.durationMs, 8);
        if (this.outputFilePath != null) {
            jceOutputStream.write(this.outputFilePath, 9);
        }
        if (this.musicCoverPath != null) {
            jceOutputStream.write(this.musicCoverPath, 10);
        }
        if (this.draftCoverPath != null) {
            jceOutputStream.write(this.draftCoverPath, 11);
        }
        jceOutputStream.write(this.draftCoverRangeStart, 12);
        jceOutputStream.write(this.draftCoverRangeDuration, 13);
        jceOutputStream.write(this.draftSaveFrom, 14);
        jceOutputStream.write(this.lastModifyTime, 15);
        jceOutputStream.write(this.isAutoSave, 16);
        jceOutputStream.write(this.isPublishPrivately, 17);
        jceOutputStream.write(this.isNeedSaveLocal, 18);
        // Written as a nested struct at tag 19, with the output stream calling the nested object's
        // own writeTo.
        if (this.lbsInfo != null) {
            jceOutputStream.write(this.lbsInfo, 19);
        }
        if (this.activityInfo != null) {
            jceOutputStream.write(this.activityInfo, 20);
        }
        // The list is written whole at tag 21. An empty but non-null list is still written, unlike
        // a null one.
        if (this.atFriends != null) {
            jceOutputStream.write(this.atFriends, 21);
        }
        jceOutputStream.write(this.freeEditorType, 22);
        jceOutputStream.write(this.isSavedToDraftBox, 23);
        if (this.shootInfo != null) {
            jceOutputStream.write(this.shootInfo, 24);
        }
        // reportData is the last tag. A null map is left out, while an empty map is still written.
        if (this.reportData != null) {
            jceOutputStream.write(this.reportData, 25);
        }
    }

    /**
     * Reads tags 0 to 25 in the same ascending order that writeTo uses, matching how the input
     * stream moves forward through the tags. Every read passes false for the required flag, so a
     * missing tag does not throw. Primitive reads pass the field's current value as the fallback,
     * so a missing tag keeps it; for example, when tag 4 is absent on a fresh Draft, enable stays
     * true.
     */
    public void readFrom(JceInputStream jceInputStream) {
        // String tags are read with readString, which takes no fallback value, unlike the
        // primitive reads below.
        this.draftID = jceInputStream.readString(0, false);
        this.draftPath = jceInputStream.readString(1, false);
        // If tag 2 is absent, draftState keeps whatever it held before, such as a value set by a
        // constructor before readFrom was called.
        this.draftState = jceInputStream.read(this.draftState, 2, false);
        this.name = jceInputStream.readString(3, false);
        this.enable = jceInputStream.read(this.enable, 4, false);
        this.templetID = jceInputStream.readString(5, false);
        this.type = jceInputStream.read(this.type, 6, false);
        this.title = jceInputStream.readString(7, false);
        this.durationMs = jceInputStream.read(this.durationMs, 8, false);
        this.outputFilePath = jceInputStream.readString(9, false);
        this.musicCoverPath = jceInputStream.readString(10, false);
        this.draftCoverPath = jceInputStream.readString(11, false);
        this.draftCoverRangeStart = jceInputStream.read(this.draftCoverRangeStart, 12, false);
        this.draftCoverRangeDuration = jceInputStream.read(this.draftCoverRangeDuration, 13, false);
        this.draftSaveFrom = jceInputStream.read(this.draftSaveFrom, 14, false);
        this.lastModifyTime = jceInputStream.read(this.lastModifyTime, 15, false);
        // The flags at tags 16 to 18 start as true, so on a fresh Draft a stream without them
        // leaves them true rather than false.
        this.isAutoSave = jceInputStream.read(this.isAutoSave, 16, false);
        this.isPublishPrivately = jceInputStream.read(this.isPublishPrivately, 17, false);
        this.isNeedSaveLocal = jceInputStream.read(this.isNeedSaveLocal, 18, false);
        // The struct, list and map reads pass the static cache_ sample instead of the current
        // field. The sample supplies only the type to decode, and the result is cast back to the
        // field's type.
        this.lbsInfo = (DraftLBSInfo) jceInputStream.read(cache_lbsInfo, 19, false);
        this.activityInfo = (DraftActivityInfo) jceInputStream.read(cache_activityInfo, 20, false);
        // Uses the one-element sample list so each item of tag 21 is decoded as a DraftFriendInfo.
        // The cast to the raw ArrayList is unchecked.
        this.atFriends = (ArrayList) jceInputStream.read(cache_atFriends, 21, false);
        this.freeEditorType = jceInputStream.read(this.freeEditorType, 22, false);
        // isSavedToDraftBox starts false, so a missing tag 23 leaves it false on a fresh Draft.
        this.isSavedToDraftBox = jceInputStream.read(this.isSavedToDraftBox, 23, false);
        this.shootInfo = (ShootInfo) jceInputStream.read(cache_shootInfo, 24, false);
        // Decodes tag 25 using the String-to-String sample map as its type guide. This is the last
        // read, matching the last write.
        this.reportData = (Map) jceInputStream.read(cache_reportData, 25, false);
    }

    /**
     * Lists every field in tag order, not declaration order, as name= value pairs joined by
     * commas. Null references print as null, and the nested structs, the list and the map use
     * their own toString. For example, a default Draft begins with Draft { draftID= ,draftPath=
     * ,draftState= 0.
     */
    public String toString() {
        return "Draft { draftID= " + this.draftID + ",draftPath= " + this.draftPath + ",draftState= " + this.draftState + ",name= " + this.name + ",enable= " + this.enable + ",templetID= " + this.templetID + ",type= " + this.type + ",title= " + this.title + ",durationMs= " + this.durationMs + ",outputFilePath= " + this.outputFilePath + ",musicCoverPath= " + this.musicCoverPath + ",draftCoverPath= " + this.draftCoverPath + ",draftCoverRangeStart= " + this.draftCoverRangeStart + ",draftCoverRangeDuration= " + this.draftCoverRangeDuration + ",draftSaveFrom= " + this.draftSaveFrom + ",lastModifyTime= " + this.lastModifyTime + ",isAutoSave= " + this.isAutoSave + ",isPublishPrivately= " + this.isPublishPrivately + ",isNeedSaveLocal= " + this.isNeedSaveLocal + ",lbsInfo= " + this.lbsInfo + ",activityInfo= " + this.activityInfo + ",atFriends= " + this.atFriends + ",freeEditorType= " + this.freeEditorType + ",isSavedToDraftBox= " + this.isSavedToDraftBox + ",shootInfo= " + this.shootInfo + ",reportData= " + this.reportData + " }";
    }
}
