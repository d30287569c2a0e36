/*
 * A serializable bean for one pick list entry: a name, description, type, actor, pick scene and
 * status. Each field is read and written through plain getters and setters, with no checks or
 * defaults.
 */
package com.tencent.firevideo.modules.live.picklist.bean;

import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.PickScence;

import java.io.Serializable;

/**
 * Because the class is Serializable, writing an instance succeeds only if the ActorInfo and
 * PickScence values it holds are serializable or null.
 */
public class PickListData implements Serializable {

    /**
     * A fixed serialVersionUID lets saved instances be read back as long as the field set stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    private String description;
    private int type;
    private ActorInfo actorInfo;
    private PickScence scene;
    private int status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
