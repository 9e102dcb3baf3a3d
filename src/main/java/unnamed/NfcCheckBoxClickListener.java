/*
 * Toggles the given CheckBox when the separate view it is attached to is clicked. It then saves
 * the new state as TappPrefManager's NFC never-show flag, so the box and the preference stay in
 * step.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

class NfcCheckBoxClickListener implements View.OnClickListener {
    private final CheckBox checkBox;
    private final Context context;
    NfcCheckBoxClickListener(CheckBox _cb, Context _context)
    {
        this.checkBox = _cb;
        this.context = _context;
    }

    @Override
    public void onClick(View v) {
        checkBox.setChecked(checkBox.isChecked() ? false : true);
        TappPrefManager.getInstance(context).setNfcNeverShow(checkBox.isChecked());

    }
}
