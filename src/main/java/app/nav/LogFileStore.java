package app.nav;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import app.encoding.N5;

/**
 * Keeps the last reports on storage, bounded by [maxFiles] and by [maxAgeMillis].
 */
public final class LogFileStore {
    public final File directory;
    public final int maxFiles;
    public final long maxAgeMillis;
    public final f4.a_2 clock;
    public final Object lock;

    public LogFileStore(File directory) {
        WallClock wallClock = WallClock.INSTANCE;
        this.directory = directory;
        // At most 50 files are kept after pruning.
        this.maxFiles = 50;
        // 2,592,000,000 ms is 30 days (30 × 86,400,000).
        this.maxAgeMillis = 2592000000L;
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
                    // Earlier files for this id are deleted first. The id then has one file even
                    // when the new timestamp gives a different name.
                    if (name.endsWith("-" + report.reportId + ".json")) {
                        arrayList.add(obj);
                    }
                }
                Iterator it2 = arrayList.iterator();
                while (it2.hasNext()) {
                    ((File) it2.next()).delete();
                }
                // The timestamp is zero-padded to 15 digits, and negative timestamps become 0. For
                // example, 1234 with id "abc" gives 000000000001234-abc.json. Locale.ROOT keeps
                // the digits ASCII.
                String name2 = String.format(Locale.ROOT, "%015d-%s.json", Arrays.copyOf(new Object[]{Long.valueOf(Math.max(report.timestamp, 0L)), report.reportId}, 2));
                File archive = new File(this.directory, name2);
                File staging = new File(this.directory, archive.getName() + ".tmp");
                String string = report.toJson().toString();
                Charset cs = o4.a_2.a;
                FileOutputStream fileOutputStream = new FileOutputStream(staging);
                try {
                    c4.b_2.c(fileOutputStream, string, cs);
                } catch (Throwable e) {
                    N5.a(fileOutputStream, e);
                    throw e;
                }
                fileOutputStream.close();
                // Written to a temporary file first, then renamed into place.
                if (!staging.renameTo(archive)) {
                    staging.delete();
                }
                // Pruning runs under the same lock, so it never races with a concurrent save or
                // clear.
                prune();
            }
        } catch (Throwable thrown) {
            // Rethrows the original exception, checked or not, without wrapping it.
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

    public final List listSorted() {
        File[] fileArrList = this.directory.listFiles(new JsonFileFilter());
        // listFiles returns null when the directory is missing or unreadable. That case is treated
        // as empty.
        if (fileArrList == null) {
            fileArrList = new File[0];
        }
        FileNameComparator comparator = new FileNameComparator();
        if (fileArrList.length != 0) {
            fileArrList = (File[]) Arrays.copyOf(fileArrList, fileArrList.length);
            S3.l_2.r(fileArrList, comparator);
        }
        return S3.l_2.a(fileArrList);
    }

    public final void prune() {
        // Files older than now minus 30 days are expired.
        long cutoff = ((Number) this.clock.a()).longValue() - this.maxAgeMillis;
        ArrayList expired = new ArrayList();
        for (Object obj : listSorted()) {
            String name = ((File) obj).getName();
            // The first 15 characters hold the zero-padded timestamp.
            Long stamp = o4.q.m(o4.j_2.G(15, name));
            // A prefix that does not parse counts as 0, so that file is always expired.
            if ((stamp != null ? stamp.longValue() : 0L) < cutoff) {
                expired.add(obj);
            }
        }
        Iterator it = expired.iterator();
        while (it.hasNext()) {
            ((File) it.next()).delete();
        }
        // The files are listed again after the age deletions, so the count only includes
        // survivors.
        List remaining = listSorted();
        // The excess is floored at 0. For example, 53 files leave 3 to delete, and 40 files leave
        // none.
        int excess = remaining.size() - this.maxFiles;
        Iterator it2 = S3.m_2.J(remaining, excess >= 0 ? excess : 0).iterator();
        while (it2.hasNext()) {
            ((File) it2.next()).delete();
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
