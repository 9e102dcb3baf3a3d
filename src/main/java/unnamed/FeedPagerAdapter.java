/*
 * Pager adapter that turns an ordered list of feeds into one fragment per page, built on demand by
 * FeedFragmentFactory from the feed at that index. The constructor attaches itself to the given
 * pager as both adapter and page-change listener, so the pager begins asking for pages as soon as
 * the adapter exists. addFeed only appends to the list. onPageSelected records the selected index
 * and moves the pager there through setCurrentPage.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.eltevia.tappplace.model.feed.TappBaseFeed;
import com.eltevia.tappplace.ui.widget.TappTabsContainer;

import java.util.ArrayList;
import java.util.List;

public class FeedPagerAdapter extends FragmentStatePagerAdapter implements OnPageChangeListener{

    private PagerView viewPager;
    private String TAG = FeedPagerAdapter.class.getSimpleName();
    private List<TappBaseFeed> feeds = new ArrayList<TappBaseFeed>();
    /**
     * Index of the last page selected or set through setCurrentPage; it starts at 0.
     */
    private int currentPosition;

    public FeedPagerAdapter(FragmentManager fm, PagerView viewPager, TappTabsContainer tabsContainer) {
        super(fm);
        this.viewPager = viewPager;
        // Registration happens before any feed is added, so the pager first sees a count of zero.
        this.viewPager.setAdapter(this);
        this.viewPager.setOnPageChangeListener(this);
    }

    public void addFeed(TappBaseFeed feed){
        feeds.add(feed);
    }

    public TappBaseFragment createFragment(int position) {
        // A fresh fragment is built for each call from the feed at that index, so the index must
        // be below getCount.
        return FeedFragmentFactory.create(feeds.get(position));
    }

    @Override
    public Fragment getItem(int position) {

        return createFragment(position);
    }

    @Override
    public int getCount() {
        return feeds.size();
    }


    /**
     * /////////////////////////// OnPageChangeListener interface
     * methods ///////////////////////////
     */
    @Override
    public void onPageScrolled (int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected (int position) {
        setCurrentPage(position);
    }

    @Override
    public void onPageScrollStateChanged (int state) {

    }
    /**
     * /////////////////////////// end of OnPageChangeListener interface
     * methods ///////////////////////////
     */


    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPage(int pos) {
        this.currentPosition = pos;
        viewPager.setCurrentItem(pos);
    }

}
