package com.eltevia.tappplace.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.eltevia.tappplace.model.feed.TappBaseFeed;

/**
 * Single-object response with the latest app version; getCount is 0 and getItem is null.
 */
public class TappAppVerInfoModel extends TappBaseModel {
	@SuppressWarnings("unused")
	private static final String TAG = TappAppVerInfoModel.class.getSimpleName();

	private TappAppVerInfoData data;

	public TappAppVerInfoModel() {
		super();
	}

	/**
	 * Returns the concrete TappAppVerInfoData, so callers need no cast. Null when "data" is
	 * absent.
	 */
	@Override
	public TappAppVerInfoData getData() {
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
	 * The version stays a raw string such as "v.1.0.2"; callers strip the prefix. The forced flag
	 * is "y" or "n".
	 */
	public static class TappAppVerInfoData extends TappBaseFeed {
		private String lastestVer;
		private String forcedUpdateFl;

		/**
		 * The key keeps the server's spelling "lastest_ver", and the field name follows it.
		 */
		@JsonProperty("lastest_ver")
		public String getLastestVer() {
			return lastestVer;
		}

		public void setLastestVer(String lastestVer) {
			this.lastestVer = lastestVer;
		}

		/**
		 * Kept as the text "y" or "n"; it is not turned into a boolean here.
		 */
		@JsonProperty("forced_update_fl")
		public String getForcedUpdateFl() {
			return forcedUpdateFl;
		}

		public void setForcedUpdateFl(String forcedUpdateFl) {
			this.forcedUpdateFl = forcedUpdateFl;
		}
	}
}
