package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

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
        DelimitedProtoIo.writeUint64(os, 0xFFFFFFFFFFL);
        DelimitedProtoIo.writeMessage(os, large);
        DelimitedProtoIo.writeUint32(os, 0xDEADBEEF);

        BufferedInputStream is = new BufferedInputStream(new ByteArrayInputStream(os.toByteArray()));
        DelimitedProtoIo io = new DelimitedProtoIo();
        assertEquals(small, io.readMessage(is, PlaceDbProtos.HeaderProto.getDefaultInstance()));
        assertEquals(0, io.readUint32(is));
        assertEquals(0xFFFFFFFFFFL, io.readUint64(is));
        assertEquals(large, io.readMessage(is, PlaceDbProtos.HeaderProto.getDefaultInstance()));
        assertEquals(0xDEADBEEF, io.readUint32(is));
    }

    @Test
    public void emptyOrOversizedFrameIsRejected() {
        DelimitedProtoIo io = new DelimitedProtoIo();
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        DelimitedProtoIo.writeMessage(os, PlaceDbProtos.HeaderProto.getDefaultInstance());
        BufferedInputStream empty = new BufferedInputStream(new ByteArrayInputStream(os.toByteArray()));
        RuntimeException e = assertThrows(RuntimeException.class,
                () -> io.readMessage(empty, PlaceDbProtos.HeaderProto.getDefaultInstance()));
        assertEquals("ERROR: Bad length: 0", e.getMessage());

        // A prefix of 20,000,000 is past the 10,000,000-byte buffer
        byte[] prefix = {(byte) 0x80, (byte) 0xDA, (byte) 0xC4, (byte) 0x09};
        BufferedInputStream big = new BufferedInputStream(new ByteArrayInputStream(prefix));
        e = assertThrows(RuntimeException.class, () -> io.readUint64(big));
        assertEquals("ERROR: Bad length: 20000000", e.getMessage());
    }
}
