/*
 * Receives model results: a success is only logged, and a failure is passed to the host's error
 * handling. showLoading and hideLoading forward to the host's progress display the same way. Each
 * of these reaches the host only when it is a TappBaseActivity; with no activity or another type,
 * they do nothing. onRefresh does nothing here.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;

import com.actionbarsherlock.app.SherlockFragment;
import com.eltevia.tappplace.model.TappBaseModel;
import com.eltevia.tappplace.ui.app.TappBaseActivity;

public class TappBaseFragment extends SherlockFragment implements ModelCallback {

	private static final String TAG = TappBaseFragment.class.getSimpleName();

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		setUserVisibleHint(true);
	}

	@Override
	public void onSuccess(TappBaseModel model) {
		Log.d(TAG, "handleDataReady");
	}

	@Override
	public void onFailure(Exception exception) {
		Log.d(TAG, "handleDataError");
		if (getSherlockActivity() != null
				&& getSherlockActivity() instanceof TappBaseActivity) {
			((TappBaseActivity) getSherlockActivity()).handleError(exception);
		}
	}

	public void onRefresh() {

	};

	public void showLoading() {
		if (getSherlockActivity() != null
				&& getSherlockActivity() instanceof TappBaseActivity) {
			((TappBaseActivity) getSherlockActivity()).showProgress();
		}
	}

	public void hideLoading() {
		if (getSherlockActivity() != null
				&& getSherlockActivity() instanceof TappBaseActivity) {
			((TappBaseActivity) getSherlockActivity()).hideProgress();
		}
	}
}
