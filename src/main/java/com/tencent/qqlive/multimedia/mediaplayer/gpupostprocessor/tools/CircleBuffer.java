/*
 * Keeps a small ring of reusable slots holding decoded video frames as separate Y, U and V byte
 * planes. Each putData copies a frame into the slot at mPos, dropping row padding and splitting
 * interleaved chroma, then advances mPos; getData returns the slot written last. The UV split runs
 * in a native library when the static initializer can load it, otherwise in Java loops.
 */
package com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.tools;

import android.media.MediaCodecInfo;

import com.tencent.qqlive.multimedia.common.utils.QLogUtil;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class CircleBuffer {
	
	private final static String TAG = "MediaPlayerMgr[CircleBuffer.java]";
	/**
	 * Any Throwable while loading, such as an unsatisfied link, switches UV splitting to the Java
	 * loops in unzipUVPackaged.
	 */
	private static boolean USE_NATIVE_UNZIP = true;
	
	static {
		try {
			System.loadLibrary("UnzipColor");
			USE_NATIVE_UNZIP = true;
		} catch (Throwable e) {
			QLogUtil.e(TAG, e);
			USE_NATIVE_UNZIP = false;
			QLogUtil.e(TAG, "loadLibrary failed, use software unpack data");
		}
	}

	/**
	 * Static, so each constructor overwrites it for every instance; mPos wraps modulo this value,
	 * not the list size.
	 */
	public static int BUFFER_LENGTH = 2;

	List<Data> mEmptyBuffer = new ArrayList<Data>();
	private volatile int mPos;

	private CircleBuffer(int count) {
		int defLen = (count > 0 ? count : BUFFER_LENGTH);
		for (int i = 0; i < defLen; i++) {
			mEmptyBuffer.add(new Data());
		}
		BUFFER_LENGTH = defLen;

		mPos = 0;
	}

	public CircleBuffer() {
		this(BUFFER_LENGTH);
	}

	/**
	 * setData clears mUsed and use() sets it, so a consumer can mark a frame it has already taken.
	 */
	public class Data {
		public int mWidth, mHeight;
		public int mStride, mSliceHeight;
		private boolean mUsed;
		public byte[] yData;
		public byte[] uData;
		public byte[] vData;
		
		private byte[] semiPlanarTemp;
		
		public void initSize(int width, int height) {
			initSize(width, height, width, height);
		}
		
		/**
		 * Reallocates only when a dimension differs, so same-size frames reuse the arrays; the
		 * two-argument form records stride and sliceHeight as width and height. For example
		 * 1280x720 gives 921600 Y bytes and 230400 each for U and V.
		 */
		public void initSize(int width, int height, int stride, int sliceHeight) {
			if ((width != mWidth) || (height != mHeight)
					|| (stride != mStride) || (sliceHeight != mSliceHeight)) {
				mWidth = width;
				mHeight = height;
				mStride = stride;
				mSliceHeight = sliceHeight;
				
				yData = new byte[width * height];
				uData = new byte[(width * height) >> 2];
				vData = new byte[(width * height) >> 2];
				semiPlanarTemp = new byte[(stride * sliceHeight) >> 1];
			}
		}

		public void use() {
			mUsed = true;
		}

		public boolean isUsed() {
			return mUsed;
		}

		public void setData(byte[] yData, byte[] uData, byte[] vData,
				int width, int height, int stride, int sliceHeight) {
			initSize(width, height);
			copyPlanarFromByteArray(yData, this.yData, width, height, stride,
					sliceHeight);
			copyPlanarFromByteArray(uData, this.uData, width >> 1, height >> 1,
					stride >> 1, sliceHeight >> 1);
			copyPlanarFromByteArray(vData, this.vData, width >> 1, height >> 1,
					stride >> 1, sliceHeight >> 1);

			mUsed = false;
		}

		public void setData(ByteBuffer yBuf, ByteBuffer uBuf, ByteBuffer vBuf,
				int colorFormat, int width, int height, int stride,
				int sliceHeight) {
			initSize(width, height);
			copyYDataToBuffer(yBuf, 0, width, height, stride, sliceHeight,
					this.yData);
			copyYDataToBuffer(uBuf, 0, width >> 1, height >> 1, stride >> 1,
					sliceHeight >> 1, this.uData);
			copyYDataToBuffer(vBuf, 0, width >> 1, height >> 1, stride >> 1,
					sliceHeight >> 1, this.vData);

			mUsed = false;
		}

		public void setData(ByteBuffer buffer, int colorFormat, int width,
				int height, int stride, int sliceHeight) {
			initSize(width, height, stride, sliceHeight);
			
			switch (colorFormat) {
			case MediaCodecInfo.CodecCapabilities.COLOR_Format420Planar:
				// Y
				copyYDataToBuffer(buffer, 0, width, height, stride, sliceHeight,
						this.yData);

				// U
				buffer.position(stride * sliceHeight);
				// U starts right after the padded Y plane and V a quarter of it later: stride 1280
				// and sliceHeight 720 put U at 921600 and V at 1152000.
				copyYDataToBuffer(buffer, stride * sliceHeight, width >> 1,
						height >> 1, stride >> 1, sliceHeight >> 1, this.uData);

				// V
				copyYDataToBuffer(buffer, (stride * sliceHeight * 5) >> 2,
						width >> 1, height >> 1, stride >> 1, sliceHeight >> 1,
						this.vData);
				
				buffer.position(0);
				break;
			// Treated exactly like the semi-planar cases below.
			case 25:
				// Y
				copyYDataToBuffer(buffer, 0, width, height, stride, sliceHeight,
						this.yData);
				
				// UV
				if (height % 16 == 0)
					buffer.position(stride * sliceHeight);
				else
					buffer.position(stride * height);					
				
				// unpackage UV
				buffer.get(semiPlanarTemp, 0, (stride * sliceHeight) >> 1);
				
				unzipUVPackaged(semiPlanarTemp, uData, vData, width, height >> 1, stride, sliceHeight >> 1);

				buffer.position(0);
				break;
			// Chroma starts after sliceHeight padded rows only when height is a multiple of 16,
			// otherwise after height rows; height 1080 leaves remainder 8, so it starts at
			// stride*1080. Half of stride*sliceHeight bytes are then read into semiPlanarTemp.
			case MediaCodecInfo.CodecCapabilities.COLOR_Format420SemiPlanar:
			case 2141391876:
				// Y
				copyYDataToBuffer(buffer, 0, width, height, stride, sliceHeight,
						this.yData);

				// UV
				if (height % 16 == 0)
					buffer.position(stride * sliceHeight);
				else
					buffer.position(stride * height);

				// unpackage UV
				buffer.get(semiPlanarTemp, 0, (stride * sliceHeight) >> 1);
				// Each interleaved UV row holds width bytes, one U and one V per pair, and there
				// are height/2 rows, so width is passed unshifted.
				unzipUVPackaged(semiPlanarTemp, uData, vData, width, height >> 1,
						stride, sliceHeight >> 1);

				buffer.position(0);
				break;

			default:
				// not support
				throw new RuntimeException(
						"Hardware color format unsupported : " + colorFormat);
			}

			mUsed = false;
		}

		/**
		 * A tight source (width equals stride, height equals sliceHeight) is copied in one call;
		 * otherwise row i is taken from i*stride and packed at i*width. Null arrays make it a
		 * no-op.
		 */
		private void copyPlanarFromByteArray(byte[] from, byte[] to, int width,
				int height, int stride, int sliceHeight) {
			if (from == null || to == null)
				return;

			if (width == stride && height == sliceHeight) {
				System.arraycopy(from, 0, to, 0, width * height);
				return;
			}

			for (int i = 0; i < height; i++) {
				System.arraycopy(from, i * stride, to, i * width, width);
			}
		}

		/**
		 * Moves the buffer position; padded input goes row by row through a width-sized temporary,
		 * e.g. stride 1296 and width 1280 read row i at offset+1296*i.
		 */
		private void copyYDataToBuffer(ByteBuffer buffer, int offset,
				int width, int height, int stride, int sliceHeight, byte[] dst) {
			if (buffer == null || dst == null)
				return;

			buffer.position(offset);
			if (width == stride && height == sliceHeight) {
				// whole packet
				buffer.get(dst, 0, width * height);
			} else {
				// copy line by line
				byte[] lineBuffer = new byte[width];
				for (int i = 0; i < height; i++) {
					buffer.position(offset + stride * i);
					buffer.get(lineBuffer, 0, width);
					System.arraycopy(lineBuffer, 0, dst, i * width, width);
				}
			}
		}
		
		/**
		 * Takes U then V from each byte pair into planes of width/2 by height samples; throws on
		 * null arrays or padded sizes smaller than the visible ones.
		 */
		private void unzipUVPackaged(byte[] uvPackaged, byte[] uData, byte[] vData, int width, int height, int stride, int sliceHeight) {
			if (uvPackaged == null || uData == null || vData == null ||
					stride < width || sliceHeight < height) {
				throw new RuntimeException("unzipUVPackaged error, param Exception");
			}
			
			final int LEN = uvPackaged.length;
			if(USE_NATIVE_UNZIP) {
				unzipUVPackagedData(uvPackaged, 0, uData, vData, uvPackaged.length, width, height, stride, sliceHeight);
			} else {
				// Unpadded input is one run of width*height bytes taken eight at a time, so that
				// count is assumed to be a multiple of 8.
				if (width == stride) {
					// interleaved UV, four pairs per iteration
					for (int i = 0, j = 0, len = width * height; i < len; j += 4) {
						uData[j] = uvPackaged[i++];
						vData[j] = uvPackaged[i++];
						uData[j + 1] = uvPackaged[i++];
						vData[j + 1] = uvPackaged[i++];

						uData[j + 2] = uvPackaged[i++];
						vData[j + 2] = uvPackaged[i++];
						uData[j + 3] = uvPackaged[i++];
						vData[j + 3] = uvPackaged[i++];
					}
				} else {
					// Each row starts at y*stride and only its first width bytes are split; k
					// continues across rows so the output stays tightly packed.
					for (int y = 0, k = 0; y < height; y++) {
						final int offset = y * stride;
						for (int x = 0; x < width;) {
							uData[k] = uvPackaged[x + offset];
							x++;
							vData[k++] = uvPackaged[x + offset];
							x++;
						}
					}
				}
			}
			
			return;
		}
	}

	/**
	 * Each overload fills the slot at mPos, then advances it cyclically: with two slots 0, 1, 0.
	 */
	public void putData(byte[] yData, byte[] uData, byte[] vData, int width,
			int height, int stride, int sliceHeight) {
		Data data = mEmptyBuffer.get(mPos);
		if (data != null) {
			data.setData(yData, uData, vData, width, height, stride, sliceHeight);
			mPos = (mPos + 1) % BUFFER_LENGTH;
		}
	}

	public void putData(ByteBuffer buffer, int colorFormat, int width,
			int height, int stride, int sliceHeight) {
		Data data = mEmptyBuffer.get(mPos);
		if (data != null) {
			data.setData(buffer, colorFormat, width, height, stride, sliceHeight);
			mPos = (mPos + 1) % BUFFER_LENGTH;
		}
	}

	public void putData(ByteBuffer yData, ByteBuffer uData, ByteBuffer vData,
			int colorFormat, int width, int height, int stride, int sliceHeight) {
		Data data = mEmptyBuffer.get(mPos);
		if (data != null) {
			data.setData(yData, uData, vData, colorFormat, width, height,
					stride, sliceHeight);
			mPos = (mPos + 1) % BUFFER_LENGTH;
		}
	}

	/**
	 * Steps back one from mPos, e.g. mPos 0 with two slots gives slot 1; before any putData that
	 * slot's planes are still null.
	 */
	public Data getData() {
		int pos = (mPos - 1 + BUFFER_LENGTH) % BUFFER_LENGTH;
		Data data = mEmptyBuffer.get(pos);
		return data;
	}
	
	private native void unzipUVPackagedData(byte[] uvPackaged, int packagedOffset, byte[] uData, byte[] vData, int uvPackageSize, int width, int height, int stride, int sliceHeight);
}
