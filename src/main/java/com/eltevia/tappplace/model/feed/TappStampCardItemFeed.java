/*
 * Describes one stamp slot on a stamp card: its order, saving flag, link, coupon ids, action code
 * and a stamp image, all read through the getters' @JsonProperty keys. Three more fields,
 * innerImageMaskFlag, innerImageFeed and innerStampEnable, carry no key and are set through their
 * setters. clone copies every one of these fields into a new object and clones both images so the
 * copy owns its own.
 */
package com.eltevia.tappplace.model.feed;

import com.fasterxml.jackson.annotation.JsonProperty;

public class TappStampCardItemFeed extends TappBaseFeed{

	/**
	 * order and savingFlag stay as strings; ordering stamps by order as text puts "10" before "2"
	 * unless the value is parsed.
	 */
	private String order;
	private String savingFlag;
	private String tappUrl;

	private TappImageFeed stampImage;

	private String couponId;
	private String userCouponId;
	private String userCouponAction; 
	
	public TappStampCardItemFeed() {
		super();
	}
	
	@JsonProperty("order")
	public String getOrder() {
		return order;
	}
	public void setOrder(String order) {
		this.order = order;
	}
	
	@JsonProperty("saving_flag")
	public String getSavingFlag() {
		return savingFlag;
	}
	public void setSavingFlag(String savingFlag) {
		this.savingFlag = savingFlag;
	}
	
	@JsonProperty("tapp_url")
	public String getTappUrl() {
		return tappUrl;
	}
	public void setTappUrl(String tappUrl) {
		this.tappUrl = tappUrl;
	}
	
	@JsonProperty("coupon_id")
	public String getCouponId() {
		return couponId;
	}
	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}
	
	@JsonProperty("user_coupon_id")
	public String getUserCouponId() {
		return userCouponId;
	}
	public void setUserCouponId(String userCouponId) {
		this.userCouponId = userCouponId;
	}

	@JsonProperty("user_coupon_action_gb")
	public String getUserCouponAction() {
		return userCouponAction;
	}
	public void setUserCouponAction(String userCouponAction) {
		this.userCouponAction = userCouponAction;
	}
	
	@JsonProperty("stamp_image")
	public TappImageFeed getStampImage() {
		return stampImage;
	}
	public void setStampImage(TappImageFeed stampImage) {
		this.stampImage = stampImage;
	}

	/**
	 * Not tied to any JSON key; unless a caller sets them, the booleans stay false and
	 * innerImageFeed stays null.
	 */
	private boolean innerImageMaskFlag;

	private TappImageFeed innerImageFeed;

	private boolean innerStampEnable;

	public boolean isInnerImageMaskFlag() {
		return innerImageMaskFlag;
	}

	public void setInnerImageMaskFlag(boolean innerImageMaskFlag) {
		this.innerImageMaskFlag = innerImageMaskFlag;
	}

	public TappImageFeed getInnerImageFeed() {
		return innerImageFeed;
	}

	public void setInnerImageFeed(TappImageFeed innerImageFeed) {
		this.innerImageFeed = innerImageFeed;
	}

	public boolean isInnerStampEnable() {
		return innerStampEnable;
	}

	public void setInnerStampEnable(boolean innerStampEnable) {
		this.innerStampEnable = innerStampEnable;
	}

	@Override
	public Object clone() {
		TappStampCardItemFeed clone = new TappStampCardItemFeed();
		clone.setOrder(getOrder() );
		clone.setSavingFlag(getSavingFlag() );
		clone.setTappUrl(getTappUrl() );
		clone.setCouponId(getCouponId() );
		clone.setUserCouponId(getUserCouponId() );
		clone.setUserCouponAction(getUserCouponAction() );
		// Both image fields may be null, and each is cloned only when present, so a slot without
		// an image still copies.
		clone.setStampImage( getStampImage() == null ? null : (TappImageFeed) getStampImage().clone() );
		clone.setInnerStampEnable(isInnerStampEnable());
		clone.setInnerImageMaskFlag(isInnerImageMaskFlag());
		clone.setInnerImageFeed( getInnerImageFeed() != null ? (TappImageFeed) getInnerImageFeed().clone() : null);
		return clone;
	}
}
