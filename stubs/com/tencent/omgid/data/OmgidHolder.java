// Stand-in for the device-id (omgid) SDK's ids of this device: the omgid and the other (business) id.
package com.tencent.omgid.data;

public class OmgidHolder {
    public static class Item {
        public String value;
        public long time;

        public Item(String value, long time) {
            this.value = value;
            this.time = time;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    public Item omgidItem;
    public Item otheridItem;
}
