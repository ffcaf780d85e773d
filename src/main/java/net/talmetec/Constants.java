/*
 * String keys shared by the offer code: one log tag, three analytics event names and one stored
 * key for the last check time.
 */
package net.talmetec;

public final class Constants {
    public static final String LOG_TAG = "AdBg";

    public static final String EVENT_PACKAGE_ADDED = "package_added";
    public static final String EVENT_OFFER_EXPIRED = "offer_expired";
    public static final String EVENT_OFFER_INSTALLED = "offer_installed";

    public static final String KEY_LAST_CHECK_TIME = "last_check_time";
}
