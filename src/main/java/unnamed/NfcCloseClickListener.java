/*
 * Close-button handler for the NFC alert. It dismisses the dialog and sets the NfcNeverShowTemp
 * flag, not the never-show flag that the checkbox controls.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

class NfcCloseClickListener implements View.OnClickListener {
    private final Dialog dialog;
    private final Context context;
    NfcCloseClickListener(Dialog _dialog, Context _context)
    {
        this.dialog = _dialog;
        this.context = _context;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        TappPrefManager.getInstance(context).setNfcNeverShowTemp(true);

    }
}
