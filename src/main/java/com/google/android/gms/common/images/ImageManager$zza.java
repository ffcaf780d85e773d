/*
 * Sizes cached Bitmap values by their pixel bytes, and narrows removal callbacks to zzb keys and
 * Bitmap values before handing them to MemoryCache.
 */
package com.google.android.gms.common.images;

import android.graphics.Bitmap;

import net.talmetec.MemoryCache;

final class ImageManager$zza extends MemoryCache
{
    @Override
    protected final void entryRemoved(final boolean b, final Object o, final Object o2, final Object o3) {
        super.entryRemoved(b, (zzb)o, (Bitmap)o2, (Bitmap)o3);
    }
    
    @Override
    protected final int sizeOf(final Object o, final Object o2) {
        final Bitmap bitmap = (Bitmap)o2;
        // Example: 400 bytes per row times 100 rows counts as 40000.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    protected ImageManager$zza() {
        super(0);
    }
}
