package net.talmetec;

import android.support.v4.util.ArrayMap;

/**
 * Small map kept in arrays (the support library's ArrayMap), sized for its expected entries.
 */
public class CompactMap<K, V> extends ArrayMap<K, V> {

    public CompactMap(int capacity) {
        super(capacity);
    }
}
