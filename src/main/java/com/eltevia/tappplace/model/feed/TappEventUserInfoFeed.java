/*
 * Holds one user's standing in an event as read from JSON: win and join counts, a can_play_ment
 * text and a roulette_fl value, each mapped by its getter's @JsonProperty.
 */
package com.eltevia.tappplace.model.feed;

import com.fasterxml.jackson.annotation.JsonProperty;

/** 이벤트 사용자 정보 Feed */
public class TappEventUserInfoFeed extends TappBaseFeed {

	/**
	 * Counts arrive as strings, so arithmetic on them needs Integer.parseInt plus handling of
	 * blank or non-numeric values.
	 */
	private String winCount;			// 당첨 횟수
	private String joinCount;			// 참여 횟수
	private String canPlayMent;
	private String rouletteFl;          // 룰렛 IMG 구분


	@JsonProperty("win_count")
	public String getWinCount() {
		return winCount;
	}


	public void setWinCount(String winCount) {
		this.winCount = winCount;
	}

	@JsonProperty("join_count")
	public String getJoinCount() {
		return joinCount;
	}


	public void setJoinCount(String joinCount) {
		this.joinCount = joinCount;
	}

	@JsonProperty("can_play_ment")
	public String getCanPlayMent() {
		return canPlayMent;
	}


	public void setCanPlayMent(String canPlayMent) {
		this.canPlayMent = canPlayMent;
	}

	@JsonProperty("roulette_fl")
	public String getRouletteFl() {
		return rouletteFl;
	}

	public void setRouletteFl(String rouletteFl) {
		this.rouletteFl = rouletteFl;
	}
}
