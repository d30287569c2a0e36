/*
 * Describes one built-in material as a local file path plus an integer weight.
 * TemplateInternalMaterial uses that weight when it draws a path at random. The class can be
 * parcelled in the order path then weight, and two instances are compared by both fields.
 */
package com.tencent.firevideo.modules.publish.scene.template.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * 模板素材列表内的具体素材信息
 * 此处列表单个素材这个概念。
 */
public class TemplateInternalMaterialInfo implements Parcelable, Cloneable {

    public String localPath;
    /**
     * The weight sets the width of this entry's slice in nextRandomPath. An entry with weight 0
     * has an empty slice and is never drawn directly, though it can still be returned as the
     * neighbour of a drawn entry.
     */
    public int probability;

    /**
     * 获取本地路径
     * @return 本地路径
     */
    public String getLocalPath() {
        return localPath;
    }

    /**
     * 设置本地路径
     * @param localPath 素材本地路径
     */
    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /**
     * 获取概率
     * @return 概率
     */
    public int getProbability() {
        return probability;
    }

    /**
     * 设置概率，也就是权重，配合TemplateInternalMaterial一起使用于随机获取素材
     * @param probability 权重
     */
    public void setProbability(int probability) {
        this.probability = probability;
    }

    public TemplateInternalMaterialInfo() {
        // A new info starts with an empty path and weight 0, so it is never drawn until a positive
        // weight is set.
        localPath = "";
        probability = 0;
    }

    protected TemplateInternalMaterialInfo(Parcel in) {
        // Fields are read in the order writeToParcel wrote them: the path first, then the weight.
        localPath = in.readString();
        probability = in.readInt();
    }

    public static final Creator<TemplateInternalMaterialInfo> CREATOR = new Creator<TemplateInternalMaterialInfo>() {
        @Override
        public TemplateInternalMaterialInfo createFromParcel(Parcel in) {
            return new TemplateInternalMaterialInfo(in);
        }

        @Override
        public TemplateInternalMaterialInfo[] newArray(int size) {
            return new TemplateInternalMaterialInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(localPath);
        parcel.writeInt(probability);
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = true;
        if (this != obj) {
            if (obj == null || getClass() != obj.getClass()) {
                result = false;
            } else {
                TemplateInternalMaterialInfo info = (TemplateInternalMaterialInfo)obj;
                // Infos are equal when both the weight and the path match, and a null path equals
                // only another null path.
                if (probability != info.probability || !Objects.equals(localPath, info.localPath)) {
                    result = false;
                }
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        return Objects.hash(localPath, probability);
    }

    @Override
    public String toString() {
        return "TemplateInternalMaterialInfo{" + "localPath='" + localPath + '\'' + ", probability=" + probability
                + '}';
    }
}
