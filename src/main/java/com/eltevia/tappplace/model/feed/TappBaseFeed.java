/*
 * Base for the feed objects: it carries an untyped tag and defines the equality hooks that list
 * models use to decide whether a reloaded list differs from the current one.
 */
package com.eltevia.tappplace.model.feed;

import java.io.Serializable;

public class TappBaseFeed implements Serializable {

    private Object tag;

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Builds a plain TappBaseFeed with no tag, whatever subclass it is called on, so subclass
        // fields are not carried over.
        TappBaseFeed feed = new TappBaseFeed();
        feed.setTag(null);
        return feed;
    }

    public boolean compareFeed(TappBaseFeed feed) {
        // Default for subclasses that do not override it: any two feeds compare equal.
        return true;
    }

    /**
     * Both arrays null gives true, and exactly one null gives false. afeed must be at least as
     * long as bfeed. Only the first bfeed.length slots are compared, extra afeed entries are
     * ignored, and a pair with a null on either side is skipped.
     */
    public boolean compareFeedArray(TappBaseFeed[] afeed, TappBaseFeed[] bfeed) {
        boolean isMatch = false;
        if (afeed != null && bfeed != null) {
            if (afeed.length >= bfeed.length) {
                boolean isAllMatch = true;
                for (int i = 0; i < bfeed.length; i++) {
                    if (afeed[i] != null && bfeed[i] != null) {
                        if (!afeed[i].compareFeed(bfeed[i])) {
                            isAllMatch = false;
                            break;
                        }
                    }
                }
                isMatch = isAllMatch;
            }
        } else if (afeed == null && bfeed == null) {
            isMatch = true;
        }
        return isMatch;
    }
}
