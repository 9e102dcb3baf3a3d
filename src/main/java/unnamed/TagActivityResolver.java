/*
 * Maps an NFC tag's type code to the activity class that should open it, and wraps the tag model,
 * type and class in a ResolvedTag. Codes are matched by exact, case-sensitive string equality
 * against a fixed list, and three activities cover all listed codes.
 */
package unnamed;

import com.eltevia.tappplace.model.TappNFCTagModel;
import com.eltevia.tappplace.model.feed.TappNFCTagFeed;
import com.eltevia.tappplace.ui.TappEventTagStarterActivity;
import com.eltevia.tappplace.ui.TappPlaceActivity;
import com.eltevia.tappplace.ui.TappStampActivity;

public class TagActivityResolver {
    private static final String TAG = TagActivityResolver.class.getName();

    public static Class getActivityClass(String type){

        // For example "ss_cd" gives TappStampActivity, "si" gives TappPlaceActivity, and an
        // unlisted code such as "SS" falls through to null.
        return type.equals("ti") ? TappEventTagStarterActivity.class
                : type.equals("ss") ? TappStampActivity.class
                : type.equals("sa") ? TappStampActivity.class
                : type.equals("evt_cf_sa") ? TappStampActivity.class
                : type.equals("any") ? TappPlaceActivity.class
                : type.equals("cd") ? TappPlaceActivity.class
                : type.equals("evt_cf_cd") ? TappPlaceActivity.class
                : type.equals("sc") ? TappPlaceActivity.class
                : type.equals("si") ? TappPlaceActivity.class
                : type.equals("ss_cd") ? TappStampActivity.class
                : type.equals("unknown") ? TappPlaceActivity.class : null;
    }

    public static ResolvedTag resolveTag(TappNFCTagModel nfcTagModel) {

        // Requires the model's data to be a TappNFCTagFeed; any other type makes this cast throw.
        String type = ((TappNFCTagFeed) nfcTagModel.getData()).getTagTypeGb();

        // An unrecognized type yields null instead of a ResolvedTag, so callers can tell
        // unsupported tags apart.
        return getActivityClass(type) == null ? null : new ResolvedTag(type, nfcTagModel, getActivityClass(type));
    }
}
