/*
 * Shows a store's recommended and popular menu items as two horizontally scrolling rows inside a
 * vertical scroll view. onCreateView reads the store model from the fragment arguments, inflates
 * the layout and fills each row with one item view per menu feed. A row's whole box is hidden when
 * its list is empty. Item views show only the fields that have text and load their picture through
 * the fragment's ImageLoader. onRefresh briefly jumps each scroll view away and smooth-scrolls it
 * back to the start, and onDestroyView clears the loader's memory cache.
 */
package unnamed;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eltevia.tappplace.R;
import com.eltevia.tappplace.model.TappStoreModel;
import com.eltevia.tappplace.model.TappStoreModel.TappStoreData;
import com.eltevia.tappplace.model.feed.TappImageFeed;
import com.eltevia.tappplace.model.feed.TappMenuFeed;

import java.io.Serializable;

public class TappStoreMenuFragment extends TappBaseFragment {
    /**
     * Set only when the arguments hold a TappStoreModel; setupMenus reads it, so it must be
     * present before that call.
     */
    private TappStoreModel storeModel;
    private ImageLoader imageLoader;

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        // Precondition: the fragment was created with arguments that carry the model under this
        // key.
        Serializable serializable = getArguments().getSerializable("data_tapp_base_model");
        if (serializable != null && serializable instanceof TappStoreModel) {
            storeModel = (TappStoreModel) serializable;
        }
        imageLoader = new ImageLoader(getSherlockActivity());

        View view = View.inflate(getSherlockActivity(), R.layout.tapp_store_menu_fragment, null);

        setupMenus(view);

        return view;
    }

    /**
     * Kept for onRefresh. Each horizontal scroll view stays null when its list is empty, and
     * onRefresh skips null views.
     */
    ScrollView scrollView;
    HorizontalScrollView recommendScroll;
    HorizontalScrollView popularScroll;

    private void setupMenus(View view) {
        scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        addRecommendMenus(view);
        addPopularMenus(view);
    }

    private void addRecommendMenus(View view) {
        TappStoreData storeData = storeModel.getData();
        TappMenuFeed[] recomendMenu = storeData.getRecomendMenu();
        // A null or empty list hides the whole section and leaves recommendScroll unset.
        if (recomendMenu == null || recomendMenu.length == 0) {
            View recommendBox = view.findViewById(R.id.recommentBox);
            recommendBox.setVisibility(View.GONE);
            return;
        }

        ViewGroup recommendContainer = (ViewGroup) view.findViewById(R.id.recommendContainer);
        // Items are added in feed order, each with its own inflated view.
        for (int i = 0; i < recomendMenu.length; i++) {
            recommendContainer.addView(createMenuItemView(recomendMenu[i]));
        }
        recommendScroll = (HorizontalScrollView) view.findViewById(R.id.recommendScrollView);
    }

    private void addPopularMenus(View view) {
        TappStoreData storeData = storeModel.getData();
        TappMenuFeed[] populaMenu = storeData.getPopulaMenu();
        // Follows the same rule as the recommended row: no items hides the section and leaves
        // popularScroll null.
        if (populaMenu == null || populaMenu.length == 0) {
            View popularBox = view.findViewById(R.id.populaBox);
            popularBox.setVisibility(View.GONE);
            return;
        }

        ViewGroup popularContainer = (ViewGroup) view.findViewById(R.id.populaContainer);
        for (int i = 0; i < populaMenu.length; i++) {
            popularContainer.addView(createMenuItemView(populaMenu[i]));
        }
        popularScroll = (HorizontalScrollView) view.findViewById(R.id.populaScrollView);
    }

    private View createMenuItemView(TappMenuFeed feed) {
        View menuItemView = View.inflate(getSherlockActivity(), R.layout.tapp_store_menu_item_view, null);

        TextView menuName = (TextView) menuItemView.findViewById(R.id.menuName);
        TextView menuPrice = (TextView) menuItemView.findViewById(R.id.menuPrice);
        TextView menuDescription = (TextView) menuItemView.findViewById(R.id.menuDescription);
        ImageView menuImage = (ImageView) menuItemView.findViewById(R.id.menuImage);

        String menuTitle = feed.getMenuTitle();
        // Each text field is shown only when StringUtils.hasValue accepts it, and is otherwise set
        // to GONE so it takes no space.
        if (StringUtils.hasValue(menuTitle)) {
            menuName.setVisibility(View.VISIBLE);
            menuName.setText(menuTitle);
        } else {
            menuName.setVisibility(View.GONE);
        }

        String menuPriceText = feed.getMenuPrice();
        if (StringUtils.hasValue(menuPriceText)) {
            menuPrice.setVisibility(View.VISIBLE);
            menuPrice.setText(menuPriceText);
        } else {
            menuPrice.setVisibility(View.GONE);
        }

        String menuDescriptionText = feed.getMenuDescription();
        if (StringUtils.hasValue(menuDescriptionText)) {
            menuDescription.setVisibility(View.VISIBLE);
            // The description is rendered as HTML markup, not shown as raw text.
            menuDescription.setText(Html.fromHtml(menuDescriptionText));
        } else {
            menuDescription.setVisibility(View.GONE);
        }

        // getMenuImage must return non-null. With known dimensions, the width, the height and the
        // pixel size of 91dp go to ImageUtils.computeLongSideSize, and the image loads at the
        // returned x and y. Otherwise it loads without a target size.
        TappImageFeed menuImageFeed = feed.getMenuImage();
        if (menuImageFeed.hasImageSize()) {
            int width = menuImageFeed.getWidth();
            int height = menuImageFeed.getHeight();
            int displaySize = (int) AppUtils.dpToPx(getSherlockActivity(), 91.0F);
            Point size = ImageUtils.computeLongSideSize(width, height, displaySize);
            imageLoader.displayImage(menuImageFeed.getImageSrc(), menuImage, size.x, size.y);
        } else {
            imageLoader.displayImage(menuImageFeed.getImageSrc(), menuImage);
        }

        return menuItemView;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        if (scrollView != null) {
            // Jumps down by up to 1000 pixels, clamped to the content, then after 400 ms
            // smooth-scrolls back to the top, so the refresh shows as a visible scroll back.
            scrollView.scrollTo(0, 1000);
            // The Handler is bound to the calling thread's Looper, so the delayed scroll runs on
            // that thread.
            new android.os.Handler(new Handler.Callback() {

                @Override
                public boolean handleMessage(Message msg) {
                    scrollView.smoothScrollTo(0, 0);
                    return false;
                }
            }).sendEmptyMessageDelayed(0, 400);
        }
        if (recommendScroll != null) {
            // The delays differ, with popular at 200 ms, the page at 400 ms and recommended at 500
            // ms, so the views spring back one after another.
            recommendScroll.scrollTo(1000, 0);
            new android.os.Handler(new Handler.Callback() {

                @Override
                public boolean handleMessage(Message msg) {
                    recommendScroll.smoothScrollTo(0, 0);
                    return false;
                }
            }).sendEmptyMessageDelayed(0, 500);
        }
        if (popularScroll != null) {
            popularScroll.scrollTo(1000, 0);
            new android.os.Handler(new Handler.Callback() {

                @Override
                public boolean handleMessage(Message msg) {
                    popularScroll.smoothScrollTo(0, 0);
                    return false;
                }
            }).sendEmptyMessageDelayed(0, 200);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (imageLoader != null) {
            // Runs once the views are gone; the next onCreateView creates a new loader.
            imageLoader.clearMemoryCache();
        }
    }
}
