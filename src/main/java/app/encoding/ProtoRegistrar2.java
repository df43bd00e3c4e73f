/*
 * Loading the class describes EncodedEvent through CodecHandle twice, with entry numbers 1 and 2
 * in DEFAULT mode. The shared INSTANCE's encode never writes anything and always throws what
 * HashCombiner.encodingNotSupported returns for the event.
 */
package app.encoding;

import app.util.HashCombiner;
import com.google.firebase.encoders.ObjectEncoder;
import app.util.CodecHandle;

public final class ProtoRegistrar2 implements ObjectEncoder {
   public static final ProtoRegistrar2 INSTANCE = new ProtoRegistrar2();

   static {
      CodecHandle.describe(CodecHandle.tagged(EncodedEvent.class, new EncodedEntry(1, EncodeMode.DEFAULT)));
      CodecHandle.describe(CodecHandle.tagged(EncodedEvent.class, new EncodedEntry(2, EncodeMode.DEFAULT)));
   }

   @Override
   public final void encode(Object event, Object writer) {
      throw HashCombiner.encodingNotSupported(event);
   }
}
