/*
 * Holds a run of raw deflate bytes with its CRC-32 and sizes, and reads back as an input stream
 * that appends the final block after the data. concat copies two byte runs end to end and merges
 * their CRCs with crc32Combine, which needs only the second run's length. The CRC helpers work on
 * polynomials in the bit-reflected form CRC-32 uses: multModP multiplies them, X2N_TABLE caches
 * repeated squarings of x, and x2nModP builds powers of x from them.
 */
package com.ellarel.rapidwright.util;

import java.io.InputStream;

/**
 * A piece of raw deflate data (no zlib or gzip wrapper) made by
 * {@link DeflatingChunkOutputStream}, together with the CRC-32 and the sizes a zip entry needs.
 * The data ends on a byte boundary after a non-final block, so chunks can be joined in any
 * number with {@link #concat(DeflatedChunk)}. Read as a stream, a chunk yields its data followed by an
 * empty final block, which makes it a complete deflate stream that can be stored as is with
 * {@code ZipArchiveOutputStream.addRawArchiveEntry}.
 */
public class DeflatedChunk extends InputStream {

    /** The empty final block (fixed Huffman codes, end of block) that ends the stream */
    private static final byte[] FINAL_BLOCK = { 0x03, 0x00 };

    /** CRC-32 of the uncompressed data */
    public final long crc;

    /** Compressed size: the number of bytes this stream yields, final block included */
    public final long compressedSize;

    /** Uncompressed size in bytes */
    public final long size;

    private final byte[] data;

    private final int length;

    private long position;

    /**
     * @param data The deflated bytes, ending on a byte boundary after a non-final block.
     * @param length The number of bytes of data used.
     * @param crc CRC-32 of the uncompressed data.
     * @param size Uncompressed size in bytes.
     */
    DeflatedChunk(byte[] data, int length, long crc, long size) {
        this.data = data;
        this.length = length;
        this.crc = crc;
        // The stream always ends with the final block, so a chunk of 100 data bytes reports a
        // compressed size of 102.
        this.compressedSize = length + FINAL_BLOCK.length;
        this.size = size;
    }

    /**
     * Joins this chunk and another into one chunk whose uncompressed data is this chunk's data
     * followed by the other's.
     * @param other The chunk that follows this one.
     * @return The joined chunk.
     */
    public DeflatedChunk concat(DeflatedChunk other) {
        byte[] joined = new byte[length + other.length];
        System.arraycopy(data, 0, joined, 0, length);
        System.arraycopy(other.data, 0, joined, length, other.length);
        // The joined CRC advances this chunk's CRC over other.size bytes, so the order of the two
        // chunks matters.
        return new DeflatedChunk(joined, joined.length, crc32Combine(crc, other.crc, other.size), size + other.size);
    }

    /**
     * Writes the deflated bytes of this chunk, without the final block, to a buffer.
     * @param dest The buffer.
     * @param offset Where in dest to start.
     */
    void copyDataTo(byte[] dest, int offset) {
        System.arraycopy(data, 0, dest, offset, length);
    }

    /**
     * @return The number of deflated bytes, without the final block.
     */
    int dataLength() {
        return length;
    }

    @Override
    public int read() {
        if (position < length) {
            return data[(int) position++] & 0xff;
        }
        if (position < compressedSize) {
            return FINAL_BLOCK[(int) (position++ - length)] & 0xff;
        }
        return -1;
    }

    @Override
    public int read(byte[] buf, int off, int len) {
        if (len == 0) {
            return 0;
        }
        if (position >= compressedSize) {
            return -1;
        }
        int count = 0;
        if (position < length) {
            // Copies as much data as fits, and the loop below then adds final-block bytes; with
            // length 10, position 9 and len 5 this returns 1 data byte and 2 final-block bytes, 3
            // in all.
            count = (int) Math.min(len, length - position);
            System.arraycopy(data, (int) position, buf, off, count);
            position += count;
        }
        while (count < len && position < compressedSize) {
            buf[off + count++] = FINAL_BLOCK[(int) (position++ - length)];
        }
        return count;
    }

    /** CRC-32 polynomial, reflected */
    private static final int POLY = 0xedb88320;

    /** X2N_TABLE[k] is x^(2^k) modulo the CRC polynomial */
    private static final int[] X2N_TABLE = new int[32];

    static {
        // In the reflected form bit 31 stands for x^0 and bit 30 for x^1; each further entry
        // squares the one before, giving x^2, x^4, x^8 and so on.
        int p = 1 << 30; // x^1
        X2N_TABLE[0] = p;
        for (int n = 1; n < 32; n++) {
            X2N_TABLE[n] = p = multModP(p, p);
        }
    }

    /**
     * Multiplies two polynomials modulo the CRC polynomial (bit-reflected, a must not be 0).
     */
    private static int multModP(int a, int b) {
        int m = 1 << 31;
        int p = 0;
        for (;;) {
            // Bits of a are taken from x^0 upward in degree; each set bit adds the current b, and
            // b is multiplied by x after each step, reduced by POLY when a term drops off bit 0.
            // The loop stops once the last set bit of a has been added.
            if ((a & m) != 0) {
                p ^= b;
                if ((a & (m - 1)) == 0) {
                    break;
                }
            }
            m >>>= 1;
            b = (b & 1) != 0 ? (b >>> 1) ^ POLY : b >>> 1;
        }
        return p;
    }

    /**
     * @return x^(n * 2^k) modulo the CRC polynomial.
     */
    private static int x2nModP(long n, int k) {
        int p = 1 << 31; // x^0
        while (n != 0) {
            if ((n & 1) != 0) {
                // Each set bit of n multiplies in x^(2^k) for its place; with n = 3 and k = 3, x^8
                // and x^16 are multiplied in, giving x^24, the shift for three bytes.
                p = multModP(X2N_TABLE[k & 31], p);
            }
            n >>>= 1;
            k++;
        }
        return p;
    }

    /**
     * Computes the CRC-32 of two pieces of data one after the other from their separate CRCs.
     * @param crc1 CRC-32 of the first piece.
     * @param crc2 CRC-32 of the second piece.
     * @param len2 Length in bytes of the second piece.
     * @return The CRC-32 of both pieces.
     */
    static long crc32Combine(long crc1, long crc2, long len2) {
        // The combined CRC is crc1 multiplied by x^(8 * len2), as if len2 zero bytes followed it,
        // XOR crc2. An empty second piece has CRC 0 and factor x^0, so crc1 comes out unchanged.
        return (multModP(x2nModP(len2, 3), (int) crc1) ^ (int) crc2) & 0xffffffffL;
    }
}
