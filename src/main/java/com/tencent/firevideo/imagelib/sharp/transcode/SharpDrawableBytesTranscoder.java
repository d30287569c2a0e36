/*
 * Turns a SharpDrawable resource into the bytes of the buffer the drawable returns from getBuffer,
 * wrapped as a Glide BytesResource.
 */
package com.tencent.firevideo.imagelib.sharp.transcode;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.bumptech.glide.util.ByteBufferUtil;
import com.tencent.firevideo.imagelib.sharp.SharpDrawable;

import java.nio.ByteBuffer;

/**
 * Convert SharpDrawable to bytes.
 */
public class SharpDrawableBytesTranscoder implements ResourceTranscoder<SharpDrawable, byte[]> {

    @Nullable
    @Override
    public Resource<byte[]> transcode(@NonNull Resource<SharpDrawable> toTranscode, @NonNull Options options) {
        ByteBuffer drawableByteBuffer = toTranscode.get().getBuffer();
        // Glide's ByteBufferUtil produces the array from the buffer; the options are not
        // consulted.
        byte[] drawableBytes = ByteBufferUtil.toBytes(drawableByteBuffer);
        return new BytesResource(drawableBytes);
    }
}
