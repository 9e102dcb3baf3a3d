package unnamed;

/**
 * Gets the back press first; returns true when it used it, so the screen does nothing more.
 */
public interface BackPressHandler {
	/**
	 * Return false to let the screen go on with its own back handling.
	 */
	public boolean handleBackPress();
}
