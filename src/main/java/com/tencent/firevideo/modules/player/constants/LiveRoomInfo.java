/*
 * Plain mutable holder for the state of one live room, filled field by field or through Builder.
 * The builder takes the status in its constructor and optional values through chained with- calls.
 * build copies those values into a new LiveRoomInfo. When a YooLiveInfo is supplied, build also
 * flattens its picks count and living actor, together with the fields of its currentYoo item, into
 * top-level fields.
 */
package com.tencent.firevideo.modules.player.constants;

import android.util.SparseIntArray;

import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.LiveProcessInfo;
import com.tencent.firevideo.protocol.qqfire_jce.LiveYooItem;
import com.tencent.firevideo.protocol.qqfire_jce.PickScence;
import com.tencent.firevideo.protocol.qqfire_jce.ShareItem;
import com.tencent.firevideo.protocol.qqfire_jce.YooLiveInfo;

public class LiveRoomInfo {
    public int status;
    public String roomId;
    public long timestamp;
    public int leftPicks;
    public String offYooH5;
    public ActorInfo livingActor;
    public String title;
    public String yooActorsKey;
    public String extraKey;
    public String hostDmDataKey;
    public String pickDmDataKey;
    public SparseIntArray countMap;
    public ShareItem shareItem;
    public LiveProcessInfo processInfo;
    public PickScence pickScene;
    public Action endAction;
    public long version;

    /**
     * Status 0 counts as idle; no other status value is interpreted here.
     */
    public boolean isIdle() {
        return status == 0;
    }

    /**
     * Each with- method stores one value and returns the same builder, so calls can be chained
     * before build.
     */
    public static class Builder {
        private int status;
        private String roomId;
        private LiveProcessInfo processInfo;
        private long timestamp;
        private String title;
        private String extraKey;
        private SparseIntArray countMap;
        private ShareItem shareItem;
        private YooLiveInfo liveInfo;
        private long version;

        /**
         * Status is the only value the builder requires.
         */
        public Builder(int status) {
            this.status = status;
        }

        public Builder withRoomId(String roomId) {
            this.roomId = roomId;
            return this;
        }

        public Builder withProcessInfo(LiveProcessInfo p) {
            processInfo = p;
            return this;
        }

        public Builder withTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder withTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder withExtraKey(String extraKey) {
            this.extraKey = extraKey;
            return this;
        }

        public Builder withCountMap(SparseIntArray sparseIntArray) {
            this.countMap = sparseIntArray;
            return this;
        }

        public Builder withShareItem(ShareItem shareItem) {
            this.shareItem = shareItem;
            return this;
        }

        public Builder withLiveInfo(YooLiveInfo liveInfo) {
            this.liveInfo = liveInfo;
            return this;
        }

        public Builder withVersion(long version) {
            this.version = version;
            return this;
        }

        /**
         * Object fields are assigned by reference, so the SparseIntArray and protocol objects are
         * shared with whatever the caller passed in.
         */
        public LiveRoomInfo build() {
            LiveRoomInfo info = new LiveRoomInfo();
            info.status = this.status;
            info.roomId = this.roomId;
            info.timestamp = this.timestamp;
            info.title = this.title;
            info.extraKey = this.extraKey;
            info.countMap = this.countMap;
            info.shareItem = this.shareItem;
            info.version = this.version;
            info.processInfo = this.processInfo;
            // Without liveInfo, leftPicks stays 0, and the actor, the Yoo keys, the scene, the end
            // action and both DM keys stay null.
            if (liveInfo != null) {
                info.leftPicks = liveInfo.leftPicks;
                info.livingActor = liveInfo.livingActor;
                LiveYooItem item = liveInfo.currentYoo;
                // currentYoo must be non-null whenever liveInfo is given, because its fields are
                // read without a check.
                info.offYooH5 = item.offYooH5;
                info.yooActorsKey = item.yooActorsDatakey;
                info.pickScene = item.scence;
                info.endAction = item.endAction;
                info.hostDmDataKey = item.hostDMDatakey;
                info.pickDmDataKey = item.pickDMDatakey;
            }
            return info;
        }

    }
}
