/*
 * Background step of an image load: after a short pause it drops stale requests, gets the bitmap
 * from disk or network, stores it in the loader's memory cache and posts a display task to the
 * main thread.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

class ImageFetchTask implements Runnable {
    final ImageLoader imageLoader;
    LoadRequest request;

    ImageFetchTask(ImageLoader loader, LoadRequest req) {
        imageLoader = loader;
        request = req;
    }

    @Override
    public void run() {

        // Waiting 100 ms before the staleness check lets a view that is rebound quickly skip the
        // download entirely.
        SystemClock.sleep(100);

        if (imageLoader.isRequestStale(request)) {
            return;
        }

        // download bitmap
        Bitmap bitmap = imageLoader.downloadBitmap(request.url, request.width,
                request.height);

        // save to cache
        imageLoader.memoryCache.put(request.cacheKey, bitmap);

        // Checked again because the download can take long enough for the view to be rebound; the
        // bitmap is cached either way.
        if (imageLoader.isRequestStale(request)) {
            return;
        }

        // display bitmap
        BitmapDisplayTask displayTask = new BitmapDisplayTask(imageLoader,
                bitmap, request);
        new Handler(Looper.getMainLooper()).post(displayTask);

    }

}
