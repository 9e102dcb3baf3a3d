/*
 * Shared paging header for list responses: total count, start index, page size, and previous, next
 * and path links, all kept as strings. Subclasses own the item array and expose it through three
 * abstract hooks. Generic list code can then read, replace and allocate items as TappBaseFeed
 * arrays without knowing the element type.
 */
package com.eltevia.tappplace.model.feed;

import com.fasterxml.jackson.annotation.JsonProperty;

public abstract class TappBaseListFeed extends TappBaseFeed {

    private String totalCnt;
    private String startIndex;
    private String itemPerPage;
    private String nextLinkUrl;
    private String prevLinkUrl;
    private String linkUrlPath;

    public TappBaseListFeed() {
        super();
    }

    /**
     * The annotations on the getters name the whole Jackson property, so each setter is fed from
     * the same snake_case key.
     */
    @JsonProperty("total_cnt")
    public String getTotalCnt() {
        return this.totalCnt;
    }

    public void setTotalCnt(String totalCnt) {
        this.totalCnt = totalCnt;
    }

    @JsonProperty("start_index")
    public String getStartIndex() {
        return this.startIndex;
    }

    public void setStartIndex(String startIndex) {
        this.startIndex = startIndex;
    }

    @JsonProperty("item_per_page")
    public String getItemPerPage() {
        return this.itemPerPage;
    }

    public void setItemPerPage(String itemPerPage) {
        this.itemPerPage = itemPerPage;
    }

    @JsonProperty("next_link_url")
    public String getNextLinkUrl() {
        return nextLinkUrl;
    }

    public void setNextLinkUrl(String nextLinkUrl) {
        this.nextLinkUrl = nextLinkUrl;
    }

    @JsonProperty("prev_link_url")
    public String getPrevLinkUrl() {
        return prevLinkUrl;
    }

    public void setPrevLinkUrl(String prevLinkUrl) {
        this.prevLinkUrl = prevLinkUrl;
    }

    @JsonProperty("link_url_path")
    public String getLinkUrlPath() {
        return linkUrlPath;
    }

    public void setLinkUrlPath(String linkUrlPath) {
        this.linkUrlPath = linkUrlPath;
    }

    public abstract TappBaseFeed[] getBaseFeeds();

    /**
     * Implementations may cast the array to their own element type, as TappStoreAllListData does,
     * so pass arrays obtained from makeFeeds.
     */
    public abstract void setBaseFeeds(TappBaseFeed[] feed);

    public abstract TappBaseFeed[] makeFeeds(int count);
}
