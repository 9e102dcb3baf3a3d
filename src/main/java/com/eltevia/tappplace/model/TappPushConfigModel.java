/*
 * Wraps the push configuration response, whose data holds two string flags taken from
 * "coupon_flag" and "notice_flag" and never checked here. As a single object, the model reports
 * zero items, and getItem returns null for every position.
 */
package com.eltevia.tappplace.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.eltevia.tappplace.model.feed.TappBaseFeed;

public class TappPushConfigModel extends TappBaseModel {
	@SuppressWarnings("unused")
	private static final String TAG = TappPushConfigModel.class.getSimpleName();

	private TappPushConfigData data;

	public TappPushConfigModel() {
		super();
	}

	/**
	 * Returns the base type, so callers must cast to TappPushConfigData to read either flag.
	 */
	@Override
	public TappBaseFeed getData() {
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

	public static class TappPushConfigData extends TappBaseFeed {
		private String couponFlag;
		private String noticeFlag;

		@JsonProperty("coupon_flag")
		public String getCouponFlag() {
			return couponFlag;
		}

		public void setCouponFlag(String couponFlag) {
			this.couponFlag = couponFlag;
		}

		@JsonProperty("notice_flag")
		public String getNoticeFlag() {
			return noticeFlag;
		}

		public void setNoticeFlag(String noticeFlag) {
			this.noticeFlag = noticeFlag;
		}
	}
}
