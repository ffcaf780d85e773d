package net.talmetec;

public class TimeUtil {

    /**
     * Whether at least interval ms have passed since the given time.
     */
    public static boolean isElapsed(long interval, long since) {
        return System.currentTimeMillis() - since >= interval;
    }
}
