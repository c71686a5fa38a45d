/*
 * Forwards every write to another stream and adds the number of bytes passed to a running count
 * that getBytesWritten reports; flush and close are forwarded unchanged.
 */
package com.ellarel.rapidwright.util;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Passes everything written to it on to another stream and counts the bytes.
 */
public class CountingOutputStream extends OutputStream {

    private final OutputStream out;

    private long bytesWritten;

    /**
     * @param out The stream the bytes are passed to.
     */
    public CountingOutputStream(OutputStream out) {
        this.out = out;
    }

    /**
     * @return The number of bytes written so far.
     */
    public long getBytesWritten() {
        return bytesWritten;
    }

    @Override
    public void write(int b) throws IOException {
        out.write(b);
        bytesWritten++;
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
        // The count is updated only after the forwarded write returns, so a write that throws is
        // not counted.
        bytesWritten += len;
    }

    @Override
    public void flush() throws IOException {
        out.flush();
    }

    @Override
    public void close() throws IOException {
        out.close();
    }
}
