/*
 * Shows list rows of square thumbnails, each one the first image of a comment-list feed. A row is
 * inflated only when there is no view to reuse, and its image view is cached in a holder kept in
 * the row's tag. getView binds the feed at the given position into that holder. The thumbnail side
 * is fixed once, from the screen width, in the constructor. refresh runs the base refresh, then
 * clears the image loader's memory cache.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eltevia.tappplace.R;
import com.eltevia.tappplace.model.feed.TappImageFeed;
import com.eltevia.tappplace.model.feed.TappSnsCommentListFeed;

public class SnsImageAdapter extends FeedBaseAdapter {

	private ImageLoader imageLoader;
	private int imageWidth = 0;

	public SnsImageAdapter(Context context) {
		super(context);
		imageLoader = new ImageLoader(context);

		// The context must be an Activity, or this cast throws.
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The side is 90% of a third of the screen width. For example, 1080 pixels gives 360, then
		// 324.
		imageWidth = metrics.widthPixels / 3;
		imageWidth = (int) (imageWidth * 0.90);
	}

	private View getOrCreateView(View convertView) {
		View view = convertView;
		if (view == null) {
			view = View.inflate(getContext(), R.layout.tapp_list_sns_image, null);

			SnsViewHolder holder = new SnsViewHolder(this);
			holder.snsImage = (ImageView) view.findViewById(R.id.snsImage);
			view.setTag(holder);
		}
		return view;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = getOrCreateView(convertView);
		SnsViewHolder holder = (SnsViewHolder) view.getTag();
		final TappSnsCommentListFeed feed = (TappSnsCommentListFeed) getFeed(position);

		bindFeed(holder, feed);
		view.setId(position);

		return view;
	}

	private void bindFeed(SnsViewHolder holder, TappSnsCommentListFeed feed) {

		// 썸네일
		TappImageFeed[] images = feed.getImage();
		if (images != null && images.length > 0 && images[0] != null) {
			if (images[0].getImageSrc() != null) {
				// Clears the reused view's old image, then forces the view to the square thumbnail
				// size before loading.
				ImageUtils.clearImage(holder.snsImage);
				holder.snsImage.getLayoutParams().width = imageWidth;
				holder.snsImage.getLayoutParams().height = imageWidth;
				holder.snsImage.requestLayout();
				if (images[0].hasImageSize()) {
					// When the image's dimensions are known, a target size is computed from them
					// and the thumbnail side, and the loader decodes to that size. Otherwise the
					// loader picks the size itself.
					Point size = ImageUtils.computeShortSideSize(images[0].getWidth(),
							images[0].getHeight(), imageWidth);
					imageLoader
							.displayImage(images[0].getImageSrc(), holder.snsImage, size.x, size.y); // 이미지를
																									// 채우는
																									// 방향.
				} else {
					imageLoader.displayImage(images[0].getImageSrc(), holder.snsImage);
				}

			}
		}
	}

	@Override
	public void refresh() {
		super.refresh();
		if (imageLoader != null) {
			imageLoader.clearMemoryCache();
		}

		// Asks the VM to collect garbage once the cached bitmaps are released.
		System.gc();
	}
}
