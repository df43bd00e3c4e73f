package app.nav;

import java.io.File;
import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/**
 * Orders archive files by name. File names are zero-padded timestamps
 * then a report id, so the name order is the timestamp order.
 */
public final class FileNameComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        File file = (File) obj;
        File file2 = (File) obj2;
        // This is plain name comparison. It matches time order only while every timestamp prefix
        // has the same padded width.
        return ComparisonsKt.compareValues(file.getName(), file2.getName());
    }
}
