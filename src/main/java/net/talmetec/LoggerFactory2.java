package net.talmetec;

public class LoggerFactory2 {

    public static Logger getLogger(String tag) {
        return new Logger(tag);
    }
}
