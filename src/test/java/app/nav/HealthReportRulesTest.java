/*
 * Tests LogFileStore and ReportUploader on a temporary folder. Reports come from ExitEventFactory
 * with fixed device fields and a given timestamp. The store must drop a report older than thirty
 * days and keep only the newest fifty. A loopback HTTP server counts the reports in each upload,
 * to check batches of twenty and that a release-build uploader sends nothing to a plain-http URL.
 */
package app.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.encoding.ExitEventFactory;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bounds of the report store and the uploader's batches and hosts. */
@RunWith(RobolectricTestRunner.class)
public class HealthReportRulesTest {
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    private static HealthReport report(long ts) {
        // Only the timestamp varies, so the reports differ only in time and in the id the factory
        // gives each.
        return ExitEventFactory.create("crash", new HealthDevice("15", "1.0", "7", "Pixel"), ts,
                "android|java|X|y", "X: boom", "at y", null);
    }

    @Test
    public void theStoreKeepsFiftyReportsOfTheLastThirtyDays() {
        LogFileStore store = new LogFileStore(folder.getRoot());
        long now = System.currentTimeMillis();
        // Thirty-one days back, so this report falls outside the thirty-day window and must be
        // gone afterwards.
        store.save(report(now - 31L * 86_400_000L));
        HealthReport oldestKept = null;
        // This saves 52 reports a second apart, the last at now - 1000. With a limit of fifty, i =
        // 0 and 1 are dropped, so the report from i == 2 is the oldest kept.
        for (int i = 0; i < 52; i++) {
            HealthReport report = report(now - 52_000 + i * 1000);
            store.save(report);
            if (i == 2) oldestKept = report;
        }
        List<?> files = store.listSorted();
        assertEquals(50, files.size());
        // listSorted puts the oldest first, and each file name ends in "-<reportId>.json".
        assertTrue(((File) files.get(0)).getName().endsWith("-" + oldestKept.reportId + ".json"));
        // A report saved again under its id replaces its file.
        store.save(new HealthReport(oldestKept.reportId, "crash", "15", "1.0", "7", "Pixel", now,
                "android|java|X|y", "X: boom", "at y", null));
        assertEquals(50, store.listSorted().size());
    }

    @Test
    public void uploadsGoInBatchesOfTwentyAndPlainHttpOnlyFromADebugBuild() throws Exception {
        List<Integer> batches = Collections.synchronizedList(new ArrayList<>());
        // Port 0 lets the system pick a free loopback port. The handler records the length of the
        // "reports" array in each posted JSON body, or -1 if the body is not such JSON. It then
        // answers 200 with no body.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            try {
                batches.add(new JSONObject(body).getJSONArray("reports").length());
            } catch (Exception e) {
                batches.add(-1);
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            LogFileStore store = new LogFileStore(folder.getRoot());
            long now = System.currentTimeMillis();
            // Twenty-two reports, so the debug upload needs two posts: 20, then 2.
            for (int i = 0; i < 22; i++) store.save(report(now - 22_000 + i * 1000));
            NavConfig config = new NavConfig("http://127.0.0.1:" + server.getAddress().getPort() + "/r",
                    "device-0123456789", true);

            // The second argument marks a debug build. The release uploader posts nothing to the
            // http URL, which leaves batches empty and all 22 reports still stored for the debug
            // uploader.
            ReportUploader release = new ReportUploader(store, false);
            release.pending = config;
            release.uploadPending();
            assertEquals(Collections.emptyList(), batches);

            ReportUploader debug = new ReportUploader(store, true);
            debug.pending = config;
            debug.uploadPending();
            assertEquals(List.of(20, 2), batches);
            // After both batches are answered 200, no report file is left in the store.
            assertEquals(0, store.listSorted().size());
        } finally {
            // Stopping in finally keeps a failed assertion from leaving the port bound.
            server.stop(0);
        }
    }
}
