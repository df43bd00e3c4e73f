package app.secondary;

import app.encoding.FallbackEncoder;
import app.encoding.FixSource;
import app.encoding.StreamEncoderContext;
import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.FieldDescriptor;
import java.io.OutputStream;
import java.util.Map;

/**
 * The second log module's protobuf context: it writes like StreamEncoderContext, but takes a
 * field's number from the FixSource property of its descriptor.
 */
public class SecondaryStreamContext extends StreamEncoderContext {
    public SecondaryStreamContext(OutputStream output, Map objectEncoders, Map valueEncoders, FallbackEncoder fallbackEncoder) {
        super(output, objectEncoders, valueEncoders, fallbackEncoder);
    }

    @Override
    protected int fieldNumber(FieldDescriptor field) {
        FixSource property = field.getProperty(FixSource.class);
        if (property == null) {
            throw new EncodingException("Field has no number: " + field.getName());
        }
        return property.tag();
    }
}
