package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eltevia.tappplace.R;

/**
 * Fragment that places its content in the standard progress layout, as TappBaseProgressActivity
 * does for activities: the progress view shows until setDataLoaded(true).
 */
public class BaseFragment extends TappBaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.base_progress_layout, container, false);
		// The content starts hidden so the progress view shows first.
		view.findViewById(R.id.content_container).setVisibility(View.GONE);
		return view;
	}

	/**
	 * Replaces the content; it stays hidden until setDataLoaded(true).
	 */
	public void setContentView(View view) {
		// getView() is only set once onCreateView has returned, so this must not be called
		// earlier.
		ViewGroup contentFrame = (ViewGroup) getView().findViewById(R.id.content_container);
		contentFrame.removeAllViews();
		contentFrame.addView(view);
	}

	public void setDataLoaded(boolean loaded) {
		// The progress view and the content are always shown opposite each other.
		getView().findViewById(R.id.progress_container).setVisibility(loaded ? View.GONE : View.VISIBLE);
		getView().findViewById(R.id.content_container).setVisibility(loaded ? View.VISIBLE : View.GONE);
	}
}
