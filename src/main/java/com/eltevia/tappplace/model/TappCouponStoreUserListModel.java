package com.eltevia.tappplace.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.eltevia.tappplace.model.feed.TappBaseFeed;
import com.eltevia.tappplace.model.feed.TappCouponFeed;
import com.eltevia.tappplace.model.feed.TappStoreFeed;
import com.eltevia.tappplace.model.feed.TappUserCouponFeed;

/**
 * The user's coupons at one store, each with its store and coupon, plus the coupon to show first.
 */
public class TappCouponStoreUserListModel extends TappBaseModel {
	@SuppressWarnings("unused")
	private static final String TAG = TappCouponStoreUserListModel.class.getSimpleName();

	private TappCouponStoreUserListData data;

	public TappCouponStoreUserListModel() {
		super();
	}

	@Override
	public TappBaseFeed getData() {
		return data;
	}

	@Override
	public int getCount() {
		// Throws if data was never set; an absent "items" array counts as 0.
		return data.getFeed().length;
	}

	/**
	 * Position must lie in 0..getCount()-1; anything else throws, as does data never being set.
	 */
	@Override
	public TappBaseFeed getItem(int position) {
		return data.getFeed()[position];
	}

	public static class TappCouponStoreUserListData extends TappBaseFeed {
		private TappCouponStoreUserListFeed[] feed;
		private String focusId;

		/**
		 * The field is named feed but is bound to the "items" key.
		 */
		@JsonProperty("items")
		public TappCouponStoreUserListFeed[] getFeed() {
			// When absent, this returns a new empty array on every call, so callers never get
			// null. That array is not stored, so writing into it has no lasting effect.
			return feed == null ? new TappCouponStoreUserListFeed[0] : feed;
		}

		public void setFeed(TappCouponStoreUserListFeed[] feed) {
			this.feed = feed;
		}

		/**
		 * user_coupon_id of the coupon the pager opens on.
		 */
		@JsonProperty("focus_id")
		public String getFocusId() {
			return focusId;
		}

		public void setFocusId(String focusId) {
			this.focusId = focusId;
		}
	}

	/**
	 * One entry of "items". Store, coupon and user coupon are each null when their key is absent.
	 */
	public static class TappCouponStoreUserListFeed extends TappBaseFeed {
		private TappStoreFeed storeFeed;
		private TappCouponFeed couponFeed;
		private TappUserCouponFeed userCouponFeed;

		/**
		 * The store this coupon belongs to.
		 */
		@JsonProperty("store")
		public TappStoreFeed getStoreFeed() {
			return storeFeed;
		}

		public void setStoreFeed(TappStoreFeed storeFeed) {
			this.storeFeed = storeFeed;
		}

		@JsonProperty("coupon")
		public TappCouponFeed getCouponFeed() {
			return couponFeed;
		}

		public void setCouponFeed(TappCouponFeed couponFeed) {
			this.couponFeed = couponFeed;
		}

		@JsonProperty("user_coupon")
		public TappUserCouponFeed getUserCouponFeed() {
			return userCouponFeed;
		}

		public void setUserCouponFeed(TappUserCouponFeed userCouponFeed) {
			this.userCouponFeed = userCouponFeed;
		}
	}
}
