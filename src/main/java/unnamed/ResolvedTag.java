/*
 * Plain holder pairing an NFC tag's type code and model with the activity class chosen to handle
 * it, as built by TagActivityResolver.
 */
package unnamed;

import com.eltevia.tappplace.model.TappNFCTagModel;

public class ResolvedTag  {

    public String tagType;
    public TappNFCTagModel model;
    public Class activityClass;

    public ResolvedTag(String tag, TappNFCTagModel model, Class clazz) {
        this.tagType = tag;
        this.model = model;
        this.activityClass = clazz;
    }
}
