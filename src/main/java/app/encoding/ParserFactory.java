/*
 * Abstract create returns a ParserFactory for a class reference and filename.
 */
package app.encoding;

public abstract class ParserFactory {
    public abstract ParserFactory create(kotlin.jvm.internal.ClassReference source, String filename);
}
