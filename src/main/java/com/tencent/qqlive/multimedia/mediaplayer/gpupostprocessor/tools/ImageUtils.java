/*
 * Decodes bitmaps from the tvk_filterres folder of the application's assets, returning null on any
 * failure.
 */
package com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.tools;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.qqlive.multimedia.common.config.TencentVideo;
import com.tencent.qqlive.multimedia.common.utils.QLogUtil;

import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {
	private static final String FILENAME = "ImageUtil.java";
	private static final String FILTER_DIR = "tvk_filterres/";
	private static AssetManager assetsManager = null;

	// 从assets文件夹获取Bitmap
	public static Bitmap decodeFromAssets(String fileName) {
		Bitmap bitmap = null;
		InputStream in = null;
		try {
			// The AssetManager is fetched once from the application context and cached in a static
			// field.
			if (null == assetsManager) {
				try {
					assetsManager = TencentVideo
							.getApplicationContext().getAssets();
				} catch (Exception e) {
					assetsManager = null;
					e.printStackTrace();
					QLogUtil.e("MediaPlayerMgr", "create assetsManager failed");
					return bitmap;
				}
			}

			Bitmap decoded;
			try {
				in = assetsManager.open(FILTER_DIR + fileName);
				decoded = BitmapFactory.decodeStream(in);
			} catch (IOException e) {
				// Clearing the cache makes the next call fetch the AssetManager again.
				assetsManager = null;
				e.printStackTrace();
				QLogUtil.e("MediaPlayerMgr", "load filter assets error");
				decoded = null;
			}
			// An exception from close skips the assignment below, so the result is null even if
			// decoding succeeded.
			if (in != null) {
				in.close();
			}
			bitmap = decoded;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bitmap;
	}
	
}
