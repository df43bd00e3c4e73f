/*
 * Accepts only regular files whose names end in lowercase ".json"; directories and differently
 * cased extensions are rejected.
 */
package app.nav;

import java.io.File;
import java.io.FileFilter;

public final class JsonFileFilter implements FileFilter {
    @Override
    public final boolean accept(File file) {
        if (file.isFile()) {
            String name = file.getName();
            if (name.endsWith(".json"))
                return true;
        }
        return false;
    }
}
