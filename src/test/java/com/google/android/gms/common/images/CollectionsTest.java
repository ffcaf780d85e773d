/*
 * Robolectric tests of the set and map factories in zze and of the LRU bitmap cache, checked
 * through sizes, lookups and the exceptions they throw.
 */
package com.google.android.gms.common.images;

import static org.junit.Assert.*;

import android.graphics.Bitmap;

import com.google.android.gms.common.util.zze;

import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CollectionsTest {

    @Test
    public void setDropsRepeatsAndRefusesAdd() {
        // Three arguments with "a" repeated give two elements.
        Set<String> set = zze.zzb("a", "b", "a");
        assertEquals(2, set.size());
        assertTrue(set.contains("a") && set.contains("b"));
        try {
            // The set is expected to be read-only, so reaching fail means add was accepted.
            set.add("c");
            fail();
        } catch (UnsupportedOperationException expected) {
        }
    }

    @Test
    public void mapKeepsLaterValueOfRepeatedKey() {
        // With "k" repeated, the later 3 replaces the earlier 1, and three pairs leave two keys.
        Map<String, Integer> three = zze.zza("k", 1, "j", 2, "k", 3);
        assertEquals(2, three.size());
        assertEquals(3, (int) three.get("k"));
        Map<String, Integer> six = zze.zza("a", 1, "b", 2, "c", 3, "d", 4, "e", 5, "a", 6);
        assertEquals(5, six.size());
        assertEquals(6, (int) six.get("a"));
    }

    @Test
    public void setsOfEverySizeHoldTheirElements() {
        // The sizes run from empty to 300, so every construction path is checked for keeping each
        // element.
        for (int n : new int[] {0, 1, 2, 4, 10, 256, 300}) {
            Integer[] elements = new Integer[n];
            for (int i = 0; i < n; i++) {
                elements[i] = i;
            }
            Set<Integer> set = zze.zzb(elements);
            assertEquals(n, set.size());
            for (Integer e : elements) {
                assertTrue(set.contains(e));
            }
        }
    }

    @Test
    public void cacheCountsBitmapBytesAndEvictsLeastRecentlyUsed() {
        ImageManager$zza cache = new ImageManager$zza();
        zzb first = new zzb();
        zzb second = new zzb();
        // Each 100 by 50 ARGB_8888 bitmap takes 4 bytes per pixel, which is 400 bytes per row and
        // 20000 bytes in all, so the two together make 40000.
        Bitmap a = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        Bitmap b = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        cache.put(first, a);
        cache.put(second, b);
        // This lookup makes first the most recently used, so shrinking to one bitmap's 20000 bytes
        // evicts second.
        assertSame(a, cache.get(first));
        assertEquals(2 * 400 * 50, cache.size());

        cache.resize(400 * 50);
        assertSame(a, cache.get(first));
        assertNull(cache.get(second));
    }
}
