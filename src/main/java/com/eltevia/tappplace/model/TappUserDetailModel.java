package com.eltevia.tappplace.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.eltevia.tappplace.model.feed.TappBaseFeed;

/**
 * Profile of the signed-in member; getCount is 0 and getItem is null.
 */
public class TappUserDetailModel extends TappBaseModel {
	@SuppressWarnings("unused")
	private static final String TAG = TappUserDetailModel.class.getSimpleName();

	private TappUserDetailData data;

	public TappUserDetailModel() {
		super();
	}

	@Override
	public TappBaseFeed getData() {
		// Null when "data" is absent. Callers cast the result to TappUserDetailData.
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
	 * Every field stays a raw string, the birth date included.
	 */
	public static class TappUserDetailData extends TappBaseFeed {
		private String nickId;
		private String email;
		private String userName;
		private String birthYmd;
		private String genderGb;

		/**
		 * Kept as a raw string; null when the key is absent.
		 */
		@JsonProperty("nick_id")
		public String getNickId() {
			return nickId;
		}

		public void setNickId(String nickId) {
			this.nickId = nickId;
		}

		@JsonProperty("email")
		public String getEmail() {
			return email;
		}

		public void setEmail(String email) {
			this.email = email;
		}

		@JsonProperty("user_name")
		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		/**
		 * Eight digits such as "19850412". The screen that shows it does the parsing.
		 */
		@JsonProperty("birth_ymd")
		public String getBirthYmd() {
			return birthYmd;
		}

		public void setBirthYmd(String birthYmd) {
			this.birthYmd = birthYmd;
		}

		/**
		 * A raw code, turned into a display label by StringUtils.getGenderLabel where it is shown.
		 */
		@JsonProperty("gender_gb")
		public String getGenderGb() {
			return genderGb;
		}

		public void setGenderGb(String genderGb) {
			this.genderGb = genderGb;
		}
	}
}
