/*
 * Holds one image load's view, URL, size and optional listener; the cache key is made in the
 * constructor by the loader's buildCacheKey, so it equals the key displayImage recorded for the
 * view.
 */
package unnamed;

import android.widget.ImageView;

class LoadRequest {
	final ImageLoader loader;
	public String url;

	public ImageView view;
	public String cacheKey;
	public int width, height;
 
	public BitmapReadyListener readyListener;

	public LoadRequest(ImageLoader loader, String url, ImageView view, int width,
			int height) {
		this.loader = loader;
		this.url = url;
		this.view = view;
		this.width = width;
		this.height = height;
		cacheKey = loader.buildCacheKey(url, width, height);
	}

	public void setReadyListener(BitmapReadyListener l) {
		
		readyListener = l;
	}

}
