package app.encoding;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;

import java.io.IOException;

/**
 * Writes an EncodableLog's event details to a StreamEncoderContext: flag as field 1 (left out when
 * false) and optionalFlag as field 2 when it is set, each as the int 1 or 0.
 */
public final class EncodableLogEncoder implements ObjectEncoder {
    public static final EncodableLogEncoder INSTANCE = new EncodableLogEncoder();
    public static final FieldDescriptor flagDescriptor =
            FieldDescriptor.builder("flag").withProperty(new EncodedEntry(1, EncodeMode.DEFAULT)).build();
    public static final FieldDescriptor optionalFlagDescriptor =
            FieldDescriptor.builder("optionalFlag").withProperty(new EncodedEntry(2, EncodeMode.DEFAULT)).build();

    @Override
    public void encode(Object value, Object context) throws IOException {
        DetailsRecord details = ((EncodableLog) value).message.metadata;
        StreamEncoderContext stream = (StreamEncoderContext) context;
        // A message sent without details writes no fields.
        if (details == null) {
            return;
        }
        stream.writeInt(flagDescriptor, details.flag ? 1 : 0, true);
        if (details.optionalFlag != null) {
            stream.writeInt(optionalFlagDescriptor, details.optionalFlag ? 1 : 0, false);
        }
    }
}
