package app.encoding;

/** The model a diagnostic log event is about; ModelInfoEncoder writes these as fields 1 to 3. */
public final class ModelInfo {
    public ProtoEnum modelType;
    public Boolean isDownloaded;
    public String modelName;
}
