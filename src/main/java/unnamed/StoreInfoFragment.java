package unnamed;

import android.graphics.Point;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.eltevia.tappplace.R;
import com.eltevia.tappplace.model.TappBaseModel;
import com.eltevia.tappplace.model.TappStoreModel;
import com.eltevia.tappplace.model.feed.TappImageFeed;
import com.eltevia.tappplace.model.feed.TappSnsCommentListFeed;
import com.eltevia.tappplace.model.feed.TappStoreFeed;
import com.eltevia.tappplace.ui.widget.TappScrollView;

import java.io.Serializable;

/**
 * Store information tab of the store page: facility icons, the store description, and the latest
 * SNS photos and comments of the store. A photo opens the photo viewer at its place, the more
 * button opens the whole comment list.
 */
public class StoreInfoFragment extends TappBaseFragment {

	/**
	 * Page sizes of the two requests. The more button opens the rest of the comments.
	 */
	private static final int SNS_IMAGE_COUNT = 10;
	private static final int SNS_COMMENT_COUNT = 5;

	private TappStoreModel storeModel;
	private ImageLoader imageLoader;

	private ViewGroup snsImageContainer;
	private ViewGroup snsCommentContainer;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The arguments must hold a TappStoreModel under this key, because storeModel is used
		// below without a check.
		Serializable serializable = getArguments().getSerializable("data_tapp_base_model");
		if (serializable != null && serializable instanceof TappStoreModel) {
			storeModel = (TappStoreModel) serializable;
		}
		// One loader per view, emptied in onDestroyView.
		imageLoader = new ImageLoader(getSherlockActivity());

		View view = View.inflate(getSherlockActivity(), R.layout.tapp_store_info_fragment, null);

		TappStoreFeed store = storeModel.getData().getStore();

		// The icons' selectors show the "on" image for a facility the store has ("y").
		view.findViewById(R.id.wifiIcon).setSelected("y".equals(store.getStoreWifiFlag()));
		view.findViewById(R.id.smokIcon).setSelected("y".equals(store.getStoreSmokingFlag()));
		view.findViewById(R.id.parkingIcon).setSelected("y".equals(store.getStoreParkingFlag()));
		view.findViewById(R.id.reservationIcon).setSelected("y".equals(store.getStoreReservationFlag()));

		TextView descriptionText = (TextView) view.findViewById(R.id.storeDescriptionText);
		// The description is HTML and is shown rendered.
		if (StringUtils.hasValue(store.getStoreOpenDescriptionEnc())) {
			descriptionText.setVisibility(View.VISIBLE);
			descriptionText.setText(Html.fromHtml(store.getStoreOpenDescriptionEnc()));
		} else {
			descriptionText.setVisibility(View.GONE);
		}

		snsImageContainer = (ViewGroup) view.findViewById(R.id.snsImageContainer);
		snsCommentContainer = (ViewGroup) view.findViewById(R.id.snsCommentContainer);

		view.findViewById(R.id.snsCommentMoreButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppNavigator.openSnsCommentList(getSherlockActivity(), getStoreCode(), getStoreName());
			}
		});

		// The first load passes no scroll view, so the page stays at its top.
		loadSnsImages(null);
		loadSnsComments(null);

		return view;
	}

	private String getStoreCode() {
		return storeModel.getData().getStore().getStoreCode();
	}

	private String getStoreName() {
		return storeModel.getData().getStore().getStoreName();
	}

	/**
	 * Reloads the comments (after one was written or deleted) and scrolls the page to them.
	 */
	public void scrollToComments(TappScrollView scrollView) {
		loadSnsComments(scrollView);
	}

	/**
	 * Reloads the photos (after an upload) and scrolls the page to them.
	 */
	public void scrollToSnsImages(TappScrollView scrollView) {
		loadSnsImages(scrollView);
	}

	private void loadSnsImages(final TappScrollView scrollView) {
		RequestParams params = new RequestParams();
		params.put("access_token", NotiPrefManager.getInstance(getSherlockActivity()).getAccessToken());
		params.put("store_code", getStoreCode());
		params.put("item_per_page", "" + SNS_IMAGE_COUNT);

		TappApi.execute(TappApi.getSnsImageList(), params, new ModelCallback() {
			@Override
			public void onSuccess(TappBaseModel model) {
				// A reply can come back after the fragment has left its activity. Nothing is drawn
				// then.
				if (!isAdded() || snsImageContainer == null) {
					return;
				}
				showSnsImages(model);
				scrollTo(scrollView, snsImageContainer);
			}

			@Override
			public void onFailure(Exception exception) {
				// Failures go to the fragment's common handler, as the base fragment's own
				// requests do.
				StoreInfoFragment.this.onFailure(exception);
			}
		});
	}

	private void showSnsImages(TappBaseModel model) {
		// Cleared first, so a reload replaces the thumbnails instead of adding to them.
		snsImageContainer.removeAllViews();

		// Square 70 dp thumbnails with 3 dp on every side, so each one takes 70 + 3 + 3 = 76 dp of
		// the row.
		int size = (int) AppUtils.dpToPx(getSherlockActivity(), 70);
		int margin = (int) AppUtils.dpToPx(getSherlockActivity(), 3);
		for (int i = 0; i < model.getCount(); i++) {
			TappImageFeed[] images = ((TappSnsCommentListFeed) model.getItem(i)).getImage();
			// An item without a usable first image gets no thumbnail.
			if (images == null || images.length == 0 || images[0] == null || images[0].getImageSrc() == null) {
				continue;
			}

			ImageView imageView = new ImageView(getSherlockActivity());
			imageView.setScaleType(ScaleType.CENTER_CROP);
			// This default image stays behind the thumbnail until the photo is drawn.
			imageView.setBackgroundResource(R.drawable.img_default);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.setMargins(margin, margin, margin, margin);
			snsImageContainer.addView(imageView, params);

			if (images[0].hasImageSize()) {
				// Decode size worked out against the 70 dp thumbnail.
				Point point = ImageUtils.computeShortSideSize(images[0].getWidth(), images[0].getHeight(), size);
				imageLoader.displayImage(images[0].getImageSrc(), imageView, point.x, point.y);
			} else {
				imageLoader.displayImage(images[0].getImageSrc(), imageView);
			}

			// The viewer takes the 0-based place of the photo in the store's image list.
			final int position = i;
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppNavigator.openSnsPhotoViewer(getSherlockActivity(), "" + position, getStoreCode(), getStoreName());
				}
			});
		}
		// Hidden when no item had an image.
		snsImageContainer.setVisibility(snsImageContainer.getChildCount() > 0 ? View.VISIBLE : View.GONE);
	}

	private void loadSnsComments(final TappScrollView scrollView) {
		RequestParams params = new RequestParams();
		params.put("access_token", NotiPrefManager.getInstance(getSherlockActivity()).getAccessToken());
		params.put("store_code", getStoreCode());
		params.put("item_per_page", "" + SNS_COMMENT_COUNT);

		TappApi.execute(TappApi.getSnsCommentList(), params, new ModelCallback() {
			@Override
			public void onSuccess(TappBaseModel model) {
				if (!isAdded() || snsCommentContainer == null) {
					return;
				}
				// The rows are those of the comment list screen, without its delete button.
				SnsCommentListAdapter adapter = new SnsCommentListAdapter(getSherlockActivity());
				adapter.setModel(model);
				snsCommentContainer.removeAllViews();
				// Each row is a new view, since the container keeps all of them at once.
				for (int i = 0; i < adapter.getCount(); i++) {
					snsCommentContainer.addView(adapter.getView(i, null, snsCommentContainer));
				}
				scrollTo(scrollView, snsCommentContainer);
			}

			@Override
			public void onFailure(Exception exception) {
				StoreInfoFragment.this.onFailure(exception);
			}
		});
	}

	/**
	 * Smooth-scrolls the outer scroll view so the given section is at its top, once the new rows
	 * are laid out. A null scroll view leaves the page where it is.
	 */
	private void scrollTo(final TappScrollView scrollView, final View section) {
		if (scrollView == null) {
			return;
		}
		scrollView.post(new Runnable() {
			@Override
			public void run() {
				int top = 0;
				View view = section;
				// getTop is relative to the direct parent, so the offsets are summed up to the
				// scroll view. For example, a section at 120 inside a box at 400 gives 520.
				while (view != null && view != scrollView) {
					top += view.getTop();
					view = view.getParent() instanceof View ? (View) view.getParent() : null;
				}
				// Only the vertical position changes.
				scrollView.smoothScrollTo(0, top);
			}
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (imageLoader != null) {
			imageLoader.clearMemoryCache();
		}
	}
}
