package app.codec;

/**
 * A protobuf context that writes a log message's fields to its stream; ValueContext writes its one
 * value through it. StreamEncoderContext and SecondaryStreamContext are the two of them.
 */
public interface CodecContext {
}
