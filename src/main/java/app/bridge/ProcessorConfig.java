package app.bridge;

/**
 * The processor of a processing node: it receives the node's output surfaces to draw into.
 */
public interface ProcessorConfig {
    /** Takes an output surface of the node, to draw into until the output is closed. */
    void onOutputSurface(SurfaceOutput output);
}
