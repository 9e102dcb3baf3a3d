/*
 * Wraps a response whose data holds one withdraw key string. The model is not a list, so getCount
 * always gives 0 and getItem always gives null.
 */
package com.eltevia.tappplace.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.eltevia.tappplace.model.feed.TappBaseFeed;

/**
 * 
 * 		"data": {
 * 			"withdraw_key": "asdjk121j"
 * 		}
 */
public class TappWithdrawKeyModel extends TappBaseModel {

    private static final String TAG = TappWithdrawKeyModel.class.getSimpleName();

    private TappWithdrawKeyData data;

    public TappWithdrawKeyModel() {}

    /**
     * Declared as TappBaseFeed, so callers must cast the result to TappWithdrawKeyData before
     * calling getWithdrawKey; it is null until filled.
     */
    @Override
    public TappBaseFeed getData() {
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

    public static class TappWithdrawKeyData extends TappBaseFeed {

        private String withdrawKey;

        public TappWithdrawKeyData() {
            super();
        }

        @JsonProperty("withdraw_key")
        public String getWithdrawKey() {
            return this.withdrawKey;
        }

        public void setWithdrawKey(String withdrawKey) {
            this.withdrawKey = withdrawKey;
        }

    }
}
