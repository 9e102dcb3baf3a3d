package unnamed;

import android.os.Bundle;

import com.eltevia.tappplace.model.TappCouponStoreUserListModel.TappCouponStoreUserListFeed;
import com.eltevia.tappplace.model.feed.TappBaseFeed;

/**
 * Builds the pager page for a feed, with the feed under "data_tapp_base_model". Only coupon feeds
 * have a page; any other feed gets null.
 */
public class FeedFragmentFactory {

	public static TappBaseFragment create(TappBaseFeed feed) {
		TappBaseFragment fragment = null;
		// Only coupon feeds have a page; every other feed returns null, so callers must check for
		// null.
		if (feed instanceof TappCouponStoreUserListFeed) {
			fragment = new CouponFragment();
		}

		if (fragment != null) {
			Bundle args = new Bundle();
			// CouponFragment reads its feed from this key.
			args.putSerializable("data_tapp_base_model", feed);
			fragment.setArguments(args);
		}
		return fragment;
	}
}
