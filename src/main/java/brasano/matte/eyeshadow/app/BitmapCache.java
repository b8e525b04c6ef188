package brasano.matte.eyeshadow.app;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

/** The app's one cache of decoded thumbnails, keyed by asset path, least recently used first out. */
public final class BitmapCache {

    private static BitmapCache instance;

    private final LruCache<String, BitmapDrawable> cache;

    private BitmapCache() {
        // A quarter of the memory the app may use, counted in kilobytes.
        cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 4)) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                // Sizes are counted in whole kilobytes, plus one so no entry weighs zero. For
                // example, a 1000x1000 ARGB_8888 bitmap is 4,000,000 bytes, so 3906 + 1 = 3907.
                return value.getBitmap().getByteCount() / 1024 + 1;
            }
        };
    }

    /**
     * The context is not read. One instance serves the whole process; it is created on the first
     * call, under the class lock.
     */
    public static synchronized BitmapCache getInstance(Context context) {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    /** Returns the cached drawable, or null after starting the task that loads it. */
    public BitmapDrawable get(String assetPath, ThumbnailLoadTask task) {
        BitmapDrawable drawable = cache.get(assetPath);
        if (drawable == null) {
            // Misses run on the shared pool so several thumbnails decode at once. An AsyncTask
            // runs once only, so every call needs a new task.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return drawable;
    }

    /**
     * This is called from the loader's background thread; LruCache does its own locking.
     */
    void put(String assetPath, BitmapDrawable drawable) {
        cache.put(assetPath, drawable);
    }
}
