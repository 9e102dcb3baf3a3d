package com.eltevia.tappplace.model.feed;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One comment or photo posted on a store page. my_comment_flag is "y" on the user's own posts,
 * which are the ones that can be removed.
 */
public class TappSnsCommentListFeed extends TappBaseFeed {

	private String id;
	private String nickId;
	private String comment;
	private String registerDate;
	private String myCommentFlag;
	private TappImageFeed[] image;

	@JsonProperty("id")
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@JsonProperty("nick_id")
	public String getNickId() {
		return nickId;
	}

	public void setNickId(String nickId) {
		this.nickId = nickId;
	}

	@JsonProperty("comment")
	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	/**
	 * Raw date string, not parsed here.
	 */
	@JsonProperty("register_date")
	public String getRegisterDate() {
		return registerDate;
	}

	public void setRegisterDate(String registerDate) {
		this.registerDate = registerDate;
	}

	/**
	 * Test it with "y".equals(...) so that an absent key, which leaves null, does not throw.
	 */
	@JsonProperty("my_comment_flag")
	public String getMyCommentFlag() {
		return myCommentFlag;
	}

	public void setMyCommentFlag(String myCommentFlag) {
		this.myCommentFlag = myCommentFlag;
	}

	/**
	 * Can return null when "image" is absent; a comment without photos may send an empty array.
	 */
	@JsonProperty("image")
	public TappImageFeed[] getImage() {
		return image;
	}

	public void setImage(TappImageFeed[] image) {
		this.image = image;
	}
}
