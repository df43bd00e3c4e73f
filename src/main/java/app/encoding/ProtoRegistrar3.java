/*
 * An ObjectEncoder whose encode never writes and always throws the exception from
 * HashCombiner.encodingNotSupported. Its static block describes EncodedEvent through CodecHandle.
 */
package app.encoding;

import app.util.HashCombiner;
import com.google.firebase.encoders.ObjectEncoder;
import app.util.CodecHandle;

public final class ProtoRegistrar3 implements ObjectEncoder {
   public static final ProtoRegistrar3 INSTANCE = new ProtoRegistrar3();

   static {
      // The three calls differ only in the entry number, 1 to 3, and run once, when the class is
      // initialized.
      CodecHandle.describe(CodecHandle.tagged(EncodedEvent.class, new EncodedEntry(1, EncodeMode.DEFAULT)));
      CodecHandle.describe(CodecHandle.tagged(EncodedEvent.class, new EncodedEntry(2, EncodeMode.DEFAULT)));
      CodecHandle.describe(CodecHandle.tagged(EncodedEvent.class, new EncodedEntry(3, EncodeMode.DEFAULT)));
   }

   @Override
   public final void encode(Object event, Object writer) {
      throw HashCombiner.encodingNotSupported(event);
   }
}
