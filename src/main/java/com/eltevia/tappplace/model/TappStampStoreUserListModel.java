/*
 * Holds a user's stamp cards for a store, read from the "items" array and exposed by getCount and
 * getItem. isCanUseStampCard decides whether a card still has a usable stamp, and getDefaultFeed
 * applies it to keep only such cards in their original order.
 */
package com.eltevia.tappplace.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.eltevia.tappplace.model.feed.TappBaseFeed;
import com.eltevia.tappplace.model.feed.TappStampCardFeed;
import com.eltevia.tappplace.model.feed.TappStampCardItemFeed;

import java.util.ArrayList;
import java.util.List;

public class TappStampStoreUserListModel extends TappBaseModel {
	@SuppressWarnings("unused")
	private static final String TAG = TappStampStoreUserListModel.class.getSimpleName();

	private TappStampStoreUserListData data;

	public TappStampStoreUserListModel() {
		super();
	}

	@Override
	@JsonProperty("data")
	public TappBaseFeed getData() {
		return data;
	}

	@Override
	public int getCount() {
		return data.getFeed().length;
	}

	@Override
	public TappBaseFeed getItem(int position) {
		return data.getFeed()[position];
	}

	/**
	 * Scans the stamps in order and stops at the first usable one, meaning a saving flag of "n",
	 * or a flag of "y" whose user coupon action is "0". For stamps (y,1) then (y,0), the first is
	 * skipped and the second returns true, while all (y,1), null flags or no stamps give false.
	 * Matching is case-sensitive, and card must not be null.
	 */
	public static boolean isCanUseStampCard(TappStampCardFeed card) {
		boolean canUse = false;
		for(int i=0;i<card.getStamp().length;i++) {
			TappStampCardItemFeed feed = card.getStamp()[i];
			if (feed.getSavingFlag()!=null && feed.getSavingFlag().equals("n")) {
				canUse = true;
				break;
			} else if (feed.getSavingFlag()!=null && feed.getSavingFlag().equals("y")) {
				if (feed.getUserCouponAction()!=null && feed.getUserCouponAction().equals("0")) {
					canUse = true;
					break;
				}
			}
		}
		return canUse;
	}

	public static class TappStampStoreUserListData extends TappBaseFeed {
		private TappStampCardFeed[] feed;

		@JsonProperty("items")
		public TappStampCardFeed[] getFeed() {
			return feed == null ? new TappStampCardFeed[0] : feed;
		}

		// only cards that can still be used
		public TappStampCardFeed[] getDefaultFeed() {
			// Matches are collected in a list, then copied into an array of exactly that size, so
			// with no usable cards the result is a zero-length array.
			List<TappStampCardFeed> tempFeed = new ArrayList<TappStampCardFeed>();
			for (int i = 0; i < getFeed().length; i++) {
				final TappStampCardFeed card = getFeed()[i];
				if (TappStampStoreUserListModel.isCanUseStampCard(card))
					tempFeed.add(card);
			}
			TappStampCardFeed[] finalFeed = new TappStampCardFeed[tempFeed.size()];
			for (int i = 0; i < finalFeed.length; i++) {
				finalFeed[i] = tempFeed.get(i);
			}
			return finalFeed;
		}
	}
}
