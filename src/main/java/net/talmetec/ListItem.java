/*
 * Immutable holder for one offered app: a key, a display title, a package name and a store link,
 * all set once in the constructor.
 */
package net.talmetec;

/**
 * An app offered on the list screen.
 */
public class ListItem {
    private final String key;
    private final String title;
    /**
     * Shown under the title in the row, and stored with the offer when the row is tapped.
     */
    private final String packageName;
    private final String link;

    public ListItem(String key, String title, String packageName, String link) {
        this.key = key;
        this.title = title;
        this.packageName = packageName;
        this.link = link;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * The app's store link.
     */
    public String getLink() {
        return link;
    }
}
