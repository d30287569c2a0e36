package com.tencent.firevideo.imagelib.sharp;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Option;

/**
 * Glide options read by the sharpp decoder: the image's address (a name for its decoder), the
 * most frames to decode and the bitmap format.
 */
public final class SharpOptions {

    public static final Option<String> URI =
            Option.memory("com.tencent.firevideo.imagelib.sharp.SharpOptions.Uri");

    public static final Option<Integer> FRAME_COUNT =
            Option.memory("com.tencent.firevideo.imagelib.sharp.SharpOptions.FrameCount");

    public static final Option<DecodeFormat> DECODE_FORMAT =
            Option.memory("com.tencent.firevideo.imagelib.sharp.SharpOptions.DecodeFormat",
                    DecodeFormat.DEFAULT);

    private SharpOptions() {
    }
}
