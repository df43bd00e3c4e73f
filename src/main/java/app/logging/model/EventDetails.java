package app.logging.model;

/** The details sent with a log event: a flag and a flag that may be left unset (null). */
public final class EventDetails {
    public boolean flag;
    public Boolean optionalFlag;
}
