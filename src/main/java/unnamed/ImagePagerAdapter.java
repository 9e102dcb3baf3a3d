package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.eltevia.tappplace.model.feed.TappBaseFeed;
import com.eltevia.tappplace.ui.widget.TappPagePointContainer;
import com.eltevia.tappplace.ui.widget.TappTabsContainer;

/**
 * The store screen's image pager: an EventPagerAdapter whose pages are added by addPage.
 */
public class ImagePagerAdapter extends EventPagerAdapter {

    public ImagePagerAdapter(FragmentManager fm, PagerView viewPager, TappTabsContainer tabsContainer,
            TappPagePointContainer pointContainer) {
        // super attaches this adapter to the pager, so no further setup is needed.
        super(fm, viewPager, tabsContainer, pointContainer);
    }

    public void addPage(Class<? extends Fragment> fragmentClass, TappBaseFeed feed) {
        // Like addFragment, each page notifies the pager and shows at once.
        addFragment(fragmentClass, feed);
    }
}
