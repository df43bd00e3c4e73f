/*
 * Archives health reports in a directory as one JSON file each, named by a 15-digit zero-padded
 * timestamp and the report id, so name order is time order. save and clear hold the shared lock.
 * save replaces any file for the same id, writes through a .tmp file and then calls prune. prune
 * drops files older than the age limit and then the oldest names beyond the count limit.
 * listSorted supplies the name-ordered listing that every step works from.
 */
package app.nav;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.io.CloseableKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function0;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

/**
 * Keeps the last reports on storage, bounded by [maxFiles] and by [maxAgeMillis].
 */
public final class LogFileStore {
    public final File directory;
    public final int maxFiles;
    public final long maxAgeMillis;
    public final Function0 clock;
    public final Object lock;

    public LogFileStore(File directory) {
        WallClock wallClock = WallClock.INSTANCE;
        this.directory = directory;
        // At most 50 files survive a prune; 2592000000 ms is 30 days.
        this.maxFiles = 50;
        this.maxAgeMillis = 2592000000L;
        // Function0 returning the current time in milliseconds as a Number; prune reads it once
        // per call.
        this.clock = wallClock;
        this.lock = new Object();
    }

    /** Writes one file per report id, replacing an earlier file for the same id. */
    public final void save(HealthReport report) {
        try {
            synchronized (this.lock) {
                this.directory.mkdirs();
                ArrayList arrayList = new ArrayList();
                for (Object obj : listSorted()) {
                    String name = ((File) obj).getName();
                    if (name.endsWith("-" + report.reportId + ".json")) {
                        arrayList.add(obj);
                    }
                }
                Iterator it2 = arrayList.iterator();
                while (it2.hasNext()) {
                    ((File) it2.next()).delete();
                }
                // Negative timestamps are clamped to 0. A timestamp of 1700000000000 gives
                // 001700000000000-<id>.json, and for timestamps of up to 15 digits the padding
                // keeps string order equal to numeric order.
                String name2 = String.format(Locale.ROOT, "%015d-%s.json", Arrays.copyOf(new Object[]{Long.valueOf(Math.max(report.timestamp, 0L)), report.reportId}, 2));
                File archive = new File(this.directory, name2);
                File staging = new File(this.directory, archive.getName() + ".tmp");
                String string = report.toJson().toString();
                Charset cs = Charsets.UTF_8;
                FileOutputStream fileOutputStream = new FileOutputStream(staging);
                try {
                    FilesKt.writeTextImpl(fileOutputStream, string, cs);
                } catch (Throwable e) {
                    CloseableKt.closeFinally(fileOutputStream, e);
                    throw e;
                }
                fileOutputStream.close();
                // Written to a temporary file first, then renamed into place.
                if (!staging.renameTo(archive)) {
                    staging.delete();
                }
                prune();
            }
        } catch (Throwable thrown) {
            // Rethrows any failure, checked or not, unchanged and without declaring it.
            throw sneakyThrow(thrown);
        }
    }

    /** Deletes every archived report. */
    public final void clear() {
        synchronized (this.lock) {
            Iterator it = listSorted().iterator();
            while (it.hasNext()) {
                ((File) it.next()).delete();
            }
        }
    }

    /**
     * A null from listFiles, as for a missing directory, becomes an empty list. The array is
     * copied before it is sorted by file name.
     */
    public final List listSorted() {
        File[] fileArrList = this.directory.listFiles(new JsonFileFilter());
        if (fileArrList == null) {
            fileArrList = new File[0];
        }
        FileNameComparator comparator = new FileNameComparator();
        if (fileArrList.length != 0) {
            fileArrList = (File[]) Arrays.copyOf(fileArrList, fileArrList.length);
            ArraysKt.sortWith(fileArrList, comparator);
        }
        return ArraysKt.asList(fileArrList);
    }

    /**
     * Takes no lock itself; save calls it while holding lock.
     */
    public final void prune() {
        long cutoff = ((Number) this.clock.invoke()).longValue() - this.maxAgeMillis;
        ArrayList expired = new ArrayList();
        for (Object obj : listSorted()) {
            String name = ((File) obj).getName();
            // The first 15 characters hold the zero-padded timestamp.
            Long stamp = StringsKt.toLongOrNull(StringsKt.take(name, 15));
            // A name whose first 15 characters don't parse counts as timestamp 0, so it falls
            // before any positive cutoff and is deleted.
            if ((stamp != null ? stamp.longValue() : 0L) < cutoff) {
                expired.add(obj);
            }
        }
        Iterator it = expired.iterator();
        while (it.hasNext()) {
            ((File) it.next()).delete();
        }
        List remaining = listSorted();
        // The count limit applies after age pruning. With 53 files left and a limit of 50, the
        // first 3 names, which are the oldest, are deleted; a negative excess deletes none.
        int excess = remaining.size() - this.maxFiles;
        Iterator it2 = CollectionsKt.take(remaining, excess >= 0 ? excess : 0).iterator();
        while (it2.hasNext()) {
            ((File) it2.next()).delete();
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
