package app.encoding;

import app.codec.CodecContext;
import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.FieldDescriptor;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Writes a log message as protobuf to a stream. A field's number comes from the EncodedEvent
 * property of its descriptor; the encoders for nested messages and values, and the fallback for
 * types with none, are the ones it is made with.
 */
public class StreamEncoderContext implements CodecContext {
    private final OutputStream output;
    private final Map objectEncoders;
    private final Map valueEncoders;
    private final FallbackEncoder fallbackEncoder;

    public StreamEncoderContext(OutputStream output, Map objectEncoders, Map valueEncoders, FallbackEncoder fallbackEncoder) {
        this.output = output;
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
    }

    /** Writes an int field as a varint (a negative value takes ten bytes); with skipDefault a zero is left out. */
    public void writeInt(FieldDescriptor field, int value, boolean skipDefault) throws IOException {
        if (skipDefault && value == 0) {
            return;
        }
        writeVarint(fieldNumber(field) << 3);
        writeVarint(value);
    }

    /** Writes a string field as its UTF-8 bytes after their length; with skipDefault an empty string is left out. */
    public void writeString(FieldDescriptor field, String value, boolean skipDefault) throws IOException {
        if (skipDefault && value.isEmpty()) {
            return;
        }
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        writeVarint(fieldNumber(field) << 3 | 2);
        writeVarint(bytes.length);
        output.write(bytes);
    }

    /** The field's protobuf number, from its EncodedEvent property. */
    protected int fieldNumber(FieldDescriptor field) {
        EncodedEvent property = field.getProperty(EncodedEvent.class);
        if (property == null) {
            throw new EncodingException("Field has no number: " + field.getName());
        }
        return property.tag();
    }

    private void writeVarint(long value) throws IOException {
        while ((value & ~0x7FL) != 0) {
            output.write((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        output.write((int) value);
    }
}
