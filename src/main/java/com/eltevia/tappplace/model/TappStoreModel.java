/*
 * Holds the detail of a single store: its store record, its menu list, a count and flag, event map
 * images and a URI. It is not a list model, so getCount always reports 0, getItem always returns
 * null, and callers read everything through getData. TappStoreData can also split the menu by
 * type, returning a fresh array of the entries whose menu type equals a given string.
 */
package com.eltevia.tappplace.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.eltevia.tappplace.model.feed.TappBaseFeed;
import com.eltevia.tappplace.model.feed.TappImageFeed;
import com.eltevia.tappplace.model.feed.TappMenuFeed;
import com.eltevia.tappplace.model.feed.TappStoreFeed;

import java.util.ArrayList;
import java.util.List;

import unnamed.StringUtils;

/**
 *  	 "data": {
 *           "store": {
 *           },
 *           "menu": [{}, ...]
 *        }
 */
public class TappStoreModel extends TappBaseModel {

    @SuppressWarnings ("unused")
    private static final String TAG = TappStoreModel.class.getSimpleName();

    /**
     * Null until filled; getData returns it as is.
     */
    private TappStoreData data;

    public TappStoreModel() {}

    @Override
    public TappStoreData getData() {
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
     * Extends TappBaseFeed directly and keeps its compareFeed, which returns true for any
     * argument.
     */
    public static class TappStoreData extends TappBaseFeed {

        private TappStoreFeed store;
        private TappMenuFeed[] menu;
        private String storeSnsFavoriteCount;
        private TappImageFeed[] eventMapImage;
        private String storeSnsFavoriteFlag;
        private String inaviAirUrl;

        public TappStoreData() {
            super();
        }

        @JsonProperty("store")
        public TappStoreFeed getStore() {
            return this.store;
        }

        public void setStore(TappStoreFeed store) {
            this.store = store;
        }

        @JsonProperty("menu")
        public TappMenuFeed[] getMenu() {
            return this.menu;
        }

        public void setMenu(TappMenuFeed[] menu) {
            this.menu = menu;
        }

        @JsonProperty("store_sns_good_count")
        public String getStoreSnsFavoriteCount() {
            return this.storeSnsFavoriteCount;
        }

        public void setStoreSnsFavoriteCount(String storeSnsFavoriteCount) {
            this.storeSnsFavoriteCount = storeSnsFavoriteCount;
        }

        @JsonProperty("event_map_view_image")
        public TappImageFeed[] getEventMapImage() {
            return eventMapImage;
        }

        public void setEventMapImage(TappImageFeed[] eventMapImage) {
            this.eventMapImage = eventMapImage;
        }

        @JsonProperty("store_sns_user_good_flag")
        public String getStoreSnsFavoriteFlag() {
            return this.storeSnsFavoriteFlag;
        }

        public void setStoreSnsFavoriteFlag(String storeSnsFavoriteFlag) {
            this.storeSnsFavoriteFlag = storeSnsFavoriteFlag;
        }

        @JsonProperty("inavi_uri")
        public String getInaviAirUrl() {
            return inaviAirUrl;
        }

        public void setInaviAirUrl(String inaviAirUrl) {
            this.inaviAirUrl = inaviAirUrl;
        }

        /**
         * Scans the menu in order and keeps the entries whose type passes StringUtils.hasValue and
         * equals menuType exactly. A null menu gives an empty array, never null. Example: menu
         * types re, de, re with menuType re yields the first and third entries, in that order.
         */
        public TappMenuFeed[] getMenu(String menuType) {
            List<TappMenuFeed> matching = new ArrayList<TappMenuFeed>();
            // getMenu() is re-read on each pass, so the null check in the loop condition also
            // guards the indexing in the body.
            for(int i = 0; getMenu() != null && i < getMenu().length; i++) {
                if(StringUtils.hasValue(getMenu()[i].getMenuType()) && getMenu()[i].getMenuType().equals(menuType)) {
                    matching.add(getMenu()[i]);
                }
            }

            // Copies the matches into an exactly sized array; no matches give a zero-length array.
            TappMenuFeed menus[] = new TappMenuFeed[matching.size()];
            for(int i = 0; i < menus.length; i++) {
                menus[i] = matching.get(i);
            }
            return menus;
        }

        /**
         * Both shortcuts only pass a fixed type string to getMenu(String), so each call builds a
         * new array.
         */
        public TappMenuFeed[] getRecomendMenu() {
            return getMenu("re");
        }

        public TappMenuFeed[] getPopulaMenu() {
            return getMenu("de");
        }
    }
}
