package app.encoding;

/** The model a diagnostic log event is about; ModelInfoEncoder writes these as fields 1 and 2. */
public final class ModelInfo {
    public ProtoEnum modelType;
    public Boolean isDownloaded;
}
