package com.tencent.firevideo.common.utils.device;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

/**
 * TeaEncryptor
 */

public class TeaEncryptor {
    private byte[] key;

    private byte[] output;
    private int outputPos;

    private byte[] block; // 8-byte blocks
    private int blockPos;
    private byte[] prevBlock;
    private int prevPos;

    /**
     * Counts the salt bytes and then the padding bytes written so far.
     */
    private int count;

    /**
     * While true, processBlock chains with the all-zero prevBlock instead of earlier output.
     */
    private boolean firstBlock = true;

    private Random random = new Random();

    /**
     * read an unsigned int as a long from byte array in high byte first order.
     *
     * @param buf    the byte array to read from
     * @param pos    the position to read from
     * @param length the length, not larger than 4
     * @return the unsigned int value in a long
     */
    public static long readUnsignedInt(byte[] buf, int pos, int length) {
        // Big-endian, reading at most 4 bytes. For example, {0x01, 0x02} with length 2 gives 258.
        long retval = 0L;
        int end = (length > 4 ? (pos + 4) : (pos + length));
        for (int i = pos; i < end; i++) {
            retval <<= 8;
            retval |= (buf[i] & 0xFF);
        }
        return retval & 0x0FFFFFFFFL;
    }

    /**
     * Initialize an encryptor and do the encryption with the given data and offset
     * (pos) and length (len).
     *
     * @param data The plaintext data.
     * @param pos  Starting position of plaintext in given data.
     * @param len  Length of plaintext in given data.
     * @throws NullPointerException if data or key is null.
     */
    private byte[] encryptPadded(byte[] data, int pos, int len, byte[] key) {
        // Resets all state on each call. The instance can be reused in sequence, but not by two
        // threads at once.
        block = new byte[8];
        prevBlock = new byte[8];
        blockPos = 1; // hey, we start at 1 instead of 0 because of the
        // 1-byte block header
        count = 0;
        prevPos = 0;
        outputPos = 0;
        this.key = key;
        this.firstBlock = true;
        // do the padding
        // let's see how many bytes to pad??
        int plen = len + 10; // 1 byte pad length info + 2 bytes salt at
        // beginning + 7 bytes zero padding at end
        if ((plen % 8) != 0) {
            // Pads so that len + 10 + pad is a multiple of 8. For len 5, plen 15 needs pad 1,
            // giving 16 output bytes. For len 6, pad is 0.
            blockPos = 8 - (plen % 8);
        } else {
            blockPos = 0;
        }

        output = new byte[blockPos + len + 10];

        // The low 3 bits carry the pad count (0 to 7), and the high 5 bits are random.
        block[0] = (byte) ((nextRandom() & 0xF8) | blockPos);
        for (int i = 1; i <= blockPos; i++) {
            block[i] = (byte) (nextRandom() & 0xFF);
        }

        // The header sits at index 0 and the pad bytes at 1..blockPos, so the next free index is
        // blockPos + 1.
        blockPos++;

        for (int k = 0; k < 8; k++) {
            prevBlock[k] = 0;
        }

        // now some salt
        count = 1;
        // Two random salt bytes come before the plaintext.
        while (count <= 2) {
            if (blockPos < 8) {
                block[blockPos++] = (byte) (nextRandom() & 0xFF);
                count++;
            }
            if (blockPos == 8) {
                processBlock();
            }
        }

        // now the plaintext
        while (len > 0) {
            if (blockPos < 8) {
                block[blockPos++] = data[pos];
                pos++;
                len--;
            }
            if (blockPos == 8) {
                processBlock();
            }
        }

        // and now some pad
        count = 1;
        // Seven zero bytes end the message. Together with the header and salt, they make up the 10
        // in plen.
        while (count <= 7) {
            if (blockPos < 8) {
                block[blockPos++] = 0;
                count++;
            }
            if (blockPos == 8) {
                processBlock();
            }
        }

        return output;
    }

    /**
     * Encrypt data using the given key. Uses class <code>Random</code> to create
     * salt.
     *
     * @param data The data to encrypt
     * @param key  The 128-bit key to use for the encryption
     * @return Encrypted data as a new byte array
     * @throws NullPointerException if data or key is null.
     */
    public byte[] encrypt(byte[] data, byte[] key) {
        return encryptPadded(data, 0, data.length, key);
    }

    /**
     * 原始 TEA 加密算法，对 8 字节加密。
     *
     * @param buf The 8-byte buffer to be encrypted.
     * @return The encrypted data.
     */
    private byte[] teaEncryptBlock(byte[] buf) {
        try {
            long k1, k2, k3, k4;
            long y, z, sum, i;
            // The int literal sign-extends to a negative long. Masking sum to 32 bits below gives
            // the intended value.
            final long delta = 0x9E3779B9;
            // get y, z
            y = readUnsignedInt(buf, 0, 4);
            z = readUnsignedInt(buf, 4, 4);
            // key must have at least 16 bytes, and only the first 16 are used.
            k1 = readUnsignedInt(key, 0, 4);
            k2 = readUnsignedInt(key, 4, 4);
            k3 = readUnsignedInt(key, 8, 4);
            k4 = readUnsignedInt(key, 12, 4);
            // sum up the key + y + z, storing the resultant encrypted
            // block in z and y respectively
            sum = 0L;
            // 16 cycles, each updating both y and z.
            for (i = 0; i < 0x10; i++) {
                sum += delta;
                sum &= 0x0FFFFFFFFL; // keep it a 32-bit number
                // compute y add to sum
                y += (((z << 4) + k1) ^ (z + sum) ^ ((z >>> 5) + k2));
                y &= 0x0FFFFFFFFL;
                // compute z add to sum
                z += (((y << 4) + k3) ^ (y + sum) ^ ((y >>> 5) + k4));
                z &= 0x0FFFFFFFFL;
            }
            // prepare the resulting buffer
            ByteArrayOutputStream baos = new ByteArrayOutputStream(8);
            DataOutputStream dos = new DataOutputStream(baos);
            // writeInt keeps the low 32 bits of each half, written big-endian.
            dos.writeInt((int) y);
            dos.writeInt((int) z);
            dos.close();
            byte[] result = baos.toByteArray();
            return result;
        } catch (IOException e) {
            // gracefully swallow this one
            return null;
        }
    }

    /**
     * 8 字节块加密。
     */
    private void processBlock() {
        // do encrypt
        blockPos = 0;
        // xor it with the previous number first
        while (blockPos < 8) {
            // Before encryption, the block is XORed with the previous ciphertext block, or with
            // zeros for the first block.
            if (firstBlock) {
                block[blockPos] ^= prevBlock[blockPos];
            } else {
                block[blockPos] ^= output[prevPos + blockPos];
            }
            blockPos++;
        }

        byte[] enc = teaEncryptBlock(block);
        // update the output buffer
        System.arraycopy(enc, 0, output, outputPos, 8);

        blockPos = 0;
        while (blockPos < 8) {
            // After encryption, the result is XORed with the previous block's input value.
            output[outputPos + blockPos] ^= prevBlock[blockPos];
            blockPos++;
        }

        // copy the current number into the prev number essentially
        System.arraycopy(block, 0, prevBlock, 0, 8);
        prevPos = outputPos;

        // finally update the output position!
        outputPos += 8;
        blockPos = 0;

        firstBlock = false;
    }

    /**
     * Return the next random byte.
     *
     * @return Next byte of random sequence.
     */
    private int nextRandom() {
        // Returns a full int, and callers mask it to the bits they need.
        return random.nextInt();
    }

}
