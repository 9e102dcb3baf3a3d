package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Lets a caller see each loaded bitmap and decide whether the loader still sets it.
 */
public interface BitmapReadyListener {

	/**
	 * Callback for image loading events.
	 * 
	 * @param view
	 *            image view which get this bitmap
	 * @param bmp
	 *            loaded bitmap
	 * @return false: the loader sets the bitmap on the {@link ImageView}.
	 * 
	 *         true: skip {@link ImageView} operations.
	 */
	public boolean onBitmapReady(ImageView view, Bitmap bmp);
}
