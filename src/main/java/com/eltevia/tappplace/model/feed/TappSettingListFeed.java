package com.eltevia.tappplace.model.feed;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One help, notice or push history entry. content_enc is kept as received and shown as is.
 */
public class TappSettingListFeed extends TappBaseFeed {

	private String id;
	private String title;
	private String contentEnc;
	private String tappUrl;

	/**
	 * Kept as text, so compare ids with equals.
	 */
	@JsonProperty("id")
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@JsonProperty("title")
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Not decoded here despite the "_enc" suffix.
	 */
	@JsonProperty("content_enc")
	public String getContentEnc() {
		return contentEnc;
	}

	public void setContentEnc(String contentEnc) {
		this.contentEnc = contentEnc;
	}

	@JsonProperty("tapp_url")
	public String getTappUrl() {
		return tappUrl;
	}

	public void setTappUrl(String tappUrl) {
		this.tappUrl = tappUrl;
	}
}
