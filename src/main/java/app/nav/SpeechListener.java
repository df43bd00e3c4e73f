/*
 * Receives speech status reports and each instruction's text as it is submitted.
 */
package app.nav;

public interface SpeechListener {
    void onStatus(Status2 status);

    void onUtterance(String text);
}
