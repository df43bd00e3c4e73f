package app.encoding;

public abstract class ParserFactory {
    /**
     * Returns another ParserFactory, not a parsed result, for the given source and filename.
     */
    public abstract ParserFactory create(g4.d_2 source, String filename);
}
