/*
 * Encodes the RecordingException variants as a 4-byte int tag followed by any payload. The tags
 * are 1 for SerializationException, 2 for RecordingNotEnabled and 3 for DeserializationException.
 * SerializationException and DeserializationException each carry one error string, and
 * RecordingNotEnabled carries none. The read, write and allocationSize methods must keep the same
 * numbering and layout.
 */
package uniffi.ferrostar;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;

public final class FfiConverterTypeRecordingError implements FfiConverterRustBuffer<RecordingException> {
    public static final FfiConverterTypeRecordingError INSTANCE = new FfiConverterTypeRecordingError();

    private FfiConverterTypeRecordingError() {
    }

    @Override
    public long allocationSize_I7RO_PI(RecordingException value) {
        // Holds the error-string size of either string-bearing variant, and the final return adds
        // the tag to it.
        long size_of_value;
        Intrinsics.checkNotNullParameter(value, "value");
        if (value instanceof RecordingException.SerializationException) {
            size_of_value = FfiConverterString.INSTANCE.allocationSize_I7RO_PI(((RecordingException.SerializationException) value).getError());
        } else if (value instanceof RecordingException.RecordingNotEnabled) {
            // A RecordingNotEnabled has no payload, so it returns only the 4-byte tag and skips
            // the final addition.
            return 4L;
        } else {
            if (value instanceof RecordingException.DeserializationException) {
                size_of_value = FfiConverterString.INSTANCE.allocationSize_I7RO_PI(((RecordingException.DeserializationException) value).getError());
            } else {
                throw new NoWhenBranchMatchedException();
            }
        }
        // For example, a SerializationException totals 4 bytes for the tag plus the string
        // converter's size for its error text.
        return size_of_value + 4;
    }

    @Override
    public RecordingException liftFromRustBuffer(RustBuffer.ByValue rbuf) {
        return FfiConverterRustBuffer.super.liftFromRustBuffer(rbuf);
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(RecordingException value) {
        return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
    }

    @Override
    public RecordingException read(ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(buf, "buf");
        // The leading int picks the variant, and any payload follows it directly in the buffer.
        switch (buf.getInt()) {
            case 1:
                return new RecordingException.SerializationException(FfiConverterString.INSTANCE.read(buf));
            case 2:
                // A new instance is created for each read, since this variant has no fields to
                // fill.
                return new RecordingException.RecordingNotEnabled();
            case 3:
                return new RecordingException.DeserializationException(FfiConverterString.INSTANCE.read(buf));
            default:
                // Tags other than 1, 2 or 3 raise an unchecked exception.
                throw new RuntimeException("invalid error enum value, something is very wrong!!");
        }
    }

    @Override
    public void write(RecordingException value, ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(buf, "buf");
        if (value instanceof RecordingException.SerializationException) {
            buf.putInt(1);
            FfiConverterString.INSTANCE.write(((RecordingException.SerializationException) value).getError(), buf);
        } else if (value instanceof RecordingException.RecordingNotEnabled) {
            // Only the tag is written here; read relies on this, because case 2 reads nothing
            // after the tag.
            buf.putInt(2);
        } else if (value instanceof RecordingException.DeserializationException) {
            buf.putInt(3);
            FfiConverterString.INSTANCE.write(((RecordingException.DeserializationException) value).getError(), buf);
        } else {
            throw new NoWhenBranchMatchedException();
        }
    }

    @Override
    public RecordingException lift(RustBuffer.ByValue rbuf) {
        return FfiConverterRustBuffer.super.lift(rbuf);
    }

    @Override
    public RustBuffer.ByValue lower(RecordingException value) {
        return FfiConverterRustBuffer.super.lower(value);
    }
}
