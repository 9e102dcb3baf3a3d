package com.eltevia.tappplace.model.feed;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One received push: its text, the tapp url it opens, and the ids its receipt is logged with.
 */
public class TappPushReceiverFeed extends TappBaseFeed {

	private String title;
	private String content;
	private String tappUrl;
	private String actionGb;
	private TappPushLogData pushLogData;

	/**
	 * May be empty. The notification then falls back to the app name.
	 */
	@JsonProperty("title")
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Passed to the notification text unchanged, null included.
	 */
	@JsonProperty("content")
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@JsonProperty("tapp_url")
	public String getTappUrl() {
		return tappUrl;
	}

	public void setTappUrl(String tappUrl) {
		this.tappUrl = tappUrl;
	}

	/**
	 * Kept as raw text and not interpreted in this class.
	 */
	@JsonProperty("action_gb")
	public String getActionGb() {
		return actionGb;
	}

	public void setActionGb(String actionGb) {
		this.actionGb = actionGb;
	}

	/**
	 * Can return null when "push_log_data" is absent.
	 */
	@JsonProperty("push_log_data")
	public TappPushLogData getPushLogData() {
		return pushLogData;
	}

	public void setPushLogData(TappPushLogData pushLogData) {
		this.pushLogData = pushLogData;
	}

	/**
	 * The ids the receipt log is sent with. Both stay strings.
	 */
	public static class TappPushLogData extends TappBaseFeed {
		private String userPushSendHistoryId;
		private String pushHistoryId;

		@JsonProperty("user_push_send_history_id")
		public String getUserPushSendHistoryId() {
			return userPushSendHistoryId;
		}

		public void setUserPushSendHistoryId(String userPushSendHistoryId) {
			this.userPushSendHistoryId = userPushSendHistoryId;
		}

		/**
		 * The key keeps the server's spelling "push_histroy_id".
		 */
		@JsonProperty("push_histroy_id")
		public String getPushHistoryId() {
			return pushHistoryId;
		}

		public void setPushHistoryId(String pushHistoryId) {
			this.pushHistoryId = pushHistoryId;
		}
	}
}
