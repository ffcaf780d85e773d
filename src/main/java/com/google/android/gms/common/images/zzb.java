package com.google.android.gms.common.images;

/**
 * Key of an image in ImageManager's bitmap cache. Keys compare by identity.
 */
final class zzb {
}
