package unnamed;

import android.graphics.Bitmap;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Decoded bitmaps by cache key, kept until their total size passes a quarter of the heap; then the
 * least recently used go first. Loader threads put and the UI thread gets, so every method is
 * synchronized.
 */
public class MemoryCache {

    /**
     * Access order (true) makes get move an entry to the end, so iteration starts at the least
     * recently used entry.
     */
    private final Map<String, Bitmap> cache = new LinkedHashMap<String, Bitmap>(16, 0.75f, true);

    /**
     * For example, a 64 MB heap limit gives 16 MB for bitmaps.
     */
    private final long limit = Runtime.getRuntime().maxMemory() / 4;

    private long size = 0;

    public synchronized Bitmap get(String key) {
        return cache.get(key);
    }

    public synchronized void put(String key, Bitmap bitmap) {
        // A replaced key's old size is subtracted first, so size counts each key once.
        Bitmap old = cache.remove(key);
        if (old != null) {
            size -= sizeOf(old);
        }

        // A failed download gives null: nothing is kept, so the next display tries again.
        if (bitmap == null) {
            return;
        }

        cache.put(key, bitmap);
        size += sizeOf(bitmap);

        Iterator<Map.Entry<String, Bitmap>> iter = cache.entrySet().iterator();
        // Eviction runs from the oldest entry. A single bitmap larger than the limit evicts
        // everything, itself included.
        while (size > limit && iter.hasNext()) {
            size -= sizeOf(iter.next().getValue());
            iter.remove();
        }
    }

    public synchronized void clear() {
        cache.clear();
        size = 0;
    }

    private long sizeOf(Bitmap bitmap) {
        // For example, a 100x100 ARGB_8888 bitmap has 400 row bytes × 100 rows = 40,000 bytes.
        return (long) bitmap.getRowBytes() * bitmap.getHeight();
    }
}
