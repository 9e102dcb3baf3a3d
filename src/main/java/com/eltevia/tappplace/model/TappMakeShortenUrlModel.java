package com.eltevia.tappplace.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.eltevia.tappplace.model.feed.TappBaseFeed;

/**
 * Short form of a shared URL; getCount is 0 and getItem is null.
 */
public class TappMakeShortenUrlModel extends TappBaseModel {
	@SuppressWarnings("unused")
	private static final String TAG = TappMakeShortenUrlModel.class.getSimpleName();

	private TappMakeShortenUrlData data;

	public TappMakeShortenUrlModel() {
		super();
	}

	@Override
	public TappBaseFeed getData() {
		// Null when "data" is absent. Callers cast the result to TappMakeShortenUrlData.
		return data;
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public TappBaseFeed getItem(int position) {
		return null;
	}

	/**
	 * The URL may come without a scheme; TappApi.shortenUrl adds "http://" then.
	 */
	public static class TappMakeShortenUrlData extends TappBaseFeed {
		private String shortenUrl;

		/**
		 * Raw value as sent, possibly without a scheme. Don't treat it as a full URL before the
		 * prefix is added.
		 */
		@JsonProperty("shorten_url")
		public String getShortenUrl() {
			return shortenUrl;
		}

		public void setShortenUrl(String shortenUrl) {
			this.shortenUrl = shortenUrl;
		}
	}
}
