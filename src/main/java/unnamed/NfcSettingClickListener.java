/*
 * Click handler for the NFC alert's settings button. It opens NFC settings through AppNavigator
 * and does not dismiss the dialog.
 */
package unnamed;

import android.content.Context;
import android.view.View;

class NfcSettingClickListener implements View.OnClickListener {
    private final Context context;
    NfcSettingClickListener(Context _context)
    {
        this.context = _context;
    }

    @Override
    public void onClick(View v) {
        AppNavigator.openNfcSettings(context);
    }
}
