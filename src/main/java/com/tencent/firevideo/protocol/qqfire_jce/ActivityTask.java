/*
 * JCE struct for an activity task: a required id, an optional nested Action, two int fields and an
 * optional list of KVItem extras, on tags 0–4. writeTo always writes the id and both ints and
 * null-guards the action and the list. The static cache_action and cache_extraInfo serve as
 * decoding templates for tags 1 and 4.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class ActivityTask extends JceStruct {
    static Action cache_action = new Action();
    /**
     * The list template is seeded with one sample KVItem in the static block below, giving the
     * stream an element type for tag 4. It is shared across all instances.
     */
    static ArrayList<KVItem> cache_extraInfo = new ArrayList<>();

    static {
        cache_extraInfo.add(new KVItem());
    }

    public String taskId = "";
    public Action action = null;
    public int time = 0;
    public int type = 0;
    public ArrayList<KVItem> extraInfo = null;

    public ActivityTask() {
    }

    public ActivityTask(String taskId) {
        this.taskId = taskId;
    }

    /**
     * Each constructor sets a prefix of the fields in tag order. For example, new
     * ActivityTask("id", a) leaves time and type 0 and extraInfo null.
     */
    public ActivityTask(String taskId, Action action) {
        this.taskId = taskId;
        this.action = action;
    }

    public ActivityTask(String taskId, Action action, int time) {
        this.taskId = taskId;
        this.action = action;
        this.time = time;
    }

    public ActivityTask(String taskId, Action action, int time, int type) {
        this.taskId = taskId;
        this.action = action;
        this.time = time;
        this.type = type;
    }

    public ActivityTask(String taskId, Action action, int time, int type, ArrayList<KVItem> extraInfo) {
        this.taskId = taskId;
        this.action = action;
        this.time = time;
        this.type = type;
        this.extraInfo = extraInfo;
    }

    public void writeTo(JceOutputStream _os) {
        // taskId is written without a null check because tag 0 is required on read.
        _os.write(this.taskId, 0);
        if (this.action != null) {
            _os.write(this.action, 1);
        }
        // time and type are written even at 0. On read a missing tag keeps the current value, so
        // an omitted tag and a written 0 look the same.
        _os.write(this.time, 2);
        _os.write(this.type, 3);
        if (this.extraInfo != null) {
            _os.write(this.extraInfo, 4);
        }
    }

    public void readFrom(JceInputStream _is) {
        // Only taskId is required. A stream holding just tag 0 still decodes.
        this.taskId = _is.readString(0, true);
        this.action = (Action) _is.read(cache_action, 1, false);
        this.time = _is.read(this.time, 2, false);
        this.type = _is.read(this.type, 3, false);
        // The result is cast to the raw ArrayList type, and its entries are typed by the sample
        // KVItem.
        this.extraInfo = (ArrayList) _is.read(cache_extraInfo, 4, false);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ActivityTask { taskId= ").append(this.taskId)
                .append(",action= ").append(this.action)
                .append(",time= ").append(this.time)
                .append(",type= ").append(this.type)
                .append(",extraInfo= ").append(this.extraInfo)
                .append(" }");
        return sb.toString();
    }

}
