/*
 * Sends stored health reports to a configured endpoint in batches and schedules retries.
 * uploadPending reads the volatile pending config each round and checks the endpoint's scheme and
 * host and the device id. It then takes readable reports in listSorted order from the store under
 * its lock, posts them as one JSON body and deletes the sent files. backoffMs and retryAtMs carry
 * retry state between calls, and scheduleRetry hands the delay to scheduler with a task built
 * around this uploader.
 */
package app.nav;

import app.core.CameraTaskSupplier;
import app.encoding.ExitEventFactory;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.regex.Pattern;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ReportUploader {
    public final LogFileStore store;
    public final NavSupport api;
    public final ScheduledExecutorService executor;
    public final Function2 scheduler;
    public final Function0 clock;
    /**
     * When false, only https endpoints pass, with any host. When true, http or https pass, but
     * only for local and private hosts.
     */
    public final boolean enabled;
    /**
     * Last backoff delay in ms. It is null before the first failure and after each accepted batch.
     */
    public Long backoffMs;
    /**
     * Clock time before which no upload is attempted; null when no wait is pending.
     */
    public Long retryAtMs;
    public boolean retryScheduled;
    public volatile NavConfig pending;

    public ReportUploader(LogFileStore store, boolean enabled) {
        NavSupport support = NavSupport.NO_OP;
        ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor(new NamedDaemonThreadFactory(0));
        CurrentTimeSupplier timeSupplier = CurrentTimeSupplier.CURRENT_TIME;
        this.store = store;
        this.api = support;
        this.executor = service;
        this.clock = timeSupplier;
        this.enabled = enabled;
        this.scheduler = new ActionHandler(0, this);
    }

    public final void uploadPending() throws JSONException {
        ApiResponse response;
        Integer status;
        // Each round sends one batch and loops while the server accepts it, so a large backlog
        // drains in one call. The config is re-read every round.
        while (true) {
            NavConfig navConfig = this.pending;
            if (navConfig == null) {
                return;
            }
            String endpoint = navConfig.endpoint;
            if (!navConfig.enabled || endpoint == null) {
                return;
            }
            Object parsed;
            try {
                parsed = new URI(endpoint);
            } catch (Throwable th) {
                parsed = ResultKt.createFailure(th);
            }
            // A malformed endpoint becomes a null URI, which fails the scheme check below and ends
            // the call without scheduling a retry.
            if (parsed instanceof Result.Failure) {
                parsed = null;
            }
            URI uri = (URI) parsed;
            boolean allowed = false;
            if (uri != null) {
                String rawScheme = uri.getScheme();
                if (rawScheme != null) {
                    Locale locale = Locale.ROOT;
                    String scheme = rawScheme.toLowerCase(locale);
                    String rawHost = uri.getHost();
                    if (rawHost != null) {
                        String host = rawHost.toLowerCase(locale);
                        // strip the brackets around IPv6 literals
                        int start = 0;
                        int end = host.length() - 1;
                        boolean startFound = false;
                        // Leading brackets are skipped first, then trailing ones. For "[::1]",
                        // start stops at 1 and end at 3, giving "::1".
                        while (start <= end) {
                            char ch = host.charAt(!startFound ? start : end);
                            boolean bracket = ch == '[' || ch == ']';
                            if (!startFound) {
                                if (!bracket) {
                                    startFound = true;
                                } else {
                                    start++;
                                }
                            } else {
                                if (!bracket) {
                                    break;
                                }
                                end--;
                            }
                        }
                        host = host.substring(start, end + 1);
                        if (!this.enabled) {
                            allowed = scheme.equals("https");
                        } else if (scheme.equals("https") || scheme.equals("http")) {
                            // in this mode only local and private-network hosts are accepted
                            if (host.equals("localhost") || host.equals("127.0.0.1") || host.equals("::1")
                                    || host.equals("10.0.2.2") || StringsKt.endsWith(host, ".local", false)
                                    || StringsKt.startsWith(host, "10.", false)
                                    || StringsKt.startsWith(host, "192.168.", false)) {
                                allowed = true;
                            } else {
                                Pattern pattern = Pattern.compile("^172\\.(1[6-9]|2\\d|3[01])\\.");
                                allowed = pattern.matcher(host).find();
                            }
                        }
                    }
                }
            }
            // A rejected endpoint or device id ends the call with no retry, so uploads resume only
            // when uploadPending runs again.
            if (!allowed) {
                return;
            }
            Set validKinds = HealthReport.KINDS;
            if (!HealthReport.ID_PATTERN.toPattern().matcher(navConfig.device).matches()) {
                return;
            }
            Number number = this.retryAtMs;
            if (number != null) {
                long longValue = number.longValue();
                // While retryAtMs is still ahead, only the remaining wait is scheduled: a
                // retryAtMs 5000 ms past now schedules 5000.
                if (longValue > ((Number) this.clock.invoke()).longValue()) {
                    scheduleRetry(longValue - ((Number) this.clock.invoke()).longValue());
                    return;
                }
            }
            LogFileStore reportStore = this.store;
            ArrayList items = new ArrayList<>();
            ArrayList stored;
            synchronized (reportStore.lock) {
                // The store's lock is held for pruning, listing and reading, so code that takes
                // the same lock cannot change the files mid-read.
                reportStore.prune();
                Iterable files = reportStore.listSorted();
                stored = new ArrayList<>();
                for (File file : (Iterable<File>) files) {
                    Object read;
                    try {
                        read = ExitEventFactory.fromJson(new JSONObject(FilesKt.readText(file, Charsets.UTF_8)));
                    } catch (Throwable th) {
                        read = ResultKt.createFailure(th);
                    }
                    if (read instanceof Result.Failure) {
                        read = null;
                    }
                    HealthReport report = (HealthReport) read;
                    if (report == null) {
                        // unreadable report files are dropped
                        file.delete();
                    } else {
                        stored.add(report);
                    }
                }
            }
            // a batch holds at most 20 reports and stays under 48 KiB unless it is a single report
            int totalBytes = 16;
            // Each report counts its UTF-8 JSON length plus one, from a start of 16. With
            // 10000-byte reports, four bring the total to 40020 and a fifth would reach 50021,
            // over 49152, so four are sent. A first report of any size is always taken.
            for (int i = 0; i < stored.size(); i++) {
                HealthReport report = (HealthReport) stored.get(i);
                String json = report.toJson().toString();
                byte[] bytes = json.getBytes(Charsets.UTF_8);
                int length = bytes.length;
                if (!items.isEmpty() && totalBytes + length + 1 > 49152) {
                    break;
                }
                items.add(report);
                totalBytes += length + 1;
                if (items.size() >= 20) {
                    break;
                }
            }
            // No readable reports means nothing to send and no retry.
            if (items.isEmpty()) {
                return;
            }

            JSONObject object = new JSONObject();
            ArrayList<JSONObject> list2 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(items, 10));
            for (int i = 0; i < items.size(); i++) {
                Object item = items.get(i);
                list2.add(((HealthReport) item).toJson());
            }

            String body = object.put("reports", new JSONArray(list2)).toString();
            Object result;
            try {
                result = this.api.postJson(endpoint, navConfig.device, body);
            } catch (Throwable th) {
                result = ResultKt.createFailure(th);
            }
            // A post that throws is treated like a response without a status, which leads to
            // backoff.
            if (result instanceof Result.Failure) {
                result = new ApiResponse(null, null);
            }
            response = (ApiResponse) result;
            status = response.status;
            if (status == null) {
                break;
            }
            int code = status;
            // 2xx, 400 and 413 all delete the batch, so a rejected or oversized batch is dropped
            // rather than retried. Any other status stops the loop.
            if (!(200 <= code && code < 300) && status.intValue() != 400 && status.intValue() != 413) {
                break;
            }
            ArrayList idList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(items, 10));
            for (int i = 0; i < items.size(); i++) {
                Object item = items.get(i);
                idList.add(((HealthReport) item).reportId);
            }
            Set ids = CollectionsKt.toSet(idList);
            synchronized (reportStore.lock) {
                Iterable files = reportStore.listSorted();
                ArrayList matched = new ArrayList<>();
                for (Object item : files) {
                    File file = (File) item;
                    if (ids.isEmpty()) {
                        continue;
                    }
                    for (String id : (Set<String>) ids) {
                        String name = file.getName();
                        // Files are matched by a name ending in "-<reportId>.json", so only the
                        // batch's reports are deleted and other reports stay for the next round.
                        if (StringsKt.endsWith(name, "-" + id + ".json", false)) {
                            matched.add(file);
                            break;
                        }
                    }
                }
                for (int i = 0; i < matched.size(); i++) {
                    ((File) matched.get(i)).delete();
                }
            }
            this.backoffMs = null;
            this.retryAtMs = null;
        }
        // No status, or any status but 404, leads to backoff. A 404 waits a full day instead.
        if (status == null || status.intValue() != 404) {
            // exponential backoff from 60 s up to 30 min, unless the server asks for a delay
            Long previousBackoff = this.backoffMs;
            // The first failure doubles the 30000 default to 60 s, and later ones give 120, 240,
            // 480 and 960 s, then the 1800 s cap.
            long backoff = previousBackoff != null ? previousBackoff.longValue() : 30000L;
            long delayMs = backoff * 2;
            if (delayMs > 1800000L) {
                delayMs = 1800000L;
            }
            this.backoffMs = delayMs;
            Number retryAfter = response.retryAfterSeconds;
            if (retryAfter != null) {
                long seconds = retryAfter.longValue();
                // A server-given delay replaces the computed one, but backoffMs still grows. Zero
                // or negative seconds become 1 s.
                delayMs = (seconds < 1L ? 1L : seconds) * 1000;
            }
            this.retryAtMs = Long.valueOf(((Number) this.clock.invoke()).longValue() + delayMs);
            scheduleRetry(delayMs);
            return;
        }
        // After a 404, backoffMs stays unchanged and the next attempt waits 86400000 ms, which is
        // 24 hours.
        this.retryAtMs = Long.valueOf(((Number) this.clock.invoke()).longValue() + 86400000L);
        scheduleRetry(86400000L);
    }

    public final void scheduleRetry(long delayMs) {
        // While a retry is already scheduled, any further request is dropped, even one with a
        // shorter delay.
        if (this.retryScheduled) {
            return;
        }
        this.retryScheduled = true;
        this.scheduler.invoke(Long.valueOf(delayMs), new CameraTaskSupplier(8, this));
    }
}
