/*
 * Static file helpers for the download code: creating a file along with its parent directories,
 * taking the last segment of a URL as a file name, hashing a file or stream to an uppercase MD5
 * hex string, and copying a file and then deleting the source. The hash path runs getFileMD5, then
 * getInputStreamMd5, then bytesToHexString. These hashing steps return "" instead of throwing for
 * a missing or empty file, a read error, or a digest of the wrong length. copyFile reports failure
 * by throwing CopyFileException.
 */
package com.tencent.qqlive.download.utils;

import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.qqlive.download.DlLog;
import com.tencent.qqlive.download.exception.CopyFileException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileUtils {

	private static final String TAG = LogTag.TAG + "FileUtils";

	/**
	 * Uppercase lookup table indexed by a 4-bit value (0 to 15), used by bytesToHexString.
	 */
	public static char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7',
			'8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	/**
	 * 由路径创建文件
	 *
	 * @param filePath
	 * @throws java.io.IOException
	 *             如果创建文件失败会抛出异常
	 */
	public static File generateFile(String filePath) throws IOException {
		File file = new File(filePath);

		// A bare name has no parent, so getParent is null and no directories are made; for
		// "a/b/c.mp4", "a/b" is created first.
		String parent = file.getParent();
		if (!TextUtils.isEmpty(parent)) {
			File parentFile = new File(parent);
			parentFile.mkdirs();
		}

		// An existing file is returned as it is, not truncated; an IOException from createNewFile
		// reaches the caller.
		if (!file.exists()) {
			file.createNewFile();
		}

		return file;
	}

	/**
	 * 根据URL提取文件名 <li>例如："http://xxx/xxx.mp4",提取出xxx.mp4作为视频名字
	 */
	public static String extractFileName(String url) {
		// With no slash, lastIndexOf gives -1, so point is 0 and the whole string is returned; a
		// URL ending in "/" gives an empty name.
		int point = url.lastIndexOf("/") + 1;
		return url.substring(point);
	}

	public static String getFileMD5(File file) {
		BufferedInputStream inputStream = null;
		// A null, missing or zero-length file gives "" without opening a stream, the same result
		// an empty stream gives in getInputStreamMd5.
		if (file == null || !file.exists() || file.length() <= 0) {
			return "";
		}

		try {

			inputStream = new BufferedInputStream(new FileInputStream(file));
			// The finally block still closes the stream after this value is returned.
			return getInputStreamMd5(inputStream);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError error) {
			// fall through and return an empty hash
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return "";

	}

	/**
	 * 得到文件流的md5值
	 */
	public static String getInputStreamMd5(InputStream in) {

		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			byte[] buffer = new byte[4196];
			int len = 0;
			int alllen = 0;
			// A read that returns 0 is skipped rather than ending the loop; only -1 ends it.
			while ((len = in.read(buffer, 0, buffer.length)) != -1) {
				if (len > 0) {
					messageDigest.update(buffer, 0, len);
					alllen += len;
				}
			}
			// if no byte read, return ""
			if (alllen == 0) {
				return "";
			}
			// The digest is 16 bytes, so it passes the length check in bytesToHexString and
			// becomes 32 hex characters.
			return bytesToHexString(messageDigest.digest());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * byte[] -> hex String
	 */
	public static String bytesToHexString(byte[] src) {
		// Only 16-byte input, the size of an MD5 digest, is converted; any other length gives "".
		if (src == null || src.length != 16) {
			return "";
		}
		char[] chars = new char[32];
		int index = 0;
		for (int i = 0; i < 16; i++) {
			byte b = src[i];
			// The byte is sign-extended to an int, and the mask keeps only 4 bits: for 0xAB (-85),
			// the high nibble gives 0xA, which is 'A', and the next line gives 0xB, which is 'B'.
			chars[index++] = hexDigits[b >>> 4 & 0xf];
			chars[index++] = hexDigits[b & 0xf];
		}
		return new String(chars);
	}

	/**
	 * 拷贝文件，源文件会被删除
	 * 
	 * @param descFile
	 *            目标文件
	 * @param srcFile
	 *            源文件
	 * @throws CopyFileException
	 */
	public static void copyFile(File descFile, File srcFile)
			throws CopyFileException {
		// The start time is taken before the streams open, so the time logged in finally also
		// covers failed copies.
		long start = SystemClock.uptimeMillis();
		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			fis = new FileInputStream(srcFile);
			// FileOutputStream truncates an existing destination file before anything is written.
			fos = new FileOutputStream(descFile);

			byte[] buffer = new byte[4096];
			int read;
			// The source is deleted only after the loop reaches end of stream; if a read or write
			// throws, the source is kept.
			while ((read = fis.read(buffer)) != -1) {
				fos.write(buffer, 0, read);
			}
			// delete the source file
			srcFile.delete();
		} catch (IOException e) {
			throw new CopyFileException(e);
		} finally {
			long spent = SystemClock.uptimeMillis() - start;
			DlLog.i(TAG, "copy file spent [" + spent + "]");

			try {
				if (fis != null) {
					fis.close();
				}

				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				DlLog.w(TAG, e.toString());
			}

		}
	}

}
