/*
 * Writes the constraint lines as UTF-8 into the zip entry the caller opened, with a newline after
 * each line including the last. An empty list writes nothing, and the entry is left open.
 */
package com.ellarel.rapidwright.design.xdc;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.python.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;

/**
 * Writes XDC constraints into a checkpoint. They are read back line by line (see
 * {@link com.ellarel.rapidwright.design.Design#loadXdcConstraints}).
 */
public class XDCParser {

    /**
     * Writes constraints, one per line, to the entry already opened on a zip stream.
     * @param constraints The constraint lines.
     * @param zos The zip stream; it stays open.
     * @throws IOException If the stream cannot be written.
     */
    public static void writeXDC(List<String> constraints, ZipArchiveOutputStream zos) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (String c : constraints) {
            sb.append(c).append('\n');
        }
        zos.write(sb.toString().getBytes(StandardCharsets.UTF_8));
    }
}
