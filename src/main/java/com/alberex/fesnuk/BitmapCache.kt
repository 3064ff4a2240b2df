/*
 * LRU bitmap cache whose limit is counted in KiB.
 */
package com.alberex.fesnuk

import android.graphics.Bitmap
import android.util.LruCache
import kotlin.ranges.coerceAtLeast

class BitmapCache(size: Int) : LruCache<String, Bitmap>(size) {
    /**
     * Each entry weighs at least 1; e.g. 480000 bytes weigh 468.
     */
    override fun sizeOf(key: String, value: Bitmap): Int = (value.byteCount / 1024).coerceAtLeast(1)
}
