/*
 * Loads images into ImageViews from HTTP URLs or local file paths. HTTP loads are keyed by URL and
 * target size: displayImage records that key for the view, serves memory-cache hits at once and
 * otherwise queues an ImageFetchTask on a shared three-thread background pool, which calls
 * downloadBitmap (disk file first, then network) and posts a BitmapDisplayTask. Both tasks call
 * isRequestStale, so a result reaches the view only while its request is still the view's latest.
 * Local paths are decoded synchronously on the caller's thread and are not cached.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {

    static final String TAG = ImageLoader.class.getSimpleName();

    MemoryCache memoryCache = new MemoryCache();

    private FileCache diskCache;

    /**
     * Longest side, in pixels, for downloads requested without an explicit size.
     */
    private int maxBitmapSize;

    // ID of the pending url that should loaded.
    private Map<ImageView, String> pendingUrls = Collections
            .synchronizedMap(new WeakHashMap<ImageView, String>());

    // One pool shared by every loader, so screens that each build a loader add no threads.
    private static final ExecutorService executor = Executors.newFixedThreadPool(3,
            new PriorityThreadFactory());

    public ImageLoader(Context context) {

        diskCache = new FileCache(context);

        // The context must be an Activity, since the cast throws ClassCastException otherwise; the
        // value from AppUtils is then capped at ImageUtils.maxImageSize.
        maxBitmapSize = AppUtils.getWidthPercent((Activity) context, 100.0f);

        if (maxBitmapSize > ImageUtils.maxImageSize) {
            maxBitmapSize = ImageUtils.maxImageSize;
        }
    }

    public void displayImage(String url, ImageView imageView) {
        displayImage(url, imageView, 0, 0);
    }

    public void displayImage(String url, ImageView imageView,
                             BitmapReadyListener readyListener) {
        displayImage(url, imageView, 0, 0, readyListener);
    }

    public void displayImage(String url, ImageView imageView, int width,
                             int height) {
        displayImage(url, imageView, width, height, null);
    }

    /**
     * A width of 0 means no fixed size: the download is scaled so its long side fits
     * maxBitmapSize, and height is then left out of the cache key. A listener returning true from
     * onBitmapReady takes over display and the view is not touched.
     */
    public void displayImage(String url, ImageView imageView, int width,
                             int height, BitmapReadyListener readyListener) {
        if (url == null) {
            Log.e(TAG, "loadImage image url is null");
            return;
        }

        // Any URL beginning with http, including https, takes the cached asynchronous path;
        // anything else is treated as a local file path.
        if (url.startsWith("http")) {

            final String cacheKey = buildCacheKey(url, width, height);
            if (imageView == null && readyListener == null) {
                throw new NullPointerException(
                        "ImageView or BitmapReadyListener must not null");
            }

            // Recording the key before the cache lookup makes it the view's current request, so an
            // older task still in flight for this view finds itself stale and drops its result.
            pendingUrls.put(imageView, cacheKey);

            Bitmap cached = memoryCache.get(cacheKey);

            // On a miss the view keeps whatever it shows until the fetch task posts the result.
            if (cached == null) {
                submitLoad(url, imageView, width, height, readyListener);
            } else {
                if (readyListener != null) {
                    if (!readyListener.onBitmapReady(imageView, cached)) {
                        if (imageView != null) {
                            CrossfadeImageDrawable.setImage(imageView, imageView.getContext(), cached,
                                    true, false);
                        }
                    }
                } else {
                    if (imageView != null) {
                        CrossfadeImageDrawable.setImage(imageView, imageView.getContext(), cached, true, false);
                    }
                }
            }
        } else {// Load from disk

            Log.e(TAG, "try image load from disk: " + url);

            Bitmap bitmap = null;

            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // BitmapFactory treats a sample size of 1 or less as no subsampling, so the first
                // attempt decodes at full size; after an OutOfMemoryError the retry uses 4, a
                // quarter of each dimension.
                options.inSampleSize = 0;
                bitmap = BitmapFactory.decodeFile(url, options);
            } catch (OutOfMemoryError e) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 4;
                bitmap = BitmapFactory.decodeFile(url, options);
                e.printStackTrace();
            }

            // A file that cannot be decoded gives null, and nothing is shown or reported to the
            // caller.
            if (bitmap != null) {
                if (readyListener != null) {
                    if (!readyListener.onBitmapReady(imageView, bitmap)) {
                        if (imageView != null) {
                            CrossfadeImageDrawable.setImage(imageView, imageView.getContext(), bitmap,
                                    true, false);
                        }
                    }
                } else {
                    if (imageView != null) {
                        CrossfadeImageDrawable.setImage(imageView, imageView.getContext(), bitmap, true, false);
                    }
                }
            }
        }
    }

    public void displayMap(String lat, String lng, ImageView imageView,
                           int width, int height) {
        displayMap(lat, lng, imageView, width, height, null);
    }

    public void displayMap(String lat, String lng, ImageView imageView,
                           int width, int height, BitmapReadyListener readyListener) {
        // Builds a static-map request centred on the coordinates with a marker at the same point,
        // zoom 18, at the requested pixel size, and loads it like any other HTTP image so it
        // shares the same caches.
        String url = String
                .format("http://maps.google.com/maps/api/staticmap?center=%s,%s&zoom=18&size=%dx%d&markers=%s,%s&sensor=false",
                        lat, lng, width, height, lat, lng);

        displayImage(url, imageView, width, height, readyListener);
    }

    /**
     * Size is appended only when width is positive, so one URL gets separate memory and disk
     * entries per size. Example: URL u with 200 and 100 gives u!200x100; with width 0 the key is u
     * alone, whatever the height.
     */
    String buildCacheKey(String url, int width, int height) {
        String str = url;
        if (width > 0) {
            str = String.format("%s!%dx%d", str, width, height);
        }
        return str;
    }

    private void submitLoad(String url, ImageView imageView, int width,
                            int height, BitmapReadyListener readyListener) {
        LoadRequest request = new LoadRequest(this, url, imageView, width,
                height);

        if (readyListener != null) {
            request.setReadyListener(readyListener);
        }

        // Requests run in submission order on at most three background threads; stale ones exit
        // right after their pause.
        executor.submit(new ImageFetchTask(this, request));
    }

    /**
     * Copies in 1024-byte chunks until read returns no more data and returns the total number of
     * bytes copied; neither stream is closed here.
     */
    public int copyStream(InputStream input, OutputStream output)
            throws IOException {
        byte[] buffer = new byte[1024];

        int count = 0;
        int n = 0;
        while ((n = input.read(buffer, 0, buffer.length)) > 0) {
            count += n;
            output.write(buffer, 0, n);
        }
        return count;
    }

    /**
     * Runs on a pool thread. The disk file is named from the same key as the memory cache, so each
     * size of a URL has its own file. Returns null on any failure.
     */
    final Bitmap downloadBitmap(String url, int width, int height) {

        String cacheKey = buildCacheKey(url, width, height);

        // check for image file in disk
        File file = diskCache.getFileForKey(cacheKey);

        // Files are saved already scaled, so a hit is returned as stored; a missing file decodes
        // to null and the method falls through to the network.
        Bitmap bmp = decodeFileBitmap(file, 0, 0);

        if (bmp != null) {
            return bmp;
        }

        try {

            HttpURLConnection conn = (HttpURLConnection) new URL(url)
                    .openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(true);
            InputStream input = conn.getInputStream();
            // The full image is decoded first and scaled afterwards; a response that is not an
            // image leaves orgBitmap null, the scaling call then throws, and the catch below turns
            // that into a null result.
            Bitmap orgBitmap = BitmapFactory.decodeStream(input);
            input.close();

            if (width > 0) {
                // An explicit size is applied exactly without keeping the aspect ratio, e.g. an
                // 800x600 image requested at 100x100 becomes 100x100.
                bmp = Bitmap.createScaledBitmap(orgBitmap, width, height, true);
            } else {

                // Without a size, ImageUtils.computeLongSideSize derives the target from the
                // original dimensions and maxBitmapSize.
                Point point = ImageUtils.computeLongSideSize(
                        orgBitmap.getWidth(), orgBitmap.getHeight(),
                        maxBitmapSize);

                bmp = Bitmap.createScaledBitmap(orgBitmap, point.x, point.y,
                        true);
            }

            FileOutputStream outputStream = new FileOutputStream(file);

            // PNG is lossless and ignores the quality value, so the next disk hit returns the same
            // scaled pixels.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            bmp = null;
        }

        return bmp;
    }

    private Bitmap decodeFileBitmap(File file, int width, int height) {

        Bitmap bmp = null;
        try {
            if (width > 0) {
                bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
                bmp = Bitmap.createScaledBitmap(bmp, width, height, true);
            } else {
                bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
            }

        } catch (OutOfMemoryError e) {
            bmp = null;

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2; // 0.25 ratio
            bmp = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        } catch (Exception e) {
            Log.e(TAG, "decode file Image decode failed!!");
            e.printStackTrace();
        }

        return bmp;
    }

    /**
     * A request is current only while the view's recorded key equals its own; a newer
     * displayImage, cancelDisplay (which stores null) or clearMemoryCache (which empties the map)
     * each make it stale.
     */
    boolean isRequestStale(LoadRequest request) {
        String key = pendingUrls.get(request.view);
        return (key == null || !key.equals(request.cacheKey));
    }

    public void clearCache() {
        clearMemoryCache();
        clearDiskCache();
    }

    /**
     * Storing null instead of removing the entry makes every queued or running request for this
     * view stale.
     */
    public void cancelDisplay(ImageView imageView) {
        pendingUrls.put(imageView, null);
    }


    /**
     * Each tracked view loses its bitmap, which is then recycled; views with no drawable, or a
     * drawable that is not a BitmapDrawable, throw inside the loop, are skipped and keep their
     * image.
     */
    public void clearMemoryCache() {

        // prevent memory leak !!!
        Iterator<ImageView> iter = pendingUrls.keySet().iterator();

        while (iter.hasNext()) {
            try {
                ImageView view = iter.next();
                view.getDrawable().setCallback(null);

                BitmapDrawable drawable = (BitmapDrawable) view.getDrawable();
                Bitmap bitmap = drawable.getBitmap();
                view.setImageBitmap(null);
                bitmap.recycle();
            } catch (ClassCastException e) {

            } catch (NullPointerException e) {

            }
        }
        // Emptying the map makes every in-flight request stale, so no view receives a late result
        // from an older load.
        pendingUrls.clear();

        memoryCache.clear();

        // Tasks that reach their put after this line write into the new instance.
        memoryCache = new MemoryCache();
        System.gc();
    }

    public void clearDiskCache() {

        diskCache.clear();
    }
}
