/*
 * Records the camera and filter settings and the ordered list of clips for a draft shoot, and
 * carries them through Android Parcels. The no-arg constructor sets cameraFacing to -1 and starts
 * with an empty filter id, an empty parameter map and an empty clip list. The Parcel constructor
 * reads the fields in exactly the order writeToParcel writes them. clone makes a new map and a new
 * list and clones each clip, so the copy can be changed without touching the source. equals and
 * hashCode cover the same seven fields.
 */
package com.tencent.firevideo.modules.publish.scene.draft;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 草稿箱拍摄信息
 */
public class DraftShootInfo implements Parcelable {

    private int cameraFacing;       //摄像头
    private float ratio;            //视频比例
    private int rotation;           //旋转度数
    private String filterID;        //滤镜ID
    /**
     * Sent with writeMap and read back with readHashMap, so after a round trip through a Parcel it
     * is always a HashMap, whatever Map type was set.
     */
    private Map<String, Float> parameters;  //滤镜参数
    private boolean countdownSwitch;        //是否倒计时
    private List<DraftShootClip> shootClips;  //片段列表

    public int getCameraFacing() {
        return cameraFacing;
    }

    public void setCameraFacing(int cameraFacing) {
        this.cameraFacing = cameraFacing;
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public String getFilterID() {
        return filterID;
    }

    public void setFilterID(String filterID) {
        this.filterID = filterID;
    }

    public Map<String, Float> getParameters() {
        return parameters;
    }

    public void setParameters(Map<String, Float> parameters) {
        this.parameters = parameters;
    }

    public boolean isCountdownSwitch() {
        return countdownSwitch;
    }

    public void setCountdownSwitch(boolean countdownSwitch) {
        this.countdownSwitch = countdownSwitch;
    }

    public List<DraftShootClip> getShootClips() {
        return shootClips;
    }

    public void setShootClips(List<DraftShootClip> shootClips) {
        this.shootClips = shootClips;
    }

    public DraftShootInfo() {
        cameraFacing = -1;
        ratio = 0;
        rotation = 0;
        filterID = "";
        parameters = new HashMap<>();
        this.countdownSwitch = false;
        shootClips = new ArrayList<>();
    }

    /**
     * Must read in the order writeToParcel writes: facing, ratio, rotation, filter id, parameters,
     * countdown byte, clips.
     */
    protected DraftShootInfo(Parcel in) {
        cameraFacing = in.readInt();
        ratio = in.readFloat();
        rotation = in.readInt();
        filterID = in.readString();
        parameters = in.readHashMap(DraftShootInfo.class.getClassLoader());
        // The boolean travels as one byte: true is written as 1, false as 0, and any nonzero byte
        // reads back as true.
        this.countdownSwitch = in.readByte() != 0;
        // Pairs with writeTypedList and uses DraftShootClip.CREATOR for each element; a null list
        // is written as length -1 and comes back as null.
        shootClips = in.createTypedArrayList(DraftShootClip.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cameraFacing);
        dest.writeFloat(ratio);
        dest.writeInt(rotation);
        dest.writeString(filterID);
        dest.writeMap(parameters);
        dest.writeByte((byte) (this.countdownSwitch ? 1 : 0));
        dest.writeTypedList(shootClips);
    }

    public static final Creator<DraftShootInfo> CREATOR = new Creator<DraftShootInfo>() {
        @Override
        public DraftShootInfo createFromParcel(Parcel in) {
            return new DraftShootInfo(in);
        }

        @Override
        public DraftShootInfo[] newArray(int size) {
            return new DraftShootInfo[size];
        }
    };

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof DraftShootInfo)) {
            return false;
        }
        DraftShootInfo data = (DraftShootInfo) object;
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f. The clip
        // lists are compared element by element using DraftShootClip.equals.
        return (this.cameraFacing == data.cameraFacing)
                && (Float.compare(this.ratio, data.ratio) == 0)
                && (this.rotation == data.rotation)
                && (Objects.equals(this.filterID, data.filterID))
                && (Objects.equals(this.parameters, data.parameters))
                && (Objects.equals(this.countdownSwitch, data.countdownSwitch))
                && (Objects.equals(this.shootClips, data.shootClips));
    }

    public DraftShootInfo clone() {
        DraftShootInfo clone = new DraftShootInfo();
        clone.setCameraFacing(cameraFacing);
        clone.setRatio(ratio);
        clone.setRotation(rotation);
        clone.setFilterID(filterID);
        // A null map stays null; otherwise the copy is a new HashMap holding the same keys and
        // Float values.
        clone.setParameters(parameters == null ? null : new HashMap<>(parameters));
        clone.setCountdownSwitch(countdownSwitch);

        // A null or empty list becomes a new empty list, and null entries are skipped. For
        // example, [a, null, b] becomes [copy of a, copy of b].
        List<DraftShootClip> cloneShootClips = new ArrayList<>();
        if (shootClips != null && shootClips.size() > 0) {
            for (DraftShootClip shootClip : shootClips) {
                if (shootClip != null) {
                    cloneShootClips.add(shootClip.clone());
                }
            }
        }
        clone.shootClips = cloneShootClips;
        return clone;
    }

    @Override
    public String toString() {
        return "DraftShootInfo{" +
                "cameraFacing=" + cameraFacing +
                ", ratio=" + ratio +
                ", rotation=" + rotation +
                ", filterID='" + filterID + '\'' +
                ", parameters=" + parameters +
                ", countdownSwitch=" + countdownSwitch +
                ", shootClips=" + shootClips +
                '}';
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes the primitives and combines the same seven fields that equals
        // compares, so equal objects get equal hashes.
        return Objects.hash(cameraFacing, ratio, rotation, filterID, parameters, countdownSwitch, shootClips);
    }
}
