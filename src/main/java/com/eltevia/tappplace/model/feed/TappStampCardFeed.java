/*
 * Describes one stamp card as read from JSON, with its texts, user-card dates, two TappImageFeed
 * images and the ordered stamps as TappStampCardItemFeed entries. Getter @JsonProperty values name
 * the keys and also name the matching setters. innerStampPosition has no key and is set only
 * through its setter. clone builds a new card and copies nested objects through their own clone
 * methods, so the copy shares no image or stamp objects with the original.
 */
package com.eltevia.tappplace.model.feed;

import com.fasterxml.jackson.annotation.JsonProperty;

public class TappStampCardFeed extends TappBaseFeed{

	private String stampCardId;
	private String title;
	private String message;
	private String noticeMessage; // 유의사항
	private String userStampCardId;

	private String userStampUseStartDate;
	private String userStampUseEndDate;
	private String userStampRegisterDate;

	private TappImageFeed stampBackgroundImage;
	private TappImageFeed stampAddActionImage;

	/**
	 * The array order is the order stamps appear in the payload; clone keeps it index for index.
	 */
	private TappStampCardItemFeed[] stamp;
	
	public TappStampCardFeed() {
		super();
	}
	
	@JsonProperty("stamp_card_id")
	public String getStampCardId() {
		return stampCardId;
	}
	public void setStampCardId(String stampCardId) {
		this.stampCardId = stampCardId;
	}
	
	@JsonProperty("stamp_card_title")	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	@JsonProperty("stamp_card_message")
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	
	@JsonProperty("user_stamp_card_id")
	public String getUserStampCardId() {
		return userStampCardId;
	}
	public void setUserStampCardId(String userStampCardId) {
		this.userStampCardId = userStampCardId;
	}
	
	@JsonProperty("user_stamp_use_start_date")	
	public String getUserStampUseStartDate() {
		return userStampUseStartDate;
	}
	public void setUserStampUseStartDate(String userStampUseStartDate) {
		this.userStampUseStartDate = userStampUseStartDate;
	}
	
	@JsonProperty("user_stamp_use_end_date")
	public String getUserStampUseEndDate() {
		return userStampUseEndDate;
	}
	public void setUserStampUseEndDate(String userStampUseEndDate) {
		this.userStampUseEndDate = userStampUseEndDate;
	}

	@JsonProperty("user_stamp_register_date")
	public String getUserStampRegisterDate() {
		return userStampRegisterDate;
	}
	public void setUserStampRegisterDate(String userStampRegisterDate) {
		this.userStampRegisterDate = userStampRegisterDate;
	}
	
	@JsonProperty("stamp_background_image")
	public TappImageFeed getStampBackgroundImage() {
		return stampBackgroundImage;
	}
	public void setStampBackgroundImage(TappImageFeed stampBackgroundImage) {
		this.stampBackgroundImage = stampBackgroundImage;
	}
	
	@JsonProperty("stamp")
	public TappStampCardItemFeed[] getStamp() {
		return stamp;
	}
	public void setStamp(TappStampCardItemFeed[] stamp) {
		this.stamp = stamp;
	}
	
	@JsonProperty("stamp_add_action_image")
	public TappImageFeed getStampAddActionImage() {
		return stampAddActionImage;
	}
	public void setStampAddActionImage(TappImageFeed stampAddActionImage) {
		this.stampAddActionImage = stampAddActionImage;
	}

	/**
	 * Not annotated with any key, so it holds whatever a caller sets; clone leaves the copy at the
	 * int default of 0.
	 */
	private int innerStampPosition;

	public int getInnerStampPosition() {
		return this.innerStampPosition;
	}

	public void setInnerStampPosition(int pos) {
		this.innerStampPosition = pos;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		TappStampCardFeed clone = new TappStampCardFeed();
		clone.setStampCardId(getStampCardId() );
		clone.setTitle(getTitle() );
		clone.setMessage(getMessage() );
		clone.setNoticeMessage(getNoticeMessage() );
		clone.setUserStampCardId(getUserStampCardId() );
		clone.setUserStampUseStartDate(getUserStampUseStartDate() );
		clone.setUserStampUseEndDate(getUserStampUseEndDate() );
		clone.setUserStampRegisterDate(getUserStampRegisterDate() );
		// Images are copied through TappImageFeed.clone, so editing the copy's image leaves the
		// original's untouched.
		clone.setStampBackgroundImage((TappImageFeed) getStampBackgroundImage().clone() );
		clone.setStampAddActionImage((TappImageFeed) getStampAddActionImage().clone() );
		// The new array has the same length, and each slot gets its own item clone: for three
		// stamps, stamps[0] to stamps[2] are three new TappStampCardItemFeed objects.
		TappStampCardItemFeed[] stamps = new TappStampCardItemFeed[getStamp().length];
		for( int i = 0; i < getStamp().length; i++ ) {
			stamps[i] = (TappStampCardItemFeed) getStamp()[i].clone();
		}
		clone.setStamp(stamps );
		return clone;
	}


	/**
	 * Mapped from stamp_card_notice_message_enc and returned as read, with no decoding in this
	 * class.
	 */
	@JsonProperty("stamp_card_notice_message_enc")
	public String getNoticeMessage() {
		return noticeMessage;
	}

	public void setNoticeMessage(String noticeMessage) {
		this.noticeMessage = noticeMessage;
	}
}
