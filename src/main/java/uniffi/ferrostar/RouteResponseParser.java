package uniffi.ferrostar;

import java.util.List;

/**
 * Turns a routing server's response body into routes. A failure is a ParsingException, thrown
 * undeclared as from Kotlin, so Java callers need no throws clause.
 */
public interface RouteResponseParser {
    List<Route> parseResponse(byte[] response);
}
