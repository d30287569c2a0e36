/*
 * Frames a RequestCommand in the unified protocol and unwraps its replies. encodeUnifiedRequest
 * serializes the command through ProtocolPackage, wraps it in an inner frame bounded by
 * FIXED_MAGIC and FIXED_ETX, gzips that, and prepends an 89-byte outer header that ends with the
 * uncompressed length; ETX closes the frame. decodeUnifiedResponse reverses this: it checks the
 * outer magic, total length, command word, error code, compression flags and app id, skips to the
 * body, then hands off to getJceDataFromBuffer, which gunzips the body and strips the inner frame.
 * Both directions read QMF values from RouteConfig.
 */
package com.tencent.qqlive.route;

import com.tencent.qqlive.route.jce.RequestCommand;
import com.tencent.qqlive.utils.CompressUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

class UnifiedProtocolUtils {
	private static final byte MAGIC = 0x13;
	private static final byte VER = 0x01;
	private static final byte ETX = 0x03;

	private static final int CMD = 0xFF01;

	private static final int FLAG_PING = 0x100;
	private static final int FLAG_NOSERVICE = 0x80000000;
	private static final int FLAG_UPCOMPRESS = 0x01;
	private static final int FLAG_DOWNCOMPRESS = 0x02;
	private static final int FLAG_NEW_PROTOCOL = 0x200;
	private static final int FLAG_ALGORITHM_SNAPPY = 0x0004;
	private static final int FLAG_ALGORITHM_ZLIB = 0x0008;
	private static final int FLAG_ALGORITHM_GZIP = 0x0010;
	
	private static final byte FIXED_MAGIC = 0x26;
	private static final byte FIXED_ETX = 0x28;
	
	public static final int ERROR_CODE_INVALID_USER = 15006;

	/**
	 * Returns null if serialization or compression fails or an IOException occurs.
	 */
	public static byte[] encodeUnifiedRequest(RequestCommand requestCommand, long seqId) {
		byte[] body = ProtocolPackage.buildPostData(requestCommand);
		if (body == null) {
			return null;
		}
		body = prependFixedHeader(body);
		
		byte[] buffer = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream(body.length + 50);
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			dos.writeByte(MAGIC);
			// The compressed size is not known yet, so this is patched at offset 1 once the whole
			// frame is built.
			dos.writeInt(0); // fill in the length.
			dos.writeShort(VER);
			dos.writeShort(CMD);
			// writeShort keeps only the low 16 bits of the value.
			dos.writeShort(requestCommand.head.cmdId);
			// decodeUnifiedResponse reads a reply's error code from this same position.
			dos.writeShort(0);
			dos.writeLong(seqId);
			// 0x200 | 0x10 | 0x02 | 0x01 = 531. The decoder tests the FLAG_DOWNCOMPRESS and
			// FLAG_ALGORITHM_GZIP bits of the same word in replies.
			dos.writeInt(531); // FLAG_NEW_PROTOCOL | FLAG_ALGORITHM_GZIP | FLAG_DOWNCOMPRESS | FLAG_UPCOMPRESS
			dos.writeInt(RouteConfig.getQmfAppId());
			dos.writeLong(RouteConfig.getLoginQQUin());
			writeStringBytes(dos, requestCommand.head.guid, 32);
			dos.writeByte(RouteConfig.getQmfPlatform());
			dos.writeInt(RouteConfig.getAppVerCode());
			// With a null string, writeStringBytes emits six zero bytes.
			writeStringBytes(dos, null, 6);
			dos.writeByte(0);
			dos.writeShort(0);
			dos.writeShort(0);
			
			// The header ends here at byte 89. This field records the size before gzip, so the
			// receiving side can verify the decompressed length.
			dos.writeInt(body.length); // uncompressed length
			byte[] compressed = CompressUtils.compressGZIP(body);
			if (compressed == null) {
				return null;
			}
			dos.write(compressed);
			// end
			dos.writeByte(ETX);
			dos.close();
			
			byte[] temp = baos.toByteArray();
			ByteBuffer byteBuffer = ByteBuffer.wrap(temp);
			// The absolute putInt writes into temp itself, so array() returns the patched bytes.
			// For example, a 40-byte compressed body gives 89 + 40 + 1 = 130 in bytes 1 to 4.
			byteBuffer.putInt(1, temp.length); // fill in the length
			buffer = byteBuffer.array();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return buffer;
	}
	
	// writes s as UTF-8, truncated or zero-padded to exactly length bytes
	private static void writeStringBytes(OutputStream os, String s, int length) throws IOException {
		// A non-positive length writes nothing. Otherwise exactly length bytes are written; for
		// example, a 36-byte guid loses its last 4 bytes in the 32-byte slot.
		if (length <= 0) {
			return;
		}
		
		byte[] buffer = null;
		int len = 0;
		if (s != null) {
			buffer = s.getBytes("UTF-8");
			len = buffer.length;
		}
		
		if (len >= length) {
			os.write(buffer, 0, length);
		} else {
			if (len > 0) {
				os.write(buffer, 0, len);
			}
			for (int i = len; i < length; i++) {
				os.write(0x00); // padding
			}
		}
	}
	
	private static byte[] prependFixedHeader(byte[] body) {
		// FIXED_MAGIC + 4B length + 1B version + 10B extension + body + FIXED_ETX
		final int prefixLength = 17;
		// 17 = 1 magic + 4 length + 1 version + 10 extension + 1 trailing ETX. ByteBuffer.allocate
		// zero-fills, so the skipped ten bytes stay zero; a 100-byte body yields 117 bytes with
		// 117 in the length field.
		ByteBuffer buffer = ByteBuffer.allocate(body.length + prefixLength);
		buffer.put(FIXED_MAGIC);
		buffer.putInt(body.length + prefixLength);
		buffer.put((byte)0x01); // bVersionNum
		((Buffer) buffer).position(buffer.position() + 10);
		// body: Protocol Package
		buffer.put(body);
		// end
		buffer.put(FIXED_ETX);
		return buffer.array();
	}
	
	/**
	 * errorCode must have at least one slot. It is written on a server error code, unsupported
	 * compression, a bad tail, an empty body, or a gunzip or inner-frame failure. A mismatched
	 * magic, length, command or app id returns null and leaves it untouched.
	 */
	public static byte[] decodeUnifiedResponse(byte[] buffer, int[] errorCode) {
		if (buffer == null || buffer.length == 0) {
			return null;
		}
		
		ByteBuffer bb = ByteBuffer.wrap(buffer);
		boolean compressed = false;
		if (bb.get() != MAGIC) {
			return null;
		}
		int len = bb.getInt();
		// The length must equal the whole buffer, so a truncated or overlong read is rejected.
		if (len != buffer.length) {
			return null;
		}
		bb.getShort(); // version
		if ((bb.getShort() & 0xffff) != CMD) {
			return null;
		}
		
		// The request wrote its command id at this position; it is not checked here.
		bb.getShort();
		// Masked to an unsigned range of 0 to 65535; any nonzero value is passed to the caller
		// through errorCode.
		int errCode = bb.getShort() & 0xFFFF;
		if (errCode != 0) {
			errorCode[0] = errCode;
			return null;
		}
		
		// head
		bb.getLong();
		int compressHead = bb.getInt();
		// An uncompressed reply is accepted as-is. A compressed one must also carry the gzip bit,
		// or it gets -867.
		if ((compressHead & FLAG_DOWNCOMPRESS) > 0) {
			compressed = true;
			if ((compressHead & FLAG_ALGORITHM_GZIP) <= 0) {
				errorCode[0] = -867;
				return null;
			}
		}
		int appid = bb.getInt();
		if (appid != RouteConfig.getQmfAppId()) {
			return null;
		}
		bb.getLong(); // uin
		((Buffer) bb).position(bb.position() + 32); // guid
		bb.get(); // platform
		((Buffer) bb).position(bb.position() + 10); // skip appVer, devName
		bb.get();
		
		// This is the first variable-length field: a 16-bit unsigned length followed by that many
		// skipped bytes. The encoder writes 0 here, so nothing is skipped.
		int temp = bb.getShort() & 0xFFFF;
		((Buffer) bb).position(bb.position() + temp);
		// temp is reused for the second variable field's length. The body offset is the position
		// after uncompressedLen; with both fields empty it is 83 + 2 + 4 = 89, where
		// encodeUnifiedRequest starts the compressed body.
		temp = bb.getShort() & 0xFFFF;
		((Buffer) bb).position(bb.position() + temp);
		
		int uncompressedLen = bb.getInt();
		
		// Tail
		final int offset = bb.position();
		// The absolute get leaves the position at the body offset.
		if (bb.get(buffer.length - 1) != ETX) {
			errorCode[0] = -869;
			return null;
		}
		// The body excludes the trailing ETX; a 130-byte buffer with offset 89 gives 40 bytes.
		len = buffer.length - offset - 1;
		if (len <= 0) {
			errorCode[0] = -868;
			return null;
		}
		byte[] result = new byte[len];
		System.arraycopy(buffer, offset, result, 0, len);
		return getJceDataFromBuffer(result, compressed, uncompressedLen, errorCode);
	}
	
	/**
	 * The decompressed size must match uncompressedDataLen exactly. On any failure a negative code
	 * goes into errorCode[0] and null is returned.
	 */
	private static byte[] getJceDataFromBuffer(byte[] buffer, boolean compressed, int uncompressedDataLen, int[] errorCode) {
		if (buffer == null) {
			errorCode[0] = -871;
			return null;
		}
		
		byte[] temp = buffer;
		if (compressed) {
			temp = CompressUtils.decompressGZIP(temp);
			if (temp == null || temp.length != uncompressedDataLen) {
				errorCode[0] = -871;
				return null;
			}
		}
		
		// skip the fixed header
		ByteBuffer bb = ByteBuffer.wrap(temp);
		// 16 = 1 magic + 4 length + 1 version + 10 extension, the prefix that prependFixedHeader
		// writes. The inner length and version bytes are not checked.
		final int offset = bb.position() + 8 + 8; 
		if (bb.get() != FIXED_MAGIC) {
			errorCode[0] = -869;
			return null;
		}
		if (bb.get(temp.length - 1) != FIXED_ETX) {
			errorCode[0] = -869;
			return null;
		}
		// FIXED_ETX is excluded, so a 117-byte frame gives 117 - 16 - 1 = 100 bytes of JCE data.
		int len = temp.length - offset - 1;
		if (len <= 0) {
			errorCode[0] = -869;
			return null;
		}
		byte[] jceData = new byte[len];
		System.arraycopy(temp, offset, jceData, 0, len);
		return jceData;
	}
}
