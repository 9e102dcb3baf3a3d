/*
 * Maps one coupon object from JSON: identifiers, type and status codes, counts, date strings, two
 * nested image records and a message. Every scalar, including counts and dates, is kept as a
 * String, so any parsing or date comparison is left to the caller. There is no compareFeed
 * override, so TappBaseFeed.compareFeed returns true for any two coupons. compareFeedArray can
 * then report a mismatch only through array length or null arrays.
 */
package com.eltevia.tappplace.model.feed;

import com.fasterxml.jackson.annotation.JsonProperty;

/*
 *
 *      "coupon_id": "h365483619935dld",
         "coupon_content_enc": "...",
         "coupon_gb": "all",
         "coupon_status_gb": "",
         "coupon_use_gb": "button",
         "coupon_expire_date": "2016-06-30 23:59:59",
         "coupon_max_count": "0",
         "coupon_stamp_count": "0",
         "coupon_start_ymd": "2016-04-22",
         "coupon_end_ymd": "2016-06-30",
         "coupon_use_start_ymd": "2016-05-02",
         "coupon_use_end_ymd": "2016-06-01",
         "coupon_modfiy_date": "2016-05-02 10:05:59",
         "coupon_register_date": "2016-04-22 12:00:07",
         "coupon_image_detail": {
           "seq": "133",
           "image_size": "700x500",
           "image_gb": "coupon",
           "image_src": "\/upload\/test\/coupon_reward_image_7040.jpg?1462153830"
         },
         "coupon_image_stamp_reward": {
           "seq": "135",
           "image_size": "700x500",
           "image_gb": "coupon",
           "image_src": "\/upload\/test\/coupon_detail_image_6953.jpg?1462155588"
         }
 *
 *
 */
public class TappCouponFeed extends TappBaseFeed {

    /**
     * The constructor sets no field, so any key absent from the JSON leaves its field null.
     */
    private String couponId;
    private String couponContentEnc;
    private String couponGb;
    private String couponStatusGb;
    private String couponUseGb;
    /**
     * Kept as the raw text received. The sample above uses date-and-time text with seconds here,
     * and date-only text for the YMD fields below.
     */
    private String couponExpireDate;
    /**
     * Counts arrive as strings such as "0". Parse them before doing arithmetic, and expect
     * Integer.parseInt to throw NumberFormatException for a null or empty value.
     */
    private String couponMaxCount;
    private String couponStampCount;
    private String couponStartYMD;
    private String couponEndYMD;
    private String couponUseStartYMD;
    private String couponUseEndYMD;
    private String couponModifyDate;
    private String couponRegisterDate;
    /**
     * Both images are nested JSON objects bound into TappImageFeed, not URL strings; either one is
     * null when its key is absent.
     */
    private TappImageFeed couponImageDetail;
    private TappImageFeed couponImageStampReward;
    private String couponMessage;

    public TappCouponFeed() {
        super();
    }

    /**
     * The JSON name on each getter renames the whole Jackson property, so setCouponId and the
     * other setters receive the values of the snake_case keys.
     */
    @JsonProperty("coupon_id")
    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    @JsonProperty("coupon_content_enc")
    public String getCouponContentEnc() {
        return couponContentEnc;
    }

    public void setCouponContentEnc(String couponContentEnc) {
        this.couponContentEnc = couponContentEnc;
    }

    @JsonProperty("coupon_gb")
    public String getCouponGb() {
        return couponGb;
    }

    public void setCouponGb(String couponGb) {
        this.couponGb = couponGb;
    }

    @JsonProperty("coupon_status_gb")
    public String getCouponStatusGb() {
        return couponStatusGb;
    }

    public void setCouponStatusGb(String couponStatusGb) {
        this.couponStatusGb = couponStatusGb;
    }

    @JsonProperty("coupon_use_gb")
    public String getCouponUseGb() {
        return couponUseGb;
    }

    public void setCouponUseGb(String couponUseGb) {
        this.couponUseGb = couponUseGb;
    }

    @JsonProperty("coupon_expire_date")
    public String getCouponExpireDate() {
        return couponExpireDate;
    }

    public void setCouponExpireDate(String couponExpireDate) {
        this.couponExpireDate = couponExpireDate;
    }

    @JsonProperty("coupon_max_count")
    public String getCouponMaxCount() {
        return couponMaxCount;
    }

    public void setCouponMaxCount(String couponMaxCount) {
        this.couponMaxCount = couponMaxCount;
    }

    @JsonProperty("coupon_stamp_count")
    public String getCouponStampCount() {
        return couponStampCount;
    }

    public void setCouponStampCount(String couponStampCount) {
        this.couponStampCount = couponStampCount;
    }

    @JsonProperty("coupon_start_ymd")
    public String getCouponStartYMD() {
        return couponStartYMD;
    }

    public void setCouponStartYMD(String couponStartYMD) {
        this.couponStartYMD = couponStartYMD;
    }

    @JsonProperty("coupon_end_ymd")
    public String getCouponEndYMD() {
        return couponEndYMD;
    }

    public void setCouponEndYMD(String couponEndYMD) {
        this.couponEndYMD = couponEndYMD;
    }

    @JsonProperty("coupon_use_start_ymd")
    public String getCouponUseStartYMD() {
        return couponUseStartYMD;
    }

    public void setCouponUseStartYMD(String couponUseStartYMD) {
        this.couponUseStartYMD = couponUseStartYMD;
    }

    @JsonProperty("coupon_use_end_ymd")
    public String getCouponUseEndYMD() {
        return couponUseEndYMD;
    }

    public void setCouponUseEndYMD(String couponUseEndYMD) {
        this.couponUseEndYMD = couponUseEndYMD;
    }

    /**
     * This key must stay identical to the one the JSON carries, as shown in the sample above.
     * Changing it here alone would leave couponModifyDate null after parsing.
     */
    @JsonProperty("coupon_modfiy_date")
    public String getCouponModifyDate() {
        return couponModifyDate;
    }

    public void setCouponModifyDate(String couponModifyDate) {
        this.couponModifyDate = couponModifyDate;
    }

    @JsonProperty("coupon_register_date")
    public String getCouponRegisterDate() {
        return couponRegisterDate;
    }

    public void setCouponRegisterDate(String couponRegisterDate) {
        this.couponRegisterDate = couponRegisterDate;
    }

    @JsonProperty("coupon_image_detail")
    public TappImageFeed getCouponImageDetail() {
        return couponImageDetail;
    }

    public void setCouponImageDetail(TappImageFeed couponImageDetail) {
        this.couponImageDetail = couponImageDetail;
    }

    @JsonProperty("coupon_image_stamp_reward")
    public TappImageFeed getCouponImageStampReward() {
        return couponImageStampReward;
    }

    public void setCouponImageStampReward(TappImageFeed couponImageStampReward) {
        this.couponImageStampReward = couponImageStampReward;
    }

    @JsonProperty("coupon_message")
    public String getCouponMessage() {
        return couponMessage;
    }

    public void setCouponMessage(String couponMessage) {
        this.couponMessage = couponMessage;
    }
}
