/*
 * Handles a click on a tab view by reporting its id to the container's tab listener, then
 * selecting that tab.
 */
package com.eltevia.tappplace.ui.widget;

import android.view.View;

import unnamed.TabItem;

class TabClickListener implements View.OnClickListener {

  final TappTabsContainer container;

  TabClickListener(TappTabsContainer container){
    this.container = container;
  }

  @Override
  public void onClick(View v) {
    if(this.container.tabListener!=null){
      container.tabListener.onTabSelected(new TabItem(container, v.getId()), null);
    }

    // Passing false to selectTab keeps the listener from being called a second time.
    if(!v.isSelected()){
      container.selectTab(v.getId(), false);
    }
  }
}
