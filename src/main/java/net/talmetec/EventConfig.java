package net.talmetec;

/**
 * Settings of the event logger.
 */
public class EventConfig {
    private final long expireInterval;

    public EventConfig(long expireInterval) {
        this.expireInterval = expireInterval;
    }

    /**
     * Time in ms after which a stored offer counts as expired.
     */
    public long getExpireInterval() {
        return expireInterval;
    }
}
