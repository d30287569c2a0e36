/*
 * Groups a template's built-in materials of one integer type as a list of entries, each holding a
 * local path and an integer weight. nextRandomPath draws a path at random in proportion to those
 * weights and avoids returning the current path. getMaterialVideoPathList lists every path. update
 * and clone copy the type and make a new list holding the same info objects, so the info entries
 * themselves are shared between copies. Parcelling writes the type and then the typed info list.
 */
package com.tencent.firevideo.modules.publish.scene.template.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

/**
 * 模板内置素材，按类型组织素材信息
 */
public class TemplateInternalMaterial implements Parcelable, Cloneable {

    public int type = 0;

    public List<TemplateInternalMaterialInfo> materialInfos;

    /**
     * 获取素材类型
     * @return 素材类型
     */
    public int getType() {
        return type;
    }

    /**
     * 设置素材类型
     * @param type 素材类型
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     *
     * 获取素材信息
     * @return 素材
     */
    public List<TemplateInternalMaterialInfo> getMaterialInfos() {
        return materialInfos;
    }

    /**
     * 设置素材信息
     * @param materialInfos 可以是素材列表，也可以是单个素材
     */
    public void setMaterialInfos(List<TemplateInternalMaterialInfo> materialInfos) {
        this.materialInfos = materialInfos;
    }

    /**
     * 获得所有普通视频素材路径
     * @return 路径列表
     */
    public List<String> getMaterialVideoPathList() {
        // Returns null, not an empty list, when there are no infos. Null entries are skipped, and
        // each localPath is added as it stands, including an empty one.
        List<String> paths = null;
        if (materialInfos != null && materialInfos.size() > 0) {
            paths = new ArrayList<>();
            for (TemplateInternalMaterialInfo info : materialInfos) {
                if (info != null) {
                    paths.add(info.localPath);
                }
            }
        }
        return paths;
    }

    /**
     * 从当前配置里抽取下一个素材路径，算法为按权重随机抽取
     * @param currentPath 当前访问的路径，当前路径如果与下一个路径相同则抽取相邻的下一个或前一个路径
     * @return 随机的路径
     */
    public String nextRandomPath(String currentPath) {
        String path = "";
        if (materialInfos != null && materialInfos.size() != 0) {
            // Every weight is added to the sum. Because nextInt requires a positive bound, the
            // weights must add up to more than zero.
            int probabilitySum = 0;
            for (TemplateInternalMaterialInfo info : materialInfos) {
                probabilitySum += info.probability;
            }
            // rand falls in [0, probabilitySum). Each non-null info then owns the half-open slice
            // [begin, end) of width equal to its weight. For example, with weights 2, 3 and 5 (sum
            // 10), rand 0–1 picks the first, 2–4 the second, and 5–9 the third.
            int rand = new Random().nextInt(probabilitySum);
            int begin = 0;
            int end;
            for (int i = 0; i < materialInfos.size(); i ++) {
                TemplateInternalMaterialInfo info = materialInfos.get(i);
                if (info != null) {
                    end = begin + info.probability;
                    if (rand >= begin && rand < end) {
                        // If the drawn entry's path equals currentPath, the entry after it is
                        // returned instead, or the one before it when the drawn entry is last.
                        // With weights 2, 3, 5, rand 7 and currentPath equal to the third path,
                        // the second path is returned. A one-entry list returns "" in that case.
                        if (!TextUtils.isEmpty(currentPath) && currentPath.equals(info.localPath)) {
                            if (i + 1 < materialInfos.size()) {
                                path = materialInfos.get(i + 1).localPath;
                            } else if (i - 1 >= 0) {
                                //如果当前路径为最后一个，则抽取前一个
                                path = materialInfos.get(i - 1).localPath;
                            }
                        } else {
                            path = info.localPath;
                        }
                        break;
                    }
                    // begin moves forward only past non-null entries, so null entries take no
                    // slice of the range.
                    begin = end;
                }
            }
        }
        // The result is "" when the list is null or empty.
        return path;
    }

    public TemplateInternalMaterial() {
        type = 0;
        materialInfos = new ArrayList<>();
    }

    protected TemplateInternalMaterial(Parcel in) {
        type = in.readInt();
        materialInfos = in.createTypedArrayList(TemplateInternalMaterialInfo.CREATOR);
    }

    public static final Creator<TemplateInternalMaterial> CREATOR = new Creator<TemplateInternalMaterial>() {
        @Override
        public TemplateInternalMaterial createFromParcel(Parcel in) {
            return new TemplateInternalMaterial(in);
        }

        @Override
        public TemplateInternalMaterial[] newArray(int size) {
            return new TemplateInternalMaterial[size];
        }
    };

    /**
     * A null argument leaves this object unchanged. Otherwise the type is copied, and a fresh list
     * holding the same info objects replaces the old list.
     */
    public void update(TemplateInternalMaterial material) {
        if (material != null) {
            this.type = material.type;
            this.materialInfos = new ArrayList<TemplateInternalMaterialInfo>();
            if (material.materialInfos != null && material.materialInfos.size() > 0) {
                this.materialInfos.addAll(material.materialInfos);
            }
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(type);
        // Each info is written by its own writeToParcel. The Parcel constructor reads them back
        // through TemplateInternalMaterialInfo.CREATOR after reading the type.
        parcel.writeTypedList(materialInfos);
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = true;
        if (this != obj) {
            if (obj == null || getClass() != obj.getClass()) {
                result = false;
            } else {
                TemplateInternalMaterial templateInternalMaterial = (TemplateInternalMaterial)obj;
                if (type != templateInternalMaterial.type || !Objects
                        .equals(materialInfos, templateInternalMaterial.materialInfos)) {
                    result = false;
                }
            }
        }
        return result;
    }

    @Override
    public TemplateInternalMaterial clone() {
        // The clone gets its own list but shares the info objects, so changing an info's path or
        // weight through the clone also changes the original.
        TemplateInternalMaterial target = new TemplateInternalMaterial();
        target.type = type;
        target.materialInfos = new ArrayList<TemplateInternalMaterialInfo>();
        if (materialInfos != null && materialInfos.size() > 0) {
            target.materialInfos.addAll(materialInfos);
        }
        return target;
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, materialInfos);
    }

    @Override
    public String toString() {
        return "TemplateInternalMaterial{" + "type=" + type + ", materialInfos=" + materialInfos + '}';
    }

}
