/*
 * Shows the fifth tutorial page: it renders its texts as HTML, starts the terms check box checked,
 * and opens a terms dialog when the check box's row is tapped.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.eltevia.tappplace.R;

public class TutorialPage5Fragment extends TappBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        View view = View.inflate(getSherlockActivity(), R.layout.tapp_tutorial_page_5_fragment, null);

        TutorialPage1Fragment.applyHtmlToTextViews(view);

        setupTermsCheckBox(view);

        return view;
    }

    private void setupTermsCheckBox(View view) {
        ViewGroup checkBox = (ViewGroup) view.findViewById(R.id.checkBox);
        CheckBox check = (CheckBox) view.findViewById(R.id.checkButton);
        // Checked on every view creation, whatever the user chose before.
        check.setChecked(true);
        // The listener is on the enclosing row. It only shows an OK dialog with the terms text and
        // never changes the check state.
        checkBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogHelper.createOkDialog(getSherlockActivity(), getString(R.string.dialog_type_info),
                        getString(R.string.terms_of_service_agreement_dialog), null);
            }
        });
    }
}
