/*
 * Holds one progress task's state as a JCE struct: a pendant item, total and completed weights, a
 * video play percentage, a data key and the PAG address used once the task is done. writeTo emits
 * the fields under tags 0 to 5 and skips null objects and strings. readFrom reads the same tags
 * back, all as optional, so a peer that leaves out any tag still decodes. The static PendantItem
 * instance is shared by every readFrom call as the type template for tag 0.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ProgressTaskItem extends JceStruct {

    /**
     * Created once in the static block and passed to the reader for tag 0, so it tells the reader
     * which struct type is stored there.
     */
    static PendantItem cache_pendentItem;

    static { 
        cache_pendentItem = new PendantItem();
    }

    /**
     * Null by default, so writeTo leaves out tag 0 until a pendant is assigned.
     */
    public PendantItem pendentItem = null;
    // 总任务量
    public int totalWeight = 0;
    // 当前完成任务量
    public int currentDoneWeight = 0;
    // 当前播放进度
    public int videoPlayPercentage = 0;
    public String dataKey = "";
    // 任务完成后所用的pag地址
    public String donePagUrl = "";

    public ProgressTaskItem() {
    }

    /**
     * Each longer constructor sets one more field in declaration order; fields it leaves out keep
     * their initialiser values.
     */
    public ProgressTaskItem(PendantItem pendentItem) {
        this.pendentItem = pendentItem;
    }

    public ProgressTaskItem(PendantItem pendentItem, int totalWeight) {
        this.pendentItem = pendentItem;
        this.totalWeight = totalWeight;
    }

    public ProgressTaskItem(PendantItem pendentItem, int totalWeight, int currentDoneWeight) {
        this.pendentItem = pendentItem;
        this.totalWeight = totalWeight;
        this.currentDoneWeight = currentDoneWeight;
    }

    public ProgressTaskItem(PendantItem pendentItem, int totalWeight, int currentDoneWeight, int videoPlayPercentage) {
        this.pendentItem = pendentItem;
        this.totalWeight = totalWeight;
        this.currentDoneWeight = currentDoneWeight;
        this.videoPlayPercentage = videoPlayPercentage;
    }

    public ProgressTaskItem(PendantItem pendentItem, int totalWeight, int currentDoneWeight, int videoPlayPercentage, String dataKey) {
        this.pendentItem = pendentItem;
        this.totalWeight = totalWeight;
        this.currentDoneWeight = currentDoneWeight;
        this.videoPlayPercentage = videoPlayPercentage;
        this.dataKey = dataKey;
    }

    public ProgressTaskItem(PendantItem pendentItem, int totalWeight, int currentDoneWeight, int videoPlayPercentage, String dataKey, String donePagUrl) {
        this.pendentItem = pendentItem;
        this.totalWeight = totalWeight;
        this.currentDoneWeight = currentDoneWeight;
        this.videoPlayPercentage = videoPlayPercentage;
        this.dataKey = dataKey;
        this.donePagUrl = donePagUrl;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != pendentItem) {
            _os.write(pendentItem, 0);
        }
        // The three ints are written every time, even when 0, because a primitive has no null
        // state to skip on.
        _os.write(totalWeight, 1);
        _os.write(currentDoneWeight, 2);
        _os.write(videoPlayPercentage, 3);
        if (null != dataKey) {
            _os.write(dataKey, 4);
        }
        if (null != donePagUrl) {
            _os.write(donePagUrl, 5);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.pendentItem = (PendantItem) _is.read(cache_pendentItem, 0, false);
        // The current value is passed as the default, so a missing tag 1 leaves totalWeight as it
        // was; tags 2 and 3 work the same way.
        this.totalWeight = _is.read(totalWeight, 1, false);
        this.currentDoneWeight = _is.read(currentDoneWeight, 2, false);
        this.videoPlayPercentage = _is.read(videoPlayPercentage, 3, false);
        // Strings are read with no default argument, so an absent tag 4 or 5 gives readString's
        // result for a missing field rather than the "" initial value.
        this.dataKey = _is.readString(4, false);
        this.donePagUrl = _is.readString(5, false);
    }

    @Override
    public String toString() {
        // Appends every field in tag order; a null field appears as the text null.
        StringBuilder ret = new StringBuilder("ProgressTaskItem { ");
        ret.append("pendentItem= ");
        ret.append(pendentItem);
        ret.append(",totalWeight= ");
        ret.append(totalWeight);
        ret.append(",currentDoneWeight= ");
        ret.append(currentDoneWeight);
        ret.append(",videoPlayPercentage= ");
        ret.append(videoPlayPercentage);
        ret.append(",dataKey= ");
        ret.append(dataKey);
        ret.append(",donePagUrl= ");
        ret.append(donePagUrl);
        ret.append(" }");
        return ret.toString();
    }
}
