/*
 * Buffers written bytes in input and deflates them in batches of 65536 bytes into a growing output
 * array. Meanwhile segmentCrc and segmentSize track the data since the last boundary. append and
 * the static deflate both sync-flush first, so the output ends on a byte boundary, and then fold
 * the segment into crc and size with endSegment. append then copies a chunk's bytes after that
 * point and merges its CRC.
 */
package com.ellarel.rapidwright.util;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.function.Consumer;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * An output stream that deflates what is written to it into memory and turns it into a
 * {@link DeflatedChunk}. Chunks made elsewhere (for example by parallel tasks) can be appended in
 * between writes with {@link #append(DeflatedChunk)}; they are copied without being inflated again.
 */
public class DeflatingChunkOutputStream extends OutputStream {

    private static final int BUFFER_SIZE = 1 << 16;

    /**
     * With nowrap true the deflater writes raw deflate data with no zlib header or checksum, which
     * is the form DeflatedChunk holds.
     */
    private Deflater deflater = new Deflater(Deflater.DEFAULT_COMPRESSION, true);

    /** Uncompressed bytes not yet given to the deflater */
    private final byte[] input = new byte[BUFFER_SIZE];

    private int inputLength;

    /** Deflated bytes so far */
    private byte[] output = new byte[BUFFER_SIZE];

    private int outputLength;

    /** CRC-32 of the data written since the last appended chunk */
    private final CRC32 segmentCrc = new CRC32();

    private long segmentSize;

    /** CRC-32 of all data before the current segment */
    private long crc;

    /** Uncompressed size of all data before the current segment */
    private long size;

    /**
     * Runs a writer against a new stream and returns everything it wrote as one chunk.
     * @param writer Writes the data to the stream it is given.
     * @return The deflated data.
     */
    public static DeflatedChunk deflate(Consumer<OutputStream> writer) {
        DeflatingChunkOutputStream os = new DeflatingChunkOutputStream();
        try {
            writer.accept(os);
            os.syncFlush();
            os.endSegment();
            // The chunk takes os.output itself, with outputLength marking the used part, rather
            // than a copy.
            return new DeflatedChunk(os.output, os.outputLength, os.crc, os.size);
        } finally {
            // Frees the deflater's native memory even if the writer throws.
            os.deflater.end();
        }
    }

    /**
     * Appends a chunk: its uncompressed data follows what was written so far.
     * @param chunk The chunk to append.
     * @throws IOException Declared as for any write to a stream.
     */
    public void append(DeflatedChunk chunk) throws IOException {
        // The sync flush makes the deflated output end on a byte boundary so the chunk's bytes can
        // follow directly. endSegment folds in the CRC of the data written so far before the
        // chunk's CRC is added.
        syncFlush();
        endSegment();
        // The next data must not refer back into the appended chunk, so a new deflater starts
        // with an empty window.
        deflater.end();
        deflater = new Deflater(Deflater.DEFAULT_COMPRESSION, true);
        ensureOutputSpace(chunk.dataLength());
        chunk.copyDataTo(output, outputLength);
        outputLength += chunk.dataLength();
        crc = DeflatedChunk.crc32Combine(crc, chunk.crc, chunk.size);
        size += chunk.size;
    }

    @Override
    public void write(int b) {
        if (inputLength == input.length) {
            deflateInput();
        }
        input[inputLength++] = (byte) b;
    }

    @Override
    public void write(byte[] b, int off, int len) {
        // With 60000 bytes pending, another 10000 do not fit, so the pending data is deflated
        // first; a write of 70000 bytes exceeds the whole buffer and goes straight to the
        // deflater.
        if (len > input.length - inputLength) {
            deflateInput();
            if (len > input.length) {
                deflate(b, off, len);
                return;
            }
        }
        System.arraycopy(b, off, input, inputLength, len);
        inputLength += len;
    }

    private void deflateInput() {
        deflate(input, 0, inputLength);
        inputLength = 0;
    }

    private void deflate(byte[] b, int off, int len) {
        // The CRC and size count the uncompressed bytes as they are handed over, however much the
        // deflater has produced so far.
        segmentCrc.update(b, off, len);
        segmentSize += len;
        deflater.setInput(b, off, len);
        // With NO_FLUSH the deflater may hold data back; the loop ends once all input is taken,
        // and the held data comes out in syncFlush.
        while (!deflater.needsInput()) {
            ensureOutputSpace(BUFFER_SIZE);
            outputLength += deflater.deflate(output, outputLength, output.length - outputLength,
                    Deflater.NO_FLUSH);
        }
    }

    /**
     * Deflates all pending input and ends the output on a byte boundary after a non-final block.
     */
    private void syncFlush() {
        deflateInput();
        int space;
        int written;
        do {
            // A full output buffer after SYNC_FLUSH can mean more output is pending, so the call
            // repeats until it fills less than the space offered.
            ensureOutputSpace(BUFFER_SIZE);
            space = output.length - outputLength;
            written = deflater.deflate(output, outputLength, space, Deflater.SYNC_FLUSH);
            outputLength += written;
        } while (written == space);
    }

    /**
     * Folds the CRC-32 and size of the current segment into the running totals.
     */
    private void endSegment() {
        crc = DeflatedChunk.crc32Combine(crc, segmentCrc.getValue(), segmentSize);
        size += segmentSize;
        segmentCrc.reset();
        segmentSize = 0;
    }

    private void ensureOutputSpace(int space) {
        if (output.length - outputLength < space) {
            // The array at least doubles; one of 65536 bytes with 60000 used and 65536 requested
            // grows to 131072.
            output = Arrays.copyOf(output, Math.max(output.length * 2, outputLength + space));
        }
    }
}
