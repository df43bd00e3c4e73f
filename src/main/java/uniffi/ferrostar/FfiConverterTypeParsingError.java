/*
 * Encodes the ParsingException variants as a 4-byte int tag followed by that variant's payload.
 * The tags are 1 for InvalidRouteObject, 2 for InvalidGeometry, 3 for MalformedAnnotations, 4 for
 * InvalidStatusCode and 5 for UnknownParsingException. The allocationSize, read and write methods
 * must agree on both the numbering and the payload layout. The first three variants carry one
 * error string, InvalidStatusCode carries a code string and an optional description, and the last
 * variant carries nothing.
 */
package uniffi.ferrostar;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;

public final class FfiConverterTypeParsingError implements FfiConverterRustBuffer<ParsingException> {
    public static final FfiConverterTypeParsingError INSTANCE = new FfiConverterTypeParsingError();

    private FfiConverterTypeParsingError() {
    }

    @Override
    public long allocationSize_I7RO_PI(ParsingException value) {
        // Set only by the three single-string branches, which share the final step that adds 4 for
        // the tag; the other branches return directly.
        long size_of_value;
        Intrinsics.checkNotNullParameter(value, "value");
        if (value instanceof ParsingException.InvalidRouteObject) {
            // For example, an InvalidRouteObject costs the string converter's size for its error
            // text, plus the 4-byte tag added at the end.
            size_of_value = FfiConverterString.INSTANCE.allocationSize_I7RO_PI(((ParsingException.InvalidRouteObject) value).getError());
        } else if (value instanceof ParsingException.InvalidGeometry) {
            size_of_value = FfiConverterString.INSTANCE.allocationSize_I7RO_PI(((ParsingException.InvalidGeometry) value).getError());
        } else if (value instanceof ParsingException.MalformedAnnotations) {
            size_of_value = FfiConverterString.INSTANCE.allocationSize_I7RO_PI(((ParsingException.MalformedAnnotations) value).getError());
        } else if (value instanceof ParsingException.InvalidStatusCode) {
            // Returns at once: 4 for the tag, plus the code string, plus the optional description.
            return 4 + FfiConverterString.INSTANCE.allocationSize_I7RO_PI(((ParsingException.InvalidStatusCode) value).getCode()) + FfiConverterOptionalString.INSTANCE.allocationSize_I7RO_PI(((ParsingException.InvalidStatusCode) value).getDescription());
        } else {
            if (value instanceof ParsingException.UnknownParsingException) {
                // A variant with no payload needs only its 4-byte tag.
                return 4L;
            }
            // Reached only by a ParsingException subtype that none of the branches above names.
            throw new NoWhenBranchMatchedException();
        }
        // This adds the 4-byte tag to the payload size chosen by one of the first three branches.
        return size_of_value + 4;
    }

    @Override
    public ParsingException liftFromRustBuffer(RustBuffer.ByValue rbuf) {
        return FfiConverterRustBuffer.super.liftFromRustBuffer(rbuf);
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(ParsingException value) {
        return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
    }

    @Override
    public ParsingException read(ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(buf, "buf");
        // The tag is read first, and it alone decides which payload reader runs next.
        switch (buf.getInt()) {
            case 1:
                return new ParsingException.InvalidRouteObject(FfiConverterString.INSTANCE.read(buf));
            case 2:
                return new ParsingException.InvalidGeometry(FfiConverterString.INSTANCE.read(buf));
            case 3:
                return new ParsingException.MalformedAnnotations(FfiConverterString.INSTANCE.read(buf));
            case 4:
                // The code string is read before the description, matching the order in which
                // write emits them.
                return new ParsingException.InvalidStatusCode(FfiConverterString.INSTANCE.read(buf), FfiConverterOptionalString.INSTANCE.read(buf));
            case 5:
                return new ParsingException.UnknownParsingException();
            default:
                // Any tag outside 1 to 5 is treated as corrupt input and ends in an unchecked
                // exception instead of a fallback value.
                throw new RuntimeException("invalid error enum value, something is very wrong!!");
        }
    }

    @Override
    public void write(ParsingException value, ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(buf, "buf");
        if (value instanceof ParsingException.InvalidRouteObject) {
            // Each branch writes its tag before its payload, because read depends on that order.
            buf.putInt(1);
            FfiConverterString.INSTANCE.write(((ParsingException.InvalidRouteObject) value).getError(), buf);
        } else if (value instanceof ParsingException.InvalidGeometry) {
            buf.putInt(2);
            FfiConverterString.INSTANCE.write(((ParsingException.InvalidGeometry) value).getError(), buf);
        } else if (value instanceof ParsingException.MalformedAnnotations) {
            buf.putInt(3);
            FfiConverterString.INSTANCE.write(((ParsingException.MalformedAnnotations) value).getError(), buf);
        } else if (value instanceof ParsingException.InvalidStatusCode) {
            buf.putInt(4);
            FfiConverterString.INSTANCE.write(((ParsingException.InvalidStatusCode) value).getCode(), buf);
            FfiConverterOptionalString.INSTANCE.write(((ParsingException.InvalidStatusCode) value).getDescription(), buf);
        } else if (value instanceof ParsingException.UnknownParsingException) {
            buf.putInt(5);
        } else {
            // An unlisted subtype is rejected before anything is written to the buffer.
            throw new NoWhenBranchMatchedException();
        }
    }

    @Override
    public ParsingException lift(RustBuffer.ByValue rbuf) {
        return FfiConverterRustBuffer.super.lift(rbuf);
    }

    @Override
    public RustBuffer.ByValue lower(ParsingException value) {
        return FfiConverterRustBuffer.super.lower(value);
    }
}
