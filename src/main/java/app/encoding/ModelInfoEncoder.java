package app.encoding;

import app.codec.FieldDescriptor;
import app.codec.MessageCodec;
import app.codec.MessageWriter;
import app.util.HashCombiner;
import java.io.IOException;
import java.util.HashMap;

/**
 * Writes a ModelInfo as numbered fields: modelType as 1, isDownloaded as 2, modelName as 3.
 */
public final class ModelInfoEncoder implements MessageCodec {
    public static final ModelInfoEncoder INSTANCE = new ModelInfoEncoder();
    public static final FieldDescriptor isDownloadedDescriptor;
    public static final FieldDescriptor modelNameDescriptor;
    public static final FieldDescriptor modelTypeDescriptor;

    static {
        // Each descriptor pairs a field name with its number, and that number is what the written
        // field carries.
        HashMap modelTypeMap = HashCombiner.entryMap(
                EncodedEvent.class,
                new EncodedEntry(1, EncodeMode.DEFAULT)
        );
        modelTypeDescriptor = new FieldDescriptor("modelType", HashCombiner.toProtoProperty(modelTypeMap));

        HashMap isDownloadedMap = HashCombiner.entryMap(
                EncodedEvent.class,
                new EncodedEntry(2, EncodeMode.DEFAULT)
        );
        isDownloadedDescriptor = new FieldDescriptor("isDownloaded", HashCombiner.toProtoProperty(isDownloadedMap));

        HashMap modelNameMap = HashCombiner.entryMap(
                EncodedEvent.class,
                new EncodedEntry(3, EncodeMode.DEFAULT)
        );
        modelNameDescriptor = new FieldDescriptor("modelName", HashCombiner.toProtoProperty(modelNameMap));
    }

    @Override
    public final void encode(Object value, Object writer) throws IOException {
        // value must be a ModelInfo and writer a MessageWriter, otherwise a ClassCastException is
        // thrown before any field is written.
        ModelInfo info = (ModelInfo) value;
        MessageWriter messageWriter = (MessageWriter) writer;
        messageWriter.add(modelTypeDescriptor, info.modelType);
        messageWriter.add(isDownloadedDescriptor, info.isDownloaded);
        messageWriter.add(modelNameDescriptor, null);
    }
}
