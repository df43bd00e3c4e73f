/*
 * Sends a log payload by encoding it to bytes and handing them to a lazily obtained sender. The
 * constructor initializes SenderRuntime with the context and builds the sender supplier from the
 * default destination's factory. send clears the request's detail flags and wraps the details as
 * the message metadata. It then encodes the message with a fresh encoder registry into a byte
 * stream and ships the bytes as a VERY_LOW priority event.
 */
package app.encoding;

import android.content.Context;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.EncodingException;
import app.bridge.BridgeHolder;
import app.destination.LogDestination;
import app.events.EventPriority;
import app.events.LogEvent;
import app.events.PayloadEncoding;
import app.factory.SenderFactory;
import app.lazy.LazyValue;
import app.logging.LogRequest;
import app.logging.model.EventDetails;
import app.payload.LogMessage;
import app.transport.LogSender;
import app.transport.SenderRuntime;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public final class LogTransport implements LogSink {
   public final LoggingOptions config;
   /**
    * Supplies the sender that send uses through get; it is built from the factory with supplier
    * variant 1.
    */
   public final LazyValue writerProvider;

   public LogTransport(Context context, LoggingOptions config) {
      this.config = config;
      LogDestination destination = LogDestination.DEFAULT;
      SenderRuntime.initialize(context);
      SenderFactory factory = SenderRuntime.getInstance().newFactory(destination);
      if (LogDestination.SUPPORTED_ENCODINGS.contains(new PayloadEncoding("json"))) {
         new LazyValue(new TransportSupplier(factory, 0));
      }
      this.writerProvider = new LazyValue(new TransportSupplier(factory, 1));
   }

   @Override
   public final void send(LogRequest request) {
      LoggingOptions options = this.config;
      // getClass on a null reference throws NullPointerException, so send fails fast when the
      // transport was built without options.
      options.getClass();
      LogSender sender = (LogSender) this.writerProvider.get();
      options.getClass();
      LogEncoderConfig encoderConfig = LogEncoderConfig.INSTANCE;
      // Both detail flags are cleared on the request's own details object before it is wrapped, so
      // the encoded metadata carries false for each.
      LogMessage message = (LogMessage) request.payload;
      ((EventDetails) request.details).flag = false;
      EventDetails details = (EventDetails) request.details;
      details.optionalFlag = Boolean.FALSE;
      message.metadata = new DetailsRecord(details);

      byte[] bytes;
      try {
         LogEncoderConfig.ensureRegistered();
         EncodableLog encodable = new EncodableLog(message);
         BridgeHolder registry = new BridgeHolder(10);
         encoderConfig.configure(registry);
         // The registry's encoder maps are copied, so the stream context works on its own
         // HashMaps.
         HashMap objectEncoders = new HashMap((HashMap) registry.primary);
         HashMap valueEncoders = new HashMap((HashMap) registry.secondary);
         FallbackEncoder fallbackEncoder = (FallbackEncoder) registry.extra;
         ByteArrayOutputStream stream = new ByteArrayOutputStream();

         try {
            StreamEncoderContext context = new StreamEncoderContext(stream, objectEncoders, valueEncoders, fallbackEncoder);
            ObjectEncoder encoder = (ObjectEncoder) objectEncoders.get(EncodableLog.class);
            // With no ObjectEncoder registered for EncodableLog nothing can be written, so this
            // throws EncodingException naming the class instead of sending.
            if (encoder == null) {
               throw new EncodingException("No encoder for " + EncodableLog.class);
            }

            encoder.encode(encodable, context);
         } catch (IOException ignored) {
            // A failed encode still sends whatever was written so far.
         }

         // Whatever the stream holds, including a partial write cut short by an IOException,
         // becomes the event body.
         bytes = stream.toByteArray();
      } catch (UnsupportedEncodingException e) {
         throw new UnsupportedOperationException("Failed to covert logging to UTF-8 byte array", e);
      }

      sender.send(new LogEvent(bytes, EventPriority.VERY_LOW));
   }
}
