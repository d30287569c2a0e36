/*
 * A debug broadcast receiver that either drops Glide's in-memory caches or fills the heap with
 * about 100 MB of bitmaps, so memory behaviour can be observed. onReceive first passes the intent
 * to checkParamError and then matches its action against the two action constants. createBigMemory
 * allocates the bitmaps on a ThreadManager task and keeps each one in the static sBitmaps list.
 * clearMemory later recycles every entry in that list. Both sides lock SYNC_BITMAP because the
 * filling task and the clearing call may run on different threads.
 */
package com.tencent.firevideo.imagelib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.tencent.firevideo.imagelib.imagecache.ImageCacheLog;
import com.tencent.firevideo.imagelib.imagecache.ImageCacheManager;
import com.tencent.firevideo.imagelib.util.SharpUtil;
import com.tencent.qqlive.utils.ThreadManager;

import java.util.ArrayList;

public class TestGlideUtilReceiver extends BroadcastReceiver {
    public static final String ACTION_CLEAN_MEMORY = "com.tencent.firevideo.test.glide.cleanMemory";
    public static final String ACTION_CREATE_BIG_MEM = "com.tencent.firevideo.test.glide.create.Memory";

    /**
     * Guards sBitmaps; every add, remove, recycle and clear takes this lock.
     */
    private static final Object SYNC_BITMAP = new Object();

    /**
     * Static, so the bitmaps outlive the receiver instance that created them.
     */
    private static ArrayList<Bitmap> sBitmaps = new ArrayList<>();

    public static void register() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ImageCacheLog.d("dev000_GlideTestReceiver", "onReceive");
        if (checkParamError(intent)) {
            return;
        }
        String action =  intent.getAction();
        if(TextUtils.isEmpty(action)) {
            return;
        }
        switch (action) {
            case ACTION_CLEAN_MEMORY:
                clearMemory();
                break;
            case ACTION_CREATE_BIG_MEM:
                createBigMemory();
                break;
        }
    }

    /**
     * 清理glide万方法内存缓存
     */
    private void clearMemory() {
        // Glide's memory cache is cleared before the GC request so that the bitmaps it released
        // can be collected. The test bitmaps are recycled last.
        Glide.get(ImageCacheManager.getInstance().getContext()).clearMemory();
        System.gc();
        ImageCacheLog.d("dev000_GlideTestReceiver", "clean memory");
        removeAllBitmap();
    }

    private void createBigMemory() {
        ThreadManager.getInstance().execTask(new Runnable() {
            @Override
            public void run() {
                int size = 0;
                // Each 1000 x 1000 ARGB_8888 bitmap takes 4,000,000 bytes, so the loop stops after
                // the 27th bitmap. At 26 bitmaps the total is 104,000,000 bytes, still below
                // 104,857,600; at 27 it is 108,000,000.
                final int MAX = 100 * 1024 * 1024;
                ImageCacheLog.e("dev000", "start create bitmap ...");
                while(size < MAX) {
                    Bitmap bitmap = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    canvas.drawText("test",0 ,0 , new Paint());
                    size += Util.getBitmapByteSize(bitmap);
                    // Holding a reference in sBitmaps stops the GC from reclaiming the memory
                    // until removeAllBitmap runs.
                    addBitmap(bitmap);
                    ImageCacheLog.d("dev000", "create Bitmap " + SharpUtil.formateFileSize(size));
                }
                ImageCacheLog.e("dev000", " create bitmap end");
            }
        });
    }

    private static void addBitmap(Bitmap bitmap) {
        synchronized (SYNC_BITMAP) {
            if(!sBitmaps.contains(bitmap)) {
                sBitmaps.add(bitmap);
            }
        }
    }

    private static void removeAllBitmap() {
        synchronized (SYNC_BITMAP) {
            for (Bitmap bitmap : sBitmaps) {
                // Each bitmap is recycled before the list is cleared, so its pixel memory is
                // released at once instead of waiting for the GC.
                bitmap.recycle();
            }
            sBitmaps.clear();
        }
    }

    private static void removeBitmap(Bitmap bitmap) {
        synchronized (SYNC_BITMAP) {
            if (sBitmaps.contains(bitmap)) {
                sBitmaps.remove(bitmap);
                bitmap.recycle();
            }
        }
    }


    private boolean checkParamError(Intent intent) {
        return true;
    }
}
