/*
 * An ObjectEncoder that never writes: encode always throws the exception
 * HashCombiner.encodingNotSupported builds. Loading the class runs one CodecHandle.describe call
 * for EncodedEvent, with entry 1.
 */
package app.encoding;

import app.util.HashCombiner;
import com.google.firebase.encoders.ObjectEncoder;
import app.util.CodecHandle;

public final class ProtoRegistrar0 implements ObjectEncoder {
   public static final ProtoRegistrar0 INSTANCE = new ProtoRegistrar0();

   static {
      CodecHandle.describe(CodecHandle.tagged(EncodedEvent.class, new EncodedEntry(1, EncodeMode.DEFAULT)));
   }

   @Override
   public final void encode(Object message, Object writer) {
      throw HashCombiner.encodingNotSupported(message);
   }
}
