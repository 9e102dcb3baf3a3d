/*
 * Contract for a pull-to-refresh view: a refresh Runnable, an indicator View, and explicit start
 * and stop calls.
 */
package unnamed;

import android.view.View;

/**
 * Pull to refresh 를 지원하는 뷰
 */
public interface RefreshableView {
    public void setReflashRunnable(final Runnable reflashRunnable);

    public void setReflashView(View reflashView);

    public View getReflashView();

    public void startRefresh();

    public void stopRefresh();
}
