/*
 * Holds one opened offer's package name, key and creation time, which are fixed at construction,
 * plus an int state that setState changes. The state is meant to take one of the four STATE_
 * values, but setState stores any int as given.
 */
package net.talmetec;

/**
 * An offer the user opened from the list screen, kept until its install has been reported.
 */
public class AdOffer {
    public static final int STATE_STORED = 0;
    public static final int STATE_INSTALLED = 1;
    public static final int STATE_REPORTED = 2;
    public static final int STATE_DONE = 3;

    private final String packageName;
    private final String key;
    /**
     * Creation time in milliseconds; ListController passes System.currentTimeMillis().
     */
    private final long time;
    private int state;

    public AdOffer(String packageName, String key, long time, int state) {
        this.packageName = packageName;
        this.key = key;
        this.time = time;
        this.state = state;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getKey() {
        return key;
    }

    public long getTime() {
        return time;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
