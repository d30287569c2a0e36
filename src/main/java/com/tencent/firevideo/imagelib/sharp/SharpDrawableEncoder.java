package com.tencent.firevideo.imagelib.sharp;

import android.support.annotation.NonNull;
import android.util.Log;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.ByteBufferUtil;

import java.io.File;
import java.io.IOException;

/**
 * Writes a decoded sharpp image to Glide's disk cache as its original bytes.
 */
public class SharpDrawableEncoder implements ResourceEncoder<SharpDrawable> {
    private static final String TAG = "SharpEncoder";

    @NonNull
    @Override
    public EncodeStrategy getEncodeStrategy(@NonNull Options options) {
        return EncodeStrategy.SOURCE;
    }

    @Override
    public boolean encode(@NonNull Resource<SharpDrawable> data, @NonNull File file, @NonNull Options options) {
        try {
            ByteBufferUtil.toFile(data.get().getBuffer(), file);
            return true;
        } catch (IOException e) {
            if (Log.isLoggable(TAG, Log.WARN)) {
                Log.w(TAG, "Failed to encode sharpp drawable data", e);
            }
            return false;
        }
    }
}
