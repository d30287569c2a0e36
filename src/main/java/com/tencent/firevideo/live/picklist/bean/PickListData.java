/*
 * Serializable bean for one pick-list entry. It holds a title and subtitle, a position, the actor
 * and scene it refers to, and a count, each behind a plain getter and setter. Nothing is validated
 * or derived, so the values are exactly what callers last set.
 */
package com.tencent.firevideo.live.picklist.bean;

import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.PickScence;

import java.io.Serializable;

public class PickListData implements Serializable {
    /**
     * With a fixed version id, adding or removing fields does not by itself make earlier
     * serialized instances unreadable.
     */
    private static final long serialVersionUID = 1l;
    private String title;
    private String subtitle;
    private int position;
    /**
     * Serializing this bean succeeds only if the ActorInfo value and the PickScence value it holds
     * are serializable too.
     */
    private ActorInfo actorInfo;
    private PickScence scene;
    /**
     * Like position, this defaults to 0 until a setter is called.
     */
    private int count;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public ActorInfo getActorInfo() {
        return actorInfo;
    }

    public void setActorInfo(ActorInfo actorInfo) {
        this.actorInfo = actorInfo;
    }

    public PickScence getScene() {
        return scene;
    }

    public void setScene(PickScence scene) {
        this.scene = scene;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
