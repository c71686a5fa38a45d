/*
 * Frames protobuf messages on a stream as a base-128 varint length followed by the serialized
 * bytes, and reads them back the same way. Reading goes through one reusable per-instance buffer
 * sized by the instance initializer, which also caps the accepted message length; writing is
 * static and needs no buffer. The uint32 and uint64 helpers wrap a single value in a small message
 * and use the same framing.
 */
package unnamed;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class DelimitedProtoIo {
    /**
     * Shared by every readMessage call on this instance; each read overwrites it from offset 0
     * before parsing.
     */
    private byte[] buffer;

    // Reads a base-128 varint of up to five bytes; a zero byte ends the read with 0
    protected static int readVarint32(BufferedInputStream stream) {
        byte tmp;
        int result = 0;
        try {
            if ((tmp = (byte) stream.read()) == 0) return 0;
            // Example: bytes 0xAC 0x02 give 0x2C, then 0x02 << 7 adds 256, for 300.
            result |= (tmp & 0x7f) << 0;
            if (0 == (tmp & 0x80)) return result;
            if ((tmp = (byte) stream.read()) == 0) return 0;
            result |= (tmp & 0x7f) << 7;
            if (0 == (tmp & 0x80)) return result;
            if ((tmp = (byte) stream.read()) == 0) return 0;
            result |= (tmp & 0x7f) << 14;
            if (0 == (tmp & 0x80)) return result;
            if ((tmp = (byte) stream.read()) == 0) return 0;
            result |= (tmp & 0x7f) << 21;
            if (0 == (tmp & 0x80)) return result;
            if ((tmp = (byte) stream.read()) == 0) return 0;
            result |= tmp << 28;
            if (0 == (tmp & 0x80)) return result;
        } catch (IOException e) {
            throw new RuntimeException("ERROR: while reading varint32");
        }
        // Reached only when the fifth byte still has its continuation bit set, as at the end of the
        // stream; the value then reads as -1, which readMessage rejects.
        return -1;
    }

    // Writes the value as a base-128 varint
    private static boolean writeVarint32(OutputStream stream, int value) {
        // Returns false only when the stream throws, after printing the trace; every caller turns
        // false into a RuntimeException.
        try {
            while (true) {
                if ((value & ~0x7F) == 0) {
                    stream.write((byte) value);
                    return true;
                } else {
                    // Example: 300 goes out as 0xAC, its low seven bits 0x2C with the continuation
                    // bit, then 0x02.
                    stream.write((byte) ((value & 0x7F) | 0x80));
                    // The unsigned shift brings even a negative value to zero after five bytes, so
                    // the loop ends for every int.
                    value >>>= 7;
                }
            }
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        return false;
    }

    // Reads a length-prefixed message; on a parse failure the given default instance is returned
    final public <T extends Message> T readMessage(BufferedInputStream stream, T default_instance) {
        int count;
        // Starting from the default instance means a body that fails to parse yields that instance
        // with a printed trace rather than an exception; a bad length or a short stream does
        // throw.
        T result = default_instance;
        // Zero is a message whose fields are all defaults.
        if ((count = readVarint32(stream)) > buffer.length || count < 0) {
            throw new RuntimeException("ERROR: Bad length: " + count);
        }
        try {
            // readFully blocks until count bytes arrive and throws EOFException, rethrown as
            // RuntimeException, if the stream ends first; DataInputStream keeps no buffer of its
            // own, so nothing past the message is consumed.
            new DataInputStream(stream).readFully(buffer, 0, count);
            result = (T) default_instance.getParserForType().parseFrom(buffer, 0, count);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            e.printStackTrace();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return result;
    }

    /**
     * Throws when the length prefix or the body cannot be written.
     */
    public static boolean writeMessage(OutputStream stream, Message message) {
        // The prefix is the exact serialized size, so readMessage can take the body with one
        // readFully.
        if (writeVarint32(stream, message.getSerializedSize())) {
        } else {
            throw new RuntimeException("ERROR: Writing pb message");
        }
        try {
            message.writeTo(stream);
            return true;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Reads one framed Unsigned32 message; a body that fails to parse gives 0.
     */
    final public int readUint32(BufferedInputStream stream) {
        return readMessage(stream, HdplProtoUtilIo.Unsigned32.getDefaultInstance()).getValue();
    }

    /**
     * Same framing as writeMessage, built inline.
     */
    public static void writeUint32(OutputStream stream, int value) {
        HdplProtoUtilIo.Unsigned32.Builder builder = HdplProtoUtilIo.Unsigned32.newBuilder();
        builder.setValue(value);
        HdplProtoUtilIo.Unsigned32 u32 = builder.build();
        try {
            if (writeVarint32(stream, u32.getSerializedSize())) {
            } else {
                throw new RuntimeException("ERROR: Problem writing uint32 " + String.valueOf(value));
            }
            u32.writeTo(stream);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    final public long readUint64(BufferedInputStream stream) {
        return readMessage(stream, HdplProtoUtilIo.Unsigned64.getDefaultInstance()).getValue();
    }

    public static void writeUint64(OutputStream stream, long value) {
        HdplProtoUtilIo.Unsigned64.Builder builder = HdplProtoUtilIo.Unsigned64.newBuilder();
        builder.setValue(value);
        HdplProtoUtilIo.Unsigned64 u64 = builder.build();
        try {
            if (writeVarint32(stream, u64.getSerializedSize())) {
            } else {
                throw new RuntimeException("ERROR: Problem writing uint32 " + String.valueOf(value));
            }
            u64.writeTo(stream);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    {
        // Ten million bytes per instance, which is also the largest length readMessage accepts.
        buffer = new byte[10000000];
    }
}
