package com.google.android.gms.common.util;

import android.support.v4.util.ArrayMap;
import android.support.v4.util.ArraySet;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Builders for small read-only maps and sets. The results reject modification.
 */
public final class zze {
    public static <K, V> Map<K, V> zza(K k, V v, K k2, V v2, K k3, V v3) {
        // Duplicate keys overwrite earlier ones, so the later value wins and the map ends up with
        // fewer than three entries.
        Map map = zzh(3, false);
        map.put(k, v);
        map.put(k2, v2);
        map.put(k3, v3);
        return Collections.unmodifiableMap(map);
    }

    public static <K, V> Map<K, V> zza(K k, V v, K k2, V v2, K k3, V v3, K k4, V v4, K k5, V v5, K k6, V v6) {
        Map map = zzh(6, false);
        map.put(k, v);
        map.put(k2, v2);
        map.put(k3, v3);
        map.put(k4, v4);
        map.put(k5, v5);
        map.put(k6, v6);
        return Collections.unmodifiableMap(map);
    }

    /**
     * Up to 256 entries use an ArraySet sized to the count. Above that, a HashSet with load
     * factor 1.0 holds i entries without resizing. For example, 300 gives HashSet(300, 1.0f).
     */
    private static <T> Set<T> zzg(int i, boolean z) {
        if (i <= 256) {
            return new ArraySet(i);
        }
        return new HashSet(i, 1.0f);
    }

    /**
     * Same size rule as zzg: ArrayMap up to 256 entries, otherwise a HashMap with load factor
     * 1.0.
     */
    private static <K, V> Map<K, V> zzh(int i, boolean z) {
        if (i <= 256) {
            return new ArrayMap(i);
        }
        return new HashMap(i, 1.0f);
    }

    /**
     * Duplicate elements collapse, so zzb("x", "x") holds one element. Zero and one element use
     * the shared empty and singleton sets. A null array throws at elements.length.
     */
    public static <T> Set<T> zzb(T... elements) {
        Set<T> unmodifiableSet;
        switch (elements.length) {
            case 0:
                unmodifiableSet = Collections.emptySet();
                break;
            case 1:
                unmodifiableSet = Collections.singleton(elements[0]);
                break;
            case 2:
                T t = elements[0];
                T t2 = elements[1];
                Set set2 = zzg(2, false);
                set2.add(t);
                set2.add(t2);
                unmodifiableSet = Collections.unmodifiableSet(set2);
                break;
            case 3:
                unmodifiableSet = zza(elements[0], elements[1], elements[2]);
                break;
            case 4:
                T t3 = elements[0];
                T t4 = elements[1];
                T t5 = elements[2];
                T t6 = elements[3];
                Set set4 = zzg(4, false);
                set4.add(t3);
                set4.add(t4);
                set4.add(t5);
                set4.add(t6);
                unmodifiableSet = Collections.unmodifiableSet(set4);
                break;
            default:
                // More than four elements size the set to the array length before adding them.
                Set largeSet = zzg(elements.length, false);
                Collections.addAll(largeSet, elements);
                unmodifiableSet = Collections.unmodifiableSet(largeSet);
                break;
        }
        return unmodifiableSet;
    }

    public static <T> Set<T> zza(T t, T t2, T t3) {
        Set set = zzg(3, false);
        set.add(t);
        set.add(t2);
        set.add(t3);
        return Collections.unmodifiableSet(set);
    }
}
