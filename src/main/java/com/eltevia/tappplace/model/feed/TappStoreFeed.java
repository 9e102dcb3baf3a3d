/*
 * Models one store as a Jackson-mapped bean and decides whether two store feeds carry the same
 * data. Each property is bound to a snake_case JSON key by an annotation on its getter.
 * getStoreAddress derives a single display address from the two address parts. compareFeed
 * overrides the TappBaseFeed hook: it checks every field declared here against another
 * TappStoreFeed, comparing the strings through StringUtils.isEqualOrBothEmpty and the image array
 * through the inherited compareFeedArray. Any field added to this class must also be added to
 * compareFeed, or changes to it go unnoticed when feeds are compared.
 */
package com.eltevia.tappplace.model.feed;

import com.fasterxml.jackson.annotation.JsonProperty;

import unnamed.StringUtils;

public class TappStoreFeed extends TappBaseFeed {
	/**
	 * Every field except storeImage is a String, including counts, coordinates, distance and
	 * dates, so any code that needs numbers or dates must parse them itself.
	 */
	private String storeId;
	private String storeCode;
	private String storeStatus;
	private String storeType;
	private String storeReservationFlag;
	private String storeParkingFlag;
	private String storeWifiFlag;
	private String storeSmokingFlag;
	private String storeName;
	private String storeOwnerMessage;
	private String storeShareMessage;
	private String storeFoursquareId;
	private String storeFacebookId;
	private String storeLatitude;
	private String storeLongitude;
	private String storeZipCode;
	private String storeAddress1;
	private String storeAddress2;
	private String storeDistance;
	/**
	 * Stays null when the payload has no store_image key, and compareFeed passes it unchanged to
	 * compareFeedArray.
	 */
	private TappImageFeed[] storeImage;
	private String stampMaxCount;
	private String userStampCount;
	private String userCouponCount;
	private String storeTelephone;
	private String storeAddressShorten;
	private String storeOpenDescriptionEnc;
	private String storeSearchKey;
	private String storeModifyDate;
	private String storeRegisterDate;
	private String storeFacebookUrl;
	private String firstVisitStampCouponFlag;
	
    /**
     * The key is fixed by the annotation, not by the Java name, so renaming this property in Java
     * leaves the JSON key unchanged.
     */
    @JsonProperty("store_id")
	public String getStoreId() {
		return storeId;
	}
	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}
    
    @JsonProperty("store_code")
	public String getStoreCode() {
		return storeCode;
	}
	public void setStoreCode(String storeCode) {
		this.storeCode = storeCode;
	}

    /**
     * The JSON key has a _gb suffix that the Java name drops; the annotation keeps the two linked.
     */
    @JsonProperty("store_status_gb")
	public String getStoreStatus() {
		return storeStatus;
	}
	public void setStoreStatus(String storeStatus) {
		this.storeStatus = storeStatus;
	}

    /**
     * Like store_status_gb, the wire key differs from the field name and is kept only by this
     * annotation.
     */
    @JsonProperty("store_type_gb")
	public String getStoreType() {
		return storeType;
	}
	public void setStoreType(String storeType) {
		this.storeType = storeType;
	}
	
    @JsonProperty("store_reservation_flag")
	public String getStoreReservationFlag() {
		return storeReservationFlag;
	}
	public void setStoreReservationFlag(String storeReservationFlag) {
		this.storeReservationFlag = storeReservationFlag;
	}
	
    @JsonProperty("store_parking_flag")
	public String getStoreParkingFlag() {
		return storeParkingFlag;
	}
	public void setStoreParkingFlag(String storeParkingFlag) {
		this.storeParkingFlag = storeParkingFlag;
	}
	
    @JsonProperty("store_wifi_flag")
	public String getStoreWifiFlag() {
		return storeWifiFlag;
	}
	public void setStoreWifiFlag(String storeWifiFlag) {
		this.storeWifiFlag = storeWifiFlag;
	}
	
    @JsonProperty("store_smoking_flag")
	public String getStoreSmokingFlag() {
		return storeSmokingFlag;
	}
	public void setStoreSmokingFlag(String storeSmokingFlag) {
		this.storeSmokingFlag = storeSmokingFlag;
	}

    @JsonProperty("store_name")
	public String getStoreName() {
		return storeName;
	}
	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

    @JsonProperty("store_owner_message")
	public String getStoreOwnerMessage() {
		return storeOwnerMessage;
	}
	public void setStoreOwnerMessage(String storeOwnerMessage) {
		this.storeOwnerMessage = storeOwnerMessage;
	}
	
    @JsonProperty("store_share_message")
	public String getStoreShareMessage() {
		return storeShareMessage;
	}
	public void setStoreShareMessage(String storeShareMessage) {
		this.storeShareMessage = storeShareMessage;
	}
	
    @JsonProperty("store_foursquare_id")
	public String getStoreFoursquareId() {
		return storeFoursquareId;
	}
	public void setStoreFoursquareId(String storeFoursquareId) {
		this.storeFoursquareId = storeFoursquareId;
	}
	
    @JsonProperty("store_facebook_id")
	public String getStoreFacebookId() {
		return storeFacebookId;
	}
	public void setStoreFacebookId(String storeFacebookId) {
		this.storeFacebookId = storeFacebookId;
	}
	
    @JsonProperty("store_latitude")
	public String getStoreLatitude() {
		return storeLatitude;
	}
	public void setStoreLatitude(String storeLatitude) {
		this.storeLatitude = storeLatitude;
	}
	
    @JsonProperty("store_longitude")
	public String getStoreLongitude() {
		return storeLongitude;
	}
	public void setStoreLongitude(String storeLongitude) {
		this.storeLongitude = storeLongitude;
	}
	
    @JsonProperty("store_zip_code")
	public String getStoreZipCode() {
		return storeZipCode;
	}
	public void setStoreZipCode(String storeZipCode) {
		this.storeZipCode = storeZipCode;
	}
	
    @JsonProperty("store_address_1")
	public String getStoreAddress1() {
		return storeAddress1;
	}
	public void setStoreAddress1(String storeAddress1) {
		this.storeAddress1 = storeAddress1;
	}
	
    @JsonProperty("store_address_2")
	public String getStoreAddress2() {
		return storeAddress2;
	}
	
	/**
	 * Builds a display address from the two parts. For example, "12 Main St" and "Unit 4" give "12
	 * Main St Unit 4", and with no address2 the result is address1 alone.
	 */
	public String getStoreAddress() {
		String address = null;
		
		// Address2 on its own never produces a result: when address1 has no value, the method
		// returns null even if address2 is set.
		if (StringUtils.hasValue(getStoreAddress1()) == true) {
			address = getStoreAddress1();
			
			if (StringUtils.hasValue(getStoreAddress2()) == true) {
				// The += works only because address already holds address1 at this point, and a
				// single space is the only separator added.
				address += " " + getStoreAddress2();
			}
		}
		
		return address;
	}
	
	public void setStoreAddress2(String storeAddress2) {
		this.storeAddress2 = storeAddress2;
	}
	
    @JsonProperty("store_address_shorten")
	public String getStoreAddressShorten() {
		return storeAddressShorten;
	}
	public void setStoreAddressShorten(String storeAddressShorten) {
		this.storeAddressShorten = storeAddressShorten;
	}
	
    @JsonProperty("store_open_description_enc")
	public String getStoreOpenDescriptionEnc() {
		return storeOpenDescriptionEnc;
	}
	public void setStoreOpenDescriptionEnc(String storeOpenDescriptionEnc) {
		this.storeOpenDescriptionEnc = storeOpenDescriptionEnc;
	}
	
    @JsonProperty("store_search_key")
	public String getStoreSearchKey() {
		return storeSearchKey;
	}
	public void setStoreSearchKey(String storeSearchKey) {
		this.storeSearchKey = storeSearchKey;
	}
	
    @JsonProperty("store_distance")
	public String getStoreDistance() {
		return storeDistance;
	}
	public void setStoreDistance(String storeDistance) {
		this.storeDistance = storeDistance;
	}

    @JsonProperty("store_modify_date")
	public String getStoreModifyDate() {
		return storeModifyDate;
	}
	public void setStoreModifyDate(String storeModifyDate) {
		this.storeModifyDate = storeModifyDate;
	}

    @JsonProperty("store_register_date")
	public String getStoreRegisterDate() {
		return storeRegisterDate;
	}
	public void setStoreRegisterDate(String storeRegisterDate) {
		this.storeRegisterDate = storeRegisterDate;
	}
	
    @JsonProperty("store_image")
	public TappImageFeed[] getStoreImage() {
		return storeImage;
	}
	
	public void setStoreImage(TappImageFeed[] storeImage) {
		this.storeImage = storeImage;
	}
	
    @JsonProperty("stamp_max_count")
	public String getStampMaxCount() {
		return stampMaxCount;
	}
	public void setStampMaxCount(String stampMaxCount) {
		this.stampMaxCount = stampMaxCount;
	}
    
    @JsonProperty("user_stamp_count")
	public String getUserStampCount() {
		return userStampCount;
	}
	public void setUserStampCount(String userStampCount) {
		this.userStampCount = userStampCount;
	}

    @JsonProperty("user_coupon_count")
	public String getUserCouponCount() {
		return userCouponCount;
	}

	public void setUserCouponCount(String userCouponCount) {
		this.userCouponCount = userCouponCount;
	}
	
    @JsonProperty("first_visit_stamp_coupon_flag")
	public String getFirstVisitStampCouponFlag() {
		return firstVisitStampCouponFlag;
	}
	public void setFirstVisitStampCouponFlag(String firstVisitStampCouponFlag) {
		this.firstVisitStampCouponFlag = firstVisitStampCouponFlag;
	}

    @JsonProperty("store_telephone")
	public String getStoreTelephone() {
		return storeTelephone;
	}
	public void setStoreTelephone(String storeTelephone) {
		this.storeTelephone = storeTelephone;
	}

    @JsonProperty("store_facebook_url")
	public String getStoreFacebookUrl() {
		return storeFacebookUrl;
	}
	public void setStoreFacebookUrl(String storeFacebookUrl) {
		this.storeFacebookUrl = storeFacebookUrl;
	}
	
	/**
	 * Returns true only when baseFeed is a TappStoreFeed whose fields all match this one's. The
	 * other feed's values are read through its getters.
	 */
	@Override
	public boolean compareFeed(TappBaseFeed baseFeed) {
		// The type check must come before the cast on the next line, or a different feed type
		// would throw ClassCastException. An instance of a subclass of TappStoreFeed passes this
		// test.
		if (baseFeed == null || (baseFeed instanceof TappStoreFeed) == false) return false;
		TappStoreFeed feed = (TappStoreFeed) baseFeed;
		
		// No check returns early. Each mismatch clears the flag and nothing sets it back to true,
		// so the result is true only if every comparison below passes.
		boolean equal = true;
		
		// Each of the 30 String fields declared in this class is compared once, including volatile
		// ones such as storeDistance and the user counts. So two feeds for the same store that
		// differ only in distance, for example "120" versus "130", count as unequal.
		if (StringUtils.isEqualOrBothEmpty(firstVisitStampCouponFlag, feed.getFirstVisitStampCouponFlag()) == false) equal = false;

		if (StringUtils.isEqualOrBothEmpty(stampMaxCount, feed.getStampMaxCount()) == false) equal = false;

		if (StringUtils.isEqualOrBothEmpty(storeAddress1, feed.getStoreAddress1()) == false) equal = false;
		if (StringUtils.isEqualOrBothEmpty(storeAddress2, feed.getStoreAddress2()) == false) equal = false;
		if (StringUtils.isEqualOrBothEmpty(storeAddressShorten, feed.getStoreAddressShorten()) == false) equal = false;
		if (StringUtils.isEqualOrBothEmpty(storeCode, feed.getStoreCode()) == false) equal = false;
		if (StringUtils.isEqualOrBothEmpty(storeDistance, feed.getStoreDistance()) == false) equal = false;
		if (StringUtils.isEqualOrBothEmpty(storeFacebookId, feed.getStoreFacebookId()) == false) equal = false;
		if (StringUtils.isEqualOrBothEmpty(storeFacebookUrl, feed.getStoreFacebookUrl()) == false) equal = false;
		if (StringUtils.isEqualOrBothEmpty(storeFoursquareId, feed.getStoreFoursquareId()) == false) equal = false;
		if (StringUtils.isEqualOrBothEmpty(storeId, feed.getStoreId()) == false) equal = false;
		if (StringUtils.isEqualOrBothEmpty(storeLatitude, feed.getStoreLatitude()) == false) equal = false;
		if (StringUtils.isEqualOrBothEmpty(storeLongitude, feed.getStoreLongitude()) == false) equal = false;
		if (StringUtils.isEqualOrBothEmpty(storeModifyDate, feed.getStoreModifyDate()) == false) equal = false;
		if (StringUtils.isEqualOrBothEmpty(storeName, feed.getStoreName()) == false) equal = false;
		if (StringUtils.isEqualOrBothEmpty(storeOpenDescriptionEnc, feed.getStoreOpenDescriptionEnc()) == false) equal = false;
		if (StringUtils.isEqualOrBothEmpty(storeOwnerMessage, feed.getStoreOwnerMessage()) == false) equal = false;
		if (StringUtils.isEqualOrBothEmpty(storeParkingFlag, feed.getStoreParkingFlag()) == false) equal = false;
		if (StringUtils.isEqualOrBothEmpty(storeRegisterDate, feed.getStoreRegisterDate()) == false) equal = false;
		if (StringUtils.isEqualOrBothEmpty(storeReservationFlag, feed.getStoreReservationFlag()) == false) equal = false;
		if (StringUtils.isEqualOrBothEmpty(storeSearchKey, feed.getStoreSearchKey()) == false) equal = false;
		if (StringUtils.isEqualOrBothEmpty(storeShareMessage, feed.getStoreShareMessage()) == false) equal = false;
		if (StringUtils.isEqualOrBothEmpty(storeSmokingFlag, feed.getStoreSmokingFlag()) == false) equal = false;
		if (StringUtils.isEqualOrBothEmpty(storeStatus, feed.getStoreStatus()) == false) equal = false;
		if (StringUtils.isEqualOrBothEmpty(storeTelephone, feed.getStoreTelephone()) == false) equal = false;
		if (StringUtils.isEqualOrBothEmpty(storeType, feed.getStoreType()) == false) equal = false;
		if (StringUtils.isEqualOrBothEmpty(storeWifiFlag, feed.getStoreWifiFlag()) == false) equal = false;
		if (StringUtils.isEqualOrBothEmpty(storeZipCode, feed.getStoreZipCode()) == false) equal = false;

		if (StringUtils.isEqualOrBothEmpty(userCouponCount, feed.getUserCouponCount()) == false) equal = false;
		if (StringUtils.isEqualOrBothEmpty(userStampCount, feed.getUserStampCount()) == false) equal = false;

		// The image array goes through the inherited compareFeedArray rather than a string check.
		// Its place at the end does not affect the result, since every check runs.
		if (compareFeedArray(this.storeImage, feed.getStoreImage()) == false) equal = false;
		
		return equal;
	}
}
