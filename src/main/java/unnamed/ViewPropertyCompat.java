package unnamed;

import android.os.Build;
import android.view.View;
import android.view.animation.TranslateAnimation;

/**
 * View property setters that also run below the API level that added View.setTranslationY (11).
 */
public class ViewPropertyCompat {

	/**
	 * Below API 11 the shift is only drawn. The view still lays out and takes touches where it
	 * was, and a later animation on the view replaces the shift.
	 */
	public static void setTranslationY(View view, float translationY) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			view.setTranslationY(translationY);
		} else {
			// Older views have no translation: a zero-length animation that fills after holds the
			// shift when drawn.
			TranslateAnimation anim = new TranslateAnimation(0, 0, translationY, translationY);
			anim.setDuration(0);
			anim.setFillAfter(true);
			view.startAnimation(anim);
		}
	}

	/**
	 * scrollTo exists at every API level, so no branch is needed. The current x is kept.
	 */
	public static void setScrollY(View view, int scrollY) {
		view.scrollTo(view.getScrollX(), scrollY);
	}
}
