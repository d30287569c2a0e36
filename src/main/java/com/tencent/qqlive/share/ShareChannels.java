package com.tencent.qqlive.share;

public class ShareChannels {

    /**
     * Determines if the given channel is a share channel.
     *
     * @param channel channel id
     * @return true if the given channel is a share channel
     */
    public static boolean isShareChannel(int channel) {
        // Matches the channel ids 101–105 that ShareManager reports to its listener.
        return channel >= 101 && channel <= 105;
    }

    /**
     * Determines if the given channel is an extended share channel.
     *
     * @param channel channel id
     * @return true if the given channel is an extended share channel
     */
    public static boolean isExtendedChannel(int channel) {
        // This range is disjoint from isShareChannel's range.
        return channel == 106 || channel == 107;
    }
}
