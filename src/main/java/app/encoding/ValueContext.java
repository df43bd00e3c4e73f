/*
 * Writes at most one boolean or string value for the descriptor in fieldName. Mode decides whether
 * the encoder is used as a StreamEncoderContext or a SecondaryStreamContext. Both add methods
 * return this for chaining, and a second add on the same instance throws EncodingException.
 */
package app.encoding;

import app.codec.CodecContext;
import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.FieldDescriptor;
import app.codec.ValueSink;
import app.secondary.SecondaryStreamContext;

import java.io.IOException;

// Mode 0 writes through a StreamEncoderContext, any other mode through a SecondaryStreamContext.
public final class ValueContext implements ValueSink {
   public final CodecContext encoder;
   /**
    * The constructor does not set it, so it is null until assigned; add passes it to the write as
    * is.
    */
   public FieldDescriptor fieldName;
   public final int mode;
   /**
    * Shared by both add methods, so a boolean followed by a string on the same instance still
    * counts as two values and throws.
    */
   public boolean valueWritten;
   /**
    * Starts false and is passed unchanged to each write call.
    */
   public boolean inlined;

   /**
    * A mode other than 0 takes the default branch in each add, so an encoder of the wrong kind for
    * the mode fails with ClassCastException at the cast.
    */
   public ValueContext(CodecContext encoder, int mode) {
      this.mode = mode;
      this.valueWritten = false;
      this.inlined = false;
      this.encoder = encoder;
   }

   @Override
   public final ValueSink add(boolean value) throws IOException {
      switch (this.mode) {
         case 0:
            if (this.valueWritten) {
               throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
            }

            // The flag is set before the write, so a write that fails with IOException still
            // blocks a second add. Booleans go out as ints, 1 for true and 0 for false.
            this.valueWritten = true;
            ((StreamEncoderContext) this.encoder).writeInt(this.fieldName, value ? 1 : 0, this.inlined);
            break;
         default:
            if (this.valueWritten) {
               throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
            }

            this.valueWritten = true;
            ((SecondaryStreamContext) this.encoder).writeInt(this.fieldName, value ? 1 : 0, this.inlined);
      }

      return this;
   }

   @Override
   public final ValueSink add(String value) throws IOException {
      switch (this.mode) {
         case 0:
            if (this.valueWritten) {
               throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
            }

            // As in the boolean add, the flag is set before the write, so a failed string write
            // also uses up this instance.
            this.valueWritten = true;
            ((StreamEncoderContext) this.encoder).writeString(this.fieldName, value, this.inlined);
            break;
         default:
            if (this.valueWritten) {
               throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
            }

            this.valueWritten = true;
            ((SecondaryStreamContext) this.encoder).writeString(this.fieldName, value, this.inlined);
      }

      return this;
   }
}
