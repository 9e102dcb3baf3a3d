/*
 * Holds the parsed warning notice response as one TappNotiWarningData object, whose display flag,
 * title, description, check start and end dates and duration all stay raw strings with no parsing
 * or range check. It is a single object, not a list, so code that walks models by getCount and
 * getItem finds nothing.
 */
package com.eltevia.tappplace.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.eltevia.tappplace.model.feed.TappBaseFeed;

public class TappNotiWarningModel extends TappBaseModel {
	@SuppressWarnings("unused")
	private static final String TAG = TappNotiWarningModel.class.getSimpleName();

	private TappNotiWarningData data;

	public TappNotiWarningModel() {
		super();
	}

	/**
	 * The annotation renames this property from data to the JSON key "warning". The return type is
	 * widened to TappBaseFeed, so callers cast to TappNotiWarningData to reach its fields.
	 */
	@Override
	@JsonProperty("warning")
	public TappBaseFeed getData() {
		return data;
	}

	/**
	 * Zero here, with getItem giving null, because the payload holds one object and no items.
	 */
	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public TappBaseFeed getItem(int position) {
		return null;
	}

	public static class TappNotiWarningData extends TappBaseFeed {
		private String viewFl;
		private String title;
		private String desc;
		private String checkStartDate;
		private String checkEndDate;
		private String durationMinute;

		@JsonProperty("view_fl")
		public String getViewFl() {
			return viewFl;
		}

		public void setViewFl(String viewFl) {
			this.viewFl = viewFl;
		}

		@JsonProperty("title")
		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		@JsonProperty("description")
		public String getDesc() {
			return desc;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}

		@JsonProperty("check_start_date")
		public String getCheckStartDate() {
			return checkStartDate;
		}

		public void setCheckStartDate(String checkStartDate) {
			this.checkStartDate = checkStartDate;
		}

		@JsonProperty("check_end_date")
		public String getCheckEndDate() {
			return checkEndDate;
		}

		public void setCheckEndDate(String checkEndDate) {
			this.checkEndDate = checkEndDate;
		}

		@JsonProperty("duration_minute")
		public String getDurationMinute() {
			return durationMinute;
		}

		public void setDurationMinute(String durationMinute) {
			this.durationMinute = durationMinute;
		}
	}
}
