package com.eltevia.tappplace.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.eltevia.tappplace.model.feed.TappBaseFeed;

/**
 * Single-object response with the store links and the sharing text; getCount is 0 and getItem is
 * null.
 */
public class TappAppSettingModel extends TappBaseModel {
	@SuppressWarnings("unused")
	private static final String TAG = TappAppSettingModel.class.getSimpleName();

	private TappAppSettingData data;

	public TappAppSettingModel() {
		super();
	}

	/**
	 * Null when "data" is absent. Callers cast the result to TappAppSettingData.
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

	/**
	 * Wraps "app_info" and "sns_info". Either one is null when its key is absent.
	 */
	public static class TappAppSettingData extends TappBaseFeed {
		private TappAppInfoFeed appInfo;
		private TappSnsInfoFeed[] snsInfo;

		/**
		 * Can return null when "app_info" is absent.
		 */
		@JsonProperty("app_info")
		public TappAppInfoFeed getAppInfo() {
			return appInfo;
		}

		public void setAppInfo(TappAppInfoFeed appInfo) {
			this.appInfo = appInfo;
		}

		/**
		 * Can return null when "sns_info" is absent.
		 */
		@JsonProperty("sns_info")
		public TappSnsInfoFeed[] getSnsInfo() {
			return snsInfo;
		}

		public void setSnsInfo(TappSnsInfoFeed[] snsInfo) {
			this.snsInfo = snsInfo;
		}
	}

	/**
	 * Market and launch links of the app, kept as raw strings.
	 */
	public static class TappAppInfoFeed extends TappBaseFeed {
		private String tStoreLink;
		private String googleStoreLink;
		private String appleStoreLink;
		private String iOSExecuteLink;
		private String androidExecuteLink;

		/**
		 * Jackson pairs settStoreLink with this annotated getter through their shared derived
		 * name. Rename both together, or the setter loses the key.
		 */
		@JsonProperty("t_store_link")
		public String gettStoreLink() {
			return tStoreLink;
		}

		public void settStoreLink(String tStoreLink) {
			this.tStoreLink = tStoreLink;
		}

		@JsonProperty("google_store_link")
		public String getGoogleStoreLink() {
			return googleStoreLink;
		}

		public void setGoogleStoreLink(String googleStoreLink) {
			this.googleStoreLink = googleStoreLink;
		}

		@JsonProperty("apple_store_link")
		public String getAppleStoreLink() {
			return appleStoreLink;
		}

		public void setAppleStoreLink(String appleStoreLink) {
			this.appleStoreLink = appleStoreLink;
		}

		/**
		 * Getter and setter derive the same property name from "IOSExecuteLink", which is how the
		 * setter gets this key. Rename them as a pair.
		 */
		@JsonProperty("ios_execute_link")
		public String getIOSExecuteLink() {
			return iOSExecuteLink;
		}

		public void setIOSExecuteLink(String iOSExecuteLink) {
			this.iOSExecuteLink = iOSExecuteLink;
		}

		@JsonProperty("android_execute_link")
		public String getAndroidExecuteLink() {
			return androidExecuteLink;
		}

		public void setAndroidExecuteLink(String androidExecuteLink) {
			this.androidExecuteLink = androidExecuteLink;
		}
	}

	/**
	 * Text and link used when the app is recommended through a social service.
	 */
	public static class TappSnsInfoFeed extends TappBaseFeed {
		private String recommend;
		private String linkUrl;

		/**
		 * Raw sharing text, sent with link_url. Either can be null when its key is absent.
		 */
		@JsonProperty("recommend")
		public String getRecommend() {
			return recommend;
		}

		public void setRecommend(String recommend) {
			this.recommend = recommend;
		}

		@JsonProperty("link_url")
		public String getLinkUrl() {
			return linkUrl;
		}

		public void setLinkUrl(String linkUrl) {
			this.linkUrl = linkUrl;
		}
	}
}
