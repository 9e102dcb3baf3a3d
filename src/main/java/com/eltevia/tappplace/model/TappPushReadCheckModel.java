/*
 * Wraps the push read-check response, whose data carries one string flag from "push_new_flag". As
 * a single object, it reports zero items and null for any position.
 */
package com.eltevia.tappplace.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.eltevia.tappplace.model.feed.TappBaseFeed;

public class TappPushReadCheckModel extends TappBaseModel {
	@SuppressWarnings("unused")
	private static final String TAG = TappPushReadCheckModel.class.getSimpleName();

	private TappPushReadCheckData data;

	public TappPushReadCheckModel() {
		super();
	}

	/**
	 * The narrowed return type lets callers call getPushNewFlag directly, without a cast.
	 */
	@Override
	public TappPushReadCheckData getData() {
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

	public static class TappPushReadCheckData extends TappBaseFeed {
		private String pushNewFlag;

		@JsonProperty("push_new_flag")
		public String getPushNewFlag() {
			return pushNewFlag;
		}

		public void setPushNewFlag(String pushNewFlag) {
			this.pushNewFlag = pushNewFlag;
		}
	}
}
