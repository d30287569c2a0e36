/*
 * Holds one effect as an ID string plus a string-to-string config map. It can be parcelled between
 * Android components, deep-copied through clone, and compared by value. writeToParcel and the
 * Parcel constructor must keep the same field order, ID and then map.
 */
package com.tencent.firevideo.modules.publish.scene.template.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * The effect of a node
 * 特效
 */
public class TemplateEffect implements Parcelable, Cloneable {

    public String ID = "";
    /**
     * Both fields start non-null, but they are public, so other code may set them to null. clone,
     * equals and hashCode all tolerate a null ID or config.
     */
    public Map<String, String> config = new HashMap<>();

    public TemplateEffect() {
        ID = "";
        config = new HashMap<>();
    }

    protected TemplateEffect(Parcel in) {
        ID = in.readString();
        // readHashMap reads back the entries that writeMap wrote. Keys and values written as
        // strings come back as strings.
        config = in.readHashMap(TemplateEffect.class.getClassLoader());
    }

    public static final Creator<TemplateEffect> CREATOR = new Creator<TemplateEffect>() {
        @Override
        public TemplateEffect createFromParcel(Parcel in) {
            return new TemplateEffect(in);
        }

        @Override
        public TemplateEffect[] newArray(int size) {
            return new TemplateEffect[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(ID);
        parcel.writeMap(config);
    }

    @Override
    public TemplateEffect clone() {
        TemplateEffect target = new TemplateEffect();
        target.ID = ID;
        // Strings are immutable, so copying the map entries into a new HashMap gives the clone its
        // own config. Adding or removing keys on one object does not affect the other.
        target.config = config == null ? null : new HashMap<>(config);
        return target;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = true;
        if (this != obj) {
            if (obj == null || getClass() != obj.getClass()) {
                result = false;
            } else {
                TemplateEffect templateEffect = (TemplateEffect)obj;
                // Two effects are equal only when both the ID and the config entries match.
                // Objects.equals treats two nulls as equal, and the comparison agrees with the
                // hash of the same two fields.
                if (!Objects.equals(ID, templateEffect.ID) || !Objects.equals(config, templateEffect.config)) {
                    result = false;
                }
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        return Objects.hash(ID, config);
    }


    @Override
    public String toString() {
        return "TemplateEffect{" + "ID='" + ID + '\'' + ", config=" + config + '}';
    }
}
