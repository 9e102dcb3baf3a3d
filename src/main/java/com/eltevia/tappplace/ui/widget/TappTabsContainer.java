/*
 * Lays out tab views side by side with equal weight and keeps one of them selected. Each added
 * view gets its insertion index as both its view id and its key in tabViews, plus a click listener
 * that calls back into selectTab. selectTab clears every tab's selected state, marks one tab, and
 * can notify the ActionBar.TabListener with a TabItem.
 */
package com.eltevia.tappplace.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.ActionBar;

import java.util.HashMap;
import java.util.Map;

import unnamed.TabItem;

public class TappTabsContainer extends LinearLayout {

  private Map<Integer, View> tabViews = new HashMap<Integer, View>();
  ActionBar.TabListener tabListener;

  public TappTabsContainer(Context context) {
    super(context);

    init();

  }

  public TappTabsContainer(Context context, AttributeSet attrs) {
    super(context, attrs);

    init();

  }

  public TappTabsContainer(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    init();
  }


  private void init() {
  }

  @Override
  public void addView(View v) {
    LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    lp.weight = 1;

    v.setLayoutParams(lp);
    // The id is also the map key and the position that selectTab receives; for example, the third
    // tab added gets id and key 2.
    v.setId(this.tabViews.size());
    v.setSelected(false);

    v.setOnClickListener(new TabClickListener(this));
    this.tabViews.put(this.tabViews.size(), v);

    super.addView(v);
  }

  public void setSelectedNavigationItem(int position) {
    selectTab(position, true);
  }

  public void selectTab(int selected, boolean fireListener) {
    for (Integer i : this.tabViews.keySet()) {
      this.tabViews.get(i).setSelected(false);
    }

    // An out-of-range position has no map entry, so it falls back to the first tab.
    if (!this.tabViews.containsKey(selected))
      selected = 0;
    this.tabViews.get(selected).setSelected(true);

    if (fireListener && this.tabListener != null) {
      this.tabListener.onTabSelected(new TabItem(this, selected), null);
    }
  }

  public void setOnTabListener(ActionBar.TabListener listener) {
    this.tabListener = listener;
  }

  @Override
  public void removeAllViews() {
    super.removeAllViews();

    // Clearing the map restarts ids and keys at 0 for the next added view.
    this.tabViews.clear();
  }
}
