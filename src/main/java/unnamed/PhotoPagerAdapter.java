/*
 * Pager adapter that creates one SnsPhotoFragment per page, all for the same store code, with the
 * page count set from outside. getItem builds a new fragment on each call and passes it the store
 * code and a one-based page number as arguments.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.eltevia.tappplace.ui.TappSnsPhotoViewerActivity;

public class PhotoPagerAdapter extends FragmentStatePagerAdapter{
    private String storeCode;
    private int count;
    final TappSnsPhotoViewerActivity activity;

    public PhotoPagerAdapter(TappSnsPhotoViewerActivity tappSnsPhotoViewerActivity, FragmentManager supportFragmentManager) {
        super(supportFragmentManager);
        this.activity = tappSnsPhotoViewerActivity;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        args.putString("store_code", storeCode);
        // Position is zero-based, so page 0 is sent as "1" and page 2 as "3".
        args.putString("item_per_page", String.valueOf(position + 1));
        SnsPhotoFragment fragment = new SnsPhotoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        // Zero until setCount runs, so the pager shows no pages until then.
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getStoreCode() {
        return storeCode;
    }

    public void setStoreCode(String storeCode) {
        this.storeCode = storeCode;
    }
}
