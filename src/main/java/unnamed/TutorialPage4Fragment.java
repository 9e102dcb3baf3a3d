/*
 * Shows the fourth tutorial page: it inflates its layout and renders every TextView's text as HTML
 * through TutorialPage1Fragment.applyHtmlToTextViews.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eltevia.tappplace.R;

public class TutorialPage4Fragment extends TappBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        View view = View.inflate(getSherlockActivity(), R.layout.tapp_tutorial_page_4_fragment, null);

        // Must run after inflation, since it reads the texts the layout set.
        TutorialPage1Fragment.applyHtmlToTextViews(view);

        return view;
    }
}
