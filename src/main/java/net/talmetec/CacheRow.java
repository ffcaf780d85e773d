package net.talmetec;

import java.util.HashMap;
import java.util.Map;

/**
 * The parses of the ranges that start at one index, keyed by the range's end index.
 */
public class CacheRow {
    private final Map<Integer, CacheEntry> entries = new HashMap<Integer, CacheEntry>();

    public CacheRow(Evaluator evaluator) {
    }

    public CacheEntry find(int end) {
        return entries.get(end);
    }

    public void putValue(int end, int type, Complex value) {
        entries.put(end, new CacheEntry(type, value, -1));
    }

    public void putOperator(int end, int type, int operatorIndex) {
        entries.put(end, new CacheEntry(type, null, operatorIndex));
    }
}
