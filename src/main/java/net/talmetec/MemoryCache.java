package net.talmetec;

import android.support.v4.util.LruCache;

/**
 * Least-recently-used cache (the support library's LruCache) bounded by the sizes sizeOf gives
 * its entries. A size of 0 stands for an eighth of the heap the process may use.
 */
public class MemoryCache<K, V> extends LruCache<K, V> {

    public MemoryCache(int maxSize) {
        super(maxSize != 0 ? maxSize : (int) (Runtime.getRuntime().maxMemory() / 8));
    }
}
