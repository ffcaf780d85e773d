package net.talmetec;

/**
 * The one checked exception of the records: wraps what the wire or JSON library threw.
 */
public class ProtocolException extends Exception {

    public ProtocolException(Throwable cause) {
        super(cause);
    }
}
