package com.tencent.qqlive.multimedia.tvkplayer.player.self.tools;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKVcSystemInfo;

/**
 * What the device can decode: hardware decoders from MediaCodecList, and definition levels
 * (0 up to 360p, 1 480p, 2 720p, 3 1080p, 4 above) compared with what software decoding manages.
 */
public class TVKCodecUtils {

    public static int getDefnLevelByWidthHeight(int width, int height) {
        long pixels = (long) width * height;
        if (pixels <= 640L * 360) {
            return 0;
        } else if (pixels <= 854L * 480) {
            return 1;
        } else if (pixels <= 1280L * 720) {
            return 2;
        } else if (pixels <= 1920L * 1080) {
            return 3;
        }
        return 4;
    }

    /**
     * Software HEVC by the CPU: 8 cores up to 1080p, 4 up to 720p, fewer up to 480p.
     */
    public static int getSoftCodecHevcLevel() {
        int cores = TVKVcSystemInfo.getNumCores();
        return cores >= 8 ? 3 : (cores >= 4 ? 2 : 1);
    }

    /**
     * The highest level a hardware HEVC decoder takes, -1 when there is none.
     */
    public static int getHevcHWDecLevel() {
        int[][] sizes = {{1920, 1080}, {1280, 720}, {854, 480}, {640, 360}};
        for (int[] size : sizes) {
            if (isCodecSupported("video/hevc", true, size[0], size[1])) {
                return getDefnLevelByWidthHeight(size[0], size[1]);
            }
        }
        return -1;
    }

    /**
     * A decoder of the type that takes the size (size unchecked before API 21).
     */
    public static boolean isCodecSupported(String mimeType, boolean hardware, int width, int height) {
        if (TextUtils.isEmpty(mimeType) || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        try {
            for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
                if (info.isEncoder()) {
                    continue;
                }
                if (hardware && (info.getName().startsWith("OMX.google.")
                        || info.getName().startsWith("c2.android."))) {
                    continue;
                }
                for (String type : info.getSupportedTypes()) {
                    if (!type.equalsIgnoreCase(mimeType)) {
                        continue;
                    }
                    MediaCodecInfo.CodecCapabilities caps = info.getCapabilitiesForType(type);
                    if (width <= 0 || height <= 0 || caps.getVideoCapabilities() == null
                            || caps.getVideoCapabilities().isSizeSupported(width, height)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Models listed in the huawei_black_list setting (';'-separated) don't decode in hardware.
     */
    public static boolean isBlackListForHardwareDec(Context context, String mimeType, View view) {
        String list = TVKMediaPlayerConfig.PlayerConfig.huawei_black_list.getValue();
        if (TextUtils.isEmpty(list) || TextUtils.isEmpty(Build.MODEL)) {
            return false;
        }
        for (String model : list.split(";")) {
            if (Build.MODEL.equalsIgnoreCase(model.trim())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSupportDDPlus() {
        return isCodecSupported("audio/eac3", true, 0, 0);
    }

    public static boolean isDDPlusSupported_V2(Context context) {
        return isSupportDDPlus();
    }

    public static boolean isDolbyDSSupported() {
        return isCodecSupported("audio/ac3", true, 0, 0);
    }
}
