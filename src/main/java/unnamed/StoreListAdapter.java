package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltevia.tappplace.R;
import com.eltevia.tappplace.model.TappStoreAllListModel.TappStoreAllListFeed;
import com.eltevia.tappplace.model.feed.TappImageFeed;
import com.eltevia.tappplace.model.feed.TappStoreFeed;

/**
 * Rows of a store list (store.all.getList.v2) for the nearby list and the search results. A list
 * whose data carries a tag (the search keyword) uses the search row, which opens the store page; a
 * tapped nearby row opens the store's stamp page, as the store box of the nearby map does.
 */
public class StoreListAdapter extends FeedBaseAdapter {

	private ImageLoader imageLoader;

	public StoreListAdapter(Context context) {
		super(context);
		imageLoader = new ImageLoader(context);
	}

	/**
	 * The tag decides the row layout and the click target for the whole list.
	 */
	private boolean isSearchResult() {
		return model != null && model.getData() != null && model.getData().getTag() != null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			int layout = isSearchResult() ? R.layout.tapp_list_search : R.layout.tapp_list_my_arround;
			// Inflated against the parent without attaching, so the layout's own size params
			// apply.
			view = LayoutInflater.from(getContext()).inflate(layout, parent, false);
		}

		final TappStoreAllListFeed feed = (TappStoreAllListFeed) getFeed(position);
		final TappStoreFeed store = feed.getStore();

		// setText skips ids that the chosen layout lacks, so both row layouts share this code.
		setText(view, R.id.storeName, store.getStoreName());
		setText(view, R.id.distanceText, store.getStoreDistance());
		setText(view, R.id.messageText, feed.getStampCardMessage());
		setText(view, R.id.storeAddressShort, store.getStoreAddressShorten());
		setText(view, R.id.storeAddress, store.getStoreAddress());
		setText(view, R.id.stampCurrent, feed.getUserStampCount());
		setText(view, R.id.stampTotal, feed.getStampMaxCount());
		// Counts without a value show as "0".
		setText(view, R.id.snsFavoriteCountText, countText(feed.getStoreSnsFavoriteCount()));
		setText(view, R.id.snsCommentCountText, countText(feed.getStoreSnsCommentCount()));
		setText(view, R.id.snsImageCountText, countText(feed.getStoreSnsImageCount()));

		setText(view, R.id.eventText, feed.getEventIconMessage());
		view.findViewById(R.id.eventText).setVisibility(StringUtils.hasValue(feed.getEventIconMessage()) ? View.VISIBLE : View.GONE);

		View snsCommentText = view.findViewById(R.id.snsCommentText);
		// Only one of the two row layouts has this view.
		if (snsCommentText != null) {
			setText(view, R.id.snsCommentText, feed.getStoreSnsFirstComment());
			snsCommentText.setVisibility(StringUtils.hasValue(feed.getStoreSnsFirstComment()) ? View.VISIBLE : View.GONE);
		}

		// The coupon mark shows only while the user holds at least one coupon of the store.
		View couponBox = view.findViewById(R.id.couponBox);
		if (couponBox != null) {
			int coupons = StringUtils.parseIntSafe(feed.getUserCouponCount());
			couponBox.setVisibility(coupons > 0 ? View.VISIBLE : View.GONE);
		}

		showImage((ImageView) view.findViewById(R.id.storeImage), store.getStoreImage());
		showImage((ImageView) view.findViewById(R.id.snsImage), feed.getStoreSnsImage());

		// Set again on every bind, so the listener opens this row's store and not the one a reused
		// row showed before.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isSearchResult()) {
					AppNavigator.openStore(getContext(), store.getStoreCode());
				} else {
					AppNavigator.openStamp(getContext(), store.getStoreCode());
				}
			}
		});

		return view;
	}

	private static void setText(View row, int id, CharSequence text) {
		TextView textView = (TextView) row.findViewById(id);
		if (textView != null) {
			// Null is written as "", so a reused row does not keep the previous store's text.
			textView.setText(text == null ? "" : text);
		}
	}

	private static String countText(String count) {
		return StringUtils.hasValue(count) ? count : "0";
	}

	/**
	 * Shows the first image with its short side at 70 dp; a row without an image hides the view.
	 */
	private void showImage(ImageView imageView, TappImageFeed[] images) {
		// Either layout may lack this image view.
		if (imageView == null) {
			return;
		}
		ImageUtils.clearImage(imageView);
		if (images == null || images.length == 0 || images[0] == null || images[0].getImageSrc() == null) {
			imageView.setVisibility(View.GONE);
			return;
		}
		// Shown again, because a reused row may have been hidden for a store without an image.
		imageView.setVisibility(View.VISIBLE);
		if (images[0].hasImageSize()) {
			Point size = ImageUtils.computeShortSideSize(images[0].getWidth(), images[0].getHeight(), (int) AppUtils.dpToPx(getContext(), 70));
			imageLoader.displayImage(images[0].getImageSrc(), imageView, size.x, size.y);
		} else {
			imageLoader.displayImage(images[0].getImageSrc(), imageView);
		}
	}

	/**
	 * Call this when the list goes away, to free the decoded images.
	 */
	public void release() {
		if (imageLoader != null) {
			imageLoader.clearMemoryCache();
		}
	}
}
