package uniffi.ferrostar;

/**
 * A converter whose values cross inside a RustBuffer: lift and lower go through the buffer.
 */
public interface FfiConverterRustBuffer<K> extends FfiConverter<K, RustBuffer.ByValue> {
    @Override
    default K lift(RustBuffer.ByValue value) {
        return liftFromRustBuffer(value);
    }

    @Override
    default RustBuffer.ByValue lower(K value) {
        return lowerIntoRustBuffer(value);
    }
}
