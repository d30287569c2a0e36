/*
 * Wraps one TemplateEffect together with an integer nextIndex into a parcelable node. clone
 * deep-copies the effect, and equals and hashCode compare both fields by value. The parcel order
 * is nextIndex and then effect, and the Parcel constructor reads them back in that order.
 */
package com.tencent.firevideo.modules.publish.scene.template.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * A configuration node holding an effect
 */

public class TemplateEffectNode implements Parcelable, Cloneable {

    public int nextIndex;
    public TemplateEffect effect;

    public TemplateEffectNode() {
        nextIndex = 0;
        effect = null;
    }

    protected TemplateEffectNode(Parcel in) {
        nextIndex = in.readInt();
        // The TemplateEffect class loader lets readParcelable locate TemplateEffect.CREATOR. A
        // null effect that was written by writeParcelable is read back as null.
        effect = in.readParcelable(TemplateEffect.class.getClassLoader());
    }

    public static final Creator<TemplateEffectNode> CREATOR = new Creator<TemplateEffectNode>() {
        @Override
        public TemplateEffectNode createFromParcel(Parcel in) {
            return new TemplateEffectNode(in);
        }

        @Override
        public TemplateEffectNode[] newArray(int size) {
            return new TemplateEffectNode[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(nextIndex);
        // writeParcelable writes the class name followed by the effect's own writeToParcel output,
        // and the constructor above reads exactly this back.
        parcel.writeParcelable(effect, i);
    }

    @Override
    public TemplateEffectNode clone() {
        TemplateEffectNode target = new TemplateEffectNode();
        target.nextIndex = nextIndex;
        // The effect's own clone also copies its config map, so a cloned node can be edited
        // without touching the original's effect.
        target.effect = (effect == null) ? null : effect.clone();
        return target;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = true;
        if (this != obj) {
            if (obj != null && getClass() == obj.getClass()) {
                TemplateEffectNode templateEffectNode = (TemplateEffectNode)obj;
                // Nodes are equal when nextIndex matches and the effects are equal by ID and
                // config, or both effects are null.
                if (nextIndex != templateEffectNode.nextIndex || !Objects.equals(effect, templateEffectNode.effect)) {
                    result = false;
                }
            } else {
                result = false;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        return Objects.hash(nextIndex, effect);
    }


    @Override
    public String toString() {
        return "TemplateEffectNode{" + "nextIndex=" + nextIndex + ", effect=" + effect + '}';
    }
}
