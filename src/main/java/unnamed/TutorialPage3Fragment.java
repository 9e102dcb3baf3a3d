/*
 * Shows the third tutorial page: it inflates its layout and renders every TextView's text as HTML
 * through TutorialPage1Fragment.applyHtmlToTextViews.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eltevia.tappplace.R;

public class TutorialPage3Fragment extends TappBaseFragment {
    private static final String TAG = "TappTutorial3Fragment";

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        View view = View.inflate(getSherlockActivity(), R.layout.tapp_tutorial_page_3_fragment, null);

        // Converts the inflated texts in place before the view is returned.
        TutorialPage1Fragment.applyHtmlToTextViews(view);

        return view;
    }
}
