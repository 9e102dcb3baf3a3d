/*
 * Carries one coupon held by a user as a Jackson-mapped bean. Each of the nine String fields has a
 * snake_case JSON key on its getter, and Jackson applies that key to the matching setter too. The
 * class adds no logic and no comparison of its own. The start, end, use and register dates are
 * kept as raw text, with no parsing or validation here.
 */
package com.eltevia.tappplace.model.feed;

import com.fasterxml.jackson.annotation.JsonProperty;

public class TappUserCouponFeed extends TappBaseFeed {
	private String userId;
	private String userCouponId;
	private String stampCardId;
	private String userStampCardId;
	/**
	 * Bound to user_coupon_action_gb. The value is stored as received, with no check against a set
	 * of allowed codes.
	 */
	private String userCouponActionGb;
	private String userCouponUseStartDate;
	private String userCouponUseEndDate;
	private String userCouponUseDate;
	private String userRegisterDate;

	@JsonProperty("user_id")
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}

	@JsonProperty("user_coupon_id")
	public String getUserCouponId() {
		return userCouponId;
	}
	public void setUserCouponId(String userCouponId) {
		this.userCouponId = userCouponId;
	}

	@JsonProperty("stamp_card_id")
	public String getStampCardId() {
		return stampCardId;
	}
	public void setStampCardId(String stampCardId) {
		this.stampCardId = stampCardId;
	}

	@JsonProperty("user_stamp_card_id")
	public String getUserStampCardId() {
		return userStampCardId;
	}
	public void setUserStampCardId(String userStampCardId) {
		this.userStampCardId = userStampCardId;
	}

	@JsonProperty("user_coupon_action_gb")
	public String getUserCouponActionGb() {
		return userCouponActionGb;
	}
	public void setUserCouponActionGb(String userCouponActionGb) {
		this.userCouponActionGb = userCouponActionGb;
	}

	@JsonProperty("user_coupon_use_start_date")
	public String getUserCouponUseStartDate() {
		return userCouponUseStartDate;
	}
	public void setUserCouponUseStartDate(String userCouponUseStartDate) {
		this.userCouponUseStartDate = userCouponUseStartDate;
	}

	@JsonProperty("user_coupon_use_end_date")
	public String getUserCouponUseEndDate() {
		return userCouponUseEndDate;
	}
	public void setUserCouponUseEndDate(String userCouponUseEndDate) {
		this.userCouponUseEndDate = userCouponUseEndDate;
	}

	@JsonProperty("user_coupon_use_date")
	public String getUserCouponUseDate() {
		return userCouponUseDate;
	}
	public void setUserCouponUseDate(String userCouponUseDate) {
		this.userCouponUseDate = userCouponUseDate;
	}

	/**
	 * The wire key is user_coupon_register_date while the Java property is userRegisterDate. The
	 * annotation, not the getter name, decides the key, so it must be kept when renaming.
	 */
	@JsonProperty("user_coupon_register_date")
	public String getUserRegisterDate() {
		return userRegisterDate;
	}
	public void setUserRegisterDate(String userRegisterDate) {
		this.userRegisterDate = userRegisterDate;
	}
}
