/*
 * Shows a single image in a plain ImageView. onCreate reads the arguments: a TappImageFeed stored
 * under "data_tapp_base_model" wins; otherwise it reads a URL or resource id, a scale type and
 * background values. onCreateView then picks the feed image, the URL image, or the local resource
 * in that order. onDestroyView clears the loader's memory cache.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.eltevia.tappplace.R;
import com.eltevia.tappplace.model.feed.TappImageFeed;

import java.io.Serializable;

public class ImageFragment extends TappBaseFragment {

	/* Image Scale Type */
	public static final int SCALE_FIT_START = 1;
	public static final int SCALE_FIT_CENTER = 2;
	public static final int SCALE_FIT_END = 3;

	/* Bundle KEY */
	public static final String KEY_IMAGE_RESOURCE = "image_resource";
	public static final String KEY_IMAGE_SCALE_TYPE = "image_scale_type";
	public static final String KEY_IMAGE_BACKGROUND_RESOURCE = "image_background_resource";
	public static final String KEY_IMAGE_BACKGROUND_COLOR = "image_background_color";

	private ImageLoader imageLoader;
	private String imageUrl;
	private int imageResource;
	private int scaleType;
	private int backgroundResource;
	private int backgroundColor;
	private TappImageFeed imageFeed;

	/**
	 * 이미지 주소를 설정하여 ImageFragment 객체를 가져온다.
	 * @param imageResource 이미지 주소
	 * @return ImageFragment instance
	 */
	public static ImageFragment newInstance(String imageResource) {
		ImageFragment f = new ImageFragment();

		// The 2 is only a capacity hint; this factory stores just one value.
		Bundle args = new Bundle(2);
		args.putString(KEY_IMAGE_RESOURCE, imageResource);
		f.setArguments(args);

		return f;
	}

	/**
	 * 모든 정보를 담은 번들을 이용하여 fragment 객체를 만든다.
	 */
	public static ImageFragment newInstance(Bundle bundle) {
		ImageFragment f = new ImageFragment();
		f.setArguments(bundle);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments no loader is made and every field keeps its default, so onCreateView
		// takes the resource branch with resource 0.
		if (getArguments() != null) {
			imageLoader = new ImageLoader(getSherlockActivity());
			Serializable s = getArguments().getSerializable("data_tapp_base_model");
			if(s != null && s instanceof TappImageFeed) {
				imageFeed = (TappImageFeed)s;
			} else {
				// KEY_IMAGE_RESOURCE is read both as a String and as an int; Bundle returns the
				// default (null or 0) for the type not stored, so only one of the two fields
				// carries the value.
				imageUrl = getArguments().getString(KEY_IMAGE_RESOURCE);
				imageResource = getArguments().getInt(KEY_IMAGE_RESOURCE);
				scaleType = getArguments().getInt(KEY_IMAGE_SCALE_TYPE);
				backgroundResource = getArguments().getInt(KEY_IMAGE_BACKGROUND_RESOURCE);
				backgroundColor = getArguments().getInt(KEY_IMAGE_BACKGROUND_COLOR);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		ImageView iv = new ImageView(getActivity());
		if(imageFeed != null) {
			imageLoader.displayImage(imageFeed.getImageSrc(), iv);
			iv.setScaleType(ScaleType.CENTER_CROP);
			iv.setBackgroundResource(R.drawable.img_default);
		} else if(imageUrl != null && imageUrl.length() != 0) {
			imageLoader.displayImage(imageUrl, iv);
			iv.setScaleType(ScaleType.CENTER_CROP);
			iv.setBackgroundResource(R.drawable.img_default);
		} else {
			iv.setImageResource(imageResource);

			/* Set Scale Type */
			switch (scaleType) {
				case SCALE_FIT_START:
					iv.setScaleType(ScaleType.FIT_START);
					break;
				case SCALE_FIT_CENTER:
					iv.setScaleType(ScaleType.FIT_CENTER);
					break;
				case SCALE_FIT_END:
					iv.setScaleType(ScaleType.FIT_END);
					break;
				// A missing key reads as 0 and, like any unknown value, keeps the ImageView's
				// default scale type.
				default:
					break;
			}

			// Background Color 설정
			if (backgroundColor != 0) {
				iv.setBackgroundColor(backgroundColor);
			}

			// Background Resource 설정
			if (backgroundResource > 0) {
				iv.setBackgroundResource(backgroundResource);
			}

			// Only the resource branch sets MATCH_PARENT; the URL and feed branches leave layout
			// params to the container.
			iv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		return iv;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if(imageLoader != null) {
			imageLoader.clearMemoryCache();
		}
	}
}
