package net.talmetec;

/**
 * Analytics event and ad slot names of the list screen.
 */
public final class Events {
    public static final String LIST_OPENED = "list_opened";
    public static final String HIDDEN_SLOT = "list_hidden";
    public static final String CONTAINER_SLOT = "list_container";
}
