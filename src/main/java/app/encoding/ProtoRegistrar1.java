/*
 * Loading the class describes EncodedEvent once through CodecHandle, with entry number 1 in
 * DEFAULT mode. The shared INSTANCE's encode never writes and always throws what
 * HashCombiner.encodingNotSupported returns.
 */
package app.encoding;

import app.util.HashCombiner;
import com.google.firebase.encoders.ObjectEncoder;
import app.util.CodecHandle;

public final class ProtoRegistrar1 implements ObjectEncoder {
   public static final ProtoRegistrar1 INSTANCE = new ProtoRegistrar1();

   static {
      CodecHandle.describe(CodecHandle.tagged(EncodedEvent.class, new EncodedEntry(1, EncodeMode.DEFAULT)));
   }

   @Override
   public final void encode(Object event, Object writer) {
      throw HashCombiner.encodingNotSupported(event);
   }
}
