/*
 * Encodes a ModelInfo through the Firebase encoders ObjectEncoder interface, writing modelType,
 * isDownloaded and modelName in that order. Each field uses a FieldDescriptor built once in the
 * static initializer and shared by every encode call made through INSTANCE.
 */
package app.encoding;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import app.util.HashCombiner;
import java.io.IOException;
import java.util.HashMap;

public final class ModelInfoEncoder implements ObjectEncoder {
    public static final ModelInfoEncoder INSTANCE = new ModelInfoEncoder();
    public static final FieldDescriptor isDownloadedDescriptor;
    public static final FieldDescriptor modelNameDescriptor;
    public static final FieldDescriptor modelTypeDescriptor;

    static {
        // Each descriptor carries as its property the EncodedEntry stored under EncodedEvent.class
        // in the map from HashCombiner.entryMap; the three entries are numbered 1, 2 and 3, all in
        // DEFAULT mode.
        HashMap modelTypeMap = HashCombiner.entryMap(
                EncodedEvent.class,
                new EncodedEntry(1, EncodeMode.DEFAULT)
        );
        modelTypeDescriptor = FieldDescriptor.builder("modelType").withProperty((EncodedEntry) modelTypeMap.get(EncodedEvent.class)).build();

        HashMap isDownloadedMap = HashCombiner.entryMap(
                EncodedEvent.class,
                new EncodedEntry(2, EncodeMode.DEFAULT)
        );
        isDownloadedDescriptor = FieldDescriptor.builder("isDownloaded").withProperty((EncodedEntry) isDownloadedMap.get(EncodedEvent.class)).build();

        HashMap modelNameMap = HashCombiner.entryMap(
                EncodedEvent.class,
                new EncodedEntry(3, EncodeMode.DEFAULT)
        );
        modelNameDescriptor = FieldDescriptor.builder("modelName").withProperty((EncodedEntry) modelNameMap.get(EncodedEvent.class)).build();
    }

    @Override
    public final void encode(Object value, Object writer) throws IOException {
        // These casts throw ClassCastException if the value is not a ModelInfo or the writer is
        // not an ObjectEncoderContext.
        ModelInfo info = (ModelInfo) value;
        ObjectEncoderContext messageWriter = (ObjectEncoderContext) writer;
        messageWriter.add(modelTypeDescriptor, info.modelType);
        messageWriter.add(isDownloadedDescriptor, info.isDownloaded);
        messageWriter.add(modelNameDescriptor, info.modelName);
    }
}
