package unnamed;

/**
 * Told when the back key is released while a TappEditText has the keyboard.
 */
public interface BackPressedListener {
	/**
	 * Called on the key release only, so one back press gives one call.
	 */
	public void onBackPressed();
}
