package com.eltevia.tappplace.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.eltevia.tappplace.model.feed.TappBaseFeed;

/**
 * Single-object response holding the access token of a login; getCount is 0 and getItem is null.
 */
public class TappLoginModel extends TappBaseModel {
	@SuppressWarnings("unused")
	private static final String TAG = TappLoginModel.class.getSimpleName();

	private TappLoginData data;

	public TappLoginModel() {
		super();
	}

	@Override
	public TappBaseFeed getData() {
		// Null when "data" is absent. Callers cast the result to TappLoginData.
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

	public static class TappLoginData extends TappBaseFeed {
		private String accessToken;

		/**
		 * Kept as an opaque string; null when the key is absent.
		 */
		@JsonProperty("access_token")
		public String getAccessToken() {
			return accessToken;
		}

		public void setAccessToken(String accessToken) {
			this.accessToken = accessToken;
		}
	}
}
