/*
 * Forwards writes and flushes to another stream, but close only flushes it. Code that closes this
 * wrapper, such as a try-with-resources block, thus leaves the underlying stream open for later
 * writes.
 */
package com.ellarel.rapidwright.util;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Passes everything written to it on to another stream but does not close that stream when it is
 * closed itself (it only flushes it), so a writer that closes its stream leaves the other open.
 */
public class NoCloseOutputStream extends OutputStream {

    private final OutputStream out;

    /**
     * @param out The stream the bytes are passed to.
     */
    public NoCloseOutputStream(OutputStream out) {
        this.out = out;
    }

    @Override
    public void write(int b) throws IOException {
        out.write(b);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
    }

    @Override
    public void flush() throws IOException {
        out.flush();
    }

    @Override
    public void close() throws IOException {
        // Flushing still pushes out everything written through the wrapper before it is dropped.
        out.flush();
    }
}
