/*
 * Keeps an in-memory LRU cache of values keyed by string, with a byte budget taken as a share of
 * the maximum heap. The whole cache is emptied whenever the memory-warning manager signals. An
 * entry's size is the pixel memory of the bitmap behind a Bitmap, BitmapDrawable or
 * ShapedDrawable. Other types fall through to getCustomSize, which subclasses can override.
 */
package com.tencent.firevideo.imagelib.imagecache;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.LruCache;

import com.tencent.firevideo.imagelib.util.ShapedDrawable;
import com.tencent.qqlive.utils.MemoryWarningManager;

public class LruCacheManager<T> implements MemoryWarningManager.IMemoryWarningListener {
    private LruCache<String, T> mCache;

    public LruCacheManager(int cacheFraction) {
        // Capacity is the maximum heap divided by cacheFraction; a 268435456-byte heap with
        // fraction 8 gives a 33554432-byte budget.
        int cacheSize = (int) Runtime.getRuntime().maxMemory() / cacheFraction;
        mCache = new LruCache<String, T>(cacheSize) {
            @Override
            protected int sizeOf(String key, T value) {
                int size;
                if (value == null) {
                    size = 0;
                } else {
                    size = getCommonSize(value);
                    // Zero means the value is not one of the known bitmap types or has no bitmap,
                    // so the subclass hook decides its size.
                    if (size == 0) {
                        size = getCustomSize(value);
                    }
                }
                return size;
            }
        };
        // Registering here lets onMemoryWarning evict every entry when memory runs low.
        MemoryWarningManager.getInstance().register(this);
    }

    private int getCommonSize(T value) {
        int size = 0;
        if (value instanceof Bitmap) {
            size = getByteCount((Bitmap) value);
        } else if (value instanceof BitmapDrawable) {
            size = getByteCount(((BitmapDrawable) value).getBitmap());
        } else if (value instanceof ShapedDrawable) {
            size = getByteCount(((ShapedDrawable) value).getBitmap());
        }
        return size;
    }

    private static int getByteCount(Bitmap bitmap) {
        // Row bytes times height; 100 rows of 400 bytes count as 40000.
        return bitmap == null ? 0 : bitmap.getRowBytes() * bitmap.getHeight();
    }

    protected int getCustomSize(T value) {
        return 0;
    }
    
    public T get(String key) {
        return mCache.get(key);
    }

    public void put(String key, T value) {
        mCache.put(key, value);
    }
    
    public void trimToSize(int maxSize) {
        mCache.trimToSize(maxSize);
    }

    @Override
    public void onMemoryWarning() {
        mCache.evictAll();
    }
}
