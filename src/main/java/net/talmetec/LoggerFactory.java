/*
 * Returns a new Logger on each call for the tag; nothing is cached.
 */
package net.talmetec;

public class LoggerFactory {

    public static Logger getLogger(String tag) {
        return new Logger(tag);
    }
}
