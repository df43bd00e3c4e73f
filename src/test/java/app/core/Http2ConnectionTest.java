/*
 * Connects a real loopback socket pair, builds an OkHttp client Http2Connection on one end and
 * reads the bytes it writes on the other, one frame at a time through nextFrame. Frame-reader work
 * is triggered by invoking TaskRunner and CameraTaskSupplier objects directly; the peer never
 * writes anything. The listener records each settings object and stream it is handed, and onStream
 * always throws, so the first test can observe the resulting reset. The second test checks the
 * ping frame and that a failed ping write leaves the connection unhealthy with its socket closed.
 */
package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.Header;
import okhttp3.internal.http2.Http2Connection;
import okhttp3.internal.http2.Http2Stream;
import okhttp3.internal.http2.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * OkHttp's HTTP/2 connection as its frame reader drives it (TaskRunner kinds 4 to 6): the peer's
 * settings are merged, acknowledged and handed to the listener, a stream the listener fails is reset;
 * the degraded ping (CameraTaskSupplier kind 3) closes the connection when it cannot be written.
 */
public class Http2ConnectionTest {
    /**
     * HTTP/2 frame type codes, compared against the type byte that nextFrame reports.
     */
    private static final int SETTINGS = 4;
    private static final int PING = 6;
    private static final int RST_STREAM = 3;

    private ServerSocket server;
    private Socket clientSocket;
    private DataInputStream peer;
    private Http2Connection connection;
    /**
     * Filled from the listener; add throws if more than four items arrive. Settings are polled
     * with a timeout, but streams are polled without waiting, so onStream must run before invoke
     * returns.
     */
    private final BlockingQueue<Settings> settingsHeard = new ArrayBlockingQueue<>(4);
    private final BlockingQueue<Http2Stream> streamsHeard = new ArrayBlockingQueue<>(4);

    @Before
    public void connect() throws IOException {
        // Port 0 picks a free port. The client connects before accept is called, and accept then
        // returns the queued connection.
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        clientSocket = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
        peer = new DataInputStream(server.accept().getInputStream());
        // Fully qualified because this package has its own TaskRunner class, which is the one
        // invoked in the tests.
        connection = new Http2Connection.Builder(true, okhttp3.internal.concurrent.TaskRunner.INSTANCE)
                .socket(clientSocket, "test")
                .listener(new Http2Connection.Listener() {
                    @Override
                    public void onStream(Http2Stream stream) throws IOException {
                        streamsHeard.add(stream);
                        throw new IOException("listener failed");
                    }

                    @Override
                    public void onSettings(Http2Connection connection, Settings settings) {
                        settingsHeard.add(settings);
                    }
                })
                .build();
    }

    @After
    public void close() throws IOException {
        connection.close();
        server.close();
    }

    /** Reads the peer's next frame: {type, flags} and its payload. */
    private byte[] nextFrame(int[] typeAndFlags) throws IOException {
        // An HTTP/2 frame header: a 24-bit length (bytes 00 00 06 give 6), a type byte, a flags
        // byte, then a 4-byte stream id that is read and dropped.
        int length = (peer.readUnsignedShort() << 8) | peer.readUnsignedByte();
        typeAndFlags[0] = peer.readUnsignedByte();
        typeAndFlags[1] = peer.readUnsignedByte();
        peer.readInt();
        byte[] payload = new byte[length];
        peer.readFully(payload);
        return payload;
    }

    @Test
    public void peerSettingsAreMergedAcknowledgedAndHeard() throws Exception {
        Http2Stream stream = connection.newStream(List.of(new Header(":method", "GET")), false);
        int[] frame = new int[2];
        nextFrame(frame); // the stream's HEADERS
        Settings received = new Settings();
        received.set(7, 1048576); // INITIAL_WINDOW_SIZE
        received.set(4, 7); // MAX_CONCURRENT_STREAMS

        new TaskRunner(5, connection.getReaderRunnable(), received).invoke();

        // A settings acknowledgement: an empty payload with flag 1.
        assertEquals(0, nextFrame(frame).length);
        assertArrayEquals(new int[] {SETTINGS, 1}, frame);
        Settings heard = settingsHeard.poll(10, TimeUnit.SECONDS);
        // The listener receives the connection's own merged peer settings object, not the one
        // passed in.
        assertSame(connection.getPeerSettings(), heard);
        assertEquals(1048576, heard.getInitialWindowSize());
        assertEquals(7, heard.getMaxConcurrentStreams());
        // The open stream's write window grew by the difference to the old 65535.
        assertEquals(1048576, stream.getWriteBytesMaximum());

        // The listener throws for this stream, so the connection resets it with PROTOCOL_ERROR.
        new TaskRunner(4, connection, stream).invoke();

        assertSame(stream, streamsHeard.poll());
        assertEquals(ErrorCode.PROTOCOL_ERROR, stream.getErrorCode$okhttp());
        byte[] reset = nextFrame(frame);
        assertEquals(RST_STREAM, frame[0]);
        // RST_STREAM carries a 4-byte big-endian error code; the low byte at index 3 holds
        // PROTOCOL_ERROR's code because it fits in one byte.
        assertEquals(ErrorCode.PROTOCOL_ERROR.getHttpCode(), reset[3]);
    }

    @Test
    public void aPingThatCannotBeWrittenClosesTheConnection() throws Exception {
        new CameraTaskSupplier(3, connection).invoke();
        int[] frame = new int[2];
        byte[] ping = nextFrame(frame);
        assertEquals(PING, frame[0]);
        // An eight-byte ping payload whose first four bytes encode 2 and whose last four are zero.
        assertArrayEquals(new byte[] {0, 0, 0, 2, 0, 0, 0, 0}, ping);
        // A ping that was written leaves the connection healthy.
        assertTrue(connection.isHealthy(System.nanoTime()));

        // Closing the output side makes the next frame write fail.
        clientSocket.shutdownOutput();
        new CameraTaskSupplier(3, connection).invoke();

        assertFalse(connection.isHealthy(System.nanoTime()));
        assertTrue(clientSocket.isClosed());
    }
}
