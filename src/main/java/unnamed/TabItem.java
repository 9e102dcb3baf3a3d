package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.eltevia.tappplace.ui.widget.TappTabsContainer;

/**
 * The ActionBarSherlock tab a TappTabsContainer hands to its TabListener: the container's tab view
 * at a position. Text, icon and description are read from and written to that view.
 */
public class TabItem extends ActionBar.Tab {

	/**
	 * The tab view is whatever child sits at this index, read anew on every call.
	 */
	private final TappTabsContainer container;

	private final int position;

	private Object tag;

	public TabItem(TappTabsContainer container, int position) {
		this.container = container;
		this.position = position;
	}

	@Override
	public int getPosition() {
		return position;
	}

	@Override
	public View getCustomView() {
		// Null when the container has no child at this position. The methods below then return
		// null or change nothing.
		return container.getChildAt(position);
	}

	@Override
	public ActionBar.Tab setCustomView(View view) {
		// The tab views are the container's children, added by the screen.
		throw new UnsupportedOperationException("tab views are added to the container");
	}

	@Override
	public ActionBar.Tab setCustomView(int layoutResId) {
		// Always throws, through setCustomView(View).
		return setCustomView(View.inflate(container.getContext(), layoutResId, null));
	}

	@Override
	public CharSequence getText() {
		View view = getCustomView();
		return view instanceof TextView ? ((TextView) view).getText() : null;
	}

	@Override
	public ActionBar.Tab setText(CharSequence text) {
		View view = getCustomView();
		if (view instanceof TextView) {
			((TextView) view).setText(text);
		}
		return this;
	}

	@Override
	public ActionBar.Tab setText(int resId) {
		return setText(container.getContext().getText(resId));
	}

	@Override
	public Drawable getIcon() {
		View view = getCustomView();
		// Index 0 is the left drawable, the only one setIcon sets.
		return view instanceof TextView ? ((TextView) view).getCompoundDrawables()[0] : null;
	}

	@Override
	public ActionBar.Tab setIcon(Drawable icon) {
		View view = getCustomView();
		if (view instanceof TextView) {
			((TextView) view).setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
		}
		return this;
	}

	@Override
	public ActionBar.Tab setIcon(int resId) {
		return setIcon(container.getContext().getResources().getDrawable(resId));
	}

	@Override
	public CharSequence getContentDescription() {
		View view = getCustomView();
		return view != null ? view.getContentDescription() : null;
	}

	@Override
	public ActionBar.Tab setContentDescription(CharSequence description) {
		View view = getCustomView();
		if (view != null) {
			view.setContentDescription(description);
		}
		return this;
	}

	@Override
	public ActionBar.Tab setContentDescription(int resId) {
		return setContentDescription(container.getContext().getText(resId));
	}

	@Override
	public Object getTag() {
		// The tag is kept on this object, not on the view.
		return tag;
	}

	@Override
	public ActionBar.Tab setTag(Object tag) {
		this.tag = tag;
		return this;
	}

	@Override
	public ActionBar.Tab setTabListener(ActionBar.TabListener listener) {
		// The container has one listener for all its tabs.
		container.setOnTabListener(listener);
		// This replaces the listener for every tab of the container, not only this one.
		return this;
	}

	@Override
	public void select() {
		// The selected tab is held by the container, not by this object.
		container.selectTab(position, true);
	}
}
