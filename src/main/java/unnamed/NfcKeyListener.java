/*
 * Back-key handler for the NFC alert. On key down it sets the same NfcNeverShowTemp flag as the
 * close button. It returns false so the dialog still handles Back itself.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

class NfcKeyListener implements DialogInterface.OnKeyListener {
    private final Context context;
    NfcKeyListener(Context _context)
    {
        this.context = _context;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            TappPrefManager.getInstance(context).setNfcNeverShowTemp(true);
        }

        return false;
    }
}
