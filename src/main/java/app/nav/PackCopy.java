package app.nav;

/**
 * The file an offline pack is merged from: the pack itself, or a ".install" copy of it that is
 * deleted once the merge is done.
 */
public final class PackCopy {
    public final String path;
    /** Whether the file is a copy to remove after the merge. */
    public final boolean delete;

    public PackCopy(String path, boolean delete) {
        this.path = path;
        this.delete = delete;
    }
}
