package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.eltevia.tappplace.model.feed.TappBaseFeed;
import com.eltevia.tappplace.ui.widget.TappPagePointContainer;
import com.eltevia.tappplace.ui.widget.TappTabsContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * One fragment per added feed, built from its class with the feed under "data_tapp_base_model".
 * Registers itself as the pager's adapter and page listener, keeps the page dots, if any, on the
 * current page, and turns a dot tap into a page change.
 */
public class EventPagerAdapter extends FragmentStatePagerAdapter implements OnPageChangeListener,
        PageSelectListener {

    private PagerView viewPager;
    private TappPagePointContainer pointContainer;
    /**
     * fragmentClasses and feeds are parallel lists: the same index describes one page. Both are
     * always appended together.
     */
    private List<Class<? extends Fragment>> fragmentClasses = new ArrayList<Class<? extends Fragment>>();
    private List<TappBaseFeed> feeds = new ArrayList<TappBaseFeed>();

    public EventPagerAdapter(FragmentManager fm, PagerView viewPager, TappTabsContainer tabsContainer) {
        this(fm, viewPager, tabsContainer, null);
    }

    public EventPagerAdapter(FragmentManager fm, PagerView viewPager, TappTabsContainer tabsContainer,
            TappPagePointContainer pointContainer) {
        super(fm);
        this.viewPager = viewPager;
        this.pointContainer = pointContainer;
        // Building the adapter attaches it, so page changes on the pager reach onPageSelected from
        // then on.
        this.viewPager.setAdapter(this);
        this.viewPager.setOnPageChangeListener(this);
    }

    public void addFragment(Class<? extends Fragment> fragmentClass, TappBaseFeed feed) {
        fragmentClasses.add(fragmentClass);
        feeds.add(feed);
        // The callers add pages one by one and never notify, so each add shows at once.
        notifyDataSetChanged();
    }

    public void addItem(Class<? extends Fragment> fragmentClass, TappBaseFeed feed) {
        addFragment(fragmentClass, feed);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        try {
            // The class needs a public no-argument constructor. Any failure is rethrown with the
            // page position.
            fragment = fragmentClasses.get(position).newInstance();
        } catch (Exception e) {
            throw new Fragment.InstantiationException("Unable to instantiate page " + position, e);
        }
        Bundle args = new Bundle();
        // The fragments read the feed back under this key in onCreate.
        args.putSerializable("data_tapp_base_model", feeds.get(position));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        // Both lists always have the same size, so either one gives the count.
        return feeds.size();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Called by the pager after a swipe and by the dots after a tap.
        if (viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position);
        }
        // The dots are optional; the three-argument constructor passes none.
        if (pointContainer != null) {
            pointContainer.setPointEnable(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
