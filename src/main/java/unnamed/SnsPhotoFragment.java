package unnamed;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.eltevia.tappplace.R;
import com.eltevia.tappplace.model.TappBaseModel;
import com.eltevia.tappplace.model.feed.TappImageFeed;
import com.eltevia.tappplace.model.feed.TappSnsCommentListFeed;

/**
 * One page of the store photo viewer. The "item_per_page" argument is the photo's 1-based place in
 * the store's image list; the page loads that single item and shows its image with the nick, date
 * and comment that came with it. A tap on the image opens it in the full-screen viewer.
 */
public class SnsPhotoFragment extends TappBaseFragment {

	private ImageLoader imageLoader;
	private ImageView photoImage;
	private View progressView;
	private TextView nickText, dateText, commentText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		imageLoader = new ImageLoader(getSherlockActivity());

		// The progress view stays visible until the bitmap is ready or the reply has nothing to
		// show.
		View view = inflater.inflate(R.layout.tapp_sns_photo_viewer_fragment, container, false);
		photoImage = (ImageView) view.findViewById(R.id.image);
		progressView = view.findViewById(R.id.viewTouchImageProgress);
		nickText = (TextView) view.findViewById(R.id.nickText);
		dateText = (TextView) view.findViewById(R.id.dateText);
		commentText = (TextView) view.findViewById(R.id.snsCommentText);

		progressView.setVisibility(View.VISIBLE);
		requestPhoto();

		return view;
	}

	private void requestPhoto() {
		RequestParams params = new RequestParams();
		params.put("access_token", NotiPrefManager.getInstance(getSherlockActivity()).getAccessToken());
		// The fragment needs arguments with store_code and item_per_page.
		params.put("store_code", getArguments().getString("store_code"));
		// The start index is the photo's 1-based place, and the page size is 1. For example, an
		// argument of "3" returns only the third image.
		params.put("start_index", getArguments().getString("item_per_page"));
		params.put("item_per_page", "1");

		TappApi.execute(TappApi.getSnsImageList(), params, this);
	}

	@Override
	public void onSuccess(TappBaseModel model) {
		super.onSuccess(model);
		// The page may have left the pager before the reply came.
		if (!isAdded() || photoImage == null) {
			return;
		}
		// An empty reply hides the progress and leaves the image and texts blank.
		if (model == null || model.getData() == null || model.getCount() == 0) {
			progressView.setVisibility(View.GONE);
			return;
		}

		// Only the first item is used, and it must be a TappSnsCommentListFeed.
		TappSnsCommentListFeed feed = (TappSnsCommentListFeed) model.getItem(0);
		nickText.setText(feed.getNickId() == null ? "" : feed.getNickId());
		dateText.setText(feed.getRegisterDate() == null ? "" : feed.getRegisterDate());
		commentText.setText(feed.getComment() == null ? "" : feed.getComment());

		final TappImageFeed[] images = feed.getImage();
		if (images != null && images.length > 0 && images[0] != null && images[0].getImageSrc() != null) {
			final String title = feed.getNickId();
			photoImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppNavigator.openPhotoViewer(getSherlockActivity(), images[0], title);
				}
			});
			imageLoader.displayImage(images[0].getImageSrc(), photoImage, new BitmapReadyListener() {
				@Override
				public boolean onBitmapReady(ImageView imageView, Bitmap bitmap) {
					// The progress hides once the bitmap has arrived.
					progressView.setVisibility(View.GONE);
					return false;
				}
			});
		} else {
			progressView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onFailure(Exception exception) {
		// A failure can arrive before the view exists, or after it was built without this view.
		if (progressView != null) {
			progressView.setVisibility(View.GONE);
		}
		super.onFailure(exception);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The loader exists once the view has been created.
		if (imageLoader != null) {
			imageLoader.clearMemoryCache();
		}
	}
}
