/*
 * Checks that what DelimitedProtoIo's static writers put on one stream can be read back in order
 * by its instance readers. The stream holds messages framed by a varint length, including a
 * zero-length frame, and 32- and 64-bit integers. The same bytes are read twice: once from a plain
 * stream, and once from a stream that splits bulk reads and reports nothing available. A reader
 * must therefore loop until each frame is complete. The second test expects a RuntimeException for
 * an empty stream, a cut body, an oversized length prefix and an output that fails.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.google.protobuf.ByteString;

public class DelimitedProtoIoTest {

    @Test
    public void framedMessagesAndIntegersReadBack() {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        PlaceDbProtos.HeaderProto small = PlaceDbProtos.HeaderProto.newBuilder()
                .setMagicTag(0xDEAD0000).setVersion(3).build();
        // Over 127 bytes, so the length prefix takes two varint bytes
        PlaceDbProtos.HeaderProto large = PlaceDbProtos.HeaderProto.newBuilder()
                .setHeader(ByteString.copyFromUtf8("x".repeat(300))).build();
        DelimitedProtoIo.writeMessage(os, small);
        DelimitedProtoIo.writeUint32(os, 0);
        // Forty bits, so this value only comes back if writeUint64 keeps more than the low 32.
        DelimitedProtoIo.writeUint64(os, 0xFFFFFFFFFFL);
        DelimitedProtoIo.writeMessage(os, large);
        // A message with every field at its default is framed with length 0
        DelimitedProtoIo.writeMessage(os, PlaceDbProtos.HeaderProto.getDefaultInstance());
        DelimitedProtoIo.writeUint32(os, 0xDEADBEEF);

        // Like a socket, the second stream hands out at most 100 bytes per read and reports
        // nothing available in between
        InputStream trickle = new FilterInputStream(new ByteArrayInputStream(os.toByteArray())) {
            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                // Only bulk reads are capped. BufferedInputStream fills its buffer through this
                // method, so the 300-byte body of large arrives in several pieces.
                return super.read(b, off, Math.min(len, 100));
            }

            @Override
            public int available() {
                // A reader that stopped when available() is zero would stop here before the stream
                // ends.
                return 0;
            }
        };
        for (InputStream in : List.of(new ByteArrayInputStream(os.toByteArray()), trickle)) {
            BufferedInputStream is = new BufferedInputStream(in);
            // The readers are instance methods and the writers static, so a new instance per
            // stream keeps the two passes from sharing any state.
            DelimitedProtoIo io = new DelimitedProtoIo();
            assertEquals(small, io.readMessage(is, PlaceDbProtos.HeaderProto.getDefaultInstance()));
            assertEquals(0, io.readUint32(is));
            assertEquals(0xFFFFFFFFFFL, io.readUint64(is));
            assertEquals(large, io.readMessage(is, PlaceDbProtos.HeaderProto.getDefaultInstance()));
            assertEquals(PlaceDbProtos.HeaderProto.getDefaultInstance(),
                    io.readMessage(is, PlaceDbProtos.HeaderProto.getDefaultInstance()));
            assertEquals(0xDEADBEEF, io.readUint32(is));
        }
    }

    @Test
    public void brokenFramesThrow() {
        DelimitedProtoIo io = new DelimitedProtoIo();
        // At the end of the stream there is no length prefix to read
        BufferedInputStream empty = new BufferedInputStream(new ByteArrayInputStream(new byte[0]));
        RuntimeException e = assertThrows(RuntimeException.class,
                () -> io.readMessage(empty, PlaceDbProtos.HeaderProto.getDefaultInstance()));
        // At the end of the stream the length reads as -1, and it is rejected before any body is
        // read.
        assertEquals("ERROR: Bad length: -1", e.getMessage());

        // A stream that ends inside the message body
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        DelimitedProtoIo.writeMessage(os, PlaceDbProtos.HeaderProto.newBuilder()
                .setHeader(ByteString.copyFromUtf8("x".repeat(300))).build());
        // The first 100 bytes keep the two-byte prefix but only part of a body of over 300 bytes.
        BufferedInputStream cut = new BufferedInputStream(new ByteArrayInputStream(os.toByteArray(), 0, 100));
        assertThrows(RuntimeException.class, () -> io.readMessage(cut, PlaceDbProtos.HeaderProto.getDefaultInstance()));

        // A prefix of 20,000,000 is past the 10,000,000-byte buffer
        byte[] prefix = {(byte) 0x80, (byte) 0xDA, (byte) 0xC4, (byte) 0x09};
        BufferedInputStream big = new BufferedInputStream(new ByteArrayInputStream(prefix));
        // The prefix decodes as 0x00 + 0x5A·128 + 0x44·16384 + 0x09·2097152 = 11520 + 1114112 +
        // 18874368 = 20000000. readUint64 reports that length, so integers are also read behind a
        // length prefix.
        e = assertThrows(RuntimeException.class, () -> io.readUint64(big));
        assertEquals("ERROR: Bad length: 20000000", e.getMessage());

        // The length prefix is written a byte at a time, the body in one block that fails
        OutputStream full = new OutputStream() {
            // Single-byte writes are dropped without error, so only the bulk write of a body
            // fails.
            @Override
            public void write(int b) {
            }

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                throw new IOException("No space left on device");
            }
        };
        assertThrows(RuntimeException.class, () -> DelimitedProtoIo.writeMessage(full, PlaceDbProtos.HeaderProto.newBuilder().setVersion(3).build()));
        // Integers fail as well, so their bytes also go out through a bulk write.
        assertThrows(RuntimeException.class, () -> DelimitedProtoIo.writeUint32(full, 1));
        assertThrows(RuntimeException.class, () -> DelimitedProtoIo.writeUint64(full, 1));
    }
}
