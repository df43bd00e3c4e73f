package app.encoding;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import app.logging.LogRequest;
import app.logging.model.EventDetails;
import app.payload.LogMessage;

import com.google.android.datatransport.Priority;
import com.google.android.datatransport.cct.CCTDestination;
import com.google.mlkit.common.sdkinternal.MlKitContext;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * ML Kit's diagnostic log: the logger made for a set of options sends each event through its
 * transport, encoded as protobuf with the encoders registered in BridgeHolder kind 10, at very low
 * priority.
 */
@RunWith(RobolectricTestRunner.class)
public class LogTransportTest {
    @Test
    public void anEventIsEncodedAndSent() {
        MlKitContext.initializeIfNeeded(RuntimeEnvironment.getApplication());
        LoggingOptions options = new LoggingOptions();
        EventLogger logger = (EventLogger) EventLogger.SHARED.get(options);
        EventDetails details = new EventDetails();
        details.flag = true;
        int before = CCTDestination.INSTANCE.sent().size();

        logger.logSink.send(new LogRequest(new LogMessage(), details));

        List<Map.Entry<byte[], Priority>> sent = CCTDestination.INSTANCE.sent();
        assertSame(logger, EventLogger.SHARED.get(options));
        assertEquals(before + 1, sent.size());
        // The sink sends with its own details: flag false (left out) and optionalFlag false, field 2.
        assertArrayEquals(new byte[] {0x10, 0x00}, sent.get(sent.size() - 1).getKey());
        assertEquals(Priority.VERY_LOW, sent.get(sent.size() - 1).getValue());
    }
}
