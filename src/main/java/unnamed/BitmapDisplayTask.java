/*
 * Delivers a fetched bitmap on the main thread: ImageFetchTask posts it, and it rechecks the
 * request against the loader's latest key for the view before handing the bitmap to the request's
 * listener or setting it on the view.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.Log;

class BitmapDisplayTask implements Runnable {

    final ImageLoader imageLoader;
    Bitmap bitmap;
    LoadRequest request;

    public BitmapDisplayTask(ImageLoader loader, Bitmap bitmap, LoadRequest req) {
        imageLoader = loader;
        this.bitmap = bitmap;
        this.request = req;
    }

    @Override
    public void run() {
        // The view may have been given a newer URL or cancelled between posting and running, so a
        // stale result is dropped rather than overwriting the newer image.
        if (imageLoader.isRequestStale(request)) return;

        if (bitmap == null) {
            Log.e(ImageLoader.TAG, "ImageLoader: BitmapDisplayer run() bitmap null error");
        } else {

            if (request.readyListener != null) {
                // A listener returning true has taken the bitmap itself, so the view is left
                // untouched.
                if (!request.readyListener.onBitmapReady(request.view, bitmap)) {
                    if (request.view != null) {
                        CrossfadeImageDrawable.setImage(request.view, request.view.getContext(), bitmap, false, false);
                    }
                }

            } else {
                if (request.view != null) {
                    CrossfadeImageDrawable.setImage(request.view, request.view.getContext(), bitmap, false, false);
                }
            }
            bitmap = null;

        }
    }
}
