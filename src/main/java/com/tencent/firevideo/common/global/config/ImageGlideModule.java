/*
 * Configures Glide for the app. It asks MemorySizeCalculator for this device's default memory
 * cache and bitmap pool sizes, then installs an LRU memory cache and an LRU bitmap pool, each at
 * 40 percent of its default. It logs both the default and the reduced figures. Component
 * registration is left to the parent class, and manifest module parsing is switched off.
 */
package com.tencent.firevideo.common.global.config;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.AppGlideModule;
import com.tencent.firevideo.imagelib.imagecache.ImageCacheLog;
import com.tencent.firevideo.imagelib.util.SharpUtil;

/**
 * Glide的模块化配置
 *
 */
@GlideModule
public class ImageGlideModule extends AppGlideModule {

    /**
     * 配置缓存大小
     */
    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        super.applyOptions(context, builder);

        Log.d("dev0001", "applyOptions");

        //获取默认大小
        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context).build();
        int memoryCacheSize = calculator.getMemoryCacheSize();
        int bitmapPoolSize = calculator.getBitmapPoolSize();

        //设置自定义缓存大小
        int memoryCacheSizeBytes = (int) (0.4F * memoryCacheSize);
        int bitmapPoolSizeBytes = (int) (0.4F * bitmapPoolSize);

        //设置内存缓存大小
        builder.setMemoryCache(new LruResourceCache(memoryCacheSizeBytes));
        //设置图片池缓存大小
        builder.setBitmapPool(new LruBitmapPool(bitmapPoolSizeBytes));

        ImageCacheLog.e("dev000", "原始内存缓存："+ SharpUtil.formateFileSize((float) memoryCacheSize)+" 原始Bitmap缓存："+ SharpUtil.formateFileSize((float) bitmapPoolSize)
        +"   真实内存缓存："+SharpUtil.formateFileSize(memoryCacheSizeBytes)+" 真实Bitmap缓存："+SharpUtil.formateFileSize(bitmapPoolSizeBytes));
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        super.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false stops Glide from scanning the manifest for older-style modules, so this
        // annotated module alone supplies the configuration.
        return false;
    }
}
