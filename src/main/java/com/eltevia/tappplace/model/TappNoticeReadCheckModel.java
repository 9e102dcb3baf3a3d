/*
 * Wraps the notice read-check response, whose data carries one string flag read from
 * "notice_new_flag". The flag's values are not interpreted here, and getCount and getItem report
 * no items.
 */
package com.eltevia.tappplace.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.eltevia.tappplace.model.feed.TappBaseFeed;

public class TappNoticeReadCheckModel extends TappBaseModel {
	@SuppressWarnings("unused")
	private static final String TAG = TappNoticeReadCheckModel.class.getSimpleName();

	private TappNoticeReadCheckData data;

	public TappNoticeReadCheckModel() {
		super();
	}

	/**
	 * The narrowed return type lets callers reach getNoticeNewFlag without a cast.
	 */
	@Override
	public TappNoticeReadCheckData getData() {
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

	public static class TappNoticeReadCheckData extends TappBaseFeed {
		private String noticeNewFlag;

		@JsonProperty("notice_new_flag")
		public String getNoticeNewFlag() {
			return noticeNewFlag;
		}

		public void setNoticeNewFlag(String noticeNewFlag) {
			this.noticeNewFlag = noticeNewFlag;
		}
	}
}
