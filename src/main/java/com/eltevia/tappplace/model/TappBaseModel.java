package com.eltevia.tappplace.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.eltevia.tappplace.model.feed.TappBaseFeed;
import com.eltevia.tappplace.model.feed.TappBaseListFeed;

import java.io.Serializable;

/**
 * Common response envelope: "result" holds result/code/message, and each subclass keeps its own
 * typed "data". Used as is when a request names no model class; then only the result is read.
 */
public class TappBaseModel implements Serializable {

	/**
	 * Changing this makes instances serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private TappResult result;

	/**
	 * App-side value only; JsonIgnore on both accessors keeps it out of JSON. It is still a field
	 * for Java serialization, so it must hold a Serializable value when the model is put in an
	 * Intent.
	 */
	private Object tag;

	public TappBaseModel() {
		super();
	}

	@JsonProperty("result")
	public TappResult getResult() {
		return result;
	}

	public void setResult(TappResult result) {
		this.result = result;
	}

	/**
	 * Base envelopes carry no data. Subclasses override this to return their parsed "data".
	 */
	public TappBaseFeed getData() {
		return null;
	}

	public int getCount() {
		return 0;
	}

	public TappBaseFeed getItem(int position) {
		return null;
	}

	/**
	 * Models that can tell whether another response holds the same items override this.
	 */
	public boolean compareModel(TappBaseModel model) {
		// By default no two responses count as the same.
		return false;
	}

	/**
	 * Appends the items of a following page to this model's list, and takes over that page's
	 * paging values so the next request starts after it. Does nothing unless both hold list data.
	 */
	public void appendFeed(TappBaseModel page) {
		// A null page, or data that is not list data on either side, leaves this model unchanged.
		if (page == null || !(getData() instanceof TappBaseListFeed) || !(page.getData() instanceof TappBaseListFeed)) {
			return;
		}
		TappBaseListFeed mine = (TappBaseListFeed) getData();
		TappBaseListFeed next = (TappBaseListFeed) page.getData();

		TappBaseFeed[] mineFeeds = mine.getBaseFeeds();
		TappBaseFeed[] nextFeeds = next.getBaseFeeds();
		// A null array counts as 0 items.
		int mineCount = mineFeeds == null ? 0 : mineFeeds.length;
		int nextCount = nextFeeds == null ? 0 : nextFeeds.length;

		// Example: 20 held items and a page of 10 give a 30-slot array, with the held items at
		// 0..19 and the page at 20..29.
		TappBaseFeed[] feeds = mine.makeFeeds(mineCount + nextCount);
		if (mineCount > 0) {
			System.arraycopy(mineFeeds, 0, feeds, 0, mineCount);
		}
		if (nextCount > 0) {
			System.arraycopy(nextFeeds, 0, feeds, mineCount, nextCount);
		}
		mine.setBaseFeeds(feeds);

		// The paging values are replaced outright by the page's, not merged.
		mine.setStartIndex(next.getStartIndex());
		mine.setItemPerPage(next.getItemPerPage());
		mine.setTotalCnt(next.getTotalCnt());
		mine.setNextLinkUrl(next.getNextLinkUrl());
		mine.setPrevLinkUrl(next.getPrevLinkUrl());
	}

	@JsonIgnore
	public Object getTag() {
		return tag;
	}

	@JsonIgnore
	public void setTag(Object tag) {
		this.tag = tag;
	}

	/**
	 * "result" object of every response; result is "success" or "failure".
	 */
	public static class TappResult implements Serializable {

		private static final long serialVersionUID = 1L;

		private String result;
		private String code;
		private String message;

		@JsonProperty("result")
		public String getResult() {
			return result;
		}

		public void setResult(String result) {
			this.result = result;
		}

		@JsonProperty("code")
		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		@JsonProperty("message")
		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}
	}
}
