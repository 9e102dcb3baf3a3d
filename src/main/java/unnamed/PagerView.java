package unnamed;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;

public interface PagerView {
	/**
     * Sets the currently selected page.
     *
     * @param item Item index to select
     */
    public void setCurrentItem(int item);

    /**
     * Sets the listener for page changes.
     *
     * @param listener Listener to set
     */
    public void setOnPageChangeListener(OnPageChangeListener listener);

    /**
     * Retrieve the index of the currently selected page.
     *
     * @return The currently selected item index
     */
    public int getCurrentItem();

    /**
     * Set a separate OnTouchListener for this view.
     *
     * @param l the listener to set
     */
    public void setOnTouchListener(View.OnTouchListener l);
    
	/**
	 * Takes the adapter that supplies the pages.
	 */
	public void setAdapter(PagerAdapter adapter);
	
	/**
	 * Gives index-based access to the page views currently attached.
	 */
	public View getChildAt(int index);
	
	public int getChildCount();
}
