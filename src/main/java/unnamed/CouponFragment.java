package unnamed;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltevia.tappplace.R;
import com.eltevia.tappplace.model.TappCouponStoreUserListModel.TappCouponStoreUserListFeed;
import com.eltevia.tappplace.model.feed.TappCouponFeed;
import com.eltevia.tappplace.ui.TappCouponActivity;

import java.io.Serializable;

/**
 * One coupon page of the coupon screen: store name, coupon message, image and description. While
 * it is shown, a tag read by the screen asks to use the coupon.
 */
public class CouponFragment extends TappBaseFragment {

	private ImageLoader imageLoader;
	private TappCouponStoreUserListFeed feed;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// The pager adapter and FeedFragmentFactory store the feed under this key. An argument
			// of any other type leaves feed null, and the page then shows an empty layout.
			Serializable s = getArguments().getSerializable("data_tapp_base_model");
			if (s instanceof TappCouponStoreUserListFeed) {
				feed = (TappCouponStoreUserListFeed) s;
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = View.inflate(getSherlockActivity(), R.layout.tapp_coupon_fragment, null);
		// Without a feed, no image loader is made, so onDestroyView finds nothing to clear.
		if (feed == null) {
			return view;
		}
		imageLoader = new ImageLoader(getSherlockActivity());

		if (feed.getStoreFeed() != null) {
			((TextView) view.findViewById(R.id.storeName)).setText(feed.getStoreFeed().getStoreName());
		}

		TappCouponFeed coupon = feed.getCouponFeed();
		if (coupon != null) {
			((TextView) view.findViewById(R.id.couponName)).setText(coupon.getCouponMessage());
			((TextView) view.findViewById(R.id.couponName2)).setText(coupon.getCouponMessage());
			// The description is HTML. When it is empty, the layout's own text stays.
			if (StringUtils.hasValue(coupon.getCouponContentEnc())) {
				((TextView) view.findViewById(R.id.couponDescription)).setText(Html.fromHtml(coupon.getCouponContentEnc()));
			}
			// The image is loaded only when both the detail and its source are present. Otherwise
			// the view keeps its layout image.
			if (coupon.getCouponImageDetail() != null && coupon.getCouponImageDetail().getImageSrc() != null) {
				imageLoader.displayImage(coupon.getCouponImageDetail().getImageSrc(), (ImageView) view.findViewById(R.id.couponImage));
			}
		}

		// A coupon already used ("1") is shown under the used mask.
		boolean used = feed.getUserCouponFeed() != null && "1".equals(feed.getUserCouponFeed().getUserCouponActionGb());
		// When there is no user coupon feed, the page counts as unused and the mask is hidden.
		view.findViewById(R.id.couponImageMask).setVisibility(used ? View.VISIBLE : View.GONE);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The coupon screen only spends a coupon on a tag once a coupon page is up.
		if (getSherlockActivity() instanceof TappCouponActivity) {
			((TappCouponActivity) getSherlockActivity()).setTagPending(true);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The loader is null when the view was built without a feed.
		if (imageLoader != null) {
			imageLoader.clearMemoryCache();
		}
	}
}
