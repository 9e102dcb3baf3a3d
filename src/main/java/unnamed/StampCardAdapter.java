package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltevia.tappplace.R;
import com.eltevia.tappplace.model.TappStoreAllListModel.TappStoreAllListFeed;
import com.eltevia.tappplace.model.feed.TappImageFeed;
import com.eltevia.tappplace.model.feed.TappStoreFeed;

/**
 * Rows of the user's stamp cards: one store each, with the stamps saved out of the card's total
 * and a coupon mark while the user holds coupons of that store.
 */
public class StampCardAdapter extends FeedBaseAdapter {

	/**
	 * The loader lives as long as the adapter; refresh() empties its memory cache.
	 */
	private ImageLoader imageLoader;

	public StampCardAdapter(Context context) {
		super(context);
		imageLoader = new ImageLoader(context);
	}

	/**
	 * Rows are recycled, so every text, visibility and image is set on each call. Otherwise a
	 * reused row would keep the last store's coupon mark or picture.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = View.inflate(getContext(), R.layout.tapp_list_my_stamp_card, null);
		}

		TappStoreAllListFeed feed = (TappStoreAllListFeed) getFeed(position);
		TappStoreFeed store = feed.getStore();

		setText(view, R.id.storeName, store.getStoreName());
		setText(view, R.id.locationText, store.getStoreDistance());
		setText(view, R.id.storeAddressShort, store.getStoreAddressShorten());
		// A stamp count without a value shows as "0" rather than blank.
		setText(view, R.id.stampCurrent, StringUtils.hasValue(feed.getUserStampCount()) ? feed.getUserStampCount() : "0");
		setText(view, R.id.stampTotal, feed.getStampMaxCount());

		int coupons = StringUtils.parseIntSafe(feed.getUserCouponCount());
		view.findViewById(R.id.couponBox).setVisibility(coupons > 0 ? View.VISIBLE : View.GONE);
		setText(view, R.id.textView, "" + coupons);

		// The new mark follows the store's event message.
		view.findViewById(R.id.newIcon).setVisibility(
				StringUtils.hasValue(feed.getEventIconMessage()) ? View.VISIBLE : View.GONE);

		showImage((ImageView) view.findViewById(R.id.storeImage), store.getStoreImage());

		return view;
	}

	private static void setText(View row, int id, String text) {
		((TextView) row.findViewById(id)).setText(text);
	}

	private void showImage(ImageView imageView, TappImageFeed[] images) {
		// Cleared first, so a reused row never shows the previous store's image while this one
		// loads, or when this store has none.
		ImageUtils.clearImage(imageView);
		if (images == null || images.length == 0 || images[0] == null || images[0].getImageSrc() == null) {
			return;
		}
		if (images[0].hasImageSize()) {
			// Sized from the image's own width and height against 60 dp. An image without a size
			// loads at the loader's default size.
			Point size = ImageUtils.computeShortSideSize(images[0].getWidth(), images[0].getHeight(),
					(int) AppUtils.dpToPx(getContext(), 60));
			imageLoader.displayImage(images[0].getImageSrc(), imageView, size.x, size.y);
		} else {
			imageLoader.displayImage(images[0].getImageSrc(), imageView);
		}
	}

	/**
	 * Also frees the images decoded for these rows.
	 */
	@Override
	public void refresh() {
		super.refresh();
		if (imageLoader != null) {
			imageLoader.clearMemoryCache();
		}
	}
}
