package app.bridge;

/**
 * The processor of a processing node: it receives the node's output surfaces to draw into.
 */
public interface ProcessorConfig {
}
