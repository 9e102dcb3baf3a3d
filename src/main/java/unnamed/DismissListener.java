/*
 * Clears DialogHelper's duplicate-message record when a dialog shown through showDialog is
 * dismissed.
 */
package unnamed;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(DialogInterface dialog) {
        DialogHelper.resetDuplicateCheck();
    }
}
