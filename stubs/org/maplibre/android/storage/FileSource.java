// Stand-in for MapLibre's FileSource: reads the map's resources (styles, TileJSON, tiles) from
// http(s), file:// or asset:// URLs, on the worker threads of EXECUTOR.
package org.maplibre.android.storage;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FileSource {
    public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "MapLibre-FileSource");
        thread.setDaemon(true);
        return thread;
    });
    private static final Pattern MAX_AGE = Pattern.compile("max-age=(\\d+)");

    private final Context context;

    private FileSource(Context context) {
        this.context = context;
    }

    /**
     * Each call here builds a new FileSource, while MapLibre's getInstance keeps one shared
     * instance and hands it back on every call.
     */
    public static FileSource getInstance(Context context) {
        return new FileSource(context.getApplicationContext());
    }

    /** One resource read: its bytes, and its expiry in Unix seconds when the server gave a max-age. */
    public static final class Response {
        public final byte[] data;
        public final Long expires;

        Response(byte[] data, Long expires) {
            this.data = data;
            this.expires = expires;
        }
    }

    /** Thrown for a resource that the server or the file system does not have. */
    public static final class NotFoundException extends IOException {
        NotFoundException(String url) {
            super("resource not found: " + url);
        }
    }

    public Response read(String url) throws IOException {
        if (url == null) {
            throw new IOException("no url");
        }
        if (url.startsWith("asset://")) {
            try (InputStream in = context.getAssets().open(url.substring("asset://".length()))) {
                return new Response(readAll(in), null);
            } catch (FileNotFoundException e) {
                throw new NotFoundException(url);
            }
        }
        if (url.startsWith("file://")) {
            try (InputStream in = new FileInputStream(URI.create(url).getPath())) {
                return new Response(readAll(in), null);
            } catch (FileNotFoundException e) {
                throw new NotFoundException(url);
            }
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            throw new IOException("unsupported url: " + url);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_NOT_FOUND) {
                throw new NotFoundException(url);
            }
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP status " + code + " for " + url);
            }
            Long expires = null;
            String cacheControl = connection.getHeaderField("Cache-Control");
            Matcher maxAge = cacheControl == null ? null : MAX_AGE.matcher(cacheControl);
            if (maxAge != null && maxAge.find()) {
                expires = System.currentTimeMillis() / 1000 + Long.parseLong(maxAge.group(1));
            }
            try (InputStream in = connection.getInputStream()) {
                return new Response(readAll(in), expires);
            }
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[16384];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
