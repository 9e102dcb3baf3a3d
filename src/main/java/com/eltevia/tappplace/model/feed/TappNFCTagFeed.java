/*
 * Describes one tag as read from JSON: its identifiers, size, status and type codes, four
 * lifecycle dates, the URL it points to and the store it belongs to. Each getter's @JsonProperty
 * gives the snake_case key and also names the matching setter. All dates and codes stay as the
 * strings sent, and nothing here parses or orders them.
 */
package com.eltevia.tappplace.model.feed;

import com.fasterxml.jackson.annotation.JsonProperty;

public class TappNFCTagFeed extends TappBaseFeed {
	
	/**
	 * id and tagId are separate fields mapped from id and tag_id; code that looks up a tag has to
	 * pick the one it means, since neither is derived from the other.
	 */
	private String id;
	private String serviceId;
	private String tagId;
	private String tagSize;
	private String tagStatusGb;
	private String tagTypeGb;
	private String tagStockDate;
	private String tagPublishDate;
	private String tagReleaseDate;
	private String tagRegisterDate;
	private String tappUrl;
	/**
	 * Nests a full TappStoreFeed, so deserializing a tag also builds its store from the store
	 * object in the same payload.
	 */
	private TappStoreFeed store;
	
	/** 태그 식별자 */
	@JsonProperty("id")
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	@JsonProperty("service_id")
	public String getServiceId() {
		return serviceId;
	}
	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}
	
	/** 태그 ID */
	@JsonProperty("tag_id")
	public String getTagId() {
		return tagId;
	}
	public void setTagId(String tagId) {
		this.tagId = tagId;
	}
	
	/** 태그 사이즈 */
	@JsonProperty("tag_size")
	public String getTagSize() {
		return tagSize;
	}
	public void setTagSize(String tagSize) {
		this.tagSize = tagSize;
	}
	
	/** 태그 상태값 */
	@JsonProperty("tag_status_gb")
	public String getTagStatusGb() {
		return tagStatusGb;
	}
	public void setTagStatusGb(String tagStatusGb) {
		this.tagStatusGb = tagStatusGb;
	}
	
	@JsonProperty("tag_type_gb")
	public String getTagTypeGb() {
		return tagTypeGb;
	}
	public void setTagTypeGb(String tagTypeGb) {
		this.tagTypeGb = tagTypeGb;
	}
	
	@JsonProperty("tag_stock_date")
	public String getTagStockDate() {
		return tagStockDate;
	}
	public void setTagStockDate(String tagStockDate) {
		this.tagStockDate = tagStockDate;
	}

	@JsonProperty("tag_publish_date")
	public String getTagPublishDate() {
		return tagPublishDate;
	}
	public void setTagPublishDate(String tagPublishDate) {
		this.tagPublishDate = tagPublishDate;
	}
	
	@JsonProperty("tag_release_date")
	public String getTagReleaseDate() {
		return tagReleaseDate;
	}
	public void setTagReleaseDate(String tagReleaseDate) {
		this.tagReleaseDate = tagReleaseDate;
	}

	@JsonProperty("tag_register_date")
	public String getTagRegisterDate() {
		return tagRegisterDate;
	}
	public void setTagRegisterDate(String tagRegisterDate) {
		this.tagRegisterDate = tagRegisterDate;
	}
	
	@JsonProperty("store")
	public TappStoreFeed getStore() {
		return store;
	}
	public void setStore(TappStoreFeed store) {
		this.store = store;
	}
	
	@JsonProperty("tapp_url")
	public String getTappUrl() {
		return tappUrl;
	}
	public void setTappUrl(String tappUrl) {
		this.tappUrl = tappUrl;
	}
	
}
