package net.talmetec;

/**
 * Action suffixes of the background offer service, appended to its package name.
 */
public final class ServiceActions {
    public static final String CHECK_OFFERS = ".CHECK_OFFERS";
    public static final String RETRY = ".RETRY";
    public static final String PACKAGE_ADDED = ".PACKAGE_ADDED";
}
