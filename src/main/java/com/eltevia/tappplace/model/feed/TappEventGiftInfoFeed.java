/*
 * Maps one gift entry of an event from JSON: event and gift ids, state codes, win and quantity
 * counts, delivery text and a nested gift image. All scalar values are strings. The class adds no
 * comparison, so the inherited compareFeed treats any two gift entries as equal.
 */
package com.eltevia.tappplace.model.feed;

import com.fasterxml.jackson.annotation.JsonProperty;

public class TappEventGiftInfoFeed extends TappBaseFeed {

    /**
     * Every field starts null and stays null when its key is missing from the JSON.
     */
    private String eventId;
    private String giftFl;
    private String giftId;
    private String stateGb;
    private String giftStateGb;
    /**
     * Counts such as nowWinCount and quantityCount are strings; parse them before comparing or
     * adding.
     */
    private String nowWinCount;
    private String sendTypeGb;
    private String externalGiftId;
    private String giftTitle;
    private String giftDescription;
    private String sendWayDescription;
    private String quantityCount;
    /**
     * Bound from a nested JSON object into TappImageFeed rather than from a URL string.
     */
    private TappImageFeed giftImage;

    public TappEventGiftInfoFeed() {
        super();
    }

    /**
     * The JSON key on each getter also names its setter's input, so setGiftFl is filled from
     * gift_fl. The eventId and stateGb pair at the end of the class is bound the same way.
     */
    @JsonProperty("gift_fl")
    public String getGiftFl() {
        return giftFl;
    }

    public void setGiftFl(String giftFl) {
        this.giftFl = giftFl;
    }

    @JsonProperty("gift_id")
    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    @JsonProperty("gift_state_gb")
    public String getGiftStateGb() {
        return giftStateGb;
    }

    public void setGiftStateGb(String giftStateGb) {
        this.giftStateGb = giftStateGb;
    }

    @JsonProperty("now_win_count")
    public String getNowWinCount() {
        return nowWinCount;
    }

    public void setNowWinCount(String nowWinCount) {
        this.nowWinCount = nowWinCount;
    }

    @JsonProperty("send_type_gb")
    public String getSendTypeGb() {
        return sendTypeGb;
    }

    public void setSendTypeGb(String sendTypeGb) {
        this.sendTypeGb = sendTypeGb;
    }

    @JsonProperty("external_gift_id")
    public String getExternalGiftId() {
        return externalGiftId;
    }

    public void setExternalGiftId(String externalGiftId) {
        this.externalGiftId = externalGiftId;
    }

    @JsonProperty("gift_title")
    public String getGiftTitle() {
        return giftTitle;
    }

    public void setGiftTitle(String giftTitle) {
        this.giftTitle = giftTitle;
    }

    @JsonProperty("gift_description")
    public String getGiftDescription() {
        return giftDescription;
    }

    public void setGiftDescription(String giftDescription) {
        this.giftDescription = giftDescription;
    }

    @JsonProperty("send_way_description")
    public String getSendWayDescription() {
        return sendWayDescription;
    }

    public void setSendWayDescription(String sendWayDescription) {
        this.sendWayDescription = sendWayDescription;
    }

    @JsonProperty("quantity_count")
    public String getQuantityCount() {
        return quantityCount;
    }

    public void setQuantityCount(String quantityCount) {
        this.quantityCount = quantityCount;
    }

    @JsonProperty("gift_image")
    public TappImageFeed getGiftImage() {
        return giftImage;
    }

    public void setGiftImage(TappImageFeed giftImage) {
        this.giftImage = giftImage;
    }

    @JsonProperty("event_id")
    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    @JsonProperty("state_gb")
    public String getStateGb() {
        return stateGb;
    }

    public void setStateGb(String stateGb) {
        this.stateGb = stateGb;
    }
}
