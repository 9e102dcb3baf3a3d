/*
 * Holds one page of a store list response and compares it with a newer page. TappStoreAllListModel
 * wraps a TappStoreAllListData, which carries the paging fields inherited from TappBaseListFeed
 * plus an array of TappStoreAllListFeed rows. getCount and getItem index straight into that array.
 * compareModel hands both item arrays to TappBaseFeed.compareFeedArray, which calls
 * TappStoreAllListFeed.compareFeed on each pair, so whether two lists match depends on the nine
 * string fields that method checks.
 */
package com.eltevia.tappplace.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.eltevia.tappplace.model.feed.TappBaseFeed;
import com.eltevia.tappplace.model.feed.TappBaseListFeed;
import com.eltevia.tappplace.model.feed.TappImageFeed;
import com.eltevia.tappplace.model.feed.TappStoreFeed;

import unnamed.StringUtils;

public class TappStoreAllListModel extends TappBaseModel {

    private static final long serialVersionUID = 1L;

    /**
     * Null until filled; getCount and getItem dereference it without a check, so they need a model
     * whose data has been set.
     */
    private TappStoreAllListData data;

    public TappStoreAllListModel() {}

    @Override
    public TappStoreAllListData getData() {
        return this.data;
    }

    @Override
    public int getCount() {
        // The array is never null here, because getItems swaps a missing array for an empty one,
        // so a response without items counts as 0.
        return this.data.getItems().length;
    }

    @Override
    public TappBaseFeed getItem(int position) {
        // position must lie in 0..getCount()-1; outside that range the array access throws
        // ArrayIndexOutOfBoundsException.
        return this.data.getItems()[position];
    }


    @Override
    public boolean compareModel(TappBaseModel model) {
        TappStoreAllListData otherData = null;
        // The other data is read only when both the model and its data are non-null. The cast
        // expects data of this same list type, and any other data type throws ClassCastException.
        if(model != null && model.getData() != null) {
            otherData = (TappStoreAllListData)model.getData();
        }
        boolean isCompare = false;
        if(this.data != null && otherData != null) {
            // Both arrays come from getItems, so neither is null here. The result is true only
            // when this list is at least as long as the other and every same-index pair that is
            // non-null on both sides matches. Example: 3 current items against 2 matching incoming
            // items gives true, while 2 against 3 gives false.
            isCompare = this.data.compareFeedArray(this.data.getItems(), otherData.getItems());
        } else {
            isCompare = false;
        }
        return isCompare;
    }

    /**
     * Paging fields come from TappBaseListFeed. This subclass supplies the item array and the
     * three hooks that let list code handle it as plain TappBaseFeed arrays.
     */
    public static class TappStoreAllListData extends TappBaseListFeed {

        private TappStoreAllListFeed[] items;

        public TappStoreAllListData() {
            super();
        }

        @JsonProperty("items")
        public TappStoreAllListFeed[] getItems() {
            // Lazily replaces a null array with an empty one, which is then stored and reused, so
            // callers of getItems, getBaseFeeds and getCount never see null.
            if(this.items == null) {
                this.items = new TappStoreAllListFeed[0];
            }
            return this.items;
        }

        public void setItems(TappStoreAllListFeed[] items) {
            this.items = items;
        }


        @Override
        public TappBaseFeed[] getBaseFeeds() {
            return getItems();
        }

        @Override
        public void setBaseFeeds(TappBaseFeed[] items) {
            // The cast checks the array's runtime type, not its elements. An array built by
            // makeFeeds passes, but one created as new TappBaseFeed[n] throws ClassCastException
            // even if it holds only TappStoreAllListFeed objects.
            setItems((TappStoreAllListFeed[])items);
        }

        @Override
        public TappBaseFeed[] makeFeeds(int count) {
            // Creates arrays of this element type so that they can come back through setBaseFeeds
            // without failing the cast.
            return new TappStoreAllListFeed[count];
        }
    }

    /**
     * One row of the store list: the store itself, stamp and coupon counts, messages, and
     * SNS-style counters and images, with every count held as a String.
     */
    public static class TappStoreAllListFeed extends TappBaseFeed {

        private String stampMaxCount;
        private String userStampCount;
        private String userCouponCount;
        private TappStoreFeed store;
        private String eventIconMessage;
        private String stampCardMessage;
        private String storeSnsFavoriteCount;
        private String storeSnsFirstComment;
        private String storeSnsImageCount;
        private String storeSnsCommentCount;
        private TappImageFeed[] storeSnsImage;
        public TappStoreAllListFeed() {
            super();
        }

        /**
         * The JSON name on the getter renames the whole Jackson property, so the matching setter
         * is also fed from stamp_card_max_stamp_count; the other getters below work the same way.
         */
        @JsonProperty("stamp_card_max_stamp_count")
        public String getStampMaxCount() {
            return this.stampMaxCount;
        }

        public void setStampMaxCount(String stampMaxCount) {
            this.stampMaxCount = stampMaxCount;
        }

        @JsonProperty("user_stamp_count")
        public String getUserStampCount() {
            return userStampCount;
        }

        public void setUserStampCount(String userStampCount) {
            this.userStampCount = userStampCount;
        }

        @JsonProperty("user_coupon_count")
        public String getUserCouponCount() {
            return userCouponCount;
        }

        public void setUserCouponCount(String userCouponCount) {
            this.userCouponCount = userCouponCount;
        }

        @JsonProperty("store")
        public TappStoreFeed getStore() {
            return store;
        }

        public void setStore(TappStoreFeed store) {
            this.store = store;
        }

        @JsonProperty("event_icon_message")
        public String getEventIconMessage() {
            return eventIconMessage;
        }

        public void setEventIconMessage(String eventIconMessage) {
            this.eventIconMessage = eventIconMessage;
        }

        @JsonProperty("stamp_card_message")
        public String getStampCardMessage() {
            return this.stampCardMessage;
        }

        public void setStampCardMessage(String stampCardMessage) {
            this.stampCardMessage = stampCardMessage;
        }

        /**
         * Bound to the key store_sns_good_count; the annotation, not the Java name, decides which
         * JSON key fills this property.
         */
        @JsonProperty("store_sns_good_count")
        public String getStoreSnsFavoriteCount() {
            return this.storeSnsFavoriteCount;
        }

        public void setStoreSnsFavoriteCount(String storeSnsFavoriteCount) {
            this.storeSnsFavoriteCount = storeSnsFavoriteCount;
        }

        @JsonProperty("store_sns_first_comment")
        public String getStoreSnsFirstComment() {
            return this.storeSnsFirstComment;
        }

        public void setStoreSnsFirstComment(String storeSnsFirstComment) {
            this.storeSnsFirstComment = storeSnsFirstComment;
        }

        @JsonProperty("store_sns_image_count")
        public String getStoreSnsImageCount() {
            return this.storeSnsImageCount;
        }

        public void setStoreSnsImageCount(String storeSnsImageCount) {
            this.storeSnsImageCount = storeSnsImageCount;
        }

        @JsonProperty("store_sns_comment_count")
        public String getStoreSnsCommentCount() {
            return this.storeSnsCommentCount;
        }

        public void setStoreSnsCommentCount(String storeSnsCommentCount) {
            this.storeSnsCommentCount = storeSnsCommentCount;
        }

        @JsonProperty("store_sns_image")
        public TappImageFeed[] getStoreSnsImage() {
            return this.storeSnsImage;
        }

        public void setStoreSnsImage(TappImageFeed[] storeSnsImage) {
            this.storeSnsImage = storeSnsImage;
        }

        @Override
        public boolean compareFeed(TappBaseFeed feed) {
            boolean isEqual = false;
            // A null argument or a feed of another type counts as different, so a mismatched
            // element type never matches.
            if(feed != null && feed instanceof TappStoreAllListFeed) {
                TappStoreAllListFeed tfeed = (TappStoreAllListFeed)feed;
                // Every check runs even after a mismatch. Only the nine strings below are
                // compared, so store and storeSnsImage can differ while the rows still count as
                // equal.
                boolean allEqual = true;

                if(!StringUtils.isEqualOrBothEmpty(this.eventIconMessage, tfeed.getEventIconMessage())) {
                    allEqual = false;
                }
                if(!StringUtils.isEqualOrBothEmpty(this.stampCardMessage, tfeed.getStampCardMessage())) {
                    allEqual = false;
                }

                if(!StringUtils.isEqualOrBothEmpty(this.stampMaxCount, tfeed.getStampMaxCount())) {
                    allEqual = false;
                }
                if(!StringUtils.isEqualOrBothEmpty(this.userCouponCount, tfeed.getUserCouponCount())) {
                    allEqual = false;
                }
                if(!StringUtils.isEqualOrBothEmpty(this.userStampCount, tfeed.getUserStampCount())) {
                    allEqual = false;
                }
                if(!StringUtils.isEqualOrBothEmpty(this.storeSnsFavoriteCount, tfeed.getStoreSnsFavoriteCount())) {
                    allEqual = false;
                }
                if(!StringUtils.isEqualOrBothEmpty(this.storeSnsImageCount, tfeed.getStoreSnsImageCount())) {
                    allEqual = false;
                }
                if(!StringUtils.isEqualOrBothEmpty(this.storeSnsCommentCount, tfeed.getStoreSnsCommentCount())) {
                    allEqual = false;
                }
                if(!StringUtils.isEqualOrBothEmpty(this.storeSnsFirstComment, tfeed.getStoreSnsFirstComment())) {
                    allEqual = false;
                }
                isEqual = allEqual;
            }
            return isEqual;
        }
    }
}
