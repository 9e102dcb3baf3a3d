/*
 * Shows the first tutorial page. Its static helper re-parses every TextView in a view tree as HTML
 * and is shared by the other tutorial pages.
 */
package unnamed;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltevia.tappplace.R;

public class TutorialPage1Fragment extends TappBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        View view = View.inflate(getSherlockActivity(), R.layout.tapp_tutorial_page_1_fragment, null);

        applyHtmlToTextViews(view);

        return view;
    }

    /**
     * Walks the tree depth first and replaces each TextView's text with Html.fromHtml of its
     * current text, so "Tap <b>here</b>" shows with "here" in bold. Button and CheckBox are
     * TextViews and are changed too, and any existing spans are lost through toString. A container
     * that is not a ViewGroup is left as it is.
     */
    public static void applyHtmlToTextViews(View container) {
        if (container != null && container instanceof ViewGroup) {
            ViewGroup containerViews = (ViewGroup) container;
            for (int i = 0; i < containerViews.getChildCount(); i++) {
                View viewChild = containerViews.getChildAt(i);
                if (viewChild != null && viewChild instanceof TextView) {
                    String html = ((TextView) viewChild).getText().toString();
                    ((TextView) viewChild).setText(Html.fromHtml(html));
                } else if (viewChild != null && viewChild instanceof ViewGroup) {
                    applyHtmlToTextViews(viewChild);
                }
            }
        }
    }
}
