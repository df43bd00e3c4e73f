package app.files;

import java.io.File;

import kotlin.io.FilesKt;

/** Copies files. */
public abstract class FileCopier {

    /** Copies source to target, replacing a target left from an earlier attempt. */
    public static void copy(File source, File target) {
        FilesKt.copyTo(source, target, true, 8192);
    }
}
