/*
 * Handles the NFC-off Yes/No dialog. The positive button opens NFC settings through AppNavigator.
 * The negative button and any other value of which do nothing beyond the dialog closing.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

class NfcOffClickListener  implements DialogInterface.OnClickListener {
    private final Context context;
    NfcOffClickListener(Context _context)
    {
        this.context = _context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                AppNavigator.openNfcSettings(context);
                break;

            default:
                break;
        }

    }
}
