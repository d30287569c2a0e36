// Stand-in for the app's server: reads and writes the unified frame that com.tencent.qqlive.route.UnifiedProtocolUtils uses.
package com.tencent.firevideo.server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Outer frame: MAGIC, total length, version, CMD, command id, error code, sequence, flags, QMF app
 * id, uin, guid (32), platform, app version, device name (6), a byte, two variable-length fields,
 * the uncompressed length, the (gzip) body and ETX. The body carries the fixed header
 * (FIXED_MAGIC, length, version, 10 extension bytes), the JCE command and FIXED_ETX.
 */
final class UnifiedFrame {
    static final byte MAGIC = 0x13;
    static final byte ETX = 0x03;
    static final int CMD = 0xFF01;
    static final int FLAG_UPCOMPRESS = 0x01;
    static final int FLAG_DOWNCOMPRESS = 0x02;
    static final int FLAG_ALGORITHM_GZIP = 0x0010;
    static final int FLAG_NEW_PROTOCOL = 0x200;
    static final byte FIXED_MAGIC = 0x26;
    static final byte FIXED_ETX = 0x28;
    private static final int FIXED_PREFIX = 16;

    int cmdId;
    long seqId;
    int flags;
    int appId;
    long uin;
    byte[] guid = new byte[32];
    byte platform;
    int appVer;
    /** The JCE bytes of the request command, without the fixed header. */
    byte[] command;

    private UnifiedFrame() {
    }

    /** Parses a request frame; throws IOException when it is not one. */
    static UnifiedFrame decodeRequest(byte[] buffer) throws IOException {
        if (buffer == null || buffer.length < 90) {
            throw new IOException("frame too short");
        }
        ByteBuffer bb = ByteBuffer.wrap(buffer);
        if (bb.get() != MAGIC) {
            throw new IOException("bad magic");
        }
        if (bb.getInt() != buffer.length) {
            throw new IOException("bad length");
        }
        bb.getShort();
        if ((bb.getShort() & 0xFFFF) != CMD) {
            throw new IOException("bad cmd");
        }
        UnifiedFrame frame = new UnifiedFrame();
        frame.cmdId = bb.getShort() & 0xFFFF;
        bb.getShort();
        frame.seqId = bb.getLong();
        frame.flags = bb.getInt();
        frame.appId = bb.getInt();
        frame.uin = bb.getLong();
        bb.get(frame.guid);
        frame.platform = bb.get();
        frame.appVer = bb.getInt();
        bb.position(bb.position() + 6);
        bb.get();
        int skip = bb.getShort() & 0xFFFF;
        bb.position(bb.position() + skip);
        skip = bb.getShort() & 0xFFFF;
        bb.position(bb.position() + skip);
        int uncompressedLen = bb.getInt();
        int start = bb.position();
        if (buffer[buffer.length - 1] != ETX) {
            throw new IOException("bad etx");
        }
        byte[] body = new byte[buffer.length - 1 - start];
        System.arraycopy(buffer, start, body, 0, body.length);
        if ((frame.flags & FLAG_UPCOMPRESS) != 0) {
            body = gunzip(body);
            if (body.length != uncompressedLen) {
                throw new IOException("bad uncompressed length");
            }
        }
        if (body.length < FIXED_PREFIX + 1 || body[0] != FIXED_MAGIC || body[body.length - 1] != FIXED_ETX
                || ByteBuffer.wrap(body).getInt(1) != body.length) {
            throw new IOException("bad fixed header");
        }
        frame.command = new byte[body.length - FIXED_PREFIX - 1];
        System.arraycopy(body, FIXED_PREFIX, frame.command, 0, frame.command.length);
        return frame;
    }

    /**
     * Builds the reply frame for this request: the same command id, sequence, app id, uin, guid
     * and platform, the body gzip-compressed.
     */
    byte[] encodeResponse(byte[] command, int errCode) throws IOException {
        byte[] body = new byte[0];
        int flags = FLAG_NEW_PROTOCOL;
        int uncompressedLen = 0;
        if (command != null) {
            ByteBuffer fixed = ByteBuffer.allocate(command.length + FIXED_PREFIX + 1);
            fixed.put(FIXED_MAGIC);
            fixed.putInt(command.length + FIXED_PREFIX + 1);
            fixed.put((byte) 1);
            fixed.position(FIXED_PREFIX);
            fixed.put(command);
            fixed.put(FIXED_ETX);
            uncompressedLen = fixed.capacity();
            body = gzip(fixed.array());
            flags |= FLAG_DOWNCOMPRESS | FLAG_ALGORITHM_GZIP;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream(body.length + 100);
        DataOutputStream dos = new DataOutputStream(baos);
        dos.writeByte(MAGIC);
        dos.writeInt(0);
        dos.writeShort(1);
        dos.writeShort(CMD);
        dos.writeShort(cmdId);
        dos.writeShort(errCode);
        dos.writeLong(seqId);
        dos.writeInt(flags);
        dos.writeInt(appId);
        dos.writeLong(uin);
        dos.write(guid);
        dos.writeByte(platform);
        dos.writeInt(appVer);
        dos.write(new byte[6]);
        dos.writeByte(0);
        dos.writeShort(0);
        dos.writeShort(0);
        dos.writeInt(uncompressedLen);
        dos.write(body);
        dos.writeByte(ETX);
        dos.close();
        byte[] out = baos.toByteArray();
        ByteBuffer.wrap(out).putInt(1, out.length);
        return out;
    }

    String guidString() {
        int len = 0;
        while (len < guid.length && guid[len] != 0) {
            len++;
        }
        return new String(guid, 0, len, java.nio.charset.StandardCharsets.UTF_8);
    }

    static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
            gz.write(data);
        }
        return out.toByteArray();
    }

    static byte[] gunzip(byte[] data) throws IOException {
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            return in.readAllBytes();
        }
    }
}
